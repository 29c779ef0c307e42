/*
 * Adapts the Adfonic banner view to BaseAdapter. getAdView builds a 320×50 dp request using the
 * slot id from AdManager and registers this adapter as listener. A received ad or a no-fill
 * detaches the listener and reports to the base listener unless the timeout has fired. It then
 * sets isDied and cancels the timer. Leaving the application is reported as a click, and the other
 * SDK callbacks are ignored.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;

import com.adfonic.android.AdListener;
import com.adfonic.android.AdfonicView;
import com.adfonic.android.api.Request;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.manager.AdManager;

public class AdfonicAdapter extends BaseAdapter implements AdListener {
    private AdfonicView adView;
    AdfonicAdapter(SDKBean sdkBean) {
        super(sdkBean);
    }

    @Override
    View getAdView(Context context) {
        System.out.println("-----------AdfonicAdapter-------");
        String slotId= AdManager.getpublisherId("Adfonic_SlotId",context);
        adView = new AdfonicView(context);
        Request request = new Request();
        float scale = context.getResources().getDisplayMetrics().density;
        request.setSlotId(slotId);
        // Sizes are pixels converted from dp: on a 2.0 density screen, 50 dp gives 100 px and 320
        // dp gives 640 px.
        request.setAdHeight((int) (50* scale + 0.5f));
        request.setAdWidth((int)(320*scale + 0.5f));
        request.setRefreshAd(true);
        request.setRefreshTime(10);
        adView.setRequest(request);
        adView.setAdListener(this);
        super.getAdView(context);
        return adView;
    }

    @Override
    View getCurrentView() {
        return adView;
    }

    @Override
    public void onClick() {


    }

    @Override
    public void onDismissScreen() {

    }

    @Override
    public void onInternalError() {

    }

    @Override
    public void onInvalidRequest() {

    }

    @Override
    public void onLeaveApplication() {
        // Detaches before reporting so further SDK callbacks no longer reach this adapter.
        adView.setAdListener(null);
        if (!isTimeOut&&adListener != null) {
            adListener.onClickAd(sdkBean);
        }

    }

    @Override
    public void onNetworkError() {

    }

    @Override
    public void onNoFill() {
        // Exceptions from the listener or the timer are swallowed here, so they never propagate
        // back into the SDK callback.
        try {
            adView.setAdListener(null);
            if (!isTimeOut&&adListener != null) {
                adListener.onFailedToReceiveAd(sdkBean);
            }
            isDied = true;
            timer.cancel();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPresentScreen() {

    }

    @Override
    public void onReceivedAd() {
        try {
            adView.setAdListener(null);
            if (!isTimeOut&&adListener != null) {
                adListener.onReceiveAd(sdkBean);
            }
            isDied = true;
            timer.cancel();
        } catch (Exception e) {
        }
    }

    @Override
    void timeOut() {
        // The listener is detached even if a result already arrived; the failure report and
        // destroy happen only while isDied is still false.
        adView.setAdListener(null);
        if(adListener != null&&!isDied){
            adListener.onFailedToReceiveAd(sdkBean);
            destroy();
        }
    }
}
