/*
 * Robolectric tests check the battery service through what it produces: notification 1's content
 * view, the two home-screen widgets, system brightness and Wi-Fi, the activities Host records, and
 * the low-battery dialog. setUp clears the static battery level, marks the app as past its first
 * run and switches Wi-Fi off, so every test starts from a known state. Battery changes and
 * broadcasts are fed in through Host, and host.run() is called after starts and clicks before
 * results are read. The WidgetHost shadow routes provider-wide widget updates to the created
 * widget instances so their views can be inspected. A few tests call the notification class and
 * the threshold rule directly.
 */
package cn.brirovia.batterysave.international;

import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_FULL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** The battery service: notification, widgets, saving mode, low-battery popup, night clock. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServiceTest.WidgetHost.class)
public class ServiceTest {
	/** Robolectric drops updates sent to a provider; a launcher applies them to its instances. */
	@Implements(AppWidgetManager.class)
	public static class WidgetHost extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Forwards to the id-array overload with every widget id created for that provider.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private Host host;
	private Application app;
	private SharedPreferences prefs;
	private ShadowNotificationManager notifications;
	private WifiManager wifi;

	@Before
	public void setUp() {
		// batteryLevel is static and survives between tests in one JVM, so it is reset before each
		// Host is built.
		BatteryChangeService.batteryLevel = 0;
		host = new Host();
		app = host.app;
		prefs = app.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
		// Marks the app as already run, so tests begin from its normal state.
		prefs.edit().putBoolean("is_first_run", false).commit();
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi starts off so that saving mode switching it on can be observed.
		wifi.setWifiEnabled(false);
	}

	private void startService() {
		app.startService(new Intent(app, BatteryChangeService.class));
		host.run();
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private View noteView() {
		Notification n = notifications.getNotification(1);
		// The notification's RemoteViews are inflated into a throwaway parent so their text views
		// can be read.
		return n.contentView.apply(app, new FrameLayout(app));
	}

	private int count(Class<? extends Activity> cls) {
		// Counts every controller in host.activities whose activity is an instance of cls.
		int n = 0;
		for (ActivityController<? extends Activity> c : host.activities) {
			n += cls.isInstance(c.get()) ? 1 : 0;
		}
		return n;
	}

	private int brightness() {
		// -1 is returned when no brightness has been written.
		return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
	}

	// Ongoing notification

	@Test
	public void notificationShowsLevelModeAndStandby() {
		startService();
		Notification n = notifications.getNotification(1);
		// Before any battery update the service shows level 80, and the icon resource is checked
		// both by array entry and by name.
		assertEquals(ResourceIds.batteryIcons[80], n.icon);
		assertEquals("stat_battery_80", app.getResources().getResourceEntryName(n.icon));
		assertEquals("Saving mode off", text(noteView(), R.id.tv_save_model));
		host.battery(55, BATTERY_STATUS_DISCHARGING);
		assertEquals(ResourceIds.batteryIcons[55], notifications.getNotification(1).icon);
		String time = text(noteView(), R.id.tv_time);
		// The actual text goes into the message so a failure shows what was drawn.
		assertTrue("time text: '" + time + "'", time.startsWith("Standby: "));
	}

	@Test
	public void notificationTimeWhileChargingAndFull() {
		// Auto-start is off so charging does not open the night clock during this test.
		prefs.edit().putBoolean("nc_auto_start", false).commit();
		startService();
		host.battery(80, BATTERY_STATUS_CHARGING);
		assertTrue(text(noteView(), R.id.tv_time).startsWith("Charging for "));
		host.battery(100, BATTERY_STATUS_FULL);
		assertEquals("Fully charged", text(noteView(), R.id.tv_time));
	}

	@Test
	public void cancelAndShowNotification() {
		startService();
		host.broadcast("cn.brirovia.international.cancelnotification");
		assertNull(notifications.getNotification(1));
		host.battery(70, BATTERY_STATUS_DISCHARGING);
		// After the cancel broadcast, a battery change does not post the notification again until
		// shownotification arrives.
		assertNull(notifications.getNotification(1));
		host.broadcast("cn.brirovia.international.shownotification");
		assertEquals(ResourceIds.batteryIcons[70], notifications.getNotification(1).icon);
	}

	// Widgets and the saving-mode tap

	private int[] widgets() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int[] ids = {widgets.createWidget(BatterySavewidget1.class, R.layout.widget1),
				widgets.createWidget(BatterySavewidget2.class, R.layout.widget2)};
		// Running after creating both widgets lets their initial updates arrive before ids are
		// returned.
		host.run();
		return ids;
	}

	private View widget(int id) {
		return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
	}

	private int drawable(View root, int id) {
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void widgetsShowLevel() {
		int[] ids = widgets();
		host.battery(64, BATTERY_STATUS_DISCHARGING);
		assertEquals("64%", text(widget(ids[0]), R.id.btn_widget1_tv));
		assertEquals("64%", text(widget(ids[1]), R.id.btn_widget_tv));
	}

	@Test
	public void widgetTapTurnsSavingOnAndBack() {
		// The saving profile here is Wi-Fi on and brightness 60, which the assertions below expect
		// once saving mode is on.
		prefs.edit().putBoolean("wifi", true).putInt("lv", 60).commit();
		int[] ids = widgets();
		widget(ids[0]).findViewById(R.id.btn_widget1).performClick();
		host.run();
		assertTrue(prefs.getBoolean("issaving", false));
		assertEquals('0', prefs.getString("ps", "").charAt(0));
		// pbs holds 102, the level brightness returns to when saving is turned off below.
		assertEquals(102, prefs.getInt("pbs", 0));
		assertTrue(wifi.isWifiEnabled());
		assertEquals(60, brightness());
		// Brightness is applied through a single DoBrightnessActivity.
		assertEquals(1, count(DoBrightnessActivity.class));
		assertEquals("Saving mode on", text(noteView(), R.id.tv_save_model));
		assertEquals(R.drawable.btn_widget_on, drawable(widget(ids[1]), R.id.btn_widget));
		// The second widget's flower switches saving mode back off.
		widget(ids[1]).findViewById(R.id.flower).performClick();
		host.run();
		assertFalse(prefs.getBoolean("issaving", true));
		assertFalse(wifi.isWifiEnabled());
		assertEquals(102, brightness());
		assertEquals("Saving mode off", text(noteView(), R.id.tv_save_model));
	}

	// Low-battery popup

	private Dialog popup() {
		startService();
		// Falling to 30 while discharging is what opens the popup.
		host.battery(30, BATTERY_STATUS_DISCHARGING);
		assertTrue(host.showing() instanceof BatteryPopupWindowActivity);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void popupOpensSaver() {
		Dialog dialog = popup();
		Activity popup = host.showing();
		assertEquals("Battery low: 30%", text(dialog.getWindow().getDecorView(), R.id.popup_level));
		dialog.findViewById(R.id.popup_open).performClick();
		host.run();
		assertTrue(popup.isFinishing());
		assertTrue(host.showing() instanceof BatterySaveActivityModify);
	}

	@Test
	public void popupClosesByButtonBackAndCancel() {
		Dialog dialog = popup();
		dialog.findViewById(R.id.popup_close).performClick();
		assertNull(host.showing());
		// Returning to 80 between rounds lets the next drop to 30 count as a fresh downward
		// crossing.
		host.battery(80, BATTERY_STATUS_DISCHARGING);
		dialog = popup();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(host.showing());
		host.battery(80, BATTERY_STATUS_DISCHARGING);
		dialog = popup();
		dialog.cancel();
		host.run();
		assertNull(host.showing());
	}

	@Test
	public void noPopupWhenChargingSavingOrAlreadyLow() {
		prefs.edit().putBoolean("nc_auto_start", false).commit();
		startService();
		// Charging at 30 gives no popup; after 80, a drop to 30 while saving gives none either,
		// and the later step from 30 to 25 does not cross 30 from above.
		host.battery(30, BATTERY_STATUS_CHARGING);
		host.battery(80, BATTERY_STATUS_DISCHARGING);
		prefs.edit().putBoolean("issaving", true).commit();
		host.battery(30, BATTERY_STATUS_DISCHARGING);
		prefs.edit().putBoolean("issaving", false).commit();
		host.battery(25, BATTERY_STATUS_DISCHARGING);
		assertEquals(0, count(BatteryPopupWindowActivity.class));
	}

	// Auto-save

	@Test
	public void autoSaveAtTwenty() {
		prefs.edit().putBoolean("wifi", true).putInt("lv", 40).commit();
		startService();
		// Reaching 20 turns saving mode on with the stored profile, without any tap.
		host.battery(20, BATTERY_STATUS_DISCHARGING);
		assertTrue(prefs.getBoolean("issaving", false));
		assertTrue(wifi.isWifiEnabled());
		assertEquals(40, brightness());
	}

	// Charging and the night clock

	@Test
	public void chargingOpensNightClockOncePerSession() {
		startService();
		host.battery(80, BATTERY_STATUS_CHARGING);
		assertTrue(host.showing() instanceof NightClockActivity);
		host.battery(81, BATTERY_STATUS_CHARGING);
		assertEquals(1, count(NightClockActivity.class));
		// A fake start time of 1000 shows that unplugging resets it to 0 and the next charge
		// records a fresh, later time.
		prefs.edit().putLong("start_charging_time", 1000L).commit();
		host.broadcast(Intent.ACTION_POWER_DISCONNECTED);
		assertEquals(0L, prefs.getLong("start_charging_time", -1));
		host.battery(82, BATTERY_STATUS_CHARGING);
		// The second charging session opens a second clock.
		assertEquals(2, count(NightClockActivity.class));
		assertTrue(prefs.getLong("start_charging_time", 0) > 1000L);
	}

	@Test
	public void noNightClockWhenAutoStartOff() {
		prefs.edit().putBoolean("nc_auto_start", false).commit();
		startService();
		host.battery(80, BATTERY_STATUS_CHARGING);
		assertEquals(0, count(NightClockActivity.class));
	}

	// Rules

	@Test
	public void flowerBands() {
		prefs.edit().putBoolean("issaving", true).commit();
		int w = widgets()[1];
		// Boundary pairs: 81 gives flower1, 80 and 36 give flower2, 35 and 16 give flower3, 15
		// gives flower4.
		int[] levels = {81, 80, 36, 35, 16, 15};
		int[] flowers = {R.drawable.flower1, R.drawable.flower2, R.drawable.flower2, R.drawable.flower3,
				R.drawable.flower3, R.drawable.flower4};
		for (int i = 0; i < levels.length; i++) {
			host.battery(levels[i], BATTERY_STATUS_DISCHARGING);
			assertEquals("level " + levels[i], flowers[i], drawable(widget(w), R.id.flower));
		}
	}

	@Test
	public void notificationPostsOnlyOnChange() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The constructor itself posts notification 1.
		BatterySaveNotification note = new BatterySaveNotification(app, "A", "t", ResourceIds.batteryIcons[50]);
		assertNotNull(notifications.getNotification(1));
		manager.cancelAll();
		// Setting the same name "A" and showing again posts nothing; only a change to "B" reposts.
		note.setModeName("A");
		note.show();
		assertEquals(0, notifications.size());
		note.setModeName("B");
		note.show();
		assertEquals("B", text(noteView(), R.id.tv_save_model));
	}

	@Test
	public void chargingTimeText() {
		prefs.edit().putBoolean("nc_auto_start", false)
				.putLong("start_charging_time", System.currentTimeMillis() - 135 * 60 * 1000L).commit();
		startService();
		host.battery(80, BATTERY_STATUS_CHARGING);
		assertEquals("Charging for 2h 15min", text(noteView(), R.id.tv_time));
	}

	@Test
	public void thresholdsCrossedOnlyDownward() {
		// The arguments are (previous, current, threshold) as used here: 31→30 crosses 30; 30→29
		// and 30→25 start at the threshold, and 20→30 rises, so none of those count.
		assertTrue(BatteryStateReceiver.crossedDown(31, 30, 30));
		assertFalse(BatteryStateReceiver.crossedDown(30, 29, 30));
		assertFalse(BatteryStateReceiver.crossedDown(20, 30, 30));
		assertFalse(BatteryStateReceiver.crossedDown(30, 25, 30));
	}
}
