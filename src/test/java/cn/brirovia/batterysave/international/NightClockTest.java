/*
 * Robolectric tests drive the night clock from outside: a service start and a charging status
 * bring up NightClockActivity, its view is drawn onto a recording Canvas, the paused main looper
 * is advanced in exact steps, and brightness is read back from Settings.System. setUp gives each
 * test a fresh Host and the "batterysave" preferences, so values written before a start decide how
 * the started activity behaves. The settings screen is exercised by clicking preferences
 * reflectively and answering the latest dialog. The private helpers at the end share the Host and
 * read system settings with -2 as the not-found value.
 */
package cn.brirovia.batterysave.international;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NightClockTest {
	private Host host;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		host = new Host();
		// Mode 0 is Context.MODE_PRIVATE, the same file ServiceTest opens by name.
		prefs = host.app.getSharedPreferences("batterysave", 0);
	}

	// The night clock, from charging to unplugging

	@Test
	public void chargingOpensAwakeDimClock() {
		// Worked numbers: screen light 40 gives a window brightness of 0.4f, and the asserted
		// system brightness 102 equals 255 × 0.4; 200 is the level that existed before charging.
		setBrightness(200);
		prefs.edit().putInt("nc_screen_light", 40).commit();
		host.app.startService(new Intent(host.app, BatteryChangeService.class));
		// The service start is run through Host before the charging status is sent.
		host.run();
		host.battery(50, BatteryManager.BATTERY_STATUS_CHARGING);
		Activity clock = host.showing();
		assertTrue(clock instanceof NightClockActivity);
		WindowManager.LayoutParams params = clock.getWindow().getAttributes();
		assertTrue((params.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(0.4f, params.screenBrightness, 0.001f);
		assertEquals(102, system(Settings.System.SCREEN_BRIGHTNESS));
	}

	@Test
	public void clockDrawsTimeAndLevelInClockColour() {
		NightClockActivity clock = startClock();
		host.battery(63, BatteryManager.BATTERY_STATUS_CHARGING);
		String before = now();
		Map<String, Integer> texts = draw(clockView(clock));
		// The time is captured before drawing; if the second ticks over during the draw, the key
		// is looked up again with the time taken afterwards.
		Integer timeColour = texts.containsKey(before) ? texts.get(before) : texts.get(now());
		// Opaque ARGB colour expected when no nc_clock_color has been stored; the level text uses
		// the same colour.
		assertEquals(Integer.valueOf(0xFF00FF33), timeColour);
		assertEquals(Integer.valueOf(0xFF00FF33), texts.get("63%"));
	}

	@Test
	public void clockRedrawsEverySecond() {
		View view = clockView(startClock());
		// Each pass clears the flag, shows no redraw at 999 ms and a redraw at exactly 1000 ms, so
		// the period is fixed and does not drift over three ticks.
		for (int i = 0; i < 3; i++) {
			shadowOf(view).clearWasInvalidated();
			idle(999);
			assertFalse(shadowOf(view).wasInvalidated());
			idle(1);
			assertTrue(shadowOf(view).wasInvalidated());
		}
	}

	@Test
	public void fullBatteryRingsOnce() {
		// Registering a 500 ms media info for the default notification URI lets ShadowMediaPlayer
		// prepare that source, and the listener captures the player the code creates.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(host.app, Settings.System.DEFAULT_NOTIFICATION_URI),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		final MediaPlayer[] created = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				created[0] = player;
			}
		});
		startClock();
		host.battery(100, BatteryManager.BATTERY_STATUS_FULL);
		assertTrue(host.services.containsKey(NightClockActivity.PlayRingService.class));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(created[0]).getState());
		// Idling past the 500 ms duration lets playback complete; END is the state a MediaPlayer
		// enters after release().
		idle(1000);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(created[0]).getState());
	}

	@Test
	public void unplugRestoresBrightnessAndClosesClock() {
		setBrightness(200);
		NightClockActivity clock = startClock();
		host.battery(50, BatteryManager.BATTERY_STATUS_CHARGING);
		// Charging comes first; the discharging test further down shows that a discharge alone
		// does not close the clock.
		host.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(200, system(Settings.System.SCREEN_BRIGHTNESS));
		// DoBrightnessActivity closes itself on a Timer thread, so it is looked up, not taken from showing()
		Activity shown = host.activities.get(host.activities.size() - 1).get();
		assertTrue(shown instanceof DoBrightnessActivity);
		// The extra carries the restored level as a fraction: 200 / 255 ≈ 0.784.
		assertEquals(200 / 255f, shown.getIntent().getFloatExtra("screen_brightness", -1), 0.0001f);
		assertTrue(clock.isFinishing());
	}

	// Night-clock settings

	@Test
	public void switchesAreOnByDefault() {
		NightClockSetting setting = (NightClockSetting) host.start(NightClockSetting.class, new Intent());
		for (String key : new String[] { "nc_auto_start", "nc_auto_stop", "nc_tone" }) {
			// The key is passed as the assertion message so a failure names the unchecked switch.
			assertTrue(key, ((CheckBoxPreference) setting.findPreference(key)).isChecked());
		}
	}

	@Test
	public void screenLightDialogStoresPercent() {
		NightClockSetting setting = (NightClockSetting) host.start(NightClockSetting.class, new Intent());
		Preference light = click(setting, "nc_screen_light");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		SeekBar bar = (SeekBar) shadowOf(dialog).getView();
		// Range 0..100; 50 is the progress shown when nc_screen_light has never been stored.
		assertEquals(0, bar.getMin());
		assertEquals(100, bar.getMax());
		assertEquals(50, bar.getProgress());
		bar.setProgress(70);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run();
		assertEquals(70, prefs.getInt("nc_screen_light", -1));
		assertFalse(dialog.isShowing());
		assertEquals("70%", light.getSummary().toString());
	}

	@Test
	public void colourWheelStoresPickedColourForClock() {
		NightClockSetting setting = (NightClockSetting) host.start(NightClockSetting.class, new Intent());
		click(setting, "nc_clock_color");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The colour wheel is the first child of the dialog's widget_frame.
		View wheel = ((ViewGroup) dialog.findViewById(android.R.id.widget_frame)).getChildAt(0);
		// mdpi: wheel centre (100, 100); straight left of it is hue 0.5, cyan
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run();
		// Opaque cyan, the hue-0.5 point that the touch picked.
		assertEquals(0xFF00FFFF, prefs.getInt("nc_clock_color", 0));
		NightClockActivity clock = startClock();
		// A new ClockView is built and drawn directly; "80%" is the level text the test expects
		// without any battery update.
		assertEquals(Integer.valueOf(0xFF00FFFF), draw(clock.new ClockView(clock)).get("80%"));
	}

	// The rules beneath

	@Test
	public void dischargingWithoutChargingKeepsClockOpen() {
		NightClockActivity clock = startClock();
		host.battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertFalse(clock.isFinishing());
		assertSame(clock, host.showing());
	}

	@Test
	public void noRingWithoutTone() {
		prefs.edit().putBoolean("nc_tone", false).commit();
		startClock();
		host.battery(100, BatteryManager.BATTERY_STATUS_FULL);
		assertFalse(host.services.containsKey(NightClockActivity.PlayRingService.class));
	}

	@Test
	public void restoreOfAutomaticSetsModeWithoutBrightnessScreen() {
		// A stored brightness of -1 is restored as automatic mode, as the assertions below show.
		prefs.edit().putInt("nc_saved_brightness", -1).commit();
		NightClockHelper.restore(host.app, prefs);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
		// No activity is started, unlike the manual-level restore, which starts
		// DoBrightnessActivity.
		assertNull(shadowOf(host.app).getNextStartedActivity());
	}

	private NightClockActivity startClock() {
		// Started through Host with an empty Intent, so only stored preferences shape the clock.
		return (NightClockActivity) host.start(NightClockActivity.class, new Intent());
	}

	private static View clockView(Activity clock) {
		// The clock's own view is the first child of the content frame.
		return ((ViewGroup) clock.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static Preference click(NightClockSetting setting, String key) {
		Preference preference = setting.findPreference(key);
		// performClick(PreferenceScreen) is invoked reflectively with the setting's screen, as a
		// tap on the list would call it.
		ReflectionHelpers.callInstanceMethod(preference, "performClick",
				ClassParameter.from(PreferenceScreen.class, setting.getPreferenceScreen()));
		return preference;
	}

	private static String now() {
		// "kk" gives hours 01–24 with seconds, matching the text the clock is expected to draw.
		return new SimpleDateFormat("kk:mm:ss").format(new Date());
	}

	private static void idle(long millis) {
		// Advances the paused main looper by exactly millis and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void setBrightness(int level) {
		Settings.System.putInt(host.app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);
	}

	private int system(String name) {
		// -2 separates a missing setting from the -1 and 0..255 values the tests store.
		return Settings.System.getInt(host.app.getContentResolver(), name, -2);
	}

	/** Draws the view and returns each text it drew with its paint colour. */
	private static Map<String, Integer> draw(View view) {
		// LinkedHashMap keeps draw order; text drawn twice keeps the colour of its last draw.
		final Map<String, Integer> texts = new LinkedHashMap<String, Integer>();
		view.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				// Only this drawText overload is recorded; text drawn through other Canvas
				// overloads does not appear in the map.
				texts.put(text, paint.getColor());
			}
		});
		return texts;
	}
}
