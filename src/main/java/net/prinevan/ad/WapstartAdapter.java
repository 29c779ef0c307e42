/*
 * Wraps a Wapstart Plus1BannerView in the BaseAdapter contract. getAdView builds a single request
 * with autorefresh off, sends it through a Plus1BannerAsker and registers this class for download
 * events. onBannerLoaded and onBannerLoadFailed detach it and report to adListener. timeOut
 * reports failure only while isDied is false.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

import ru.wapstart.plus1.sdk.Plus1BannerAsker;
import ru.wapstart.plus1.sdk.Plus1BannerDownloadListener;
import ru.wapstart.plus1.sdk.Plus1BannerRequest;
import ru.wapstart.plus1.sdk.Plus1BannerView;

/**
* @ClassName: WapstartAdapter
* @Description: Wapstart 广告
*/

class WapstartAdapter extends BaseAdapter implements Plus1BannerDownloadListener {

	Plus1BannerView plus1BannerView = null;
	private Plus1BannerAsker mAsker;

	WapstartAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	void destroy() {
		super.destroy();
	}

	@Override
	View getAdView(Context context) {
		// Stays -1 when the stored key is missing or not an integer; the exception is printed and
		// the request is still made with -1.
		int appId = -1;
		try {
			appId = Integer.parseInt(AdManager.getpublisherId("WAPSTART_APP_KEY", context));

		} catch (Exception e) {
			e.printStackTrace();
		}
		plus1BannerView = new Plus1BannerView(context);
		plus1BannerView.setAutorefreshEnabled(false);
		Plus1BannerRequest request = new Plus1BannerRequest().setApplicationId(appId);
		mAsker = new Plus1BannerAsker(request, plus1BannerView).setTimeout(10);
		mAsker.refreshBanner();
		mAsker.setRemoveBannersOnPause(true);
		mAsker.setDownloadListener(this);
		super.getAdView(context);
		return plus1BannerView;
	}

	@Override
	View getCurrentView() {
		return plus1BannerView;
	}

	@Override
	void timeOut() {
		// mAsker is touched only when a report is due, so a time-out after either load callback
		// changes nothing.
		if (null != adListener && !isDied) {
			mAsker.setDownloadListener(null);
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		}
	}

	@Override
	public void onBannerLoadFailed(LoadError arg0) {

		// Forwarded only while isTimeOut is false; isDied is set regardless so a later timeOut is
		// a no-op, and onBannerLoaded follows the same steps.
		mAsker.setDownloadListener(null);
		if (!isTimeOut) {
			if (null != adListener)
				adListener.onFailedToReceiveAd(sdkBean);
		}
		isDied = true;
		timer.cancel();

	}

	@Override
	public void onBannerLoaded() {

		mAsker.setDownloadListener(null);
		if (!isTimeOut) {
			if (null != adListener)
				adListener.onReceiveAd(sdkBean);
		}
		isDied = true;
		timer.cancel();
	}
}
