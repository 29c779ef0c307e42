/*
 * Handles an AdMob mediation banner request with AppLovin: it builds an AppLovin banner view and
 * asks the AppLovin ad service for the next banner, handing load and click callbacks to forwarder
 * objects that receive this event and the mediation listener. The requested size, zones, request
 * and extra are not read, so every request loads the standard banner size.
 */
package cn.brirovia.batterysave.international;

import android.app.Activity;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

/*
 * AdMob Mediation custom event that serves AppLovin banner ads.
 */
public class AdMobMediationBannerEvent
		implements CustomEventBanner
{
	/**
	 * Replaced by each request; destroy expects a request to have set it first.
	 */
	AppLovinAdView adView;
	
	@Override
	public void requestBannerAd(final CustomEventBannerListener customEventBannerListener, final Activity activity, final String defaultZone, final String zone, final AdSize adSize,
								final MediationAdRequest request, final Object customEventExtra)
	{
		final AppLovinSdk sdk = AppLovinSdk.getInstance( activity );
		
		adView = new AppLovinAdView( sdk, AppLovinAdSize.BANNER, activity );
		adView.setAdClickListener( new AdClickForwarder( this, customEventBannerListener ) );
		
		final AppLovinAdLoadListener appLovinAdLoadListener = new AdLoadForwarder( this, customEventBannerListener );
		
		sdk.getAdService().loadNextAd( AppLovinAdSize.BANNER, appLovinAdLoadListener );
	}
	
	@Override
	public void destroy()
	{
		adView.destroy();
	}
}
