/*
 * Wraps an AdLayoutView as one ad source. It builds the view and registers itself as the view's
 * listener. It forwards click, success and failure events to the base class listener along with
 * this adapter's SDK bean. Forwarding is skipped once isTimeOut is set. A success or failure also
 * sets isDied and cancels the timer, so a later timeOut does nothing.
 */
package net.prinevan.ad;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import net.prinevan.ad.bean.SDKBean;

class AdLayoutAdapter extends BaseAdapter implements AdapterAdListener {
    private AdLayoutView mAdLayoutView;

    AdLayoutAdapter(SDKBean sdkBean) {
        super(sdkBean);
    }

    @Override
    View getAdView(Context context) {
        mAdLayoutView = new AdLayoutView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mAdLayoutView.setLayoutParams(params);
        // Registered before the view is returned, because the view only requests its ad after it
        // first becomes visible in a window.
        mAdLayoutView.setAdListener(this);
        super.getAdView(context);
        return mAdLayoutView;
    }


    @Override
    View getCurrentView() {
        return mAdLayoutView;
    }

    @Override
    public void onClickAd() {
        if (!super.isTimeOut&&super.adListener != null) {
            super.adListener.onClickAd(super.sdkBean);
        }

    }

    @Override
    public void onFailedToReceiveAd(Exception e) {
        if (!super.isTimeOut&&super.adListener != null) {
            super.adListener.onFailedToReceiveAd(super.sdkBean);
        }
        isDied = true;
        timer.cancel();

    }

    @Override
    public void onReceiveAd() {
        if (!super.isTimeOut&&super.adListener != null) {
            super.adListener.onReceiveAd(super.sdkBean);
        }
        isDied = true;
        timer.cancel();

    }

    @Override
    void timeOut() {
        if (super.adListener != null&&!isDied) {
            // Detaching the view's listener first keeps a late server reply from reporting a
            // second result after the failure sent below.
            mAdLayoutView.setAdListener(null);
            super.adListener.onFailedToReceiveAd(super.sdkBean);
            destroy();


        }
    }

}
