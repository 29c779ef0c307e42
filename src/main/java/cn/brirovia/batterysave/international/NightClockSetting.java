/*
 * Preference screen over the "batterysave" file. The screen-light entry is handled here rather
 * than by a built-in preference widget. Each click builds a fresh SeekBar that starts at the
 * stored value. Only the OK button writes its progress back, so a dismissal without OK keeps the
 * old value.
 */
package cn.brirovia.batterysave.international;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.SeekBar;

/**
 * 夜间时钟设置；屏幕亮度一项打开 0–100 的滑块对话框，保存到 "nc_screen_light"。
 */
public class NightClockSetting extends PreferenceActivity implements
		Preference.OnPreferenceClickListener, DialogInterface.OnClickListener {
	SharedPreferences prefs;
	Preference screenLightPreference;
	private SeekBar lightBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before addPreferencesFromResource, so the XML preferences bind to the same file that
		// prefs reads below.
		getPreferenceManager().setSharedPreferencesName("batterysave");
		addPreferencesFromResource(R.xml.night_clock);
		prefs = getSharedPreferences("batterysave", Context.MODE_PRIVATE);
		screenLightPreference = findPreference("nc_screen_light");
		screenLightPreference.setOnPreferenceClickListener(this);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// A new bar for each dialog, kept in the field so onClick reads the bar of the dialog just
		// confirmed.
		lightBar = new SeekBar(this);
		lightBar.setMax(100);
		lightBar.setProgress(prefs.getInt("nc_screen_light", 50));
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.nc_screen_light)
				.setView(lightBar).setPositiveButton(R.string.ok, this).create();
		dialog.setOnDismissListener(new NightClockDismissListener(this));
		dialog.show();
		// True marks the click as handled.
		return true;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the positive button uses this listener, so which is not checked.
		prefs.edit().putInt("nc_screen_light", lightBar.getProgress()).commit();
	}
}
