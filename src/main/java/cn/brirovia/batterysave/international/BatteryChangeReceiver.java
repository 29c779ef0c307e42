/*
 * Turns battery-changed broadcasts into a whole percentage, stores it under "bv" in the
 * "batterysave" preferences when it moves, and informs optional listeners. Level callbacks fire
 * only when the percentage differs from the last one this instance saw. Charge callbacks fire on
 * every broadcast, whether or not the state changed.
 */
package cn.brirovia.batterysave.international;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

public class BatteryChangeReceiver extends BroadcastReceiver {
    private Context context;
    private LevelListener levelListener;
    private ChargeListener chargeListener;
    /**
     * Start value that makes the first broadcast normally count as a change.
     */
    private int lastLevel = -1;

    public void setLevelListener(LevelListener levelListener) {
        this.levelListener = levelListener;
    }

    public void setChargeListener(ChargeListener chargeListener) {
        this.chargeListener = chargeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept for saveLevelIfChanged, which runs within this same call.
        this.context = context;
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {

            // Integer percent, truncated: level 37 on scale 75 gives 3700 / 75 = 49. Without a
            // scale extra, the level is taken as already a percent.
            if (saveLevelIfChanged(intent.getIntExtra("level", 0) * 100
                    / intent.getIntExtra("scale", 100)) && levelListener != null) {
                levelListener.onLevelChanged();
            }
            // A full battery counts as charging. Any other status, including unknown, reports not
            // charging.
            switch (intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN)) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    if (chargeListener != null) {
                        chargeListener.onCharging();
                    }
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    if (chargeListener != null) {
                        chargeListener.onCharging();
                    }
                    break;
                default:
                    if (chargeListener != null) {
                        chargeListener.onNotCharging();
                    }
                    break;
            }
        }
    }

    /**
     * Stores the new battery level in the preferences if it differs from the last one.
     * @param level new level
     * @return true if level has changed.
     */
    private boolean saveLevelIfChanged(int level) {
        if (level == lastLevel) return false;
        // Any context of the app reaches the same preferences. "bv" is written only when the
        // level moves.
        SharedPreferences pref = context.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt("bv", level);
        // commit comes before lastLevel moves, so a level is marked as seen only after its write
        // has been attempted.
        edit.commit();
        lastLevel = level;
        return true;
    }

    /**
     * Listeners are optional; each callback is skipped while its listener is null.
     */
    public interface ChargeListener {
        public void onCharging();

        public void onNotCharging();
    }

    public interface LevelListener {
        public void onLevelChanged();
    }

}
