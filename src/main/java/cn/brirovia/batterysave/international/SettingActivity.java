/*
 * Preference screen stored in the "batterysave" file. Only the "sv" entry has code here: it
 * broadcasts a show or cancel request, and BatteryStateReceiver creates or drops the notifier in
 * response.
 */
package cn.brirovia.batterysave.international;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * 设置画面：省电目标、亮度、通知、弹窗与自动省电的电量、电池风格和夜间时钟。
 */
public class SettingActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("batterysave");
		addPreferencesFromResource(R.xml.settings);
		// newValue is cast to Boolean, so "sv" must be a two-state preference.
		findPreference("sv").setOnPreferenceChangeListener(new NotificationChangeListener());
	}

	/**
	 * Has the service show or remove the ongoing notification at once.
	 */
	class NotificationChangeListener implements Preference.OnPreferenceChangeListener {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			sendBroadcast(new Intent(((Boolean) newValue) ? "cn.brirovia.international.shownotification"
					: "cn.brirovia.international.cancelnotification"));
			// Returning true lets the new value be saved.
			return true;
		}
	}
}
