/*
 * Shows an AppFlood banner. getAdView initializes the SDK with the app key and secret read through
 * AdManager, then creates the banner view. No listener is registered here; timeOut reports failure
 * and destroys while isDied is unset.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;

import com.appflood.AFBannerView;
import com.appflood.AppFlood;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

public class AppFloodAdapter extends BaseAdapter{
	private AFBannerView banner;
	private AppFlood crossPromotionObject;
	
	AppFloodAdapter(SDKBean sdkBean) { 
		super(sdkBean);
	}

	@Override
	void destroy() {
		// The base teardown runs first; the SDK-wide AppFlood.destroy follows only when a banner
		// exists.
		super.destroy();
		// initialize runs in getAdView just before the banner is made
		if(banner != null){
			AppFlood.destroy();
		}
	}

	@Override
	View getAdView(Context context) {
		AppFlood.initialize(context, AdManager
                .getpublisherId("AppFloodAppKey", context), AdManager
                .getpublisherId("AppFloodSecretKey", context),
                31);
		
		banner = new AFBannerView(context, 12, true);
		super.getAdView(context);
		return banner;
	}

	@Override
	View getCurrentView() {
		return banner;
	}
	
	@Override
	void timeOut() {
		if (adListener != null&&!isDied) {
            adListener.onFailedToReceiveAd(sdkBean);
            destroy();
        }
    }

}
