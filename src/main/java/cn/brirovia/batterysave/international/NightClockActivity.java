/*
 * On create it first saves the system brightness in force under "nc_saved_brightness". It then
 * writes the chosen percent both to the system setting and to this window. It keeps the screen on,
 * sets a ClockView as content and registers BatteryChangeReceiver2 for battery broadcasts until
 * onDestroy. The view reads the activity's prefs and batteryLevel each time it draws.
 * PlayRingService is a separate started service that plays one sound and does not touch the
 * activity.
 */
package cn.brirovia.batterysave.international;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * 夜间时钟：充电时显示时间和电量，屏幕常亮并调暗到 "nc_screen_light"。
 */
public class NightClockActivity extends Activity {
	SharedPreferences prefs;
	/**
	 * Percentage drawn under the time. It starts at 0.
	 */
	int batteryLevel;
	boolean isCharging;
	private BatteryChangeReceiver2 batteryReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("batterysave", Context.MODE_PRIVATE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The brightness in force now is what NightClockHelper.restore puts back.
		prefs.edit().putInt("nc_saved_brightness", CustomSaveOperate.getBrightness(this)).commit();
		// The stored percent, defaulting to 50.
		int light = prefs.getInt("nc_screen_light", 50);
		// The percent is mapped to the 0–255 system scale with integer division: 50 gives
		// 50*255/100 = 127.
		CustomSaveOperate.setBrightness(this, light * 255 / 100);
		// The same percent as a window fraction (0.5 for 50), so the dim level shows without
		// waiting for the system setting.
		CustomSaveOperate.applyBrightness(this, light / 100f);
		setContentView(new ClockView(this));
		batteryReceiver = new BatteryChangeReceiver2(this);
		// Android hands the last battery broadcast to a newly registered receiver at once, so the
		// level is filled in soon after create.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate. Without it the destroyed activity would leak the
		// receiver.
		unregisterReceiver(batteryReceiver);
	}

	/**
	 * The clock face: the time, redrawn every second, and the battery level.
	 */
	class ClockView extends View {
		/**
		 * Created on the main thread, so posted work runs there.
		 */
		final Handler handler = new Handler();
		final Runnable refreshRunnable = new ClockRefreshRunnable(this);
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ClockView(Context context) {
			super(context);
			paint.setTextAlign(Paint.Align.CENTER);
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			// The refresh is posted when the view is attached and removed when it is detached, so
			// no refresh runs for a view that has left the window.
			handler.post(refreshRunnable);
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			handler.removeCallbacks(refreshRunnable);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.BLACK);
			// The colour is read at every draw, so a changed "nc_clock_color" shows on the next
			// redraw. The default is fully opaque.
			paint.setColor(prefs.getInt("nc_clock_color", 0xFF00FF33));
			// Text size scales with width. On a 1080-pixel wide view the time is 216 px and the
			// level 90 px.
			paint.setTextSize(getWidth() / 5f);
			// A 24-hour time with seconds, centred on the middle of the view.
			canvas.drawText(DateFormat.format("kk:mm:ss", System.currentTimeMillis()).toString(),
					getWidth() / 2f, getHeight() / 2f, paint);
			paint.setTextSize(getWidth() / 12f);
			// The level sits at two thirds of the height, below the centred time.
			canvas.drawText(batteryLevel + "%", getWidth() / 2f, getHeight() * 2 / 3f, paint);
		}
	}

	/**
	 * Plays the default notification sound once.
	 */
	public static class PlayRingService extends Service {

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {
			// MediaPlayer.create returns null when the sound cannot be prepared, and then nothing
			// plays.
			MediaPlayer player = MediaPlayer.create(this, Settings.System.DEFAULT_NOTIFICATION_URI);
			if (player != null) {
				player.setOnCompletionListener(new RingCompletionListener(this, player));
				player.start();
			}
			// Not sticky: if the process is killed, the service is not restarted to play again.
			return START_NOT_STICKY;
		}

		@Override
		public IBinder onBind(Intent intent) {
			// A start-only service; binding returns no interface.
			return null;
		}
	}
}
