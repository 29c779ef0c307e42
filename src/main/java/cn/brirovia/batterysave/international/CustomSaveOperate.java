/*
 * Stateless static helpers. Each reads or writes one device switch directly through its system
 * service or settings table at call time. The GPS and auto-sync setters judge success by reading
 * the switch back. Their SecurityExceptions, like those of the Bluetooth and ringer setters,
 * become false. Getters return ints when a third state is needed: -1 for no Bluetooth adapter or
 * for automatic brightness. setBrightness changes only the stored system setting, while
 * applyBrightness makes the current window show a level immediately.
 */
package cn.brirovia.batterysave.international;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads and changes the device switches that saving mode works on. A setter returns false when
 * the phone refuses the change.
 */
public class CustomSaveOperate {

	public static boolean isWifiEnabled(WifiManager wifiManager) {
		return wifiManager.isWifiEnabled();
	}

	public static boolean setWifiEnabled(WifiManager wifiManager, boolean enabled) {
		// The WifiManager result is returned as is, without reading the state back.
		return wifiManager.setWifiEnabled(enabled);
	}

	/**
	 * 1 on, 0 off, -1 when the phone has no Bluetooth.
	 */
	public static int getBluetoothState(Context context) {
		// getDefaultAdapter returns null on a device without Bluetooth.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return -1;
		}
		return adapter.isEnabled() ? 1 : 0;
	}

	public static boolean setBluetoothEnabled(Context context, boolean enabled) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return false;
		}
		try {
			// enable and disable only start the change, so true means the request was accepted,
			// not that the radio has already switched.
			return enabled ? adapter.enable() : adapter.disable();
		} catch (SecurityException e) {
			return false;
		}
	}

	public static boolean isGpsEnabled(Context context) {
		// The setting is a comma-separated list of allowed providers. A null value means GPS is
		// off.
		String providers = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		return providers != null && providers.contains(LocationManager.GPS_PROVIDER);
	}

	public static boolean setGpsEnabled(Context context, boolean enabled) {
		ContentResolver resolver = context.getContentResolver();
		String providers = Settings.Secure.getString(resolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// TextUtils.split of "" gives an empty array, so a missing setting starts from an empty
		// list. The copy into an ArrayList makes the list editable.
		List<String> allowed = new ArrayList<String>(Arrays.asList(TextUtils.split(
				providers == null ? "" : providers, ",")));
		// Removing before adding means this never inserts a second gps entry. For example,
		// "network,gps" becomes "network" when disabling and stays "network,gps" when enabling.
		allowed.remove(LocationManager.GPS_PROVIDER);
		if (enabled) {
			allowed.add(LocationManager.GPS_PROVIDER);
		}
		try {
			Settings.Secure.putString(resolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED,
					TextUtils.join(",", allowed));
			// Success is judged by reading the setting back, so a write the system ignores returns
			// false.
			return isGpsEnabled(context) == enabled;
		} catch (SecurityException e) {
			return false;
		}
	}

	public static boolean isAirplaneModeOn(Context context) {
		// Any nonzero value counts as on, and a missing setting counts as off.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * -1 in automatic mode, else the level from 0 to 255.
	 */
	public static int getBrightness(Context context) {
		ContentResolver resolver = context.getContentResolver();
		// A missing mode setting counts as manual.
		if (Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			return -1;
		}
		// A missing level reads as 255.
		return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/**
	 * -1 turns automatic mode on; any other value is a manual level from 0 to 255.
	 */
	public static void setBrightness(Context context, int brightness) {
		ContentResolver resolver = context.getContentResolver();
		if (brightness == -1) {
			// Only the mode changes here, so the stored manual level stays as it was.
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else {
			// The mode is set to manual along with the level, because in automatic mode the stored
			// level is not what the screen uses.
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
		}
	}

	/**
	 * Sets the window's own brightness (0 to 1), so a change shows at once.
	 */
	public static void applyBrightness(Activity activity, float fraction) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// 1 is full brightness. A negative value hands control back to the system setting.
		params.screenBrightness = fraction;
		// Writing the params back is what makes the window apply the new value.
		activity.getWindow().setAttributes(params);
	}

	/**
	 * 1 when the master auto-sync is on, else 0.
	 */
	public static int getAutoSyncState(Context context) {
		return ContentResolver.getMasterSyncAutomatically() ? 1 : 0;
	}

	public static boolean setAutoSyncEnabled(Context context, boolean enabled) {
		try {
			ContentResolver.setMasterSyncAutomatically(enabled);
			// The flag is read back to confirm the change took.
			return getAutoSyncState(context) == (enabled ? 1 : 0);
		} catch (SecurityException e) {
			return false;
		}
	}

	/**
	 * Voice on gives the normal ringer, vibrating or not; voice off gives vibrate or silent.
	 */
	public static boolean setSoundAndVibration(AudioManager audioManager, boolean voice,
			boolean vibration) {
		try {
			if (voice) {
				// The normal ringer comes first; then vibrate-on-ring follows the vibration flag.
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
						vibration ? AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_OFF);
			} else {
				// Without voice, the vibration flag chooses between vibrate and silent.
				audioManager.setRingerMode(vibration ? AudioManager.RINGER_MODE_VIBRATE
						: AudioManager.RINGER_MODE_SILENT);
			}
			// True only means no exception was thrown, not that the mode was read back.
			return true;
		} catch (SecurityException e) {
			return false;
		}
	}

	public static boolean isVoiceOff(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Vibrate and silent both count as voice off.
		return audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
	}

	public static boolean isVibrationOn(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// In normal mode, vibration comes from the ringer vibrate setting. Otherwise only vibrate
		// mode counts, so silent reads as off.
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			return audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
		}
		return audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
	}
}
