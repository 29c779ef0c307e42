/*
 * Wraps an AdMob BANNER view for BaseAdapter. getAdView reads the publisher id through AdManager,
 * starts loading and registers this adapter for the SDK's callbacks. Receiving or failing to
 * receive an ad detaches the listener and reports to the base listener unless the timeout has
 * fired. It then sets isDied and cancels the timer. timeOut reports failure and destroys only
 * while no result has come.
 */
package net.prinevan.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.util.AdLayoutLog;

class AdmobAdapter extends BaseAdapter implements com.google.ads.AdListener {
    private AdView admobAdView;

    AdmobAdapter(SDKBean sdkBean) {
        super(sdkBean);
    }

    @Override
    View getAdView(Context context) {
        AdLayoutLog.i("Loading Admob...");
        String publisherId = AdManager.getpublisherId("ADMOB_PUBLISHER_ID", context);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        admobAdView = new AdView((Activity) context, com.google.ads.AdSize.BANNER, publisherId);
        AdRequest adRequest = new AdRequest();
        admobAdView.loadAd(adRequest);
        admobAdView.setAdListener(this);
        super.getAdView(context);
        return admobAdView;
    }

    @Override
    View getCurrentView() {
        return admobAdView;
    }

    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        // Exceptions are swallowed so a failing listener or timer cannot escape into the SDK
        // callback.
        try {
            admobAdView.setAdListener(null);
            if (!isTimeOut && adListener != null) {
                adListener.onFailedToReceiveAd(sdkBean);
            }
            isDied = true;
            timer.cancel();
        } catch (Exception e) {
        }
    }

    @Override
    public void onLeaveApplication(Ad ad) {
        // Detaches the listener and reports through onReceiveAd, without touching isDied or the
        // timer.
        admobAdView.setAdListener(null);
        if (!isTimeOut && adListener != null) {
            adListener.onReceiveAd(sdkBean);
        }
    }

    @Override
    public void onPresentScreen(Ad ad) {

    }

    @Override
    public void onReceiveAd(Ad ad) {
        try {
            admobAdView.setAdListener(null);
            if (!isTimeOut && adListener != null) {
                adListener.onReceiveAd(sdkBean);
            }
            isDied = true;
            timer.cancel();
        } catch (Exception e) {
        }
    }

    @Override
    void timeOut() {
        // Detached in every case; the failure report and destroy happen only if no result has set
        // isDied.
        admobAdView.setAdListener(null);
        if (adListener != null && !isDied) {
            adListener.onFailedToReceiveAd(sdkBean);
            destroy();
        }
    }


    @Override
    void destroy() {
        super.destroy();
    }
}
