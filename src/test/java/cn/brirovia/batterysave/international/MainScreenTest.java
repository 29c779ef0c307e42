/*
 * Robolectric tests that drive the main screen through Host the way a phone would. Each test gets
 * a new Host, which seeds manual brightness 102 and an 80% discharging battery. The test then
 * starts BatterySaveActivityModify, clicks views or sends battery broadcasts, and checks drawable
 * resource ids, texts, system settings and pixels of the drawn battery. startMain clears the
 * first-run flag so the guide is skipped. Only the first test starts with the flag unset.
 */
package cn.brirovia.batterysave.international;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirovia.batterysave.international.guide.GuideActivity;
import cn.brirovia.batterysave.international.theme.CamouflageTheme;
import cn.brirovia.batterysave.international.theme.CoolBlackTheme;
import cn.brirovia.batterysave.international.theme.CowboyTheme;
import cn.brirovia.batterysave.international.theme.DefaultBlueTheme;
import cn.brirovia.batterysave.international.theme.DefaultColorfulTheme;
import cn.brirovia.batterysave.international.theme.DefaultGreenTheme;
import cn.brirovia.batterysave.international.theme.GameTheme;
import cn.brirovia.batterysave.international.theme.SimpleBlueTheme;
import cn.brirovia.batterysave.international.theme.WoodTheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.HashSet;
import java.util.Set;

/**
 * Native graphics make Bitmap.getPixel return what was really drawn, which the pixel checks rely
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
	private Host host;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		// The constructor already sent the 80% discharging broadcast, so the first screen sees
		// that level.
		host = new Host();
		prefs = host.app.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
	}

	private BatterySaveActivityModify startMain() {
		// With is_first_run false, starting the main screen does not route to the guide.
		prefs.edit().putBoolean("is_first_run", false).commit();
		return (BatterySaveActivityModify) host.start(BatterySaveActivityModify.class, new Intent());
	}

	private static int resId(Drawable drawable) {
		// The shadow records the resource a drawable was loaded from, so icons are compared by id
		// rather than by pixels.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private static View page(BatterySaveActivityModify main, int page, int child) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// Page 0 holds the quick-switch icons (wifi, Bluetooth, GPS, airplane, brightness) and
		// page 1 the charging lamps. child picks one view in that page's LinearLayout.
		return ((LinearLayout) ((BatterySaveActivityModify.ViewPagerAdapter) pager.getAdapter()).pages
				.get(page)).getChildAt(child);
	}

	private static int icon(BatterySaveActivityModify main, int toggle) {
		return resId(((ImageView) page(main, 0, toggle)).getDrawable());
	}

	private static String usage(BatterySaveActivityModify main, int row) {
		// Row text of the usage-time list, read from its adapter.
		return (String) ((ListView) main.findViewById(R.id.usetime_state)).getAdapter().getItem(row);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void guideShowsOnFirstRunAndExitOpensMainScreen() {
		// With is_first_run unset, starting the main screen ends with the guide on top.
		Activity guide = host.start(BatterySaveActivityModify.class, new Intent(Intent.ACTION_MAIN));
		assertTrue(guide instanceof GuideActivity);
		View decor = guide.getWindow().getDecorView();
		// The guide window is drawn onto a bitmap-backed TextCanvas, and its recorded texts are
		// searched, so painted text counts as well as TextView text.
		StartApp.TextCanvas canvas = new StartApp.TextCanvas(
				Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		decor.draw(canvas);
		// Removing ", " from the list's toString runs consecutive pieces together, so a message
		// drawn in parts still matches as one string.
		String drawn = canvas.texts.toString().replace(", ", "");
		assertTrue(drawn, drawn.contains(host.app.getString(R.string.guide_one_msg)));
		assertTrue(drawn, drawn.contains(host.app.getString(R.string.guide_four_msg)));

		guide.findViewById(R.id.btn_exit).performClick();
		// run carries out the activity start that the exit button requested.
		host.run();
		assertFalse(prefs.getBoolean("is_first_run", true));
		assertTrue(guide.isFinishing());
		assertTrue(host.showing() instanceof BatterySaveActivityModify);
		// A second launch now goes straight to the main screen, because the flag was stored.
		assertTrue(host.start(BatterySaveActivityModify.class, new Intent()) instanceof BatterySaveActivityModify);
	}

	@Test
	public void batteryPictureTextAndUsageTimesFollowTheLevel() {
		BatterySaveActivityModify main = startMain();
		assertEquals("80%", text(main, R.id.battery_percent));
		assertEquals(6, ((ListView) main.findViewById(R.id.usetime_state)).getAdapter().getCount());
		// The six rows are consistent with 210 hours at full charge and health 1: 1 × 80/100 × 210
		// = 168 hours.
		assertEquals("168h 0min", usage(main, 0));

		host.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals("50%", text(main, R.id.battery_percent));
		// Each row scales with the level. At 50%, row 0 is half of 210 h, and row 1 is half of a
		// 4-hour full-charge time.
		String[] expected = { "105h 0min", "2h 0min", "1h 15min", "3h 3min", "1h 36min", "3h 3min" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], usage(main, i));
		}
		Bitmap battery = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.modify_image)).getDrawable()).getBitmap();
		// Row 45 of the picture is still the empty dark background. Row 55 already has the same
		// fill colour that eachThemeTakesItsImages expects for DefaultColorfulTheme, so an unset
		// style draws like that theme.
		assertEquals(0xFF1E1E1E, battery.getPixel(30, 45));
		assertEquals(0xFFF08C1E, battery.getPixel(30, 55));
	}

	@Test
	public void levelIsScaledAndUsageTimesFollowBatteryHealth() {
		// Health 0.5 halves every usage time.
		prefs.edit().putFloat("bhv", 0.5f).commit();
		BatterySaveActivityModify main = startMain();
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		intent.putExtra("level", 45);
		intent.putExtra("scale", 50);
		// Sent directly rather than through Host.battery, which always uses scale 100.
		host.app.sendBroadcast(intent);
		// Idling the main looper delivers the broadcast to the registered receivers.
		ShadowLooper.idleMainLooper();
		// 45 of 50 is 90%.
		assertEquals("90%", text(main, R.id.battery_percent));
		// 0.5 × 90/100 × 210 hours = 94.5 hours, shown as 94h 30min.
		assertEquals("94h 30min", usage(main, 0));
	}

	@Test
	public void chargingLightsStageLampsBlinksIconAndUnpluggingResetsThem() throws Exception {
		BatterySaveActivityModify main = startMain();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		host.battery(85, BatteryManager.BATTERY_STATUS_CHARGING);
		// Plugging in switches the pager to page 1, the charging lamps, and shows the charge icon.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, main.chargeImage.getVisibility());
		// At 85% the first lamp, the first arrow and the second lamp use the lit _h images, and
		// the rest stay unlit.
		int[] lamps = { R.drawable.light_h, R.drawable.arrows_h, R.drawable.light_h, R.drawable.arrows, R.drawable.light };
		assertLamps(main, lamps);
		Set<Integer> frames = new HashSet<Integer>();
		// The icon is sampled ten times over two seconds of real time, and both charging frames
		// must appear among the samples.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(200);
			ShadowLooper.idleMainLooper();
			frames.add(resId(main.chargeImage.getDrawable()));
		}
		assertTrue(frames.contains(R.drawable.charging1_default));
		assertTrue(frames.contains(R.drawable.charging2_default));

		// At 100% all five lamps and arrows are lit.
		host.battery(100, BatteryManager.BATTERY_STATUS_CHARGING);
		assertLamps(main, new int[] { R.drawable.light_h, R.drawable.arrows_h, R.drawable.light_h, R.drawable.arrows_h, R.drawable.light_h });

		// Unplugging returns to page 0, hides the charge icon and turns every lamp off.
		host.battery(100, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.GONE, main.chargeImage.getVisibility());
		assertLamps(main, new int[] { R.drawable.light, R.drawable.arrows, R.drawable.light, R.drawable.arrows, R.drawable.light });
	}

	@Test
	public void chargingBelowEightyLightsOnlyTheFirstLamp() {
		BatterySaveActivityModify main = startMain();
		host.battery(60, BatteryManager.BATTERY_STATUS_CHARGING);
		// 60% lights only the first lamp, while 85% above lit the first two.
		assertLamps(main, new int[] { R.drawable.light_h, R.drawable.arrows, R.drawable.light, R.drawable.arrows, R.drawable.light });
	}

	private static void assertLamps(BatterySaveActivityModify main, int[] expected) {
		for (int i = 0; i < expected.length; i++) {
			// Child 0 of page 1 is skipped. Children 1 to 5 alternate lamp, arrow, lamp, arrow,
			// lamp.
			View child = page(main, 1, i + 1);
			// A lamp may be a TextView carrying its image as the top compound drawable (index 1),
			// or a plain ImageView.
			Drawable drawable = child instanceof TextView ? ((TextView) child).getCompoundDrawables()[1]
					: ((ImageView) child).getDrawable();
			assertEquals("child " + (i + 1), expected[i], resId(drawable));
		}
	}

	@Test
	public void quickSwitchesFlipRadiosOpenSettingsAndStepBrightness() {
		BatterySaveActivityModify main = startMain();
		WifiManager wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
		boolean wifiBefore = wifi.isWifiEnabled();
		// Tapping wifi flips whatever state it started in, and the icon then shows the new state.
		page(main, 0, 0).performClick();
		assertEquals(!wifiBefore, wifi.isWifiEnabled());
		assertEquals(wifiBefore ? R.drawable.wifi : R.drawable.wifi_on, icon(main, 0));

		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		boolean bluetoothBefore = bluetooth.isEnabled();
		page(main, 0, 1).performClick();
		assertEquals(!bluetoothBefore, bluetooth.isEnabled());
		assertEquals(bluetoothBefore ? R.drawable.bluetooth : R.drawable.bluetooth_on, icon(main, 1));

		// GPS and airplane mode are not switched in place; their taps open the system settings
		// screens.
		page(main, 0, 2).performClick();
		// Popped straight from the app's started-activity queue without Host.run, so the intent is
		// inspected but never launched.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(host.app).getNextStartedActivity().getAction());
		page(main, 0, 3).performClick();
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(host.app).getNextStartedActivity().getAction());

		// Starting from the manual 102 that Host set, each tap steps brightness 102 → 166 → 230 →
		// automatic (-1) → 63.
		int[] steps = { 166, 230, -1, 63 };
		int[] icons = { R.drawable.brightness2, R.drawable.brightness3, R.drawable.brightness_a, R.drawable.brightness0 };
		for (int i = 0; i < steps.length; i++) {
			page(main, 0, 4).performClick();
			assertEquals(steps[i], CustomSaveOperate.getBrightness(host.app));
			assertEquals(icons[i], icon(main, 4));
		}
	}

	@Test
	public void brightnessIconBands() {
		BatterySaveActivityModify main = startMain();
		// Values on both sides of each band edge. Below 77 shows icon 0, 77–127 icon 1, 128–229
		// icon 2, and 230 and up icon 3.
		int[] levels = { 76, 77, 127, 128, 229, 230 };
		int[] icons = { R.drawable.brightness0, R.drawable.brightness1, R.drawable.brightness1,
				R.drawable.brightness2, R.drawable.brightness2, R.drawable.brightness3 };
		for (int i = 0; i < levels.length; i++) {
			CustomSaveOperate.setBrightness(host.app, levels[i]);
			// applyStyle is called after each change so the icon is read again from the new
			// setting.
			main.applyStyle();
			assertEquals("level " + levels[i], icons[i], icon(main, 4));
		}
	}

	@Test
	public void oneTouchSavingAppliesTargetsShowsResultAndRestores() throws Exception {
		ContentResolver resolver = host.app.getContentResolver();
		WifiManager wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
		AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
		// Start state: wifi off, Bluetooth on, normal ringer, auto-sync on. The saving targets are
		// wifi on, vibration and brightness 70.
		wifi.setWifiEnabled(false);
		Settings.Secure.putString(resolver, Settings.Secure.BLUETOOTH_ON, "1");
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		ContentResolver.setMasterSyncAutomatically(true);
		prefs.edit().putBoolean("wifi", true).putBoolean("vibration", true).putInt("lv", 70).commit();
		BatterySaveActivityModify main = startMain();

		// The result dialog appears later, so waitForResult polls for it.
		main.findViewById(R.id.btn_switch).performClick();
		waitForResult(main);
		// ps holds one character per switch, as found before saving. The first four and the sixth
		// are checked here, and pbs keeps the prior brightness of 102.
		String recorded = prefs.getString("ps", "");
		assertEquals("0111", recorded.substring(0, 4));
		assertEquals('1', recorded.charAt(5));
		assertEquals(102, prefs.getInt("pbs", 0));
		assertTrue(wifi.isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertFalse(CustomSaveOperate.isGpsEnabled(host.app));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		assertEquals(70, CustomSaveOperate.getBrightness(host.app));
		// The window shows the new level at once: 70/255 ≈ 0.275.
		assertEquals(70 / 255f, main.getWindow().getAttributes().screenBrightness, 0.001f);
		View dialog = main.alertDialog.getWindow().getDecorView();
		assertEquals(host.app.getString(R.string.alreadysave),
				((TextView) dialog.findViewById(R.id.result_dialog_title)).getText().toString());
		assertEquals(7, ((ListView) dialog.findViewById(R.id.result_dialog_status)).getAdapter().getCount());

		// Closing the dialog leaves the notification showing the saving-mode text.
		dialog.findViewById(R.id.result_dialog_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(main.alertDialog.isShowing());
		assertEquals(host.app.getString(R.string.alreadysave), notificationText(R.id.tv_save_model));

		// The second tap restores each switch to its recorded state, brightness 102 included, and
		// the dialog title switches to unsave.
		main.findViewById(R.id.btn_switch).performClick();
		waitForResult(main);
		assertFalse(wifi.isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertTrue(CustomSaveOperate.isGpsEnabled(host.app));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertTrue(ContentResolver.getMasterSyncAutomatically());
		assertEquals(102, CustomSaveOperate.getBrightness(host.app));
		assertEquals(host.app.getString(R.string.unsave), ((TextView) main.alertDialog.getWindow()
				.getDecorView().findViewById(R.id.result_dialog_title)).getText().toString());
	}

	private static void waitForResult(BatterySaveActivityModify main) throws InterruptedException {
		// Polls up to 60 times at 100 ms (about six seconds), running posted main-thread work on
		// each pass, then fails if the dialog never showed.
		for (int i = 0; i < 60 && (main.alertDialog == null || !main.alertDialog.isShowing()); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(main.alertDialog.isShowing());
	}

	private String notificationText(int id) {
		Notification notification = shadowOf((NotificationManager) host.app
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		View view = notification.contentView.apply(host.app, new FrameLayout(host.app));
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void optionsMenuOpensScreensSendsFeedbackAndExits() {
		BatterySaveActivityModify main = startMain();
		// Menu ids used here: 1 opens settings, 3 a web page, 4 the store page, 5 feedback and 6
		// exit.
		shadowOf(main).clickMenuItem(1);
		assertEquals(SettingActivity.class.getName(),
				shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(3);
		assertEquals("http://apps.example/", shadowOf(host.app).getNextStartedActivity().getDataString());
		shadowOf(main).clickMenuItem(4);
		assertEquals("market://details?id=" + host.app.getPackageName(),
				shadowOf(host.app).getNextStartedActivity().getDataString());

		shadowOf(main).clickMenuItem(5);
		// Confirming the feedback dialog starts the mail intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent mail = shadowOf(host.app).getNextStartedActivity();
		assertEquals("android.intent.action.SENDTO", mail.getAction());
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The body starts with the device model and an underscore and ends with the declaration
		// text after a newline.
		assertTrue(body, body.startsWith(Build.MODEL + "_"));
		assertTrue(body, body.endsWith("\n" + host.app.getString(R.string.feedback_declaration)));

		// Exit calls System.exit. A SecurityManager that throws in checkExit turns that into a
		// catchable exception, and the previous manager is put back in finally.
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new NoExit());
		try {
			shadowOf(main).clickMenuItem(6);
			fail("Exit did not end the app");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(previous);
		}
		// exit threw, so nothing after it in the handler ran; finish must already have been called
		// before System.exit.
		assertTrue(main.isFinishing());
	}

	static class NoExit extends SecurityManager {
		@Override
		public void checkExit(int status) {
			// The status is carried in the message so the test can check for "exit 0".
			throw new SecurityException("exit " + status);
		}

		/**
		 * Every other permission check passes, so only exit is blocked.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}
	}

	@Test
	public void eachThemeTakesItsImages() {
		// The same nine themes in the order of BatteryStyleSelectActivity.THEMES. buttons, gps and
		// fills are indexed alongside them.
		Class<?>[] themes = { DefaultColorfulTheme.class, DefaultBlueTheme.class, DefaultGreenTheme.class,
				SimpleBlueTheme.class, GameTheme.class, WoodTheme.class, CamouflageTheme.class,
				CowboyTheme.class, CoolBlackTheme.class };
		// The first three themes share the default start button and GPS icon.
		int[] buttons = { R.drawable.button_off, R.drawable.button_off, R.drawable.button_off,
				R.drawable.start_off_simpleblue, R.drawable.start_off_game, R.drawable.start_off_wood,
				R.drawable.start_off_camouflage, R.drawable.start_off_cowboy, R.drawable.start_off_coolblack };
		int[] gps = { R.drawable.gps_on, R.drawable.gps_on, R.drawable.gps_on, R.drawable.gps_on_simpleblue,
				R.drawable.gps_on_game, R.drawable.gps_on_wood, R.drawable.gps_on_amouflage,
				R.drawable.gps_on_cowboy, R.drawable.gps_on_coolblack };
		int[] fills = { 0xFFF08C1E, 0xFF285AC8, 0xFF28A046, 0xFF78BEF0, 0xFFDCC83C, 0xFF8C5A28,
				0xFF5A6E32, 0xFFC8A064, 0xFF3CDCDC };
		for (int i = 0; i < themes.length; i++) {
			prefs.edit().putString("battery_style", themes[i].getName()).commit();
			// A new main screen per theme, so each one reads the stored style on create.
			BatterySaveActivityModify main = startMain();
			String theme = themes[i].getSimpleName();
			assertEquals(theme, buttons[i], resId(main.findViewById(R.id.btn_switch).getBackground()));
			assertEquals(theme, gps[i], icon(main, 2));
			Bitmap battery = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.modify_image)).getDrawable()).getBitmap();
			// The fill colour is sampled 10 px in from the bottom-left, which lies inside the fill
			// at 80%.
			assertEquals(theme, fills[i], battery.getPixel(10, battery.getHeight() - 10));
			// Only CoolBlack draws a battery wider than it is tall.
			assertEquals(theme, themes[i] == CoolBlackTheme.class, battery.getWidth() > battery.getHeight());
		}
	}

	@Test
	public void coolBlackAfterCowboyShowsItsOwnBackground() {
		prefs.edit().putString("battery_style", CowboyTheme.class.getName()).commit();
		BatterySaveActivityModify main = startMain();
		prefs.edit().putString("battery_style", CoolBlackTheme.class.getName()).commit();
		// Switching from Cowboy to CoolBlack in place must replace the background rather than keep
		// Cowboy's.
		main.applyStyle();
		Bitmap background = ((BitmapDrawable) main.findViewById(R.id.parentLayout).getBackground()).getBitmap();
		// Top-left pixel of CoolBlack's own background.
		assertEquals(0xFF111111, background.getPixel(0, 0));
	}
}
