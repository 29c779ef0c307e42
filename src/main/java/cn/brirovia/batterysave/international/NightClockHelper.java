package cn.brirovia.batterysave.international;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class NightClockHelper {

	/**
	 * Time left = health × level% × the hours a full battery lasts. For example, health 1, level
	 * 50 and 4.5 hours give "2h 15min". Every caller passes -1 as the last argument.
	 */
	public static String formatRemainingTime(float health, int level, float hoursAtFull, int reserved) {
		// Fractions of a minute are dropped. Health 0.5, level 90 and 210 hours give 5670 minutes,
		// "94h 30min".
		int minutes = (int) (health * level / 100f * hoursAtFull * 60);
		return formatDuration(String.valueOf(minutes / 60), String.valueOf(minutes % 60));
	}

	public static String formatDuration(String hours, String minutes) {
		return hours + "h " + minutes + "min";
	}

	/**
	 * Puts back the brightness that NightClockActivity found when it opened ("nc_saved_brightness",
	 * -1 for automatic) and, for a level, shows it at once through DoBrightnessActivity. With no
	 * preferences given, the app's own are used.
	 */
	public static void restore(Context context, SharedPreferences prefs) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
		}
		// With nothing saved, the current brightness is written back, so nothing changes.
		int brightness = prefs.getInt("nc_saved_brightness", CustomSaveOperate.getBrightness(context));
		CustomSaveOperate.setBrightness(context, brightness);
		// Automatic mode needs no window. A level such as 102 is shown as 102/255 = 0.4.
		if (brightness != -1) {
			Intent intent = new Intent(context, DoBrightnessActivity.class);
			intent.putExtra("screen_brightness", brightness / 255f);
			// NEW_TASK is required because the context need not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
