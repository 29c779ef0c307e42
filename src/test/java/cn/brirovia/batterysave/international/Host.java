package cn.brirovia.batterysave.international;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the phone's part for tests and the start runner: puts in the settings a phone always has,
 * sends battery broadcasts, and runs the activities and services that the app starts, one after
 * another, as Android would.
 */
public class Host {
	final Application app = RuntimeEnvironment.getApplication();
	final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
	final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<Class<?>, ServiceController<? extends Service>>();
	/** Intents for screens of the phone, not of the app. */
	final List<Intent> external = new ArrayList<Intent>();
	private Intent batteryIntent;

	public Host() {
		ContentResolver resolver = app.getContentResolver();
		// The stored Bluetooth setting mirrors the adapter, so the setting and the adapter agree
		// at the start.
		Settings.Secure.putString(resolver, Settings.Secure.BLUETOOTH_ON,
				BluetoothAdapter.getDefaultAdapter().isEnabled() ? "1" : "0");
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		// Manual 102 is the brightness that saving records and restoring must bring back.
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 102);
		Settings.System.putInt(resolver, Settings.System.AIRPLANE_MODE_ON, 0);
		// Every test starts at 80% and discharging.
		battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
	}

	/**
	 * Sends a battery broadcast and lets the receivers take it. A phone hands the last one to
	 * each receiver registered later, after the registering call has returned; so does run().
	 */
	public void battery(int level, int status) {
		batteryIntent = new Intent(Intent.ACTION_BATTERY_CHANGED);
		batteryIntent.putExtra("level", level);
		// With scale 100, the level is already a percent.
		batteryIntent.putExtra("scale", 100);
		batteryIntent.putExtra("status", status);
		app.sendBroadcast(batteryIntent);
		run();
	}

	public void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		run();
	}

	/** Starts an activity as the launcher or the app would, then runs what it starts. */
	public Activity start(Class<? extends Activity> cls, Intent intent) {
		app.startActivity(intent.setClass(app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		run();
		return showing();
	}

	/** The activity on top that is not finishing, or null. */
	public Activity showing() {
		// Walks down from the top. An activity that finished in onCreate is skipped.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).get().isFinishing()) {
				return activities.get(i).get();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> cls) {
		// Only services started through run() are present; any other class throws here.
		return cls.cast(services.get(cls).get());
	}

	/** Runs the main looper, then every activity and service started since, until none is left. */
	public void run() {
		// Capped at 50 rounds, so activities that keep starting one another end the run instead of
		// hanging it.
		for (int round = 0; round < 50; round++) {
			ShadowLooper.idleMainLooper();
			// Started services are handled before activities in each round, so an activity sees
			// what the service has set up.
			Intent intent = shadowOf(app).getNextStartedService();
			if (intent != null) {
				startService(intent);
				continue;
			}
			intent = shadowOf(app).getNextStartedActivity();
			if (intent == null) {
				return;
			}
			// No component means an implicit intent for a phone screen. It is kept in external for
			// the test to inspect.
			if (intent.getComponent() == null) {
				// a system screen (settings, mail, market): the phone shows it, not the app
				external.add(intent);
			} else {
				launch(intent.getComponent().getClassName(), intent);
			}
		}
	}

	private void launch(String name, Intent intent) {
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(name).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Activity previous = showing();
		if (previous != null) {
			// Lifecycle order as on a phone: the previous activity pauses before the new one is
			// created, and stops or is destroyed only after the new one is visible.
			controllerOf(previous).pause();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
		activities.add(controller);
		// An activity that finishes in onCreate (a redirect) is destroyed at once, without being
		// started.
		if (!controller.get().isFinishing()) {
			controller.start().postCreate(null).resume().visible();
		} else {
			controller.destroy();
		}
		if (previous != null) {
			controllerOf(previous).stop();
			if (previous.isFinishing()) {
				controllerOf(previous).destroy();
			}
		}
		// The last battery intent is sent again so receivers registered by the new activity get
		// it, as with a sticky broadcast.
		app.sendBroadcast(batteryIntent);
	}

	private ActivityController<? extends Activity> controllerOf(Activity activity) {
		for (ActivityController<? extends Activity> controller : activities) {
			if (controller.get() == activity) {
				return controller;
			}
		}
		return null;
	}

	private void startService(Intent intent) {
		try {
			Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			ServiceController<? extends Service> controller = services.get(cls);
			if (controller == null) {
				controller = Robolectric.buildService(cls, intent).create();
				services.put(cls, controller);
				// Sent again only for a newly created service, whose receivers have just been
				// registered.
				app.sendBroadcast(batteryIntent);
			}
			// Flags 0, start id 1; the service already exists, so this is another start of the
			// same instance.
			controller.withIntent(intent).startCommand(0, 1);
			// An IntentService works on its own looper. Idling it makes onHandleIntent finish
			// before run() moves on.
			if (controller.get() instanceof IntentService) {
				Looper looper = ReflectionHelpers.getField(controller.get(), "mServiceLooper");
				shadowOf(looper).idle();
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
