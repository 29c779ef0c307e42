/*
 * Stand-in for the ad library's banner (not to be had here): it loads no ad and only shows a
 * plain placeholder banner in the container that the app hands it.
 */
package com.menue.adlibs.admob;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdMob {
	private final Activity activity;
	private String adUnitId;
	private TextView banner;

	public AdMob(Activity activity) {
		this.activity = activity;
	}

	public void set(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void buildAd() {
		banner = new TextView(activity);
		banner.setText("Ad " + adUnitId);
		banner.setGravity(Gravity.CENTER);
		banner.setBackgroundColor(0xFFDDDDDD);
		banner.setTextColor(0xFF000000);
		banner.setMinHeight((int) (40 * activity.getResources().getDisplayMetrics().density));
	}

	public void start(LinearLayout container) {
		container.addView(banner, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
		if (banner.getParent() != null) {
			((LinearLayout) banner.getParent()).removeView(banner);
		}
	}
}
