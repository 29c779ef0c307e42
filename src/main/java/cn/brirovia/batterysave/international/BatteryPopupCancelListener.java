/*
 * When the popup dialog is cancelled, it is cancelled again and BatteryPopupWindowActivity is
 * finished, so the activity closes with its dialog.
 */
package cn.brirovia.batterysave.international;

import android.content.DialogInterface;

class BatteryPopupCancelListener implements DialogInterface.OnCancelListener {

	final BatteryPopupWindowActivity activity;

	BatteryPopupCancelListener(BatteryPopupWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.cancel();
		activity.finish();
	}
}
