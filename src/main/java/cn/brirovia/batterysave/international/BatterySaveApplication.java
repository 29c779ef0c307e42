package cn.brirovia.batterysave.international;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.menue.adlibs.admob.AdMobInterstitial;

public class BatterySaveApplication extends Application {
	/**
	 * Set while the first-run guide is on screen; the low-battery popup waits until it is gone.
	 */
	public boolean isGuideShowing = false;
	private AdMobInterstitial interstitialAd;
	/**
	 * Built on the application itself as context, so update() can be called from any screen
	 * without holding an activity.
	 */
	private final Notifier notifier = new Notifier(this);

	public void setInterstitialAd(AdMobInterstitial interstitialAd) {
		this.interstitialAd = interstitialAd;
	}

	public Notifier getNotifier() {
		return notifier;
	}

	/**
	 * Has the service redraw the ongoing notification and the widgets from the current state.
	 */
	public static class Notifier {
		private final Context context;

		Notifier(Context context) {
			this.context = context;
		}

		public void update() {
			// This action must match the one BatteryStateReceiver tests for, or nothing redraws.
			context.sendBroadcast(new Intent("cn.brirovia.international.updateview"));
		}
	}
}
