/*
 * Wraps a Smaato BannerView: getAdView sets the publisher and ad-space ids read through AdManager,
 * starts an asynchronous load and turns on auto reload.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;

import com.smaato.soma.BannerView;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

/**
* @ClassName: SmaatoAdapter
* @Description: smaato 广告 banner
*/
public class SmaatoAdapter extends BaseAdapter {
	private BannerView mBanner;

	SmaatoAdapter(SDKBean sdkBean)
	{
		super(sdkBean);
	}

	/**
	 * Does nothing, and no load callback is registered, so this class itself never calls
	 * adListener with a success or failure.
	 */
	@Override
	void timeOut() {
	}

	@Override
	View getAdView(Context context) {
		
		String publisherId=AdManager.getpublisherId("Smaato_Publisher_Id",context);
		String adspaceId=AdManager.getpublisherId("Smaato_space_Id",context);
		mBanner = new BannerView(context);
		// Integer.valueOf throws NumberFormatException out of getAdView if either stored id is
		// missing or not numeric.
		mBanner.getAdSettings().setPublisherId(Integer.valueOf(publisherId));
		mBanner.getAdSettings().setAdspaceId(Integer.valueOf(adspaceId));
		mBanner.setLocationUpdateEnabled(true);
		mBanner.asyncLoadNewBanner();
		mBanner.setAutoReloadEnabled(true);
		super.getAdView(context);
		return mBanner;
	}

	@Override
	View getCurrentView() {
		return mBanner;
	}

}
