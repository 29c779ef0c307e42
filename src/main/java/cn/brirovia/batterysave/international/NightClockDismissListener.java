/*
 * When the dialog is dismissed, rewrites screenLightPreference's summary as the stored
 * nc_screen_light value plus a percent sign. For example, an unset value shows 50%.
 */
package cn.brirovia.batterysave.international;

import android.content.DialogInterface;

class NightClockDismissListener implements DialogInterface.OnDismissListener {

	final NightClockSetting setting;

	NightClockDismissListener(NightClockSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		setting.screenLightPreference.setSummary(setting.prefs.getInt("nc_screen_light", 50) + "%");
	}
}
