/*
 * Static helpers for the ad views: opening an ad's link, checking connectivity, rescaling a bitmap
 * for screen density and shortening a label to a width budget. None of them keep state; each works
 * only on its arguments.
 */
package net.prinevan.ad.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class Utils {

	/**
	 * Returns true once an activity was started. A "market" link first tries two explicit store
	 * activities, and if neither is found it falls through to a plain ACTION_VIEW, the same one
	 * used for http and https links. Any other scheme, or an empty url, returns false.
	 */
	public static boolean enterPage(String url, Context context) {
		boolean isSucess = false;
		if (TextUtils.isEmpty(url)) {
			Log.e("AdLayout", "Get url is error");
		} else {
			// market
			if (url.startsWith("market")) {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setClassName("com.android.vending",
							"com.google.android.finsky.activities.MainActivity");
					context.startActivity(intent);
					isSucess = true;
					return isSucess;
				} catch (ActivityNotFoundException e) {
					Log.e("AdLayout",
							"com.google.android.finsky.activities.MainActivity Not Found");
					try {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.setClassName("com.android.vending",
								"com.android.vending.AssetInfoActivity");
						context.startActivity(intent);
						isSucess = true;
						return isSucess;
					} catch (ActivityNotFoundException ex) {
						Log.e("AdLayout",
								"com.android.vending.AssetInfoActivity Not Found");
					}

				}

			}

			// http://
			if (url.startsWith("http") || url.startsWith("market")
					|| url.startsWith("https")) {
				// Any failure here is swallowed, leaving the result false.
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
					isSucess = true;

				} catch (Exception e) {

				}
			}

		}
		return isSucess;
	}

	static public boolean isNetworkAvailable(Context context) {

		boolean network_status = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				// Both checks must pass, so an active network that is not yet connected counts as
				// unavailable.
				if (ni.isConnected() && ni.isAvailable()) {
					network_status = true;
				}
			}
		}
		return network_status;
	}

	public static Bitmap scaleImage(float density, Bitmap bitmap) {
		if (density != 2) {
			try {
				Matrix matrix = new Matrix();
				// Images are taken to be drawn for density 2, so density 1.5 scales by 0.75 and
				// turns 100x100 into 75x75. At exactly 2 the input is returned untouched, and on
				// out-of-memory the result is null.
				float d = density / 2;
				matrix.setScale(d, d);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
			}catch(java.lang.OutOfMemoryError e){
				bitmap = null;
				Logger.getLogger().e("image scale OutOfMemoryError");
			}
		}
		return bitmap;
	}

	public static String stringformat(String str, int maxSize) {
		StringBuilder tempStr = new StringBuilder();
		String everyStr = null;
		int j = 0;
		// Characters in the listed ranges cost two units and all others cost one, and copying
		// stops once the budget is reached. With maxSize 9, twelve ASCII letters keep nine, while
		// five two-unit characters keep all five (j goes from 8 to 10). Strings no longer than
		// maxSize come back unchanged, without "...".
		if (str.length() > maxSize) {
			char[] strArray = str.toCharArray();
			for (int i = 0; i < strArray.length && j < maxSize;) {
				if ((strArray[i] >= 19968 && strArray[i] <= 40869)
						|| (strArray[i] >= 12448 && strArray[i] <= 12543)// 日文字母
						|| (strArray[i] >= 12544 && strArray[i] <= 312))
				{
					everyStr = strArray[i] + "";
					i++;
					tempStr.append(everyStr);
					j = j + 2;

				} else {

					everyStr = strArray[i] + "";
					i++;
					tempStr.append(everyStr);
					j = j + 1;

				}
			}

			return tempStr.append("...").toString();

		} else {
			return str;
		}

	}
	

}
