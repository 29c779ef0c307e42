/*
 * Keeps battery-related UI in step with the device: it registers a receiver for battery and
 * app-specific actions, holds the current level in the static batteryLevel, redraws both
 * home-screen widget types and sets the notification text by charge status. The nested
 * DoSaveService switches power saving: when "issaving" is set, it snapshots the current radio,
 * sound, sync and brightness settings into "ps" and "pbs" and then applies the saving profile;
 * otherwise it restores that snapshot. onCreate has to run first, since it sets prefs and the
 * static appContext that DoSaveService also reads.
 */
package cn.brirovia.batterysave.international;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.RemoteViews;

import java.util.List;

public class BatteryChangeService extends Service {
    /**
     * Shared level that drives the widget text, the flower image, the standby estimate and the
     * notification icon index. It stays 0 until updateBatteryLevel changes it.
     */
    static int batteryLevel = 0;
    /**
     * Set in onCreate. DoSaveService passes it to CustomSaveOperate and the brightness intent, so
     * it depends on this service having been created in the same process.
     */
    static Context appContext;
    SharedPreferences prefs;
    BatterySaveNotification notifier;
    /**
     * Makes the night clock open at most once per charging session. Only the default status branch
     * clears it.
     */
    private boolean nightClockShown = false;
    private BroadcastReceiver batteryReceiver = new BatteryStateReceiver(this);
    boolean chargeStatusReset = false;
    int lastStatus;

    /**
     * Runs the save or restore on the IntentService worker thread, one start intent at a time.
     */
    public static class DoSaveService extends IntentService {

        public DoSaveService() {
            // The name is used for the worker thread.
            super("updateview");
        }

        @Override
        protected void onHandleIntent(Intent startIntent) {
            try {
                SharedPreferences pref = getSharedPreferences("batterysave",
                        MODE_PRIVATE);
                WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
                AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
                boolean wifiState, bluetoothState, gpsState, autoupdateState, voiceState, vibrationState;
                int lightValue;
                // The snapshot is taken before the profile is applied, so the restore branch can
                // later bring back the pre-saving settings.
                if (pref.getBoolean("issaving", false)) {
                    //保存当前状态。
                    wifiState = wm.isWifiEnabled();
                    String bluetoothON = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.BLUETOOTH_ON);
                    bluetoothState = bluetoothON.contains("1");
                    String gpsString = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                    // The allowed-providers setting lists providers by name, so a "gps" entry
                    // means GPS is on.
                    gpsState = gpsString.contains("gps");
                    // Maps ringer mode to a (sound, vibration) pair. Normal mode takes vibration
                    // from the ringer vibrate setting, silent gives both off, vibrate gives
                    // vibration only, and any other mode gives both on.
                    if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                        vibrationState = am.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
                        voiceState = true;
                    } else if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                        vibrationState = false;
                        voiceState = false;
                    } else if (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                        vibrationState = true;
                        voiceState = false;
                    } else {
                        voiceState = true;
                        vibrationState = true;
                    }
                    autoupdateState = CustomSaveOperate.getAutoSyncState(appContext) == 1;

                    // -1 marks automatic brightness. Otherwise the manual level is stored, or 180
                    // if none is set.
                    if (Settings.System.getInt(getContentResolver(),
                                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                        lightValue = -1;
                    } else {
                        lightValue = Settings.System.getInt(getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS, 180);
                    }
                    // Six flags in a fixed order: wifi, bluetooth, gps, voice, vibration,
                    // autoupdate. isSwitchOn reads them back by these same offsets.
                    saveSwitchState(pref, new boolean[]{wifiState, bluetoothState, gpsState,
                            voiceState, vibrationState, autoupdateState}, lightValue);
                    wifiState = pref.getBoolean("wifi", false);
                    bluetoothState = pref.getBoolean("bluetooth", false);
                    gpsState = pref.getBoolean("gps", false);
                    voiceState = pref.getBoolean("voice", false);
                    vibrationState = pref.getBoolean("vibration", false);
                    autoupdateState = pref.getBoolean("autoupdate", false);
                    // The profile's "al" flag selects automatic brightness; otherwise "lv" is
                    // used, with 90 if unset.
                    lightValue = pref.getBoolean("al", false) ? -1 : pref.getInt("lv", 90);
                } else {
                    // With no snapshot, "000000" restores every switch to off and brightness to
                    // 180.
                    String previous = pref.getString("ps", "000000");
                    wifiState = isSwitchOn(previous, 0);
                    bluetoothState = isSwitchOn(previous, 1);
                    gpsState = isSwitchOn(previous, 2);
                    voiceState = isSwitchOn(previous, 3);
                    vibrationState = isSwitchOn(previous, 4);
                    autoupdateState = isSwitchOn(previous, 5);
                    lightValue = pref.getInt("pbs", 180);
                }
                // Both branches meet here and apply whichever states were chosen.
                CustomSaveOperate.setWifiEnabled(wm, wifiState);
                CustomSaveOperate.setBluetoothEnabled(appContext, bluetoothState);
                CustomSaveOperate.setGpsEnabled(appContext, gpsState);
                CustomSaveOperate.setAutoSyncEnabled(appContext, autoupdateState);
                CustomSaveOperate.setSoundAndVibration(am, voiceState, vibrationState);
                if (lightValue == -1) {
                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                } else {
                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE,
                            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, lightValue);
                    Settings.System
                            .putInt(getContentResolver(),
                                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    Settings.System.putInt(getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, lightValue);
                    Intent intent = new Intent(appContext, DoBrightnessActivity.class);
                    Bundle extras = new Bundle();
                    // The activity gets brightness as a 0..1 fraction: for example, 90 / 255f ≈
                    // 0.353.
                    extras.putFloat("screen_brightness", lightValue / 255f);
                    intent.putExtras(extras);
                    PendingIntent.getActivity(appContext, 0, intent, 0)
                            .send();
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // A failure part-way through leaves the settings already written in place.
                e.printStackTrace();
            }
        }

        /**
         * Encodes each flag as one digit: {true, false, true, true, false, false} becomes
         * "101100".
         */
        private void saveSwitchState(SharedPreferences pref, boolean[] switchStates, int lightValue) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < switchStates.length; i++) {
                sb.append(switchStates[i] ? 1 : 0);
            }
            SharedPreferences.Editor edit = pref.edit();
            edit.putString("ps", sb.toString());
            edit.putInt("pbs", lightValue);
            edit.commit();
        }

        private boolean isSwitchOn(String states, int offset) {
            // A string shorter than offset + 1 throws StringIndexOutOfBoundsException, which
            // onHandleIntent catches.
            return states.substring(offset, offset + 1).equals("1");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A nonzero "start_charging_time" marks an open charging session. Charging opens it once, full
     * and default statuses clear it, and discharging leaves it alone but clears "charge_status".
     * Every status is stored in lastStatus at the end.
     */
    final void onChargeStatusChanged(int status) {
        switch (status) {
            default:
                nightClockShown = false;
                if (prefs.getLong("start_charging_time", 0) != 0) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("start_charging_time", 0);
                    editor.commit();
                }
                showStandbyTime();
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                // Set only when 0, so repeated charging broadcasts keep counting from the first
                // one.
                if (prefs.getLong("start_charging_time", 0) == 0) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("start_charging_time", System.currentTimeMillis());
                    editor.commit();
                }
                if (notifier != null) {
                    notifier.setTimeText(getResources().getString(R.string.already_charging_time)
                            + getChargingDurationText());
                }
                // "nc_auto_start" defaults to true, so the night clock opens unless the user
                // turned it off.
                if (!nightClockShown && prefs.getBoolean("nc_auto_start", true)) {
                    nightClockShown = true;
                    Intent intent1 = new Intent(this, NightClockActivity.class);
                    // A service has no task of its own, so starting an activity from it needs this
                    // flag.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                }
                break;
            // Discharging leaves the start time and nightClockShown untouched; it clears
            // "charge_status" and shows the standby time.
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                System.out.println("reset status");
                chargeStatusReset = false;
                prefs.edit().putBoolean("charge_status", false).commit();
                showStandbyTime();
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                if (prefs.getLong("start_charging_time", 0) != 0) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("start_charging_time", 0);
                    editor.commit();
                }
                if (notifier != null) {
                    notifier.setTimeText(getResources().getString(R.string.msg_charging_over));
                }
                break;
        }
        this.lastStatus = status;
    }

    private void showStandbyTime() {
        if (notifier != null) {
            // Reads "bhv" (default 1) together with the shared level.
            notifier.setTimeText(getResources().getString(R.string.standby_time) +
                    NightClockHelper.formatRemainingTime(prefs.getFloat("bhv", 1), batteryLevel, 210, -1));
        }
    }

    private String getChargingDurationText() {
        // Whole minutes since charging began. 135 minutes gives hour 2 and 15 minutes, while 45
        // minutes gives hour 0 and 45.
        long elapsedTime = (System.currentTimeMillis() - prefs.getLong("start_charging_time", 0)) / 1000 / 60;
        long hour = 0;
        if (elapsedTime >= 60) {
            hour = elapsedTime / 60;
            elapsedTime %= 60;
        }
        return NightClockHelper.formatDuration(String.valueOf(hour), String.valueOf(elapsedTime));
    }

    /**
     * Redraws only the widget types that have instances. Each shows the level and an on/off icon
     * from "issaving", and a tap sends the startsave broadcast, an action this service's receiver
     * is also registered for.
     */
    final void updateWidgets() {
        final AppWidgetManager manager = AppWidgetManager.getInstance(this);
        RemoteViews views;
        int[] ids = manager.getAppWidgetIds(new ComponentName(this, BatterySavewidget1.class));
        SharedPreferences pref = getSharedPreferences("batterysave",
                MODE_PRIVATE);
        if (ids.length != 0) {
            views = new RemoteViews(getPackageName(), R.layout.widget1);
            views.setTextViewText(R.id.btn_widget1_tv, batteryLevel + "%");
            views.setImageViewResource(R.id.btn_widget1,
                    pref.getBoolean("issaving", false) ? R.drawable.btn_widget_on : R.drawable.btn_widget_off);
            views.setOnClickPendingIntent(R.id.btn_widget1, PendingIntent
                    .getBroadcast(this, 0, new Intent("cn.brirovia.international.startsave"), 0));
            manager.updateAppWidget(new ComponentName(this, BatterySavewidget1.class), views);
        }
        ids = manager.getAppWidgetIds(new ComponentName(this, BatterySavewidget2.class));
        if (ids.length != 0) {
            views = new RemoteViews(getPackageName(), R.layout.widget2);
            views.setTextViewText(R.id.btn_widget_tv, batteryLevel + "%");
            views.setImageViewResource(R.id.btn_widget,
                    pref.getBoolean("issaving", false) ? R.drawable.btn_widget_on : R.drawable.btn_widget_off);
            PendingIntent pi = PendingIntent.getBroadcast(this, 0,
                    new Intent("cn.brirovia.international.startsave"),
                    0);
            views.setOnClickPendingIntent(R.id.btn_widget, pi);
            views.setOnClickPendingIntent(R.id.flower, pi);
            // Worked ranges: 81–100 gives flower1, 36–80 flower2, 16–35 flower3 and 15 or below
            // flower4. Above 100, the image is left unchanged.
            if (batteryLevel <= 100 && batteryLevel > 80) {
                views.setImageViewResource(R.id.flower, R.drawable.flower1);
            } else if (batteryLevel <= 80 && batteryLevel > 35) {
                views.setImageViewResource(R.id.flower, R.drawable.flower2);
            } else if (batteryLevel <= 35 && batteryLevel > 15) {
                views.setImageViewResource(R.id.flower, R.drawable.flower3);
            } else if (batteryLevel <= 15) {
                views.setImageViewResource(R.id.flower, R.drawable.flower4);
            }
            manager.updateAppWidget(new ComponentName(this, BatterySavewidget2.class), views);
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Each start command redraws the widgets with the current shared level.
        updateWidgets();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before any status change arrives, since onChargeStatusChanged and
        // showStandbyTime read it.
        this.prefs = getSharedPreferences("batterysave", MODE_PRIVATE);
        appContext = getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        filter.addAction("cn.brirovia.international.startsave");
        filter.addAction("cn.brirovia.international.updateview");
        filter.addAction("cn.brirovia.international.shownotification");
        filter.addAction("cn.brirovia.international.cancelnotification");
        filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
        // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery state
        // right after registration. It stays registered until onDestroy.
        registerReceiver(batteryReceiver, filter);
        // "sv" defaults to true. When it is off, notifier stays null, and every later use checks
        // for that.
        if (prefs.getBoolean("sv", true)) {
            notifier = new BatterySaveNotification(this,
                    prefs.getBoolean("issaving", false) ?
                            getResources().getString(R.string.alreadysave) : getResources().getString(R.string.unsave),
                    "", ResourceIds.batteryIcons[batteryLevel]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
    }

    /**
     * Reports whether the level moved, so callers can skip redraws when it did not.
     */
    boolean updateBatteryLevel(int level) {
        if (level == batteryLevel) return false;
        batteryLevel = level;
        return true;
    }

    private String getTopActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front task is requested.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        // Falls back to a fixed string when the task list is null.
        return tasks == null ? "123445560943900" : tasks.get(0).topActivity.toString();
    }
}
