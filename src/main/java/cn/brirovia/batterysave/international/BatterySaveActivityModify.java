/*
 * Runs the main battery screen: a composed battery image with a percent label, a list of
 * remaining-time strings, a two-page pager holding quick toggles and charge stages, and a switch
 * for a saved power-saving profile. As level and charge listener of BatteryChangeReceiver it gets
 * onLevelChanged, onCharging and onNotCharging, which read the level stored as "bv" in the
 * "batterysave" preferences. applyStyle restyles the views for the theme name in "battery_style"
 * and overlays pending toggle states; it runs on resume and after radio or airplane broadcasts.
 * The switch flips "issaving" and starts ApplySettingsThread, which either snapshots current
 * settings and applies the profile, or restores that snapshot.
 */
package cn.brirovia.batterysave.international;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brirovia.batterysave.international.adapter.UseTimeAdapter;
import cn.brirovia.batterysave.international.batteryview.BatteryBitmapComposer;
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
import cn.brirovia.batterysave.international.util.DensityUtil;
import cn.brirovia.batterysave.international.util.ViewUtil;

import com.menue.adlibs.admob.AdMob;
import com.menue.adlibs.admob.AdMobInterstitial;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener for the battery image, the saving switch and the settings
 * button, and as level and charge listener of the BatteryChangeReceiver registered in onCreate;
 * the toggle icons get separate ToggleClickListener instances instead.
 */
public class BatterySaveActivityModify extends Activity implements View.OnClickListener,
		BatteryChangeReceiver.LevelListener, BatteryChangeReceiver.ChargeListener {
	/**
	 * Screen density factor from DensityUtil; every theme offset in applyStyle is a dp value
	 * multiplied by this and truncated to int, so 12 dp at density 1.5 becomes 18 px.
	 */
	float density;
	// 标题部分
	private ImageView batteryImage;
	/**
	 * Shows the stored level as text such as "57%"; the cool black theme hides it, and the start
	 * of every applyStyle makes it visible again.
	 */
	private TextView percentText;
	private RelativeLayout titleLayout, parentLayout;
	private LinearLayout settingBar;
	/**
	 * Latest image from batteryComposer, replaced on each level change and recycled in onDestroy.
	 */
	private Bitmap batteryBitmap;
	private BatteryBitmapComposer batteryComposer;
	/**
	 * modifyImage is looked up by the same view id as batteryImage, so both fields refer to one
	 * view; tapping it opens the style picker.
	 */
	private ImageView modifyImage, moreAppImage;
	/**
	 * Target brightness as a fraction of 255, written by ApplySettingsThread just before it sends
	 * message 0 to uiHandler; a target of 90 gives about 0.353.
	 */
	float brightnessFraction = 0.5f;
	private BatteryChangeReceiver batteryChangeReceiver;
	private IntentFilter batteryIntentFilter;
	// 用时列表部分
	private ListView usageList;
	// 充电状态部分
	private LinearLayout chargeStateLayout;

	/**
	 * Built once by refreshUsageList; applyStyle checks it for null before restyling rows, and
	 * later refreshes only swap in new times.
	 */
	private UseTimeAdapter usageAdapter;
	private Button switchButton, settingsButton;
	/**
	 * Made visible by onCharging only when the current theme leaves showChargeImage true;
	 * onNotCharging hides it again.
	 */
	ImageView chargeImage;
	// 开关状态切换页
	private LinearLayout switchsLayout;
	private ViewPager pager;
	/**
	 * Created by each ApplySettingsThread constructor on the UI thread, then closed by the worker,
	 * by dismissProgress from a radio broadcast, or by the three-second fallback at the end of
	 * run.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds the profile targets, the stored level "bv" and health "bhv", the restore snapshot
	 * "ps"/"pbs", the "issaving" flag and the chosen theme under "battery_style".
	 */
	SharedPreferences prefs;
	private AdMob adView;
	/**
	 * Mirrors "issaving" for drawing the switch; flipped in onClick after the worker starts, and
	 * the worker reads only the preference, never this field.
	 */
	private boolean savingEnabled;
	AlertDialog alertDialog;
	BatterySaveApplication app;
	/**
	 * Lets onCharging move the pager to the charge page once per charging session, so later charge
	 * callbacks don't pull the user back; onNotCharging clears it.
	 */
	private boolean chargePageShown = false;
	/**
	 * Keeps onCharging from starting more than one animation thread per charging session;
	 * onNotCharging clears it, so the next session starts a fresh thread.
	 */
	private boolean threadStarted = false;
	/**
	 * -1 means no pending override, so applyStyle shows the state read from the system; a toggle
	 * click stores the expected new state here and the final Wi-Fi broadcast resets it to -1.
	 */
	private int wifiState = -1;// 1为开，0为关
	/**
	 * Same encoding as wifiState for Bluetooth; the STATE_ON and STATE_OFF broadcasts reset it to
	 * -1.
	 */
	private int bluetoothState = -1;// 1为开，0为关
	/**
	 * Same encoding again; the airplane toggle sets it to -1 because the change is made in the
	 * system settings screen and read back on the next applyStyle.
	 */
	private int airplaneState = -1;// 1为开，0为关
	/**
	 * Pixel offsets chosen by the theme for the charge image; applyStyle resets both to zeroValue
	 * first, so a theme that sets nothing gets no offset.
	 */
	int chargeImageLeftMargin = 0;
	int chargeImageTopMargin = 0;
	private final  int zeroValue = 0;
	/**
	 * 开关图标及各种Drawable
	 */
	private ImageView[] toggleImages;
	/**
	 * Charge image frames, replaced per theme by applyStyle; onNotCharging puts the first frame
	 * back before hiding the image.
	 */
	int chargingDrawable1 = R.drawable.charging1_default;
	int chargingDrawable2 = R.drawable.charging2_default;
	/**
	 * Outer shell and fill drawables that onLevelChanged passes to batteryComposer; applyStyle
	 * swaps them per theme.
	 */
	private int batteryOutDrawable = R.drawable.battery_out_defaultcolorful;
	private int batteryInDrawable = R.drawable.battery_in_defaultcolorful;
	/**
	 * When true, ApplySettingsThread leaves the progress dialog up instead of closing it,
	 * expecting a Wi-Fi or Bluetooth broadcast to close it through dismissProgress, with the
	 * three-second fallback as a backstop.
	 */
	private boolean waitForRadioBroadcast = false;
	/**
	 * 风格定义信息
	 */
	private boolean coolBlackStyle = false;
	/**
	 * Chooses the branch in updateBatteryLevelIcons: lit stage icons while true, every stage
	 * dimmed while false.
	 */
	boolean chargingNow = false;
	/**
	 * Reset to true by each applyStyle; the game, camouflage and cool black themes clear it, which
	 * keeps the charge image hidden in onCharging.
	 */
	private boolean showChargeImage = true;
	// 输出保存信息 帮顶用的string buffer数组
	StringBuffer infoBuffers[];
	// 这两个是判断收到的蓝牙和WiFi的开关信号是手动还是自动保存所引起的用的判断量
	private boolean bluetoothMismatch = false;
	/**
	 * Both are computed once in initViews; wifiMismatch only feeds waitForRadioBroadcast, while
	 * bluetoothMismatch also stops the Wi-Fi receiver from calling dismissProgress, leaving that
	 * to the Bluetooth broadcast.
	 */
	private boolean wifiMismatch = false;
	/**
	 * Cache keys for bitmapCache, by theme: 0 is shared by the three default themes, then simple
	 * blue, game, wood, camouflage, cowboy and cool black at 1 to 6; the strings only need to stay
	 * consistent within this array.
	 */
	private final String[] styleNames = { "defalut_green", "simple_blue",
			"gamse", "wood", "camf", "cowboy", "coolblack" };
	/**
	 * Soft references let the collector drop a background under memory pressure, in which case
	 * applyStyle decodes it again; recycleUnusedBitmaps keeps only the current theme's bitmap
	 * alive.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Set true by a Bluetooth STATE_ON broadcast and false by STATE_OFF.
	 */
	boolean bluetoothOnReceived = false;
	private final String widgetUpdateAction = "cn.brirovia.batterysave.international.widget_update";

	/**
	 * Receives Bluetooth, Wi-Fi and airplane-mode changes and refreshes the toggle icons and
	 * progress dialog.
	 */
	StateChangeReceiver batteryStateReceiver;
	/**
	 * Gets message 0 after a manual brightness level is written and message 1 when a settings run
	 * is treated as finished.
	 */
	private final Handler uiHandler = new BatterySaveModifyHandler(this);
	/**
	 * Handler and runnable for the charge animation; onCharging runs the runnable on a new thread.
	 */
	Handler chargeAnimationHandler = new BrightnessIconHandler(this);
	Runnable chargeAnimationRunnable = new AnimationRunnable(this);

	/**
	 * On first run it only opens GuideActivity and finishes, leaving every view, receiver and ad
	 * unset; the try blocks in onDestroy absorb that. Otherwise the views are built before the
	 * receivers are registered, because the receiver callbacks use toggleImages and the text and
	 * image views, and registered receivers deliver on the main thread only after onCreate
	 * returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = this.getSharedPreferences("batterysave", Context.MODE_PRIVATE);
		savingEnabled = prefs.getBoolean("issaving", false);
		// The key defaults to true, so a fresh install lands in the guide.
		if (prefs.getBoolean("is_first_run", true)) {
			Intent intent = new Intent(this, GuideActivity.class);
			this.startActivity(intent);
			this.finish();
		} else {
			density = DensityUtil.getDensity(this);
			// Started on every creation of the screen; this activity itself reads battery values
			// only from the preferences.
			startService(new Intent(this, BatteryChangeService.class));
			// 获取布局
			LayoutInflater inflater = LayoutInflater.from(this);
			View layoutView = inflater.inflate(R.layout.activity_batterysavemodify,
					null);
			setContentView(layoutView);
			// 初始化画面内的控件
			initViews();
			// 注册广播接收者
			batteryChangeReceiver = new BatteryChangeReceiver();
			batteryStateReceiver = new StateChangeReceiver();
			batteryChangeReceiver.setChargeListener(this);
			// ACTION_BATTERY_CHANGED is sticky, so registering for it hands the latest battery
			// broadcast to batteryChangeReceiver right away rather than waiting for the next
			// change.
			batteryIntentFilter = new IntentFilter();
			batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			localIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			localIntentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			registerReceiver(batteryStateReceiver, localIntentFilter);
			registerReceiver(batteryChangeReceiver, batteryIntentFilter);
			batteryChangeReceiver.setLevelListener(this);
			prefs = getSharedPreferences("batterysave", Context.MODE_PRIVATE);
			// The banner goes into the openxad container; its pause, resume and destroy calls
			// follow the activity lifecycle below, each guarded for the first-run path where it
			// stays null.
			adView = new AdMob(BatterySaveActivityModify.this);
			adView.set("YOUR_AD_UNIT_ID");
			adView.buildAd();
			adView.start((LinearLayout) findViewById(R.id.openxad));
			// The interstitial is stored on the application object rather than in this activity.
			app = (BatterySaveApplication) this.getApplication();
			app.setInterstitialAd(new AdMobInterstitial(this, "YOUR_SECOND_AD_UNIT_ID")
					.build());
		}
	}


	@Override
	protected void onResume() {
		// 应用风格样式
		super.onResume();
		// The list is built here only when onLevelChanged has not already built it, before
		// applyStyle, which styles its rows.
		if (this.usageAdapter == null) {
			this.refreshUsageList();
		}
		// Runs on every resume so the theme, switch art and toggle icons reflect radio and
		// brightness changes made while the activity was in the background.
		applyStyle();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	/**
	 * Teardown is split into two guarded blocks: an exception in the first, such as a null view on
	 * the first-run path, skips the rest of that block but not the receiver unregistering, and
	 * unregistering a receiver that was never registered is swallowed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (batteryBitmap != null) {
				batteryBitmap.recycle();
			}
			batteryBitmap = null;
			// Backgrounds are cleared before the view references are dropped so the views stop
			// holding the decoded drawables.
			ViewUtil.setBackground(parentLayout, null);
			ViewUtil.setBackground(settingBar,null);
			ViewUtil.setBackground(batteryImage,null);
			ViewUtil.setBackground(pager,null);
			parentLayout = null;
			settingBar = null;
			batteryImage = null;
			pager = null;
			modifyImage.setImageBitmap(null);
			modifyImage=null;
			bitmapCache = null;
			moreAppImage.setImageBitmap(null);
			for (int i = 0; i < this.toggleImages.length; i++) {
				ViewUtil.setBackground(toggleImages[i], null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 取消注册广播接收者
		try {
			unregisterReceiver(batteryChangeReceiver);
			unregisterReceiver(batteryStateReceiver);
		} catch (Exception e) {
		}
		System.gc();
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	// 初始化画面内的控件
	public void initViews() {
		// Must run after setContentView, since every lookup goes through findViewById, and after
		// prefs and savingEnabled are loaded, which pick the switch art and the mismatch flags.
		parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
		titleLayout = (RelativeLayout) findViewById(R.id.title_rela);
		settingBar = (LinearLayout) findViewById(R.id.setting_bar);
		batteryImage = (ImageView) findViewById(R.id.modify_image);
		percentText = (TextView) findViewById(R.id.battery_percent);
		usageList = (ListView) findViewById(R.id.usetime_state);
		switchButton = (Button) findViewById(R.id.btn_switch);
		settingsButton = (Button) findViewById(R.id.settings);
		modifyImage = (ImageView) findViewById(R.id.modify_image);
		moreAppImage = (ImageView) findViewById(R.id.moreapp);
		modifyImage.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		/**
		 * 设置图标点击事件
		 */
		moreAppImage.setOnClickListener(this);
		// 根据当前状态把开关按钮初始化成开或者关
		if (savingEnabled) {
			switchButton.setBackgroundResource(R.drawable.button_on);
		} else {
			switchButton.setBackgroundResource(R.drawable.button_off);
		}
		switchButton.setOnClickListener(this);
		batteryComposer = new BatteryBitmapComposer(this);

		// 1页
		pager = (ViewPager) findViewById(R.id.viewpager);
		// The two pages are inflated without a parent and handed to ViewPagerAdapter in order, so
		// page 0 holds the toggles and page 1 the charge stages; onCharging and onNotCharging
		// switch by these indexes.
		switchsLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.switchs, null);
		// 2页
		chargeStateLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.charge_state, null);

		List<View> list = new ArrayList<View>();
		list.add(switchsLayout);
		list.add(chargeStateLayout);
		ViewPagerAdapter adapter = new ViewPagerAdapter(list);
		// 设置适配器
		pager.setAdapter(adapter);
		chargeImage = (ImageView) findViewById(R.id.charge_adapter);
		moreAppImage = (ImageView) findViewById(R.id.moreapp);
		moreAppImage.setImageResource(R.drawable.moreapp);
		// Every child of the switches layout must be an ImageView or the cast throws; their order
		// fixes the indexes used everywhere: 0 Wi-Fi, 1 Bluetooth, 2 GPS, 3 airplane, 4
		// brightness.
		toggleImages = new ImageView[switchsLayout.getChildCount()];
		int childCount = switchsLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			toggleImages[i] = (ImageView) switchsLayout.getChildAt(i);
			// Each child gets its own listener instance; the listener tells them apart by
			// comparing the clicked view with the toggleImages entries.
			toggleImages[i].setOnClickListener(new ToggleClickListener());
		}
		WifiManager wifiManager = (WifiManager) this.getSystemService(WIFI_SERVICE);
		// Compares the saving profile's stored Wi-Fi and Bluetooth targets with the live radio
		// states; a difference means applying the profile will flip that radio and a state
		// broadcast will follow. For example, "bluetooth" false while Bluetooth reports 1 gives
		// bluetoothMismatch true.
		boolean lastBluetoothState = prefs.getBoolean("bluetooth", false);
		bluetoothMismatch = (lastBluetoothState != (CustomSaveOperate
				.getBluetoothState(this.getBaseContext()) == 1));
		wifiMismatch = (prefs.getBoolean("wifi", false) != CustomSaveOperate
				.isWifiEnabled(wifiManager));
		if (wifiMismatch || bluetoothMismatch) {
			// waitForRadioBroadcast is set only here and never cleared in this class, so once set it
			// affects every later apply run in this activity.
			this.waitForRadioBroadcast = true;
		}
	}

	/**
	 * 电量变化更新对应的界面效果
	 */
	@Override
	public void onLevelChanged() {
		// Reads the level stored under "bv", or 100 when absent, rather than anything from the
		// broadcast itself.
		int level = prefs.getInt("bv", 100);
		System.gc();
		// coolBlackStyle is set by applyStyle, so the orientation follows whichever theme was last
		// applied.
		if (!coolBlackStyle) {
			this.batteryBitmap = this.batteryComposer.composeVertical(batteryOutDrawable, batteryInDrawable, level);
		} else {
			this.batteryBitmap = this.batteryComposer.composeHorizontal(batteryOutDrawable, batteryInDrawable, level);
		}
		batteryImage.setImageBitmap(batteryBitmap);
		percentText.setText(level + "%");
		// chargingNow is set true here whatever the plug state, so the stage icons below take the
		// charging branch; only onNotCharging sets it back to false.
		chargingNow = true;
		this.refreshUsageList();
		this.updateBatteryLevelIcons(level);
	}

	// 以下函数设置使用时间的显示
	public void refreshUsageList() {
		// Health "bhv" defaults to 1 and level "bv" to 100 when they have not been stored.
		float health = this.prefs.getFloat("bhv", 1f);
		int level = prefs.getInt("bv", 100);
		// The same stored health "bhv" and level "bv" are used for every row; only the
		// per-activity factor differs. The result order must match the icon order in
		// getStyleIcons.
		String standbyUsage = NightClockHelper.formatRemainingTime(health, level, 210f, -1);// 待机
		String call2gUsage = NightClockHelper.formatRemainingTime(health, level, 4.0f, -1);// 2G通话
		String threegCallTime = NightClockHelper.formatRemainingTime(health, level, 2.5f, -1);// 3G通话
		// Network and video pass identical arguments, factor 6.1 with the same health and level,
		// so those two rows get the same inputs.
		String netUsage = NightClockHelper.formatRemainingTime(health, level, 6.1f, -1);// 上网
		String musicUsage = NightClockHelper.formatRemainingTime(health, level, 3.2f, -1);// 听歌
		String videoUsage = NightClockHelper.formatRemainingTime(health, level, 6.1f, -1);// 看电影
		String usageTimes[] = new String[6];
		usageTimes[0] = standbyUsage;
		usageTimes[1] = call2gUsage;
		usageTimes[2] = threegCallTime;
		usageTimes[3] = netUsage;
		usageTimes[4] = musicUsage;
		usageTimes[5] = videoUsage;
		// 根据计算出来的结果显示续航时间
		if (usageAdapter == null) {
			// 显示当前电量对应的续航时间
			usageAdapter = new UseTimeAdapter(this, this.getStyleIcons(),
					usageTimes);
			usageList.setAdapter(usageAdapter);
		} else {
			// Only the times change here; icons, row background and text color already set on the
			// adapter stay as they were.
			usageAdapter.setUsageTimes(usageTimes);
		}
	}

	/**
	 * 获得初始化的风格图标数组
	 * 
	 * @return 图标数组
	 */
	public int[] getStyleIcons() {
		// Fixed icon set in the row order used by refreshUsageList: standby, 2G call, 3G call,
		// web, music, video; themes change row backgrounds and text color but never these icons.
		int[] icons = { R.drawable.wait_default, R.drawable.call2g_default,
				R.drawable.call3g_default, R.drawable.web_default,
				R.drawable.music_default, R.drawable.video_default };
		return icons;
	}

	/**
	 * The battery image opens BatteryStyleSelectActivity without history and finishes this
	 * activity, so a new instance re-reads the theme later. The switch commits the flipped
	 * "issaving" before starting the worker, because the worker reads that key to choose between
	 * applying the profile and restoring the snapshot.
	 */
	@Override
	public void onClick(View view) {
		// **** 一些主界面上按钮的共同点击事件 *****//
		switch (view.getId()) {
		case R.id.modify_image:
			Intent intent = new Intent(this, BatteryStyleSelectActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startActivity(intent);
			this.finish();
			break;
		case R.id.btn_switch:
			SharedPreferences.Editor editor = this.prefs.edit();
			editor.putBoolean("issaving",
					!this.prefs.getBoolean("issaving", false));
			editor.commit();
			Thread thread = new ApplySettingsThread();
			thread.start();
			// Flipped after the thread starts; the worker never reads this field, so the order
			// only affects the switch art drawn by the next applyStyle.
			savingEnabled = !savingEnabled;
			break;
		case R.id.settings:
			openSettings();
			break;
		}
	}
	/**
	 * Encodes the flags one digit each in array order; Wi-Fi on, Bluetooth off, GPS on, sound off,
	 * vibration off and sync on give "101001". isFlagSet reads them back by the same positions, so
	 * both sides must keep this order. The brightness is stored under "pbs", with -1 standing for
	 * automatic.
	 */
	private void saveWidgetState(SharedPreferences prefs, boolean[] states,
			int brightness) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < states.length; i++) {
			builder.append(states[i] ? "1" : "0");
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ps", builder.toString());
		editor.putInt("pbs", brightness);
		editor.commit();
	}

	/**
	 * Tests the one character at index; with the default "000000" every flag reads as off. An
	 * index at or past the string length makes substring throw StringIndexOutOfBoundsException,
	 * which the worker's catch absorbs.
	 */
	private boolean isFlagSet(String switchStates, int index) {
		return switchStates.substring(index, index + 1).equals("1");
	}

	/*
	 * 关闭的条目追加到infoBuffers[0]，打开的条目追加到infoBuffers[1]，操作失败时附加不支持的标记
	 */
	private void appendFeatureLine(boolean shouldOpen, boolean result,
			int resourceId) {
		// Successful items go to buffer 0 when switched off and buffer 1 when switched on; a
		// failed call still goes to the buffer of the intended state, with the unsupport label
		// appended. Html.fromHtml turns the entities into non-breaking spaces and the break tag
		// into a newline, and the StringBuffer keeps only the characters.
		if (result && !shouldOpen) {
			infoBuffers[0].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
					+ this.getResources().getString(resourceId) + "<br>"));
		} else if (result && shouldOpen) {
			infoBuffers[1].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
					+ this.getResources().getString(resourceId) + "<br>"));
		} else if (!result && !shouldOpen) {
			infoBuffers[0].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
					+ this.getResources().getString(resourceId) + "("
					+ this.getResources().getString(R.string.unsupport)
					+ ")<br>"));
		} else if (!result && shouldOpen) {
			infoBuffers[1].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
					+ this.getResources().getString(resourceId) + "("
					+ this.getResources().getString(R.string.unsupport)
					+ ")<br>"));
		}
	}

	/*
	 * 打开或者关闭静音和震动后追加信息到字符数组里，以后显示用
	 */
	private void appendVoiceVibrationLine(boolean shouldVoiceOn,
			boolean shouldVibrationOn, boolean result) {

		// Each of the four target combinations writes two indented lines, voice first and
		// vibration second, into buffer 2; a failed call marks both as unsupported whatever the
		// targets were.
		if (result) {
			if (shouldVoiceOn && shouldVibrationOn) {
				infoBuffers[2].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
						+ this.getResources().getString(R.string.voice) + "("
						+ this.getResources().getString(R.string.on)
						+ ")<br>&nbsp;&nbsp;&nbsp;&nbsp;"
						+ this.getResources().getString(R.string.vibration)
						+ "("
						+ this.getResources().getString(R.string.on)
						+ ")<br>"));
			} else if (shouldVoiceOn && !shouldVibrationOn) {
				infoBuffers[2].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
						+ this.getResources().getString(R.string.voice) + "("
						+ this.getResources().getString(R.string.on)
						+ ")<br>&nbsp;&nbsp;&nbsp;&nbsp;"
						+ this.getResources().getString(R.string.vibration)
						+ "("
						+ this.getResources().getString(R.string.off) + ")<br>"));
			} else if (!shouldVoiceOn && shouldVibrationOn) {
				infoBuffers[2].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
						+ this.getResources().getString(R.string.voice) + "("
						+ this.getResources().getString(R.string.off)
						+ ")<br>&nbsp;&nbsp;&nbsp;&nbsp;"
						+ this.getResources().getString(R.string.vibration)
						+ "("
						+ this.getResources().getString(R.string.on) + ")<br>"));
			} else if (!shouldVoiceOn && !shouldVibrationOn) {
				infoBuffers[2].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
						+ this.getResources().getString(R.string.voice) + "("
						+ this.getResources().getString(R.string.off)
						+ ")<br>&nbsp;&nbsp;&nbsp;&nbsp;"
						+ this.getResources().getString(R.string.vibration)
						+ "("
						+ this.getResources().getString(R.string.off) + ")<br>"));
			}
		} else if (!result) {
			infoBuffers[2].append(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;"
					+ this.getResources().getString(R.string.voice) + "("
					+ this.getResources().getString(R.string.unsupport)
					+ ")<br>&nbsp;&nbsp;&nbsp;&nbsp;"
					+ this.getResources().getString(R.string.vibration) + "("
					+ this.getResources().getString(R.string.unsupport)
					+ ")<br>"));
		}
	}

	/*
	 * 打开或者关闭背光时 追加当前的状态到显示的字符数组里。
	 */
	private void appendBrightnessLine(boolean result, int level) {
		// -1 is the automatic marker and prints the auto label; any other value prints as a
		// percent, so 70 gives "(70%)". Unlike the other buffers these lines carry no indent and
		// no trailing break.
		if (result) {
			if (level == -1) {
				infoBuffers[3].append(Html.fromHtml(this.getResources()
						.getString(R.string.bglight)
						+ "("
						+ this.getResources().getString(R.string.auto) + ")"));
			} else {
				infoBuffers[3].append(Html.fromHtml(this.getResources()
						.getString(R.string.bglight) + "(" + level + "%)"));
			}
		} else {
			infoBuffers[3].append(Html.fromHtml(this.getResources().getString(
					R.string.bglight)
					+ "("
					+ this.getResources().getString(R.string.unsupport) + ")"));
		}
	}

	/**
	 * 根据当前的电量点亮充电状态页的图标
	 * 
	 * @param level
	 */
	public void updateBatteryLevelIcons(int level) {
		// Depends on the charge_state layout's child order: stage texts at 1, 3 and 5 and arrows
		// at 2 and 4; a different order makes these casts throw. While charging, icons are only
		// lit, never dimmed, so dimming happens only through the not-charging branch.
		Resources localResources = getResources();
		TextView fastStageText = (TextView) chargeStateLayout.getChildAt(1);
		TextView fullStageText = (TextView) chargeStateLayout.getChildAt(3);
		TextView trickleStageText = (TextView) chargeStateLayout.getChildAt(5);
		ImageView arrowsImageView1 = (ImageView) chargeStateLayout.getChildAt(2);
		ImageView arrowsImageView2 = (ImageView) chargeStateLayout.getChildAt(4);
		if (chargingNow) {
			// Under 80 lights only the first stage; 80 to 99 adds the second stage and first
			// arrow, so 85 lights two stages; 100 and above lights all three stages and the second
			// arrow.
			if (level < 80) {
				fastStageText.setCompoundDrawablesWithIntrinsicBounds(null,
						localResources.getDrawable(R.drawable.light_h), null,
						null);
			} else if (80 <= level && level < 100) {
				fastStageText.setCompoundDrawablesWithIntrinsicBounds(null,
						localResources.getDrawable(R.drawable.light_h), null,
						null);
				fullStageText.setCompoundDrawablesWithIntrinsicBounds(
						null, localResources.getDrawable(R.drawable.light_h),
						null, null);
				arrowsImageView1.setImageResource(R.drawable.arrows_h);
			} else {
				fastStageText.setCompoundDrawablesWithIntrinsicBounds(null,
						localResources.getDrawable(R.drawable.light_h), null,
						null);
				fullStageText.setCompoundDrawablesWithIntrinsicBounds(
						null, localResources.getDrawable(R.drawable.light_h),
						null, null);
				trickleStageText.setCompoundDrawablesWithIntrinsicBounds(null,
						localResources.getDrawable(R.drawable.light_h), null,
						null);
				arrowsImageView2.setImageResource(R.drawable.arrows_h);
			}
		} else {
			// This branch ignores level entirely, which is why onNotCharging can pass 0.
			fastStageText.setCompoundDrawablesWithIntrinsicBounds(null,
					localResources.getDrawable(R.drawable.light), null, null);
			fullStageText.setCompoundDrawablesWithIntrinsicBounds(null,
					localResources.getDrawable(R.drawable.light), null, null);
			trickleStageText.setCompoundDrawablesWithIntrinsicBounds(null,
					localResources.getDrawable(R.drawable.light), null, null);
			arrowsImageView2.setImageResource(R.drawable.arrows);
			arrowsImageView1.setImageResource(R.drawable.arrows);
		}
	}

	/**
	 * 应用皮肤，修改控件底色、间距、控制图标等等
	 */
	public void applyStyle() {
		// Falls back to the default colorful theme's class name; a stored name matching no branch
		// changes nothing beyond the four resets just below.
		String styleName = prefs.getString("battery_style",
				DefaultColorfulTheme.class.getName());
		Resources localResources = this.getResources();
		// Only these values are reset per call; everything else is overwritten by whichever theme
		// branch runs.
		coolBlackStyle = false;
		showChargeImage = true;
		percentText.setVisibility(View.VISIBLE);
		chargeImageLeftMargin = zeroValue;
		chargeImageTopMargin = zeroValue;
		// The three default themes share background key styleNames[0] and the default_bg image and
		// differ only in their battery drawables.
		if (styleName.equals(DefaultColorfulTheme.class.getName())) {
			// default
			batteryOutDrawable = R.drawable.battery_out_defaultcolorful;
			batteryInDrawable = R.drawable.battery_in_defaultcolorful;
			chargingDrawable1 = R.drawable.charging1_default;
			chargingDrawable2 = R.drawable.charging2_default;
			settingsButton.setBackgroundResource(R.drawable.btn_setting_default);

			settingBar.setBackgroundResource(R.drawable.setting_bar);
			titleLayout.setBackgroundResource(R.drawable.batterytitle_bg);
			pager.setBackgroundResource(R.drawable.switchs_background);

			BitmapDrawable localBitmapDrawable = null;
			// Reuses the decoded background while its soft reference still holds it; otherwise the
			// raw resource is decoded again and cached under the theme's key.
			if (this.bitmapCache.get(styleNames[0]) == null
					|| this.bitmapCache.get(styleNames[0]).get() == null) {// 如果还未缓存这张图片
				Bitmap b = BitmapFactory.decodeStream(getResources()
						.openRawResource(R.drawable.default_bg));
				localBitmapDrawable = new BitmapDrawable(b);
				SoftReference<Bitmap> soft = new SoftReference<Bitmap>(b);
				this.bitmapCache.put(styleNames[0], soft);
			} else {
				Bitmap bmptemp = bitmapCache.get(styleNames[0]).get();
				localBitmapDrawable = new BitmapDrawable(bmptemp);
			}
			// Recycling the other themes' bitmaps right after caching this one keeps at most one
			// live cached background.
			recycleUnusedBitmaps(styleNames[0]);
			ViewUtil.setBackground(parentLayout, localBitmapDrawable);
			// 设置系统开关样式
			if (savingEnabled) {
				switchButton.setBackgroundResource(R.drawable.button_on);
			} else {
				switchButton.setBackgroundResource(R.drawable.button_off);
			}
			// 设置续航时间表样式
			if (usageAdapter != null) {
				usageAdapter
						.setItemBackground(R.drawable.listview_item_back_default);
			}
			// Icons first take the live system state, then the pending overrides further down
			// replace them while a change is in progress; after tapping Wi-Fi off, wifiState 0
			// shows the off icon even if the radio still reports on.
			if (CustomSaveOperate.isWifiEnabled((WifiManager) getSystemService(WIFI_SERVICE))) {
				toggleImages[0].setImageResource(R.drawable.wifi_on);
			} else {
				toggleImages[0].setImageResource(R.drawable.wifi);
			}
			if (CustomSaveOperate.getBluetoothState(this) == 0) {
				toggleImages[1].setImageResource(R.drawable.bluetooth);
			} else {
				toggleImages[1].setImageResource(R.drawable.bluetooth_on);
			}
			if (CustomSaveOperate.isGpsEnabled(this)) {
				toggleImages[2].setImageResource(R.drawable.gps_on);
			} else {
				toggleImages[2].setImageResource(R.drawable.gps);
			}
			if (!CustomSaveOperate.isAirplaneModeOn(this)) {
				toggleImages[3].setImageResource(R.drawable.airpalne);
			} else {
				toggleImages[3].setImageResource(R.drawable.airpalne_on);
			}

			// Buckets on the 0 to 255 scale, with negative values shown as automatic; because an
			// int is compared with the .5 thresholds, 0 to 76 gives step 0, 77 to 127 step 1, 128
			// to 229 step 2 and 230 or more step 3.
			int curBrightness = CustomSaveOperate.getBrightness(this);
			if (curBrightness < 0) {
				toggleImages[4].setImageResource(R.drawable.brightness_a);
			} else if (curBrightness <= 76.5) {
				toggleImages[4].setImageResource(R.drawable.brightness0);
			} else if (curBrightness < 127.5 && curBrightness > 76.5) {
				toggleImages[4].setImageResource(R.drawable.brightness1);
			} else if (curBrightness >= 127.5 && curBrightness < 229.5) {
				toggleImages[4].setImageResource(R.drawable.brightness2);
			} else if (curBrightness > 229.5) {
				toggleImages[4].setImageResource(R.drawable.brightness3);
			}
			if (this.wifiState == 1) {
				toggleImages[0].setImageResource(R.drawable.wifi_on);
			} else if (this.wifiState == 0) {
				toggleImages[0].setImageResource(R.drawable.wifi);
			}
			if (this.bluetoothState == 1) {
				toggleImages[1].setImageResource(R.drawable.bluetooth_on);
			} else if (this.bluetoothState == 0) {
				toggleImages[1].setImageResource(R.drawable.bluetooth);
			}

			if (airplaneState == 1) {
				toggleImages[3].setImageResource(R.drawable.airpalne_on);
			} else if (airplaneState == 0) {
				toggleImages[3].setImageResource(R.drawable.airpalne);
			}
		} else if (styleName.equals(DefaultBlueTheme.class.getName())) {
			// default
			batteryOutDrawable = R.drawable.battery_out_defaultblue;
			// Apart from these two battery drawables, the blue branch repeats the colorful branch
			// step for step.
			batteryInDrawable = R.drawable.battery_in_defaultblue;
			chargingDrawable1 = R.drawable.charging1_default;
			chargingDrawable2 = R.drawable.charging2_default;
			settingsButton.setBackgroundResource(R.drawable.btn_setting_default);
			settingBar.setBackgroundResource(R.drawable.setting_bar);
			titleLayout.setBackgroundResource(R.drawable.batterytitle_bg);
			pager.setBackgroundResource(R.drawable.switchs_background);

			BitmapDrawable localBitmapDrawable = null;
			if (this.bitmapCache.get(styleNames[0]) == null
					|| this.bitmapCache.get(styleNames[0]).get() == null) {// 如果还未缓存这张图片
				Bitmap b = BitmapFactory.decodeStream(getResources()
						.openRawResource(R.drawable.default_bg));
				localBitmapDrawable = new BitmapDrawable(b);
				SoftReference<Bitmap> soft = new SoftReference<Bitmap>(b);
				this.bitmapCache.put(styleNames[0], soft);
			} else {
				Bitmap bmptemp = bitmapCache.get(styleNames[0]).get();
				localBitmapDrawable = new BitmapDrawable(bmptemp);
			}
			recycleUnusedBitmaps(styleNames[0]);
			ViewUtil.setBackground(parentLayout, localBitmapDrawable);
			// 设置系统开关样式
			if (savingEnabled) {
				switchButton.setBackgroundResource(R.drawable.button_on);
			} else {
				switchButton.setBackgroundResource(R.drawable.button_off);
			}
			// 设置续航时间表样式
			if (usageAdapter != null) {
				usageAdapter
						.setItemBackground(R.drawable.listview_item_back_default);
			}
			if (CustomSaveOperate.isWifiEnabled((WifiManager) getSystemService(WIFI_SERVICE))) {
				toggleImages[0].setImageResource(R.drawable.wifi_on);
			} else {
				toggleImages[0].setImageResource(R.drawable.wifi);
			}
			if (CustomSaveOperate.getBluetoothState(this) == 0) {
				toggleImages[1].setImageResource(R.drawable.bluetooth);
			} else {
				toggleImages[1].setImageResource(R.drawable.bluetooth_on);
			}
			if (CustomSaveOperate.isGpsEnabled(this)) {
				toggleImages[2].setImageResource(R.drawable.gps_on);
			} else {
				toggleImages[2].setImageResource(R.drawable.gps);
			}
			if (!CustomSaveOperate.isAirplaneModeOn(this)) {
				toggleImages[3].setImageResource(R.drawable.airpalne);
			} else {
				toggleImages[3].setImageResource(R.drawable.airpalne_on);
			}

			int curBrightness = CustomSaveOperate.getBrightness(this);
			if (curBrightness < 0) {
				toggleImages[4].setImageResource(R.drawable.brightness_a);
			} else if (curBrightness <= 76.5) {
				toggleImages[4].setImageResource(R.drawable.brightness0);
			} else if (curBrightness < 127.5 && curBrightness > 76.5) {
				toggleImages[4].setImageResource(R.drawable.brightness1);
			} else if (curBrightness >= 127.5 && curBrightness < 229.5) {
				toggleImages[4].setImageResource(R.drawable.brightness2);
			} else if (curBrightness > 229.5) {
				toggleImages[4].setImageResource(R.drawable.brightness3);
			}
			if (this.wifiState == 1) {
				toggleImages[0].setImageResource(R.drawable.wifi_on);
			} else if (this.wifiState == 0) {
				toggleImages[0].setImageResource(R.drawable.wifi);
			}
			if (this.bluetoothState == 1) {
				toggleImages[1].setImageResource(R.drawable.bluetooth_on);
			} else if (this.bluetoothState == 0) {
				toggleImages[1].setImageResource(R.drawable.bluetooth);
			}

			if (airplaneState == 1) {
				toggleImages[3].setImageResource(R.drawable.airpalne_on);
			} else if (airplaneState == 0) {
				toggleImages[3].setImageResource(R.drawable.airpalne);
			}
		} else if (styleName.equals(DefaultGreenTheme.class.getName())) {
			// Apart from these two battery drawables, the green branch repeats the colorful branch
			// as well.
			batteryOutDrawable = R.drawable.battery_out_defaultgreen;
			batteryInDrawable = R.drawable.battery_in_defaultgreen;

			chargingDrawable1 = R.drawable.charging1_default;
			chargingDrawable2 = R.drawable.charging2_default;

			settingsButton.setBackgroundResource(R.drawable.btn_setting_default);
			settingBar.setBackgroundResource(R.drawable.setting_bar);
			titleLayout.setBackgroundResource(R.drawable.batterytitle_bg);
			pager.setBackgroundResource(R.drawable.switchs_background);
			BitmapDrawable localBitmapDrawable = null;
			if (this.bitmapCache.get(styleNames[0]) == null
					|| this.bitmapCache.get(styleNames[0]).get() == null) {// 如果还未缓存这张图片
				Bitmap b = BitmapFactory.decodeStream(getResources()
						.openRawResource(R.drawable.default_bg));
				localBitmapDrawable = new BitmapDrawable(b);
				SoftReference<Bitmap> soft = new SoftReference<Bitmap>(b);
				this.bitmapCache.put(styleNames[0], soft);
			} else {
				Bitmap bmptemp = bitmapCache.get(styleNames[0]).get();
				localBitmapDrawable = new BitmapDrawable(bmptemp);
			}
			recycleUnusedBitmaps(styleNames[0]);
			ViewUtil.setBackground(parentLayout, localBitmapDrawable);
			// 设置系统开关样式
			if (savingEnabled) {
				switchButton.setBackgroundResource(R.drawable.button_on);
			} else {
				switchButton.setBackgroundResource(R.drawable.button_off);
			}
			// 设置续航时间表样式
			if (usageAdapter != null) {
				usageAdapter.setItemBackground(R.drawable.listview_item_back_default);
			}
			if (CustomSaveOperate.isWifiEnabled((WifiManager) getSystemService(WIFI_SERVICE))) {
				toggleImages[0].setImageResource(R.drawable.wifi_on);
			} else {
				toggleImages[0].setImageResource(R.drawable.wifi);
			}
			if (CustomSaveOperate.getBluetoothState(this) == 0) {
				toggleImages[1].setImageResource(R.drawable.bluetooth);
			} else {
				toggleImages[1].setImageResource(R.drawable.bluetooth_on);
			}
			if (CustomSaveOperate.isGpsEnabled(this)) {
				toggleImages[2].setImageResource(R.drawable.gps_on);
			} else {
				toggleImages[2].setImageResource(R.drawable.gps);
			}
			if (!CustomSaveOperate.isAirplaneModeOn(this)) {
				toggleImages[3].setImageResource(R.drawable.airpalne);
			} else {
				toggleImages[3].setImageResource(R.drawable.airpalne_on);
			}

			int curBrightness = CustomSaveOperate.getBrightness(this);
			if (curBrightness < 0) {
				toggleImages[4].setImageResource(R.drawable.brightness_a);
			} else if (curBrightness <= 76.5) {
				toggleImages[4].setImageResource(R.drawable.brightness0);
			} else if (curBrightness < 127.5 && curBrightness > 76.5) {
				toggleImages[4].setImageResource(R.drawable.brightness1);
			} else if (curBrightness >= 127.5 && curBrightness < 229.5) {
				toggleImages[4].setImageResource(R.drawable.brightness2);
			} else if (curBrightness > 229.5) {
				toggleImages[4].setImageResource(R.drawable.brightness3);
			}
			if (this.wifiState == 1) {
				toggleImages[0].setImageResource(R.drawable.wifi_on);
			} else if (this.wifiState == 0) {
				toggleImages[0].setImageResource(R.drawable.wifi);
			}
			if (this.bluetoothState == 1) {
				toggleImages[1].setImageResource(R.drawable.bluetooth_on);
			} else if (this.bluetoothState == 0) {
				toggleImages[1].setImageResource(R.drawable.bluetooth);
			}

			if (airplaneState == 1) {
				toggleImages[3].setImageResource(R.drawable.airpalne_on);
			} else if (airplaneState == 0) {
				toggleImages[3].setImageResource(R.drawable.airpalne);
			}
		} else if (styleName.equals(SimpleBlueTheme.class.getName())) {
			// simpleblue
			chargeImageLeftMargin = -(int) (70.0f * density);
			chargeImageTopMargin = (int) (40.0f * density);
			batteryOutDrawable = R.drawable.battery_out_simpleblue;
			batteryInDrawable = R.drawable.battery_in_simpleblue;
			chargingDrawable1 = R.drawable.charging1_simpleblue;
			chargingDrawable2 = R.drawable.charging2_simpleblue;
			percentText.setTextColor(0xff000000);
			// New layout params are built on each call, so repeated applyStyle runs set the same
			// position instead of adding offsets.
			RelativeLayout.LayoutParams moreAppLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			moreAppLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			moreAppLayoutParams.rightMargin = (int) (12.0f * density);
			moreAppLayoutParams.topMargin = (int) (42.0f * density);
			moreAppImage.setLayoutParams(moreAppLayoutParams);
			/**
			 * 背景图
			 */
			BitmapDrawable localBitmapDrawable = null;
			if (this.bitmapCache.get(styleNames[1]) == null
					|| this.bitmapCache.get(styleNames[1]).get() == null) {// 如果还未缓存这张图片
				Bitmap b = BitmapFactory.decodeStream(getResources()
						.openRawResource(R.drawable.background_simpleblue));
				localBitmapDrawable = new BitmapDrawable(b);
				SoftReference<Bitmap> soft = new SoftReference<Bitmap>(b);
				this.bitmapCache.put(styleNames[1], soft);
			} else {
				Bitmap bmptemp = this.bitmapCache.get(styleNames[1]).get();
				localBitmapDrawable = new BitmapDrawable(bmptemp);
			}
			recycleUnusedBitmaps(styleNames[1]);
			ViewUtil.setBackground(parentLayout, localBitmapDrawable);
			// A zero color is fully transparent, letting the themed full-screen background show
			// through these areas.
			titleLayout.setBackgroundColor(0);
			settingBar.setBackgroundColor(0);
			pager.setBackgroundColor(0);
			// 设置系统开关样式
			if (this.savingEnabled) {
				switchButton.setBackgroundResource(R.drawable.start_on_simpleblue);
			} else {
				switchButton
						.setBackgroundResource(R.drawable.start_off_simpleblue);
			}
			settingsButton.setBackgroundResource(R.drawable.btn_setting_simpleblue);
			usageList.setBackgroundResource(R.drawable.listview_back_simpleblue);
			// The list divider is drawn with the item background drawable, so rows are separated
			// by that image.
			usageList.setDivider(localResources
					.getDrawable(R.drawable.listview_item_back_simpleblue));
			if (CustomSaveOperate.isWifiEnabled((WifiManager) getSystemService(WIFI_SERVICE))) {
				toggleImages[0]
						.setImageResource(R.drawable.wifi_on_simpleblue);
			} else {
				toggleImages[0].setImageResource(R.drawable.wifi_simpleblue);
			}
			// Here each override follows its own system read directly; the icon that ends up shown
			// is the same as in branches that apply the overrides at the end.
			if (this.wifiState == 1) {
				toggleImages[0]
						.setImageResource(R.drawable.wifi_on_simpleblue);
			} else if (this.wifiState == 0) {
				toggleImages[0].setImageResource(R.drawable.wifi_simpleblue);
			}
			if (CustomSaveOperate.getBluetoothState(this) == 0) {
				toggleImages[1]
						.setImageResource(R.drawable.bluetooth_simpleblue);
			} else {
				toggleImages[1]
						.setImageResource(R.drawable.bluetooth_on_simpleblue);
			}
			if (this.bluetoothState == 1) {
				toggleImages[1]
						.setImageResource(R.drawable.bluetooth_on_simpleblue);
			} else if (this.bluetoothState == 0) {
				toggleImages[1]
						.setImageResource(R.drawable.bluetooth_simpleblue);
			}
			if (CustomSaveOperate.isGpsEnabled(this)) {
				toggleImages[2].setImageResource(R.drawable.gps_on_simpleblue);
			} else {
				toggleImages[2].setImageResource(R.drawable.gps_simpleblue);
			}
			if (!CustomSaveOperate.isAirplaneModeOn(this)) {
				toggleImages[3]
						.setImageResource(R.drawable.airpalne_simpleblue);
			} else {
				toggleImages[3]
						.setImageResource(R.drawable.airpalne_on_simpleblue);
			}
			if (this.airplaneState == 1) {
				toggleImages[3]
						.setImageResource(R.drawable.airpalne_on_simpleblue);
			} else if (this.airplaneState == 0) {
				toggleImages[3].setImageResource(R.drawable.airpalne_simpleblue);
			}

			int curBrightness = CustomSaveOperate.getBrightness(this);
			if (curBrightness < 0) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness_a_simpleblue);
			} else if (curBrightness <= 76.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness0_simpleblue);
			} else if (curBrightness < 127.5 && curBrightness > 76.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness1_simpleblue);
			} else if (curBrightness >= 127.5 && curBrightness < 229.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness2_simpleblue);
			} else if (curBrightness > 229.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness3_simpleblue);
			}
		} else if (styleName.equals(GameTheme.class.getName())) {

			batteryOutDrawable = R.drawable.battery_out_game;
			batteryInDrawable = R.drawable.battery_in_game;

			chargingDrawable1 = R.drawable.charging1_game;
			// Only the first charge frame is replaced; chargingDrawable2 keeps whatever value it
			// held before, and the charge image stays hidden anyway since showChargeImage is
			// false.
			showChargeImage = false;
			if (usageAdapter != null) {
				// Applied only when the adapter exists; on resume refreshUsageList builds it
				// before applyStyle runs.
				usageAdapter.setTextColor(Color.parseColor("#FF6d6118"));
			}
			/**
			 * 电池图标所在层背景
			 */
			BitmapDrawable localBitmapDrawable = null;
			if (this.bitmapCache.get(styleNames[2]) == null
					|| this.bitmapCache.get(styleNames[2]).get() == null) {// 如果还未缓存这张图片
				Bitmap b = BitmapFactory.decodeStream(getResources()
						.openRawResource(R.drawable.background_game));
				localBitmapDrawable = new BitmapDrawable(b);
				SoftReference<Bitmap> soft = new SoftReference<Bitmap>(b);
				this.bitmapCache.put(styleNames[2], soft);
			} else {
				Bitmap bmptemp = this.bitmapCache.get(styleNames[2]).get();
				localBitmapDrawable = new BitmapDrawable(bmptemp);
			}
			recycleUnusedBitmaps(styleNames[2]);
			ViewUtil.setBackground(parentLayout, localBitmapDrawable);

			titleLayout.setBackgroundResource(R.drawable.battery_back_game);
			settingBar.setBackgroundColor(0);
			/**
			 * 用时列表的背景
			 */
			usageList.setBackgroundResource(R.drawable.listview_back_game);
			pager.setBackgroundResource(R.drawable.switchs_background_game);

			// 设置系统开关样式
			if (savingEnabled) {
				switchButton.setBackgroundResource(R.drawable.start_on_game);
			} else {
				switchButton.setBackgroundResource(R.drawable.start_off_game);
			}
			usageList.setDivider(localResources
					.getDrawable(R.drawable.listview_item_back_game));
			settingsButton.setBackgroundResource(R.drawable.btn_setting_game);

			// A fresh params object replaces the battery image's previous one, so any layout rules
			// it carried are dropped and only this top margin applies.
			RelativeLayout.LayoutParams batteryImageLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			batteryImageLayoutParams.topMargin = (int) (30.0f * this.density);
			batteryImage.setLayoutParams(batteryImageLayoutParams);
			RelativeLayout.LayoutParams settingLayoutParams = (RelativeLayout.LayoutParams) settingBar
					.getLayoutParams();
			/**
			 * 百分比标签在电量图标上的位置
			 */
			RelativeLayout.LayoutParams percentTextLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			percentTextLayoutParams.topMargin = (int) (60.0f * this.density);
			percentTextLayoutParams.leftMargin = (int) (160.0f * this.density);

			// getLayoutParams returns the live object, so without this check the shift would
			// repeat on every applyStyle; it runs once as long as the first subtraction leaves the
			// margin negative. A topMargin of 0 at density 2 becomes -170, and later calls skip
			// the block.
			if (settingLayoutParams.topMargin >= 0) {
				settingLayoutParams.topMargin -= (int) (85.0f * this.density);
				settingLayoutParams.bottomMargin = (int) (22.0f * this.density);
				settingLayoutParams.leftMargin = (int) (32.0f * this.density);
				settingBar.setLayoutParams(settingLayoutParams);
				percentText.setLayoutParams(percentTextLayoutParams);
				RelativeLayout.LayoutParams moreAppLayoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				moreAppLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				moreAppLayoutParams.rightMargin = (int) (12.0f * this.density);
				moreAppLayoutParams.topMargin = (int) (52.0f * this.density);
				moreAppImage.setLayoutParams(moreAppLayoutParams);
			}

			if (CustomSaveOperate.isWifiEnabled((WifiManager) getSystemService(WIFI_SERVICE))) {
				toggleImages[0].setImageResource(R.drawable.wifi_on_game);
			} else {
				toggleImages[0].setImageResource(R.drawable.wifi_game);
			}
			if (this.wifiState == 1) {
				toggleImages[0].setImageResource(R.drawable.wifi_on_game);
			} else if (this.wifiState == 0) {
				toggleImages[0].setImageResource(R.drawable.wifi_game);
			}
			if (CustomSaveOperate.getBluetoothState(this) == 0) {
				toggleImages[1].setImageResource(R.drawable.bluetooth_game);
			} else {
				toggleImages[1].setImageResource(R.drawable.bluetooth_on_game);
			}
			if (this.bluetoothState == 1) {
				toggleImages[1].setImageResource(R.drawable.bluetooth_on_game);
			} else if (this.bluetoothState == 0) {
				toggleImages[1].setImageResource(R.drawable.bluetooth_game);
			}
			if (CustomSaveOperate.isGpsEnabled(this)) {
				toggleImages[2].setImageResource(R.drawable.gps_on_game);
			} else {
				toggleImages[2].setImageResource(R.drawable.gps_game);
			}
			if (!CustomSaveOperate.isAirplaneModeOn(this)) {
				toggleImages[3].setImageResource(R.drawable.airpalne_game);
			} else {
				toggleImages[3].setImageResource(R.drawable.airpalne_on_game);
			}
			if (this.airplaneState == 1) {
				toggleImages[3].setImageResource(R.drawable.airpalne_on_game);
			} else if (this.airplaneState == 0) {
				toggleImages[3].setImageResource(R.drawable.airpalne_game);
			}

			int curBrightness = CustomSaveOperate.getBrightness(this);
			if (curBrightness < 0) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness_a_game);
			} else if (curBrightness <= 76.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness0_game);
			} else if (curBrightness < 127.5 && curBrightness > 76.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness1_game);
			} else if (curBrightness >= 127.5 && curBrightness < 229.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness2_game);
			} else if (curBrightness > 229.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness3_game);
			}
		} else if (styleName.equals(WoodTheme.class.getName())) {

			// At density 1.5 these offsets come to -75 and 60 px.
			chargeImageLeftMargin = (int) (-50.0f * density);
			chargeImageTopMargin = (int) (40.0f * density);
			batteryOutDrawable = R.drawable.battery_out_wood;
			batteryInDrawable = R.drawable.battery_in_wood;

			chargingDrawable1 = R.drawable.charging1_wood;
			chargingDrawable2 = R.drawable.charging2_wood;
			BitmapDrawable localBitmapDrawable = null;
			if (this.bitmapCache.get(styleNames[3]) == null
					|| this.bitmapCache.get(styleNames[3]).get() == null) {
				Bitmap b = BitmapFactory.decodeStream(getResources()
						.openRawResource(R.drawable.background_wood));
				localBitmapDrawable = new BitmapDrawable(b);
				SoftReference<Bitmap> soft = new SoftReference<Bitmap>(b);
				this.bitmapCache.put(styleNames[3], soft);
			} else {
				Bitmap bmptemp = this.bitmapCache.get(styleNames[3]).get();
				localBitmapDrawable = new BitmapDrawable(bmptemp);
			}
			recycleUnusedBitmaps(styleNames[3]);
			// Rows get opaque black text on the wood list background.
			if (usageAdapter != null) {
				usageAdapter.setTextColor(0xff000000);
			}
			ViewUtil.setBackground(parentLayout, localBitmapDrawable);
			titleLayout.setBackgroundResource(R.drawable.battery_back_wood);
			settingBar.setBackgroundColor(0);
			settingsButton.setBackgroundResource(R.drawable.btn_setting_wood);
			/**
			 * 用时列表的背景
			 */
			usageList.setBackgroundResource(R.drawable.listview_back_wood);
			pager.setBackgroundColor(0);

			// 设置系统开关样式
			if (savingEnabled) {
				switchButton.setBackgroundResource(R.drawable.start_on_wood);
			} else {
				switchButton.setBackgroundResource(R.drawable.start_off_wood);
			}
			usageList.setDivider(localResources
					.getDrawable(R.drawable.listview_item_back_wood));
			/**
			 * 电量图标位置
			 */
			RelativeLayout.LayoutParams batteryImageLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			batteryImageLayoutParams.topMargin = (int) (5.0f * this.density);
			batteryImageLayoutParams.leftMargin = (int) (45.0f * this.density);
			/**
			 * 百分比标签在电量图标上的位置
			 */
			RelativeLayout.LayoutParams percentTextLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			percentTextLayoutParams.topMargin = (int) (60.0f * this.density);
			percentTextLayoutParams.leftMargin = (int) (160.0f * this.density);

			batteryImage.setLayoutParams(batteryImageLayoutParams);
			RelativeLayout.LayoutParams settingLayoutParams = (RelativeLayout.LayoutParams) settingBar
					.getLayoutParams();

			// Same one-shot guard as in the game theme; the list's top margin and padding are
			// changed only inside it, so they also shift just once.
			if (settingLayoutParams.topMargin >= 0) {
				settingLayoutParams.topMargin -= (int) (66.0f * this.density);
				// The cast requires the use-time list to sit inside a LinearLayout.
				LinearLayout.LayoutParams usageLayoutParams = (LinearLayout.LayoutParams) usageList
						.getLayoutParams();
				usageLayoutParams.topMargin -= (int) (10.0f * this.density);
				usageList.setLayoutParams(usageLayoutParams);
				usageList.setPadding((int) (10.0f * this.density),
						(int) (5.0f * this.density), 0,
						(int) (20.0f * this.density));
				settingLayoutParams.bottomMargin = (int) (10.0f * this.density);
				settingBar.setLayoutParams(settingLayoutParams);
				percentText.setLayoutParams(percentTextLayoutParams);
				RelativeLayout.LayoutParams moreAppLayoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				moreAppLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				moreAppLayoutParams.rightMargin = (int) (12.0f * this.density);
				moreAppLayoutParams.topMargin = (int) (42.0f * this.density);
				moreAppImage.setLayoutParams(moreAppLayoutParams);
			}
			if (CustomSaveOperate.isWifiEnabled((WifiManager) getSystemService(WIFI_SERVICE))) {
				toggleImages[0].setImageResource(R.drawable.wifi_on_wood);
			} else {
				toggleImages[0].setImageResource(R.drawable.wifi_wood);
			}
			if (this.wifiState == 1) {
				toggleImages[0].setImageResource(R.drawable.wifi_on_wood);
			} else if (this.wifiState == 0) {
				toggleImages[0].setImageResource(R.drawable.wifi_wood);
			}
			if (CustomSaveOperate.getBluetoothState(this) == 0) {
				toggleImages[1].setImageResource(R.drawable.bluetooth_wood);
			} else {
				toggleImages[1].setImageResource(R.drawable.bluetooth_on_wood);
			}
			if (this.bluetoothState == 1) {
				toggleImages[1].setImageResource(R.drawable.bluetooth_on_wood);
			} else if (this.bluetoothState == 0) {
				toggleImages[1].setImageResource(R.drawable.bluetooth_wood);
			}
			if (CustomSaveOperate.isGpsEnabled(this)) {
				toggleImages[2].setImageResource(R.drawable.gps_on_wood);
			} else {
				toggleImages[2].setImageResource(R.drawable.gps_wood);
			}
			if (!CustomSaveOperate.isAirplaneModeOn(this)) {
				toggleImages[3].setImageResource(R.drawable.airpalne_wood);
			} else {
				toggleImages[3].setImageResource(R.drawable.airpalne_on_wood);
			}
			if (this.airplaneState == 1) {
				toggleImages[3].setImageResource(R.drawable.airpalne_on_wood);
			} else if (this.airplaneState == 0) {
				toggleImages[3].setImageResource(R.drawable.airpalne_wood);
			}

			int curBrightness = CustomSaveOperate.getBrightness(this);
			if (curBrightness < 0) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness_a_wood);
			} else if (curBrightness <= 76.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness0_wood);
			} else if (curBrightness < 127.5 && curBrightness > 76.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness1_wood);
			} else if (curBrightness >= 127.5 && curBrightness < 229.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness2_wood);
			} else if (curBrightness > 229.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness3_wood);
			}
		} else if (styleName.equals(CamouflageTheme.class.getName())) {
			batteryOutDrawable = R.drawable.battery_out_camouflage;
			batteryInDrawable = R.drawable.battery_in_camouflage;
			// No charge frames are set for this theme; with showChargeImage false the charge image
			// stays hidden while charging.
			showChargeImage = false;
			BitmapDrawable localBitmapDrawable = null;
			if (this.bitmapCache.get(styleNames[4]) == null
					|| this.bitmapCache.get(styleNames[4]).get() == null) {
				Bitmap b = BitmapFactory.decodeStream(getResources()
						.openRawResource(R.drawable.background_camouflage));
				localBitmapDrawable = new BitmapDrawable(b);
				SoftReference<Bitmap> soft = new SoftReference<Bitmap>(b);
				this.bitmapCache.put(styleNames[4], soft);
			} else {
				Bitmap bmptemp = this.bitmapCache.get(styleNames[4]).get();
				localBitmapDrawable = new BitmapDrawable(bmptemp);
			}
			recycleUnusedBitmaps(styleNames[4]);
			ViewUtil.setBackground(parentLayout, localBitmapDrawable);
			titleLayout
					.setBackgroundResource(R.drawable.battery_back_camouflage);
			settingBar.setBackgroundColor(0);
			settingsButton
					.setBackgroundResource(R.drawable.setting_off_camouflage);
			/**
			 * 用时列表
			 */
			usageList.setBackgroundResource(R.drawable.listview_back_camouflage);
			pager.setBackgroundColor(0);
			// 设置系统开关样式
			if (savingEnabled) {
				switchButton
						.setBackgroundResource(R.drawable.start_on_camouflage);
			} else {
				switchButton
						.setBackgroundResource(R.drawable.start_off_camouflage);
			}
			usageList.setDivider(localResources
					.getDrawable(R.drawable.listview_item_back_camouflage));
			/**
			 * 获取电量图片的设置
			 */
			RelativeLayout.LayoutParams settingLayoutParams = (RelativeLayout.LayoutParams) settingBar
					.getLayoutParams();
			RelativeLayout.LayoutParams batteryImageLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			batteryImageLayoutParams.topMargin = (int) (35.0f * this.density);
			batteryImage.setLayoutParams(batteryImageLayoutParams);
			if (settingLayoutParams.topMargin >= 0) {
				settingLayoutParams.topMargin -= (int) (65.0f * this.density);
				// The bottom margin is set to -5 dp rather than adjusted, so repeat runs of the
				// guarded block would give the same value.
				settingLayoutParams.bottomMargin = -(int) (5.0f * this.density);
				settingBar.setLayoutParams(settingLayoutParams);
				RelativeLayout.LayoutParams moreAppLayoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				moreAppLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				moreAppLayoutParams.rightMargin = (int) (12.0f * this.density);
				moreAppLayoutParams.topMargin = (int) (52.0f * this.density);
				moreAppImage.setLayoutParams(moreAppLayoutParams);
			}
			// Shows the view with id lalian using the camouflage image; no other branch changes
			// its visibility.
			View localView = findViewById(R.id.lalian);
			localView.setBackgroundResource(R.drawable.add_camouflage2);
			localView.setVisibility(View.VISIBLE);
			if (CustomSaveOperate.isWifiEnabled((WifiManager) getSystemService(WIFI_SERVICE))) {
				toggleImages[0]
						.setImageResource(R.drawable.wifi_on_amouflage);
			} else {
				toggleImages[0].setImageResource(R.drawable.wifi_amouflage);
			}
			if (this.wifiState == 1) {
				toggleImages[0]
						.setImageResource(R.drawable.wifi_on_amouflage);
			} else if (this.wifiState == 0) {
				toggleImages[0].setImageResource(R.drawable.wifi_amouflage);
			}
			if (CustomSaveOperate.getBluetoothState(this) == 0) {
				toggleImages[1]
						.setImageResource(R.drawable.bluetooth_amouflage);
			} else {
				toggleImages[1]
						.setImageResource(R.drawable.bluetooth_on_amouflage);
			}
			if (this.bluetoothState == 1) {
				toggleImages[1]
						.setImageResource(R.drawable.bluetooth_on_amouflage);
			} else if (this.bluetoothState == 0) {
				toggleImages[1]
						.setImageResource(R.drawable.bluetooth_amouflage);
			}
			if (CustomSaveOperate.isGpsEnabled(this)) {
				toggleImages[2]
						.setImageResource(R.drawable.gps_on_amouflage);
			} else {
				toggleImages[2].setImageResource(R.drawable.gps_amouflage);
			}
			if (!CustomSaveOperate.isAirplaneModeOn(this)) {
				toggleImages[3]
						.setImageResource(R.drawable.airpalne_amouflage);
			} else {
				toggleImages[3]
						.setImageResource(R.drawable.airpalne_on_amouflage);
			}
			if (this.airplaneState == 1) {
				toggleImages[3]
						.setImageResource(R.drawable.airpalne_on_amouflage);
			} else if (this.airplaneState == 0) {
				toggleImages[3]
						.setImageResource(R.drawable.airpalne_amouflage);
			}

			int curBrightness = CustomSaveOperate.getBrightness(this);
			if (curBrightness < 0) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness_a_amouflage);
			} else if (curBrightness <= 76.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness0_amouflage);
			} else if (curBrightness < 127.5 && curBrightness > 76.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness1_amouflage);
			} else if (curBrightness >= 127.5 && curBrightness < 229.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness2_amouflage);
			} else if (curBrightness > 229.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness3_amouflage);
			}
		} else if (styleName.equals(CowboyTheme.class.getName())) {

			// At density 2 these give -6 and 114 px; both charge frames point to the same
			// resource.
			chargeImageLeftMargin = (int) (-3.0f * density);
			chargeImageTopMargin = (int) (57.0f * density);
			batteryOutDrawable = R.drawable.battery_out_cowboy;
			batteryInDrawable = R.drawable.battery_in_cowboy;
			chargingDrawable1 = R.drawable.charging1_cowboy;
			chargingDrawable2 = R.drawable.charging1_cowboy;
			BitmapDrawable localBitmapDrawable = null;
			if (this.bitmapCache.get(styleNames[5]) == null
					|| this.bitmapCache.get(styleNames[5]).get() == null) {
				Bitmap b = BitmapFactory.decodeStream(getResources()
						.openRawResource(R.drawable.background_cowboy));
				localBitmapDrawable = new BitmapDrawable(b);
				SoftReference<Bitmap> soft = new SoftReference<Bitmap>(b);
				this.bitmapCache.put(styleNames[5], soft);
			} else {
				Bitmap bmptemp = bitmapCache.get(styleNames[5]).get();
				localBitmapDrawable = new BitmapDrawable(bmptemp);
			}
			recycleUnusedBitmaps(styleNames[5]);
			ViewUtil.setBackground(parentLayout, localBitmapDrawable);
			titleLayout.setBackgroundResource(R.drawable.battery_back_cowboy);
			settingBar.setBackgroundColor(0);
			settingsButton.setBackgroundResource(R.drawable.setting_off_cowboy);
			usageList.setBackgroundResource(R.drawable.listview_back_cowboy);
			pager.setBackgroundResource(R.drawable.switchs_background_cowboy);
			// 设置系统开关样式
			if (savingEnabled) {
				switchButton.setBackgroundResource(R.drawable.start_on_cowboy);
			} else {
				switchButton.setBackgroundResource(R.drawable.start_off_cowboy);
			}
			usageList.setDivider(localResources
					.getDrawable(R.drawable.listview_item_back_cowboy));
			RelativeLayout.LayoutParams batteryImageLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			RelativeLayout.LayoutParams settingLayoutParams = (RelativeLayout.LayoutParams) settingBar
					.getLayoutParams();
			// A negative top margin of 8 dp lifts the battery image upward.
			batteryImageLayoutParams.topMargin = -(int) (8.0f * this.density);
			batteryImage.setLayoutParams(batteryImageLayoutParams);
			if (settingLayoutParams.topMargin >= 0) {
				settingLayoutParams.topMargin -= (int) (60.0f * this.density);
				settingLayoutParams.bottomMargin = (int) (8.0f * this.density);
				settingBar.setLayoutParams(settingLayoutParams);
				// 0.0f times density is always 0, so the list gets no left padding.
				usageList.setPadding((int) (0.0f * this.density),
						(int) (5.0f * this.density), 0,
						(int) (5.0f * this.density));
				RelativeLayout.LayoutParams percentTextLayoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				percentTextLayoutParams.topMargin = (int) (50.0f * this.density);
				percentTextLayoutParams.leftMargin = (int) (160.0f * this.density);
				percentText.setLayoutParams(percentTextLayoutParams);
				RelativeLayout.LayoutParams moreAppLayoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				moreAppLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
						RelativeLayout.TRUE);
				moreAppLayoutParams.rightMargin = (int) (12.0f * this.density);
				moreAppLayoutParams.topMargin = (int) (42.0f * this.density);
				moreAppImage.setLayoutParams(moreAppLayoutParams);
			}
			// System states are all read first and the overrides come after the brightness icon;
			// the icon that ends up shown is the same as in the other branches.
			if (CustomSaveOperate.isWifiEnabled((WifiManager) getSystemService(WIFI_SERVICE))) {
				toggleImages[0].setImageResource(R.drawable.wifi_on_cowboy);
			} else {
				toggleImages[0].setImageResource(R.drawable.wifi_cowboy);
			}
			if (CustomSaveOperate.getBluetoothState(this) == 0) {
				toggleImages[1]
						.setImageResource(R.drawable.bluetooth_cowboy);
			} else {
				toggleImages[1]
						.setImageResource(R.drawable.bluetooth_on_cowboy);
			}
			if (CustomSaveOperate.isGpsEnabled(this)) {
				toggleImages[2]
						.setImageResource(R.drawable.gps_on_cowboy);
			} else {
				toggleImages[2].setImageResource(R.drawable.gps_cowboy);
			}
			if (!CustomSaveOperate.isAirplaneModeOn(this)) {
				toggleImages[3]
						.setImageResource(R.drawable.airpalne_cowboy);
			} else {
				toggleImages[3]
						.setImageResource(R.drawable.airpalne_on_cowboy);
			}
			int curBrightness = CustomSaveOperate.getBrightness(this);
			if (curBrightness < 0) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness_a_cowboy);
			} else if (curBrightness <= 76.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness0_cowboy);
			} else if (curBrightness < 127.5 && curBrightness > 76.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness1_cowboy);
			} else if (curBrightness >= 127.5 && curBrightness < 229.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness2_cowboy);
			} else if (curBrightness > 229.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness3_cowboy);
			}
			if (this.wifiState == 1) {
				toggleImages[0].setImageResource(R.drawable.wifi_on_cowboy);
			} else if (this.wifiState == 0) {
				toggleImages[0].setImageResource(R.drawable.wifi_cowboy);
			}
			if (this.bluetoothState == 1) {
				toggleImages[1]
						.setImageResource(R.drawable.bluetooth_on_cowboy);
			} else if (this.bluetoothState == 0) {
				toggleImages[1].setImageResource(R.drawable.bluetooth_cowboy);
			}
			if (this.airplaneState == 1) {
				toggleImages[3]
						.setImageResource(R.drawable.airpalne_on_cowboy);
			} else if (this.airplaneState == 0) {
				toggleImages[3].setImageResource(R.drawable.airpalne_cowboy);
			}
		} else if (styleName.equals(CoolBlackTheme.class.getName())) {
			// The percent label is hidden for this theme only; the reset at the top of applyStyle
			// shows it again for the others.
			percentText.setVisibility(View.GONE);

			// cool black style
			batteryOutDrawable = R.drawable.battery_out_coolblack;
			batteryInDrawable = R.drawable.battery_in_coolblack;
			showChargeImage = false;
			// Shows the view with id last_titl_view; no other branch hides it again.
			View lastTitleView = findViewById(R.id.last_titl_view);
			lastTitleView.setVisibility(View.VISIBLE);
			titleLayout.setBackgroundColor(0);
			settingBar.setBackgroundColor(0);
			settingsButton
					.setBackgroundResource(R.drawable.setting_off_coolblack);
			pager.setBackgroundResource(R.drawable.layout_btn_back_coolblack);
			BitmapDrawable localBitmapDrawable = null;
			if (this.bitmapCache.get(styleNames[6]) == null
					|| this.bitmapCache.get(styleNames[6]).get() == null) {
				// The whole-screen background for this theme comes from the list background
				// resource and is cached under styleNames[6].
				Bitmap b = BitmapFactory.decodeStream(getResources()
						.openRawResource(R.drawable.listview_back_coolblack));
				localBitmapDrawable = new BitmapDrawable(b);
				SoftReference<Bitmap> soft = new SoftReference<Bitmap>(b);
				this.bitmapCache.put(styleNames[6], soft);
			} else {
				Bitmap bmptemp = this.bitmapCache.get(styleNames[6]).get();
				localBitmapDrawable = new BitmapDrawable(bmptemp);
			}
			recycleUnusedBitmaps(styleNames[6]);
			ViewUtil.setBackground(parentLayout, localBitmapDrawable);
			if (savingEnabled) {
				switchButton.setBackgroundResource(R.drawable.start_on_coolblack);
			} else {
				switchButton
						.setBackgroundResource(R.drawable.start_off_coolblack);
			}
			RelativeLayout.LayoutParams batteryImageLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			batteryImageLayoutParams.topMargin = (int) (28.0f * this.density);
			batteryImage.setLayoutParams(batteryImageLayoutParams);
			RelativeLayout.LayoutParams moreAppLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			moreAppLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			moreAppLayoutParams.rightMargin = (int) (12.0f * this.density);
			moreAppLayoutParams.topMargin = (int) (52.0f * this.density);
			moreAppImage.setLayoutParams(moreAppLayoutParams);
			// Read by onLevelChanged to compose the battery horizontally instead of vertically.
			coolBlackStyle = true;
			if (CustomSaveOperate.isWifiEnabled((WifiManager) getSystemService(WIFI_SERVICE))) {
				toggleImages[0]
						.setImageResource(R.drawable.wifi_on_coolblack);
			} else {
				toggleImages[0].setImageResource(R.drawable.wifi_coolblack);
			}
			if (CustomSaveOperate.getBluetoothState(this) == 0) {
				toggleImages[1]
						.setImageResource(R.drawable.bluetooth_coolblack);
			} else {
				toggleImages[1]
						.setImageResource(R.drawable.bluetooth_on_coolblack);
			}
			if (CustomSaveOperate.isGpsEnabled(this)) {
				toggleImages[2]
						.setImageResource(R.drawable.gps_on_coolblack);
			} else {
				toggleImages[2].setImageResource(R.drawable.gps_coolblack);
			}
			if (!CustomSaveOperate.isAirplaneModeOn(this)) {
				toggleImages[3]
						.setImageResource(R.drawable.airpalne_coolblack);
			} else {
				toggleImages[3]
						.setImageResource(R.drawable.airpalne_on_coolblack);
			}

			int curBrightness = CustomSaveOperate.getBrightness(this);
			if (curBrightness < 0) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness_a_coolblack);
			} else if (curBrightness <= 76.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness0_coolblack);
			} else if (curBrightness < 127.5 && curBrightness > 76.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness1_coolblack);
			} else if (curBrightness >= 127.5 && curBrightness < 229.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness2_coolblack);
			} else if (curBrightness > 229.5) {
				toggleImages[4]
						.setImageResource(R.drawable.brightness3_coolblack);
			}
			if (this.wifiState == 1) {
				toggleImages[0]
						.setImageResource(R.drawable.wifi_on_coolblack);
			} else if (this.wifiState == 0) {
				toggleImages[0].setImageResource(R.drawable.wifi_coolblack);
			}
			if (this.bluetoothState == 1) {
				toggleImages[1]
						.setImageResource(R.drawable.bluetooth_on_coolblack);
			} else if (this.bluetoothState == 0) {
				toggleImages[1]
						.setImageResource(R.drawable.bluetooth_coolblack);
			}

			if (airplaneState == 1) {
				toggleImages[3]
						.setImageResource(R.drawable.airpalne_on_coolblack);
			} else if (airplaneState == 0) {
				toggleImages[3].setImageResource(R.drawable.airpalne_coolblack);
			}
		}
	}

	/**
	 * 开始充电监听，充电界面设定
	 */
	@Override
	public void onCharging() {

		// Called on every charge report; the two flags limit the page switch and the thread start
		// to once per charging session, while the stage icons are updated each time.
		chargingNow = true;
		if (!chargePageShown) {
			pager.setCurrentItem(1);
			chargePageShown = true;
		}

		// Level again from "bv", defaulting to 100.
		int v = prefs.getInt("bv", 100);
		this.updateBatteryLevelIcons(v);
		if (showChargeImage) {
			chargeImage.setVisibility(View.VISIBLE);
		}
		if (!threadStarted) {
			new Thread(chargeAnimationRunnable).start();
			threadStarted = true;
		}
	}

	/**
	 * 停止充电监听，本界面设定
	 */
	@Override
	public void onNotCharging() {
		// Resets the charge image to its first frame and hides it, returns the pager to the
		// toggles page, and clears both session flags so the next charging session repeats the
		// page switch and starts a new animation thread.
		chargingNow = false;
		this.updateBatteryLevelIcons(0);
		chargeImage.setImageResource(chargingDrawable1);
		chargeImage.setVisibility(View.GONE);
		try {
			// A RuntimeException from the pager is swallowed so the flag resets after it still
			// run.
			pager.setCurrentItem(0);
		} catch (RuntimeException e) {
		}
		threadStarted = false;
		chargePageShown = false;
	}

	/**
	 * 在原生menu点击的事件，根据参数判断点击的哪个项
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Item ids match those added in onCreateOptionsMenu, where id 2 is not used; any other id
		// falls to the default case.
		switch (item.getItemId()) {
		case 1:
			openSettings();
			break;
		case 3:
			startActivity(new Intent("android.intent.action.VIEW", Uri
					.parse("http://apps.example/")));
			break;
		// Opens this package's store listing through a market URI; when no app handles it, the
		// ActivityNotFoundException is only logged.
		case 4:
			try {
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent localIntent = new Intent("android.intent.action.VIEW",uri);
				startActivity(localIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case 5:
			showFeedbackDialog();
			break;
		// System.exit ends the whole process right after finish, so callbacks that would follow
		// finish may not get to run.
		case 6:
			this.finish();
			System.exit(0);
			break;
		default:
			break;
		}
		// Every item, handled or not, is still passed to the superclass.
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * 创建menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 设置
		menu.add(0, 1, 0,
				this.getResources().getString(R.string.setting))
				.setIcon(R.drawable.setting);
		// 更多应用
		menu.add(0, 3, 0,
				this.getResources().getString(R.string.more))
				.setIcon(R.drawable.more);
		// 评价
		menu.add(0, 4, 0,
				this.getResources().getString(R.string.rate))
				.setIcon(R.drawable.rate);
		// 反馈
		menu.add(0, 5, 0,
				this.getResources().getString(R.string.feedback))
				.setIcon(R.drawable.feedback);
		// 退出
		menu.add(0, 6, 0,
				this.getResources().getString(R.string.exit))
				.setIcon(R.drawable.exit);
		return true;
	}

	/**
	 * 弹出反馈信息对话框
	 */
	private void showFeedbackDialog() {
		// The send button gets ModifyOkClickListener and the close button ModifyNoopClickListener,
		// both constructed with this activity.
		new AlertDialog.Builder(BatterySaveActivityModify.this)
				.setTitle(getText(R.string.feedback))
				.setMessage(getText(R.string.feedback_info))
				.setPositiveButton(getText(R.string.feedback_send),
						new ModifyOkClickListener(this))
				.setNegativeButton(getText(R.string.feedback_close),
						new ModifyNoopClickListener(this)).show();
	}
	/**
	 * 发送反馈信件
	 */
	final void onDialogConfirmed() {
		// The body starts with model, SDK string and release joined by underscores, such as
		// MODEL_19_4.4, then a newline and the feedback declaration text; a missing mail app or
		// any other failure is only logged.
		try {
			Intent intent = new Intent("android.intent.action.SENDTO");
			intent.setData(Uri.parse("mailto:feedback@support.example"));
			intent.putExtra(Intent.EXTRA_SUBJECT,"One Touch Battery Saver feedback");
			StringBuffer body = new StringBuffer();
			/**
			 * 获取设备信息
			 */
			body.append(Build.MODEL).append("_");
			body.append(Build.VERSION.SDK).append("_");
			body.append(Build.VERSION.RELEASE);
			body.append("\n").append(this.getText(R.string.feedback_declaration));
			intent.putExtra(Intent.EXTRA_TEXT, body.toString());
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	// 进入设置画面
	private void openSettings() {
		// Shared by the settings button and menu item 1.
		Intent intent = new Intent(this,SettingActivity.class);
		startActivity(intent);
	}

	/**
	 * Walks every style key; for each key other than keptStyle whose soft reference still holds a
	 * bitmap, it removes the entry and recycles that bitmap. Entries whose reference was already
	 * cleared stay in the map until that theme decodes again and overwrites them. System.gc is
	 * requested once per key, seven times per call.
	 */
	private void recycleUnusedBitmaps(String keptStyle) {
		int i = 0;
		int styleCount = this.styleNames.length;
		while (i < styleCount) {
			String styleName = this.styleNames[i];
			if (!styleName.equals(keptStyle) && bitmapCache.get(styleName) != null
					&& bitmapCache.get(styleName).get() != null) {
				try {
					bitmapCache.remove(styleName).get().recycle();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			System.gc();
			i++;
		}
	}

	/**
	 * Does nothing unless a dialog exists and is showing, so message 1 goes to uiHandler only when
	 * this call actually closes it.
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
				uiHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Runs on the main thread for the three actions registered in onCreate; final radio states
	 * re-enable the toggle, clear its pending override and refresh the icons, while intermediate
	 * states only refresh.
	 */
	class StateChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
				// A missing extra yields ERROR, which matches no case, so such an intent does
				// nothing.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (state) {
				case BluetoothAdapter.STATE_OFF:
					toggleImages[1].setEnabled(true);
					bluetoothState = -1;
					bluetoothOnReceived = false;
					applyStyle();
					dismissProgress();
					break;
				case BluetoothAdapter.STATE_TURNING_ON:
					applyStyle();
					break;
				case BluetoothAdapter.STATE_ON:
					toggleImages[1].setEnabled(true);
					bluetoothState = -1;
					applyStyle();
					dismissProgress();
					bluetoothOnReceived = true;
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					applyStyle();
					break;
				}

			} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				int wifi_state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
				switch (wifi_state) {

				case WifiManager.WIFI_STATE_DISABLED:
					wifiState = -1;
					toggleImages[0].setEnabled(true);
					// With bluetoothMismatch true the dialog is left for the Bluetooth broadcast
					// to close, since applying the profile changes that radio as well.
					if (!bluetoothMismatch) {
						dismissProgress();
					}
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					toggleImages[0].setEnabled(true);
					wifiState = -1;
					if (!bluetoothMismatch) {
						dismissProgress();
					}
					break;
				}
				// Runs for every Wi-Fi state, including enabling, disabling and unknown, so the
				// icon follows each step.
				applyStyle();
			} else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())) {
				// Both branches refresh the same way, since applyStyle reads the airplane setting
				// itself.
				if (intent.getBooleanExtra("state", false)) {
					applyStyle();
				} else {
					applyStyle();
				}
			}
		}
	}

	// **** 以下部分是用于用户点击按钮时的响应 ****//
	// 此按钮控制控制各项开关状态
	class ToggleClickListener implements View.OnClickListener {
		/**
		 * Wi-Fi and Bluetooth are flipped directly: the expected new state is stored as a pending
		 * override and the icon is disabled until the broadcast for the final state re-enables it.
		 * GPS and airplane mode open the matching system settings screens instead. Brightness
		 * steps through fixed levels.
		 */
		@Override
		public void onClick(View view) {
			// 根据点击的视图判断点击了哪个开关
			if (view == toggleImages[0]) {
				WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
				boolean currentState = CustomSaveOperate.isWifiEnabled(wifiManager);
				CustomSaveOperate.setWifiEnabled(wifiManager, !currentState);
				if (currentState) {
					wifiState = 0;
				} else {
					wifiState = 1;
				}
				// Stays disabled until WIFI_STATE_ENABLED or WIFI_STATE_DISABLED arrives at
				// StateChangeReceiver.
				view.setEnabled(false);
				applyStyle();
			} else if (view == toggleImages[1]) {
				boolean bluetoothEnabled = CustomSaveOperate
						.getBluetoothState(BatterySaveActivityModify.this) == 1;
				CustomSaveOperate.setBluetoothEnabled(BatterySaveActivityModify.this,
						!bluetoothEnabled);
				if (bluetoothEnabled) {
					bluetoothState = 0;
				} else {
					bluetoothState = 1;
				}
				view.setEnabled(false);
				applyStyle();
			}
			if (view == toggleImages[2]) {
				startActivity(new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				applyStyle();
			}
			if (view == toggleImages[3]) {
				startActivity(new Intent(
						Settings.ACTION_AIRPLANE_MODE_SETTINGS));
				// Airplane mode is changed in the opened settings screen, so no override is kept
				// and the next broadcast or resume shows the real state.
				airplaneState = -1;
				applyStyle();
			}
			if (view == toggleImages[4]) {
				int curbrightness = CustomSaveOperate
						.getBrightness(BatterySaveActivityModify.this
								.getBaseContext());
				// Steps up by 64 and wraps to -1 past 255; starting from -1 the cycle is 63, 127,
				// 191, 255 and back to -1, which applyStyle shows as brightness steps 0 to 3 and
				// then the automatic icon.
				curbrightness += 64;
				if (curbrightness > 255) {
					curbrightness = -1;
				}
				CustomSaveOperate.setBrightness(
						BatterySaveActivityModify.this,
						curbrightness);
				applyStyle();
			}
		}
	}

	/**
	 * 在一个线程中处理系统设置
	 */
	private class ApplySettingsThread extends Thread {
		/**
		 * Runs on the thread that creates it, the UI thread in onClick, so the non-cancelable wait
		 * dialog is already showing when run starts on the worker.
		 */
		public ApplySettingsThread() {
			// 显示进度框
			progressDialog = ProgressDialog.show(BatterySaveActivityModify.this,
					null,
					getResources().getString(R.string.wait), true);
			progressDialog.setCancelable(false);
		}

		@Override
		public void run() {
			try {
				// Gives this worker thread a Looper so calls on it that create a Handler don't
				// throw; loop() is never called.
				Looper.prepare();
				// Rebuilt on each run: 0 collects items switched off, 1 items switched on, 2 sound
				// and vibration, 3 brightness.
				infoBuffers = new StringBuffer[4];
				for (int i = 0; i < infoBuffers.length; i++) {
					infoBuffers[i] = new StringBuffer();
				}
				WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
				AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				boolean shouldWifiOpen = false;
				boolean shouldBluetoothOpen = false;
				boolean shouldGPSOpen = false;
				boolean shouldVoiceOpen = false;
				boolean shouldVibrationOpen = false;
				boolean shouldAutoUpdateOpen = false;
				int targetBrightness = 0;
				// With "issaving" now true, the current state is snapshotted into "ps" and "pbs"
				// and the saving targets are loaded; with it false, the snapshot is read back, so
				// turning saving off restores what was in place when it was turned on.
				if (prefs.getBoolean("issaving", false)) {
					boolean currentWifiState = wifiManager.isWifiEnabled();
					boolean currentBluetoothState = Settings.Secure
							.getInt(getContentResolver(),
									Settings.Secure.BLUETOOTH_ON, 0) == 1;
					boolean currentGPSState = CustomSaveOperate
							.isGpsEnabled(BatterySaveActivityModify.this);
					boolean voiceState = false;
					boolean vibrationSetting = false;
					// Normal mode takes vibration from the ringer vibrate setting; silent turns
					// both off, vibrate keeps only vibration, and any other mode counts as both
					// on.
					if (AudioManager.RINGER_MODE_NORMAL == audioManager
							.getRingerMode()) {
						voiceState = true;
						vibrationSetting = audioManager
								.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_ON;
					} else if (AudioManager.RINGER_MODE_SILENT == audioManager
							.getRingerMode()) {
						vibrationSetting = false;
						voiceState = false;
					} else if (AudioManager.RINGER_MODE_VIBRATE == audioManager
							.getRingerMode()) {
						vibrationSetting = true;
						voiceState = false;
					} else {
						vibrationSetting = true;
						voiceState = true;
					}
					boolean currentAutoUpdateState = CustomSaveOperate
							.getAutoSyncState(BatterySaveActivityModify.this) == 1;
					int brightnessMode = android.provider.Settings.System.getInt(
							getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
							android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					// Automatic mode is stored as -1, the same encoding used for "pbs" and read
					// back as targetBrightness. The 180 fallback applies only when
					// SCREEN_BRIGHTNESS has no value.
					int currentBrightnessLevel = brightnessMode == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? -1
							: android.provider.Settings.System.getInt(
									getContentResolver(),
									android.provider.Settings.System.SCREEN_BRIGHTNESS,
									180);
					saveWidgetState(
							prefs,
							new boolean[] { currentWifiState,// 添加了当前的各种状态
									currentBluetoothState, currentGPSState,
									voiceState, vibrationSetting,
									currentAutoUpdateState },
							currentBrightnessLevel);
					// 保存当前各项设置状态

					shouldWifiOpen = prefs.getBoolean("wifi", false);
					shouldBluetoothOpen = prefs.getBoolean("bluetooth", false);
					shouldGPSOpen = prefs.getBoolean("gps", false);
					shouldVoiceOpen = prefs.getBoolean("voice", false);
					shouldVibrationOpen = prefs.getBoolean("vibration", false);
					shouldAutoUpdateOpen = prefs.getBoolean("autoupdate", false);
					// The target is -1 for automatic when "al" is set, otherwise "lv", which is 90
					// when absent.
					targetBrightness = prefs.getBoolean("al", false) ? -1
							: prefs.getInt("lv", 90);
				} else {
					// With no saved snapshot the defaults "000000" and 180 turn every feature off
					// and set a manual brightness of 180.
					String switchStates = prefs.getString("ps", "000000");
					shouldWifiOpen = isFlagSet(switchStates, 0);
					shouldBluetoothOpen = isFlagSet(switchStates, 1);
					shouldGPSOpen = isFlagSet(switchStates, 2);
					shouldVoiceOpen = isFlagSet(switchStates, 3);
					shouldVibrationOpen = isFlagSet(switchStates, 4);
					shouldAutoUpdateOpen = isFlagSet(switchStates, 5);
					targetBrightness = prefs.getInt("pbs", 180);
				}
				// This local value is the result of the call, not the field wifiState, which
				// holds the pending icon state.
				boolean wifiResult = CustomSaveOperate.setWifiEnabled(
						wifiManager, shouldWifiOpen);
				// 追加关闭是否成功信息
				appendFeatureLine(shouldWifiOpen, wifiResult,
						R.string.wifi);
				boolean bluetoothResult = CustomSaveOperate.setBluetoothEnabled(
						BatterySaveActivityModify.this, shouldBluetoothOpen);
				appendFeatureLine(shouldBluetoothOpen, bluetoothResult,
						R.string.bluetooth);
				boolean gpsState = CustomSaveOperate.setGpsEnabled(
						BatterySaveActivityModify.this, shouldGPSOpen);
				appendFeatureLine(shouldGPSOpen, gpsState,
						R.string.gps);
				boolean autoupdateState = CustomSaveOperate.setAutoSyncEnabled(
						BatterySaveActivityModify.this, shouldAutoUpdateOpen);
				appendFeatureLine(shouldAutoUpdateOpen, autoupdateState,
						R.string.autoupdate);
				boolean voiceVibrationState = CustomSaveOperate
						.setSoundAndVibration(audioManager, shouldVoiceOpen, shouldVibrationOpen);
				// 追加是否打开静音和震动的信息
				appendVoiceVibrationLine(shouldVoiceOpen, shouldVibrationOpen,
						voiceVibrationState);
				// -1 switches to automatic mode and leaves the stored level alone; any other value
				// sets manual mode first and then the level.
				if (targetBrightness == -1) {
					Settings.System
							.putInt(getContentResolver(),
									android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
									android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
					appendBrightnessLine(true, -1);

				} else {
					Settings.System.putInt(getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS,
							targetBrightness);
					// A target of 90 gives brightnessFraction 90/255, about 0.353.
					brightnessFraction = targetBrightness / 255F;
					uiHandler.sendEmptyMessage(0);
					// The saving profile reports its own percent "lp", 30 when absent; a restore
					// reports target*100/255 with integer division, so 180 gives 70.
					if (prefs.getBoolean("issaving", false)) {
						appendBrightnessLine(true,
								prefs.getInt("lp", 30));
					} else {
						appendBrightnessLine(
								true,
								targetBrightness * 100 / 255);
					}
				}
				// Without an expected radio broadcast the run counts as finished here; with one,
				// the receiver's dismissProgress or the fallback below ends it.
				if (!waitForRadioBroadcast) {
					uiHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the dialog even after an exception, unless a radio broadcast is expected
				// to close it.
				if (!waitForRadioBroadcast) {
					progressDialog.dismiss();
				}
			}
			try {
				// Fallback: after three seconds a dialog still showing is closed and message 1
				// sent, covering a radio broadcast that never arrived.
				sleep(3000);
				if (progressDialog.isShowing()) {
					uiHandler.sendEmptyMessage(1);
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** **** ViewPager适配器 **** **/
	public class ViewPagerAdapter extends PagerAdapter {
		/**
		 * Holds the page views in order; the list from initViews has exactly two.
		 */
		List<View> pages;

		public ViewPagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		/**
		 * Removes the page's view from the pager; the view stays in pages, so a later
		 * instantiateItem adds the same instance back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
}
