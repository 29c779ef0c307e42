/*
 * Stand-in for the ad library's interstitial (not to be had here): it loads and shows no ad.
 */
package com.menue.adlibs.admob;

import android.app.Activity;

public class AdMobInterstitial {
	private final Activity activity;
	private final String adUnitId;

	public AdMobInterstitial(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public AdMobInterstitial build() {
		return this;
	}
}
