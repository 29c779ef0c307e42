/*
 * Wraps a Mobfox banner AdView in the BaseAdapter contract, with this class as its AdListener. The
 * view is created from the publisher id stored under MobFox_SID. adLoadSucceeded and noAdFound
 * detach the listener and report success or failure to adListener. timeOut reports failure only if
 * neither has set isDied, and click, close and show events are ignored.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

/**
 * @ClassName: MobfoxAdapter
 * @Description: Mobfox广告
 */
public class MobfoxAdapter extends BaseAdapter implements AdListener {

	private AdView mAdView;

	MobfoxAdapter(SDKBean sdkBean) {
		super(sdkBean);

	}

	@Override
	View getAdView(Context context) {
		String auth = AdManager.getpublisherId("MobFox_SID", context);
		mAdView = new com.adsdk.sdk.banner.AdView(context, "http://my.mobfox.com/request.php", auth, true, true);
		mAdView.setAdListener(this);
		super.getAdView(context);
		return mAdView;
	}

	@Override
	public void adClicked() {

	}

	@Override
	public void adClosed(Ad arg0, boolean arg1) {

	}

	@Override
	public void adLoadSucceeded(Ad arg0) {
		// Reported only while isTimeOut is false; if the outer listener throws, the exception is
		// swallowed and the isDied and timer.cancel() steps are skipped.
		try {
			mAdView.setAdListener(null);
			if(!isTimeOut)
    		{
    			if(null != adListener)
    				adListener.onReceiveAd(sdkBean);
    		}
    		isDied=true;
    		timer.cancel();  
    	} catch (Exception e) {
    	}

	}

	@Override
	public void adShown(Ad arg0, boolean arg1) {

	}

	@Override
	View getCurrentView() {
		return mAdView;
	}

	@Override
	public void noAdFound() {
		try {
			mAdView.setAdListener(null);
			if(!isTimeOut)
    		{
    			if(null != adListener)
    				adListener.onFailedToReceiveAd(sdkBean);
    		}
    		isDied=true;
    		timer.cancel();  
    	} catch (Exception e) {
    	}

	}

	@Override
	void timeOut() {
		// Detaches unconditionally, so mAdView must exist; getAdView has to precede any time-out.
		mAdView.setAdListener(null);
		if (null != adListener && !isDied) {
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		}
	}

}
