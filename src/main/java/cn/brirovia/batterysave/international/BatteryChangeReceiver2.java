/*
 * Listens for battery-change broadcasts on behalf of NightClockActivity. It stores the charge as a
 * percentage in batteryLevel and tracks charging in isCharging. A full battery starts
 * PlayRingService when nc_tone is on. Leaving the charging state restores settings and closes the
 * activity when nc_auto_stop is on.
 */
package cn.brirovia.batterysave.international;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

class BatteryChangeReceiver2 extends BroadcastReceiver {
	
	final NightClockActivity activity;
	
	BatteryChangeReceiver2(NightClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			return;
		}

		int level = intent.getIntExtra("level", 0);
		// The result is an integer percentage that truncates. For example, level 150 of scale 300
		// gives 50. A missing scale extra counts as 100.
		activity.batteryLevel = level * 100 / intent.getIntExtra("scale", 100);

		int status = intent.getIntExtra("status",
				BatteryManager.BATTERY_STATUS_UNKNOWN);
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			activity.isCharging = true;
			break;

		case BatteryManager.BATTERY_STATUS_FULL:
			activity.isCharging = true;
			if (activity.prefs.getBoolean("nc_tone", true)) {
				activity.startService(new Intent(activity,
						NightClockActivity.PlayRingService.class));
			}
			break;

		default:
			// Only the switch from charging to not charging acts. Repeated non-charging broadcasts
			// leave everything as it is.
			if (activity.isCharging) {
				activity.isCharging = false;
				if (activity.prefs.getBoolean("nc_auto_stop", true)) {
					NightClockHelper.restore(activity, null);
					activity.finish();
				}
			}
			break;
		}
	}

}
