/*
 * Turns each broadcast the service receives into changes of the service's shared state: its prefs,
 * its notifier and the static batteryLevel. A battery change is converted to a percentage. Icon
 * and widgets are redrawn only when updateBatteryLevel reports a change. While discharging with
 * saving off, a downward crossing of the two preference thresholds can raise the popup and flip
 * saving mode. The other actions flip saving, refresh, or create and drop the notifier. A null
 * notifier means no ongoing notification, so the code checks it before calling it.
 */
package cn.brirovia.batterysave.international;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

/**
 * The service's receiver: battery changes, the widgets' tap, and the app's requests to redraw,
 * show or cancel the ongoing notification.
 */
class BatteryStateReceiver extends BroadcastReceiver {

	final BatteryChangeService service;

	BatteryStateReceiver(BatteryChangeService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		SharedPreferences prefs = service.prefs;
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			// Kept so crossedDown can compare the old level with the new one.
			int previous = BatteryChangeService.batteryLevel;
			// Integer percent of the raw level. For example, level 45 on scale 50 gives 45*100/50
			// = 90. A missing scale counts as 100.
			int level = intent.getIntExtra("level", 0) * 100 / intent.getIntExtra("scale", 100);
			int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
			if (service.updateBatteryLevel(level)) {
				if (service.notifier != null) {
					service.notifier.setIconId(ResourceIds.batteryIcons[level]);
				}
				service.updateWidgets();
				boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
						|| status == BatteryManager.BATTERY_STATUS_FULL;
				// Neither the popup nor automatic saving fires while charging or full, or while
				// saving is already on.
				if (!charging && !prefs.getBoolean("issaving", false)) {
					// The popup threshold defaults to 30. A step from 31 to 30 triggers it, but 30
					// to 29 does not, so it fires once per descent. It is also held back while the
					// first-run guide is showing.
					if (crossedDown(previous, level, prefs.getInt("battery_popup_value", 30))
							&& !((BatterySaveApplication) service.getApplication()).isGuideShowing) {
						Intent popup = new Intent(service, BatteryPopupWindowActivity.class);
						popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						service.startActivity(popup);
					}
					// The auto-save threshold (default 20) is tested on its own. One large drop,
					// such as 35 to 15, both shows the popup and flips saving.
					if (crossedDown(previous, level, prefs.getInt("auto_save_value", 20))) {
						toggleSaving(prefs);
					}
				}
			}
			// This runs on every battery broadcast, even when the level is unchanged, so a status
			// change at the same level still reaches the service.
			service.onChargeStatusChanged(status);
			if (service.notifier != null) {
				service.notifier.show();
			}
		} else if ("cn.brirovia.international.startsave".equals(action)) {
			toggleSaving(prefs);
		} else if ("cn.brirovia.international.updateview".equals(action)) {
			refresh(prefs);
		} else if ("cn.brirovia.international.shownotification".equals(action)) {
			// Built from the current mode text and the icon for the stored level.
			service.notifier = new BatterySaveNotification(service, modeName(prefs), "",
					ResourceIds.batteryIcons[BatteryChangeService.batteryLevel]);
		} else if ("cn.brirovia.international.cancelnotification".equals(action)) {
			if (service.notifier != null) {
				service.notifier.cancel();
				service.notifier = null;
			}
		} else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
			// Unplugging is reported as not charging at once, without waiting for the next battery
			// broadcast.
			service.onChargeStatusChanged(BatteryManager.BATTERY_STATUS_NOT_CHARGING);
			if (service.notifier != null) {
				service.notifier.show();
			}
		}
	}

	/**
	 * True only when the level falls from above the threshold to it or below.
	 */
	static boolean crossedDown(int previous, int level, int threshold) {
		return previous > threshold && level <= threshold;
	}

	/**
	 * Flips saving mode; DoSaveService then records and applies, or restores, the switches.
	 */
	private void toggleSaving(SharedPreferences prefs) {
		// The flag is written before DoSaveService starts, so the service sees the new mode.
		prefs.edit().putBoolean("issaving", !prefs.getBoolean("issaving", false)).commit();
		service.startService(new Intent(service, BatteryChangeService.DoSaveService.class));
		refresh(prefs);
	}

	/**
	 * Redraws the notification's mode text only when a notification is showing, and redraws the
	 * widgets every time.
	 */
	private void refresh(SharedPreferences prefs) {
		if (service.notifier != null) {
			service.notifier.setModeName(modeName(prefs));
			service.notifier.show();
		}
		service.updateWidgets();
	}

	private String modeName(SharedPreferences prefs) {
		// Returns alreadysave while the saving flag is set and unsave otherwise. A missing flag
		// counts as off.
		return service.getResources().getString(
				prefs.getBoolean("issaving", false) ? R.string.alreadysave : R.string.unsave);
	}
}
