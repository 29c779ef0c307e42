/*
 * Robolectric tests drive the settings screen, the style chooser and the save-detail activity
 * through a shared Host. They then check what lands in the "batterysave" shared preferences and
 * which activity is showing. Each test opens screens with host.start and acts on a preference,
 * dialog button or list row. It then calls host.run before asserting. Preference clicks go through
 * reflection, and drawables are compared by the resource id Robolectric records. The detail field
 * carries an open CustomSaveDetail from a test into the teardown, which waits for it to close.
 */
package cn.brirovia.batterysave.international;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Prefix of stored style values: a theme is stored as THEME + name + "Theme", so Wood is
	 * stored as THEME + "WoodTheme".
	 */
	static final String THEME = "cn.brirovia.batterysave.international.theme.";
	static final String[] THEMES = { "DefaultColorful", "DefaultBlue", "DefaultGreen", "SimpleBlue", "Game",
			"Wood", "Camouflage", "Cowboy", "CoolBlack" };
	/**
	 * Thumbnails in the same order as THEMES and as the style list rows, so index 5 is Wood in all
	 * three.
	 */
	static final int[] THUMBS = { R.drawable.theme_defaultcolorful_thumb, R.drawable.theme_defaultblue_thumb,
			R.drawable.theme_defaultgreen_thumb, R.drawable.theme_simpleblue_thumb, R.drawable.theme_game_thumb,
			R.drawable.theme_wood_thumb, R.drawable.theme_camouflage_thumb, R.drawable.theme_cowboy_thumb,
			R.drawable.theme_coolblack_thumb };

	Host host;
	SharedPreferences prefs;
	/**
	 * Set only by startDetail; closeDetail uses it to shut the detail activity after the test.
	 */
	CustomSaveDetail detail;

	@Before
	public void setUp() {
		host = new Host();
		// The preferences file whose keys every assertion reads back.
		prefs = host.app.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
	}

	@After
	public void closeDetail() throws InterruptedException {
		if (detail != null) {
			// Setting lastActionTime to 0 puts the last touch far in the past, so the activity
			// should time out. Waiting up to 2.5 s lets it finish before the next test starts.
			detail.lastActionTime = 0;
			waitFinishing(detail, 2500);
		}
	}

	// Settings screen

	@Test
	public void savingTargetsAreOffAndAClickStoresThem() {
		SettingActivity settings = settings();
		// Each of the six targets must start unchecked, and one click must store true under the
		// same key.
		for (String key : new String[] { "wifi", "bluetooth", "gps", "voice", "vibration", "autoupdate" }) {
			CheckBoxPreference pref = (CheckBoxPreference) settings.findPreference(key);
			assertFalse(key, pref.isChecked());
			// onClick is protected on Preference, so reflection calls it directly.
			ReflectionHelpers.callInstanceMethod(pref, "onClick");
			assertTrue(key, prefs.getBoolean(key, false));
		}
	}

	@Test
	public void brightnessOkStoresLevelPositionAndAuto() {
		AlertDialog dialog = openBrightness(settings());
		// Level is 2 * position + 30, so position 40 stores level 110; al stays false because the
		// auto box is left unchecked.
		slider(dialog).setProgress(40);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(110, prefs.getInt("lv", -1));
		assertEquals(40, prefs.getInt("lp", -1));
		assertFalse(prefs.getBoolean("al", true));
	}

	@Test
	public void brightnessAutoBoxDisablesSliderAndCancelSavesNothing() {
		AlertDialog dialog = openBrightness(settings());
		assertTrue(slider(dialog).isEnabled());
		((CheckBox) dialog.findViewById(R.id.cb_autolight)).performClick();
		assertFalse(slider(dialog).isEnabled());
		// Moving the slider while it is disabled and then cancelling must leave none of the three
		// brightness keys stored.
		slider(dialog).setProgress(10);
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(prefs.contains("lv") || prefs.contains("lp") || prefs.contains("al"));
	}

	@Test
	public void notificationSwitchRemovesAndRestoresTheNotification() {
		// Starting the service and running the host is expected to post notification id 1, with sv
		// checked by default.
		host.app.startService(new Intent(host.app, BatteryChangeService.class));
		host.run();
		NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(manager).getNotification(1));
		CheckBoxPreference sv = (CheckBoxPreference) settings().findPreference("sv");
		assertTrue(sv.isChecked());
		// Unchecking sv must remove notification 1; the second click turns sv back on and the
		// notification returns.
		ReflectionHelpers.callInstanceMethod(sv, "onClick");
		host.run();
		assertFalse(prefs.getBoolean("sv", true));
		assertNull(shadowOf(manager).getNotification(1));
		ReflectionHelpers.callInstanceMethod(sv, "onClick");
		host.run();
		assertTrue(prefs.getBoolean("sv", false));
		assertNotNull(shadowOf(manager).getNotification(1));
	}

	@Test
	public void popupAndAutoSaveSlidersStoreTheirValue() {
		SettingActivity settings = settings();
		// Defaults are 30 for the popup and 20 for auto save; both rows use the same seek bar and
		// label ids.
		checkSlider(settings, "battery_popup_value", 30, 45);
		checkSlider(settings, "auto_save_value", 20, 12);
	}

	@Test
	public void styleEntryShowsThumbnailAndOpensStyleChoice() {
		// Seeded before the screen opens, so the entry binds the Wood thumbnail.
		prefs.edit().putString("battery_style", THEME + "WoodTheme").commit();
		SettingActivity settings = settings();
		assertEquals(R.drawable.theme_wood_thumb, thumb(settings));
		click(settings, "battery_style");
		assertTrue(host.showing() instanceof BatteryStyleSelectActivity);
	}

	@Test
	public void nightClockEntryOpensNightClockSetting() {
		SettingActivity settings = settings();
		click(settings, "night_clock");
		assertTrue(host.showing() instanceof NightClockSetting);
	}

	// Style choice

	@Test
	public void styleListShowsNineThumbnailsAndNames() {
		ListView list = styleList(host.start(BatteryStyleSelectActivity.class, new Intent()));
		ListAdapter adapter = list.getAdapter();
		assertEquals(9, adapter.getCount());
		for (int i = 0; i < 9; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(THUMBS[i], resId((ImageView) row.findViewById(R.id.style_thumb)));
			assertTrue(((TextView) row.findViewById(R.id.style_name)).getText().length() > 0);
		}
	}

	@Test
	public void styleClickStoresThemeAndOpensMain() {
		// is_first_run is set to false first; with that, the choice is expected to lead to
		// BatterySaveActivityModify and the chooser finishes.
		prefs.edit().putBoolean("is_first_run", false).commit();
		Activity style = host.start(BatteryStyleSelectActivity.class, new Intent());
		ListView list = styleList(style);
		// Row 5 is Wood in THEMES order, so THEME + "WoodTheme" is expected.
		list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
		host.run();
		assertEquals(THEME + "WoodTheme", prefs.getString("battery_style", null));
		assertTrue(host.showing() instanceof BatterySaveActivityModify);
		assertTrue(style.isFinishing());
	}

	@Test
	public void styleBackOpensMainWithStyleUnchanged() {
		// Back must leave the seeded Game theme in place while still opening the main activity.
		prefs.edit().putBoolean("is_first_run", false).putString("battery_style", THEME + "GameTheme").commit();
		Activity style = host.start(BatteryStyleSelectActivity.class, new Intent());
		style.onBackPressed();
		host.run();
		assertEquals(THEME + "GameTheme", prefs.getString("battery_style", null));
		assertTrue(host.showing() instanceof BatterySaveActivityModify);
		assertTrue(style.isFinishing());
	}

	// Save detail

	@Test
	public void detailShowsItsLines() {
		startDetail("Wi-Fi off", "Bluetooth off");
		// The detail content is a single TextView holding all the lines passed in the extra.
		String text = ((TextView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0))
				.getText().toString();
		assertTrue(text, text.contains("Wi-Fi off") && text.contains("Bluetooth off"));
	}

	@Test
	public void detailClosesTenSecondsAfterTheLastTouch() throws InterruptedException {
		startDetail("Wi-Fi off");
		// The touch comes 9.5 s after lastActionTime. After the 1.5 s sleep, 11 s have passed
		// since then, so the activity staying open shows that the touch restarted the ten-second
		// count.
		detail.lastActionTime = System.currentTimeMillis() - 9500;
		long now = System.currentTimeMillis();
		detail.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Thread.sleep(1500);
		assertFalse(detail.isFinishing());
		// Moving the last action exactly 10 s back must close the activity within 2 s.
		detail.lastActionTime = System.currentTimeMillis() - 10000;
		assertTrue(waitFinishing(detail, 2000));
	}

	// Rules beneath

	@Test
	public void brightnessSliderMapsLevelToPosition() {
		SettingActivity settings = settings();
		// Position is (level - 30) / 2, so a stored level of 70 opens the slider at 20.
		prefs.edit().putInt("lv", 70).commit();
		assertEquals(20, slider(openBrightness(settings)).getProgress());
		// Ends and middle of the range: 0 stores 30, 1 stores 32, 33 stores 96 and 100 stores 230.
		for (int p : new int[] { 0, 1, 33, 100 }) {
			AlertDialog dialog = openBrightness(settings);
			slider(dialog).setProgress(p);
			press(dialog, DialogInterface.BUTTON_POSITIVE);
			assertEquals(2 * p + 30, prefs.getInt("lv", -1));
			assertEquals(p, prefs.getInt("lp", -1));
		}
	}

	@Test
	public void brightnessAutoOpensCheckedWithSliderDisabled() {
		// Stored auto brightness must open with the box checked and the slider locked.
		prefs.edit().putBoolean("al", true).commit();
		AlertDialog dialog = openBrightness(settings());
		assertTrue(((CheckBox) dialog.findViewById(R.id.cb_autolight)).isChecked());
		assertFalse(slider(dialog).isEnabled());
	}

	@Test
	public void styleEntryThumbnailFollowsStoredTheme() {
		SettingActivity settings = settings();
		// With no stored style, the entry shows the DefaultColorful thumbnail.
		assertEquals(R.drawable.theme_defaultcolorful_thumb, thumb(settings));
		for (int i = 0; i < THEMES.length; i++) {
			prefs.edit().putString("battery_style", THEME + THEMES[i] + "Theme").commit();
			// bind builds a new row each time, so each check sees the theme just stored.
			assertEquals(THEMES[i], THUMBS[i], thumb(settings));
		}
	}

	// Helpers

	private SettingActivity settings() {
		return (SettingActivity) host.start(SettingActivity.class, new Intent());
	}

	private View bind(SettingActivity settings, String key) {
		// Passing null as the convert view makes the preference build and bind a fresh row.
		return settings.findPreference(key).getView(null, settings.getListView());
	}

	private void click(SettingActivity settings, String key) {
		// Runs the preference's own click path with its screen, as a tap on the row would.
		ReflectionHelpers.callInstanceMethod(settings.findPreference(key), "performClick",
				ClassParameter.from(PreferenceScreen.class, settings.getPreferenceScreen()));
		host.run();
	}

	private AlertDialog openBrightness(SettingActivity settings) {
		DialogPreference pref = (DialogPreference) settings.findPreference("brightness");
		ReflectionHelpers.callInstanceMethod(pref, "onClick");
		host.run();
		// getDialog returns the dialog that onClick just showed.
		return (AlertDialog) pref.getDialog();
	}

	private SeekBar slider(AlertDialog dialog) {
		return (SeekBar) dialog.findViewById(R.id.seekBar1);
	}

	private void press(AlertDialog dialog, int which) {
		// Taps the real button so the dialog's own click handling and dismissal run.
		dialog.getButton(which).performClick();
		host.run();
	}

	private void checkSlider(SettingActivity settings, String key, int initial, int value) {
		View view = bind(settings, key);
		// setProgress alone stores nothing. The listener's onStopTrackingTouch, taken from the
		// SeekBar's private field, acts as the end of a drag and triggers the save and label
		// update, so 45 gives "45%".
		SeekBar bar = (SeekBar) view.findViewById(R.id.sb_auto_save_value);
		TextView label = (TextView) view.findViewById(R.id.tv_auto_save_value);
		assertEquals(initial, bar.getProgress());
		assertEquals(initial + "%", label.getText().toString());
		bar.setProgress(value);
		SeekBar.OnSeekBarChangeListener listener = ReflectionHelpers.getField(bar, "mOnSeekBarChangeListener");
		listener.onStopTrackingTouch(bar);
		assertEquals(value, prefs.getInt(key, -1));
		assertEquals(value + "%", label.getText().toString());
	}

	private int thumb(SettingActivity settings) {
		return resId((ImageView) bind(settings, "battery_style").findViewById(R.id.themeimage));
	}

	private static int resId(ImageView image) {
		// Robolectric records the resource id a drawable was created from, so drawables are
		// compared by that id rather than by pixels.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private static ListView styleList(Activity style) {
		// The content root holds the activity's view as its first child.
		return (ListView) ((ViewGroup) style.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void startDetail(String... lines) {
		// The lines go in as a String array under the "detail" extra.
		detail = (CustomSaveDetail) host.start(CustomSaveDetail.class, new Intent().putExtra("detail", lines));
	}

	private static boolean waitFinishing(Activity activity, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Polls every 50 ms until the activity is finishing or the deadline passes; the final
		// check still counts a finish right at the deadline.
		while (!activity.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		return activity.isFinishing();
	}
}
