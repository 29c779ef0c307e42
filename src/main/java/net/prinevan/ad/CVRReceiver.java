/*
 * Reports an app install that follows a recorded ad click. On a package-added broadcast, the
 * package name is matched to a stored click through AdManager. Unknown packages are ignored and
 * clicks 24 hours old or more are discarded. Otherwise device details from GetDeviceInfo, plus the
 * ad and plan ids, are sent as JSON on a background thread. Every matched record is passed to
 * AdManager.destoryCVR, whether it was reported or expired.
 */
package net.prinevan.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.prinevan.ad.bean.CVRActionBean;
import net.prinevan.ad.bean.DeviceInfoBean;
import net.prinevan.ad.http.HttpHandler;
import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.util.GetDeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报广播
 */
public class CVRReceiver extends BroadcastReceiver {
	/**
	 * Expiry window of 86,400,000 ms (one day); the product is computed in int arithmetic but
	 * stays below Integer.MAX_VALUE.
	 */
	final private static long FAILED_CLICK_TIME = 24*60*60*1000;

	public CVRReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			String dataString = intent.getDataString();
			// The data string has the form package:<name>; dropping the 8-character prefix turns
			// package:com.sample.app into com.sample.app, the key used for the click lookup.
			if (dataString.startsWith("package:")) {
				dataString = dataString.substring(8, dataString.length());
			}
			CVRActionBean cvrActionBean = AdManager.getCVRAction(dataString);
			if (cvrActionBean == null) {
				return;
			}
			long clickTime = cvrActionBean.getClickTime();
			// The test uses >=, so a click made exactly 24 hours ago already counts as expired.
			if (System.currentTimeMillis() - clickTime >= FAILED_CLICK_TIME) {//超过24小时的点击不再上报
				AdManager.destoryCVR(dataString);
				return;
			}
			
			String language = context.getResources().getConfiguration().locale.getLanguage();
			if (language != null) {
				language.length();
			}
			DeviceInfoBean deviceInfoBean = GetDeviceInfo.initDeviceInfo(context,"9");
			deviceInfoBean.setSdkKey(cvrActionBean.getSdkKey());
			JSONObject paramJson = new JSONObject();
			try {
				paramJson.put("responseType", "json");
				paramJson.put("sdkKey", deviceInfoBean.getSdkKey());
				paramJson.put("packageName", deviceInfoBean.getPackageName());
				paramJson.put("osType", deviceInfoBean.getSdkType());
				paramJson.put("language", deviceInfoBean.getLanguage());
				paramJson.put("version", deviceInfoBean.getVersion());
				paramJson.put("appVersion", deviceInfoBean.getAppVersion());
				paramJson.put("osVersion", deviceInfoBean.getOsVersion());
				paramJson.put("deviceModel", deviceInfoBean.getDeviceModel());
				paramJson.put("timezone", deviceInfoBean.getTimezone());
				paramJson.put("carrier", deviceInfoBean.getCarrier());
				paramJson.put("screenSize", deviceInfoBean.getResolution());
				paramJson.put("deviceId", deviceInfoBean.getDeviceId());
				paramJson.put("lat", deviceInfoBean.getLat());
				paramJson.put("lng", deviceInfoBean.getLng());
				paramJson.put("adId", cvrActionBean.getAdId());
				paramJson.put("planId", cvrActionBean.getPlanId());
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			HttpHandler httpHandler = new HttpHandler("https://ads.sdkhost.example/bbmf_boss/application_installApp.action", paramJson.toString(), null);
			// The request runs on its own thread so onReceive returns at once; the record is
			// released right after the thread starts, without waiting for the upload's result.
			Thread thread = new Thread(httpHandler);
			thread.start();
			AdManager.destoryCVR(dataString);
		}
	}
}
