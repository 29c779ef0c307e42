/*
 * Shows a server-chosen ad. When the view first becomes visible it sends a JSON request through
 * GetCloudAdUtil and gets the result back through the GetCloudAdInterface callbacks. A non-null
 * AdLayoutBean goes to a Handler, which builds a banner or an icon-and-text child and logs a
 * display event. A tap opens the ad's link, logs the click, adds a conversion record when a
 * receiver class is present, posts a click report on a new thread and notifies the adapter
 * listener. mCurrentAd links display to click, and mAdapterListener carries results back to the
 * owning adapter.
 */
package net.prinevan.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import net.prinevan.ad.bean.AdLayoutBean;
import net.prinevan.ad.bean.AdOrAppsBean;
import net.prinevan.ad.bean.BannerAdBean;
import net.prinevan.ad.bean.CVRActionBean;
import net.prinevan.ad.bean.IconTextAdBean;
import net.prinevan.ad.http.HttpHandler;
import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.util.BIInterface;
import net.prinevan.ad.util.GetCloudAdInterface;
import net.prinevan.ad.util.GetCloudAdUtil;
import net.prinevan.ad.util.Logger;
import net.prinevan.ad.util.Utils;
import net.prinevan.ad.view.GifView;

import org.json.JSONException;
import org.json.JSONObject;

class AdLayoutView extends RelativeLayout implements View.OnClickListener, GetCloudAdInterface {
    /**
     * Message code the handler uses to swap in a newly received ad.
     */
    private static final byte UPDATE_AD = 1;
    private String mLanguage;
    private String mSdkKey;
    /**
     * Screen density, read in initView; it stays 1.0 until then and scales pixel sizes and bitmap
     * densities in both create methods.
     */
    private float mScale = 1.0f;
    /**
     * Set by the handler when an ad is displayed and read by onClick; it is null until the first
     * ad arrives, so taps before then do nothing.
     */
    AdLayoutBean mCurrentAd;
    AdapterAdListener mAdapterListener;
    /**
     * Guards the write in setAdListener; the callbacks read mAdapterListener without taking this
     * lock.
     */
    Object mAdapterListenerLock = new Object();
    /**
     * Set on the first visible window change so the ad request goes out only once per view.
     */
    boolean mInitAd = false;

    AdLayoutView(Context context) {
        super(context);
        initView();
    }

    AdLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Builds a full-width container holding the ad image; if there is no image data, the container
     * holds an empty image or GIF view.
     */
    final View createBannerAd(BannerAdBean bannerAd) {
        RelativeLayout rl = new RelativeLayout(getContext());
        rl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        // Type 1 is a still image and type 2 an animated GIF; any other type yields an empty
        // container.
        if (bannerAd.getBannerAdImageType() == 1) {
            ImageView iv = new ImageView(getContext());
            if (bannerAd.getImageData() != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bannerAd.getImageData(), 0,
                        bannerAd.getImageData().length);
                // Lowering the bitmap's density by the factor mScale makes Android scale it up
                // when drawing; with mScale 2.0, a density of 320 becomes 160.
                bitmap.setDensity((int) (bitmap.getDensity() / mScale));
                iv.setImageBitmap(bitmap);
            }
            rl.addView(iv);
        } else if (bannerAd.getBannerAdImageType() == 2) {
            GifView gifView = new GifView(getContext(), mScale);
            if (bannerAd.getImageData() != null) {
                gifView.setGifImage(bannerAd.getImageData());
            }
            rl.addView(gifView);
        }
        return rl;
    }

    /**
     * Builds a 50 dp row with the icon and up to three lines of white text on the left and a
     * download icon centred on the right edge.
     */
    final View createIconTextAd(IconTextAdBean iconText) {
        // 50 dp in pixels, rounded: on a 1.5 density screen 50 × 1.5 + 0.5 = 75.5, which the cast
        // turns into 75.
        int wh = (int) (50 * mScale + 0.5f);

        RelativeLayout rl = new RelativeLayout(getContext());
        rl.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, wh));

        LinearLayout ll = new LinearLayout(getContext());
        ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));

        RelativeLayout.LayoutParams fp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        ImageView img = new ImageView(getContext());
        img.setId(17);
        img.setPadding(8, 2, 3, 2);
        img.setLayoutParams(fp);
        if (iconText.getImageData() != null && iconText.getImageData().length > 0) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(iconText.getImageData(), 0,
                    iconText.getImageData().length);
            bitmap.setDensity((int) (bitmap.getDensity() / mScale));
            img.setImageBitmap(bitmap);
        }
        ll.addView(img);


        fp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        TextView tv = new TextView(getContext());
        tv.setId(19);
        tv.setTextColor(ColorStateList.valueOf(Color.WHITE));
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setMaxLines(3);
        tv.setTextSize(14);// sp
        tv.setPadding(3, 2, 3, 2);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(fp);
        tv.setText(iconText.getText());
        ll.addView(tv);


        ImageView imgp = new ImageView(getContext());
        imgp.setId(18);
        // Loaded as a class resource; if loading fails the result is null and the icon stays
        // empty.
        Bitmap downloadBitmap = getImageFromAssetFile("adlayout_ad_download.png");
        if (downloadBitmap != null) {
            int dp = (int) (downloadBitmap.getDensity() / mScale);
            downloadBitmap.setDensity(dp);
            imgp.setImageBitmap(downloadBitmap);
        }
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        imgp.setPadding(8, 2, 5, 0);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // 18 is the id given to the download icon, so the icon-and-text block stays to the left of
        // that icon, which is pinned to the right edge.
        params.addRule(RelativeLayout.LEFT_OF, 18);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        rl.addView(ll, params);
        rl.addView(imgp, rp);
        return rl;

    }

    /**
     * Clears any previous ad first, so at most one ad child is shown.
     */
    final void displayView(View child) {
        this.removeAllViews();
        this.addView(child);
    }


    /**
     * The hosting Context's class name, which the analytics calls record as the screen name.
     */
    final String getActvityName() {
        return getContext().getClass().getName();
    }

    private Bitmap getImageFromAssetFile(String name) {
        Bitmap image = null;
        try {
            // The relative name resolves against this class's package; any failure while opening,
            // decoding or closing is printed and leaves the result null.
            InputStream is = getClass().getResourceAsStream(name);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;

    }

    private void initView() {
        // Density is read before anything else because both create methods scale by it.
        mScale = getContext().getResources().getDisplayMetrics().density;
        this.setBackgroundColor(0xBF22202F);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        mLanguage = getContext().getResources().getConfiguration().locale.getLanguage();
        if (mLanguage == null || mLanguage.length() == 0) {
            mLanguage = "en";
        }
        // The key is read through AdManager and later goes into conversion records; a missing key
        // only produces a log line.
        mSdkKey = AdManager.getpublisherId("AD_LAYOUT_SDK_KEY", getContext());
        if (mSdkKey == null || mSdkKey.equals("")) {
            Log.e("AdLayout", "Get AD_LAYOUT_APP_ID failed");
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on this view itself count; the listener is attached to this view in
        // onWindowVisibilityChanged.
        if (v == this) {
            // With no ad or no link the tap is ignored entirely: no analytics, no report, no
            // listener call.
            if (mCurrentAd != null && mCurrentAd.getHref() != null) {
                try {
                    Utils.enterPage(mCurrentAd.getHref(), getContext());
                } catch (ActivityNotFoundException e) {
                    Log.e("AdLayout", e.toString());
                }
                BIInterface.adClick(
                        getContext(),
                        new Date(),
                        mCurrentAd.getHref(),
                        mCurrentAd.getAdId(),
                        "BG",
                        1,
                        getActvityName());

                //cvr
                // the conversion is recorded only when the CVRReceiver class is there to report it
                boolean isCVR = false;
                try {
                    Class<?> cvrReceiverClass = Class.forName("net.prinevan.ad.CVRReceiver");
                    if(cvrReceiverClass != null){
                        isCVR = true;
                    }
                } catch (Throwable e) {
                    isCVR = false;
                    e.printStackTrace();
                }
                if (isCVR) {
                    // The record carries the key, ad id, plan id, package name and tap time, and
                    // is handed to AdManager.
                    CVRActionBean cvrActionBean = new CVRActionBean(mSdkKey, mCurrentAd.getAdId(),
                            mCurrentAd.getPlanId(), mCurrentAd.getPackageName(), System.currentTimeMillis());
                    AdManager.addCVR(cvrActionBean);
                }
                // end cvr

                // request click
                JSONObject adClickJson = new JSONObject();
                try {
                    // A failed put is only printed, so the report may go out with fewer fields.
                    adClickJson.put("sessionId",AdManager.getSessionId());
                    adClickJson.put("adId", mCurrentAd.getAdId());
                    adClickJson.put("planId", mCurrentAd.getPlanId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpHandler clickHttpHandler = new HttpHandler(
                        "http://ads.adnetwork.example/bbmf_boss/application_clickAdvertising.action",
                        adClickJson.toString(), null);
                // The network call runs on its own thread so the tap handler on the UI thread is
                // not blocked.
                new Thread(clickHttpHandler).start();
                if(mAdapterListener != null) {
                    mAdapterListener.onClickAd();
                }

            }

        }

    }

    @Override
    public void onFailedToReceiveAd(Exception e) {
        // Failures from the cloud request are logged and passed on unchanged.
        Logger.getLogger().e(e);
        if(mAdapterListener != null) {
            mAdapterListener.onFailedToReceiveAd(e);
        }
    }

    @Override
    public void onReceiveMenueAd(AdLayoutBean adBean) {
        Logger.getLogger().e("obtain ad data succeed");
        // A null bean is turned into a failure so the adapter still learns the request came to
        // nothing.
        if (adBean != null) {
            setAdData(adBean);
        } else {
            if(mAdapterListener != null) {
                mAdapterListener.onFailedToReceiveAd(new Exception("AdBean is null."));
            }
        }
    }

    @Override
    public void onReceiveMenueApp(ArrayList appsArray) {
        // no use

    }

    @Override
    public void onReceivePushAdOrApp(AdOrAppsBean adOrApp) {
        // no use

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Runs only on the first change to visible; later visibility changes leave the shown ad
        // alone.
        if (visibility == View.VISIBLE && !mInitAd) {
            mInitAd = true;
            // The request asks for a JSON banner ad for the current AdManager session.
            JSONObject adRequestJson = new JSONObject();
            try {
                adRequestJson.put("responseType","json");
                adRequestJson.put("sessionId",AdManager.getSessionId());
                adRequestJson.put("adSize","banner");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GetCloudAdUtil util = new GetCloudAdUtil(getContext());
            util.getAdLayoutCloudAd(this,
                    "http://ads.adnetwork.example/bbmf_boss/application_getAdvertising.action",
                    adRequestJson.toString());
            // The click listener is attached only here, so the view ignores taps until it has been
            // visible once.
            setOnClickListener(this);
        }

    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that constructs the view, so
     * the view building below runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_AD: {
                    AdLayoutBean adBean = (AdLayoutBean) msg.obj;
                    mCurrentAd = adBean;
                    View child = null;
                    // Only the banner and icon-text styles produce a child; any other style leaves
                    // child null.
                    if (adBean.getAdStyle() == AdLayoutBean.AD_STYLE_BANNER) {
                        child = createBannerAd(adBean.getBannerAd());
                    } else if (adBean.getAdStyle() == AdLayoutBean.AD_STYLE_ICON_TEXT) {
                        child = createIconTextAd(adBean.getIconTextAd());
                    }
                    displayView(child);

                    if (mCurrentAd != null) {
                        // Each shown ad is logged with its ad id and the hosting activity name.
                        BIInterface.adDisplay(getContext(), new Date(),
                                BIInterface.AD_DISPLAY_TYPE_MENEU, mCurrentAd.getAdId(),
                                getActvityName());
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts to the handler rather than touching views directly, since the cloud callback may
     * arrive on another thread.
     */
    public void setAdData(AdLayoutBean adBean) {
        Message msg = new Message();
        msg.what = UPDATE_AD;
        msg.obj = adBean;
        handler.sendMessage(msg);

    }

    /**
     * Passing null detaches the adapter; AdLayoutAdapter does this on timeout so later results no
     * longer reach it.
     */
    void setAdListener(AdapterAdListener mAdapterAdListener) {
        synchronized (mAdapterListenerLock) {
            this.mAdapterListener = mAdapterAdListener;
        }
    }
}
