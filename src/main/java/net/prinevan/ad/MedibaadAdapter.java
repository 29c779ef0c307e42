/*
 * Wraps a MasAdView banner in the BaseAdapter contract. getAdView sets the unit id stored under
 * Medibaad_SID, attaches an anonymous listener and starts loading. That listener's receive and
 * failure callbacks detach it and report to adListener. timeOut also reports failure, but only
 * when no callback has set isDied.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;

import mediba.ad.sdk.android.openx.MasAdListener;
import mediba.ad.sdk.android.openx.MasAdView;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

/**
* @ClassName: MedibaadAdapter
* @Description: medibaad 广告
*/

public class MedibaadAdapter extends BaseAdapter {

	MasAdView mad = null;
	MedibaadAdapter(SDKBean sdkBean)
	{
		super(sdkBean);
	}

	@Override
	void timeOut() {
		// Runs before the isDied check and dereferences mad, so getAdView must have been called
		// before any time-out.
		mad.setAdListener(null);
		if(null!=adListener&&!isDied)
		{
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		}
	}

	@Override
	View getAdView(Context context) {
		mad = new MasAdView(context);
		String auth=AdManager.getpublisherId("Medibaad_SID",context);
		mad.setAuid(auth);
		mad.setAdListener(new MasAdListener() {

			@Override
			public void onInternalBrowserOpen() {
			}

			@Override
			public void onReceiveRefreshedAd() {
			}

			@Override
			public void onReceiveAd() {
				// If adListener throws, the exception is swallowed and the isDied and
				// timer.cancel() steps after it are skipped; the failure callback below behaves
				// the same way.
				try {
					mad.setAdListener(null);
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
			public void onInternalBrowserClose() {
			}

			@Override
			public void onFailedToReceiveAd() {
		    	try {
		    		mad.setAdListener(null);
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
			public void onFailedToReceiveRefreshedAd() {
			}
		});
		mad.start();
		super.getAdView(context);
		return mad;
	}

	@Override
	View getCurrentView() {
		return mad;
	}

}
