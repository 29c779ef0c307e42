/*
 * Wraps an AdlantisView banner in the BaseAdapter contract. getAdView builds the view with this
 * adapter as its request listener. The receive and failure callbacks, and timeOut while isDied is
 * false, each detach the listener and tell adListener the outcome for sdkBean.
 */
package net.prinevan.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;

import jp.adlantis.android.AdRequestListener;
import jp.adlantis.android.AdRequestNotifier;
import jp.adlantis.android.AdlantisView;

import net.prinevan.ad.bean.SDKBean;

/**
* @ClassName: JaAdlantisAdapter
* @Description: JaAdlantis 广告
*/

class JaAdlantisAdapter extends BaseAdapter implements AdRequestListener {
	private AdlantisView adlantisView;


	JaAdlantisAdapter(SDKBean sdkBean) {
		super(sdkBean);
	}

	@Override
	void destroy() {
		super.destroy();
	}

	@Override
	View getAdView(Context context) {

		adlantisView = new AdlantisView(context);

		adlantisView.addRequestListener(this);
		super.getAdView(context);
		return adlantisView;

	}

	@Override
	View getCurrentView() {
		return adlantisView;
	}

	@Override
	void timeOut() {
		// Needs getAdView to have run, since adlantisView is used unchecked; once a callback has
		// set isDied this does nothing.
		if (adListener != null && !isDied) {
			adlantisView.removeRequestListener(this);
			adListener.onFailedToReceiveAd(sdkBean);
			destroy();
		}
	}

	public void onTouchAd(AdRequestNotifier arg0) {
	}

	/**
	 * Both load callbacks forward the result only while isTimeOut is false, and set isDied either
	 * way so a later timeOut() reports nothing.
	 */
	public void onFailedToReceiveAd(AdRequestNotifier arg0) {
		Log.d("AdlantisAdapter", "AdlantisAdapter onFailedToReceiveAd");
		adlantisView.removeRequestListener(this);
		if(!isTimeOut)
		{
			if(null != adListener)
				adListener.onFailedToReceiveAd(sdkBean);
		}
		isDied=true;
		timer.cancel(); 

	}

	public void onReceiveAd(AdRequestNotifier arg0) {
		Log.d("AdlantisAdapter", "AdlantisAdapter onReceiveAd");
		adlantisView.removeRequestListener(this);
		if(!isTimeOut)
		{
			if(null != adListener)
				adListener.onReceiveAd(sdkBean);
		}
		isDied=true;
		timer.cancel(); 
	}

}
