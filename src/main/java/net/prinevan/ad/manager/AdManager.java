/*
 * Keeps a single process-wide manager that decides which ad network SDKs may serve and picks among
 * them by weight. getAdManager runs the private constructor, which requires AD_LAYOUT_SDK_KEY
 * meta-data and marks networks invalid when their view class is missing or their manifest ids are
 * empty. getHeadFile posts device details from a background HttpHandler thread, and the reply
 * flows through the inner httpListener into decodeSDKBeans. decodeSDKBeans stores the session id
 * and refresh time, builds the weighted and simultaneous lists, then notifies and drops the
 * AdManagerListener. randomSDK reads those lists under sdkListLock.
 */
package net.prinevan.ad.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import net.prinevan.ad.bean.CVRActionBean;
import net.prinevan.ad.bean.DeviceInfoBean;
import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.constant.SDKList;
import net.prinevan.ad.http.HttpHandler;
import net.prinevan.ad.http.HttpListener;
import net.prinevan.ad.util.AdLayoutLog;
import net.prinevan.ad.util.GetDeviceInfo;
import net.prinevan.ad.util.Logger;
import net.prinevan.ad.view.Controller;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    /**
     * Set when the SDK key meta-data is missing; getHeadFile then returns at once, so the listener
     * gets neither initFinish nor initFailed.
     */
    private boolean abandon = false;
    public static final String HOST_URL = "10.0.0.172";
    public static final String TAG = "AdLayout";
    private static HashMap CVR_ACTION_SET = new HashMap();
    public static final String VERSION = "9";
    /**
     * Static and mutable: once HttpHandler sets it after an unresolved host, every later
     * plain-HTTP request in the process goes through HOST_URL.
     */
    public static boolean NEED_HOST = false;
    private static DeviceInfoBean deviceInfo;
    private static AdManager INSTANCE;
    public static final String FAILED_SESSION_ID = "-1";
    /**
     * Seconds or other unit as sent by the server. It defaults to 20, also falls back to 20 when
     * the field is missing or non-numeric, and is reset to 0 by initFailed.
     */
    private int flushTime;
    private boolean haveSimultaneousList;
    /**
     * Starts as FAILED_SESSION_ID and is replaced only by a successful decode. Being static, it
     * survives onDestroy.
     */
    private static String sessionId = "-1";
    private final ArrayList sdkList;
    /**
     * Integer SDK codes gathered in the constructor; decodeSDKBeans drops any server entry whose
     * code is listed here.
     */
    private final ArrayList invalidSDKList;
    private final ArrayList simultaneousList;
    /**
     * decodeSDKBeans runs on the HttpHandler thread, so it and randomSDK both hold this lock while
     * touching sdkList and rateAll.
     */
    private final Object sdkListLock;
    private final Random random;
    private String language;
    /**
     * Sum of the rates of the accepted beans and the exclusive upper bound of the random draw in
     * randomSDK.
     */
    private int rateAll;
    /**
     * True only after a decode with resultCode 0; getAdManager reuses the instance only while this
     * holds.
     */
    private boolean valid;
    private Context context;
    private static HashMap IMAGE_CACHE = new HashMap();

    public static void addCVR(CVRActionBean paramCVRActionBean) {
        // Keyed by package name; a second bean for the same package is ignored, so the first one
        // stays until destoryCVR removes it.
        if ((CVR_ACTION_SET == null)
                || (CVR_ACTION_SET
                .containsKey(paramCVRActionBean.getPackageName())))
            return;
        CVR_ACTION_SET.put(paramCVRActionBean.getPackageName(),
                paramCVRActionBean);
    }

    public static void addImageCache(String paramString,
                                     byte[] paramArrayOfByte) {
        if (IMAGE_CACHE == null)
            IMAGE_CACHE = new HashMap();
        // At 11 entries the whole map is emptied before the put, so it never exceeds 11. A put at
        // 10 entries grows it to 11, and the next put leaves 1.
        if (IMAGE_CACHE.size() > 10)
            IMAGE_CACHE.clear();
        IMAGE_CACHE.put(paramString, paramArrayOfByte);
    }

    private void checkAdNetworkSDK(int sdkCode, String className,
                                   String[] publisherIds) {
        // Any failure to load the class, including linkage errors, counts as missing.
        int classMissing = 1;
        try {
            Class sdkClass = Class.forName(className);
            if (sdkClass != null)
                classMissing = 0;
        } catch (Throwable localThrowable) {
            classMissing = 1;
        }
        if (classMissing != 0) {
            this.invalidSDKList.add(Integer.valueOf(sdkCode));
            return;
        }
        // The code is invalid when its view class cannot be loaded, no id array is given, or any
        // id in it is null or empty.
        if ((publisherIds == null) || (publisherIds.length <= 0)) {
            this.invalidSDKList.add(Integer.valueOf(sdkCode));
            return;
        }
        int count = publisherIds.length;
        // For example, a YOUMI_APP_ID that is present with a YOUMI_APP_SEC that is absent gives a
        // null second id, so code 3 is added once and the loop stops.
        for (int index = 0; index < count; index++) {
            String publisherId = publisherIds[index];
            if ((publisherId != null) && (!publisherId.equals("")))
                continue;
            this.invalidSDKList.add(Integer.valueOf(sdkCode));
            break;
        }
    }

    /**
     * Runs on the HttpHandler thread with the raw session response. A null body, a non-zero
     * resultCode or any parse error ends in initFailed; otherwise the bean lists are rebuilt and
     * valid is set.
     */
    final void decodeSDKBeans(byte[] headData) {
        if (headData != null)
            synchronized (this.sdkListLock) {
                try {
                    String json = new String(headData, "UTF-8");
                    Logger.getLogger().d("Decode head JSON...");
                    Logger.getLogger().d(json);
                    JSONObject localJSONObject = new JSONObject(json);
                    // The value is unused; reading it makes a reply without version throw
                    // JSONException, which the outer catch turns into initFailed.
                    localJSONObject.getString("version");
                    if (localJSONObject.getString("resultCode").equals("0")) {
                        if (localJSONObject.has("sessionId"))
                            sessionId = localJSONObject.getString("sessionId");
                        else {
                            Log.e("AdLayout", "Get SDKBeans Data is failed");
                            initFailed();
                            return;
                        }
                        // A missing field gives null, and Integer.parseInt(null) throws
                        // NumberFormatException, so both "abc" and an absent field yield 20, while
                        // "15" yields 15.
                        String flushTimeText = localJSONObject.has("flushTime") ? localJSONObject.getString("flushTime") : null;
                        try {
                            this.flushTime = Integer.parseInt(flushTimeText);
                        } catch (NumberFormatException localNumberFormatException) {
                            this.flushTime = 20;
                        }
                        // The total and the simultaneous list are rebuilt from this reply.
                        this.rateAll = 0;
                        this.simultaneousList.clear();
                        JSONArray localJSONArray = localJSONObject
                                .getJSONArray("sdks");
                        System.out.println("jsonArray------->"
                                + localJSONArray.toString());
                        if ((localJSONArray != null) && (localJSONArray.length() > 0)) {
                            for (int i = 0; ; i++) {
                                if (i >= localJSONArray.length())
                                    break;
                                SDKBean localSDKBean = transformSDKBean(localJSONArray
                                        .getJSONObject(i));
                                if (localSDKBean == null)
                                    continue;
                                int sdkCode = localSDKBean.getSdkCode();
                                // A code is kept only if it lies in (0, MAX_SDK_CODE_LEVEL_1] or
                                // in [MIN_SDK_CODE_LEVEL_2, MAX_SDK_CODE_LEVEL_2]; anything else,
                                // such as 0 or a negative code, is skipped.
                                if (((sdkCode <= 0) || (sdkCode > SDKList.MAX_SDK_CODE_LEVEL_1))
                                        && ((sdkCode < SDKList.MIN_SDK_CODE_LEVEL_2) || (sdkCode > SDKList.MAX_SDK_CODE_LEVEL_2)))
                                    continue;
                                // The int is boxed to Integer, so contains matches the Integer
                                // values stored by the constructor.
                                if (this.invalidSDKList.contains(sdkCode))
                                    continue;
                                this.sdkList.add(localSDKBean);
                                this.rateAll = (this.rateAll + localSDKBean
                                        .getSdkRate());
                                if (!(localSDKBean.isSimultaneous()))
                                    continue;
                                this.simultaneousList.add(localSDKBean);
                            }
                            this.haveSimultaneousList = !this.simultaneousList.isEmpty();
                            // When the reply lists SDKs but none survive the filters, a single
                            // CLOUD_AD bean with rate 100 becomes the only choice.
                            if (this.sdkList.size() == 0) {
                                SDKBean localSDKBean = new SDKBean(SDKList.CLOUD_AD, 100,
                                        false, 0);
                                this.sdkList.add(localSDKBean);
                                this.rateAll = localSDKBean.getSdkRate();
                            }
                        }
                        this.valid = true;
                    } else {
                        // A non-zero resultCode replaces the list with a CLOUD_AD bean and marks
                        // the manager invalid, so the next getAdManager call builds a new
                        // instance.
                        SDKBean localSDKBean = new SDKBean(SDKList.CLOUD_AD, 100, false, 0);
                        this.sdkList.clear();
                        this.sdkList.add(localSDKBean);
                        this.valid = false;
                        initFailed();
                    }
                } catch (Exception localException) {
                    Log.e("AdLayout", "Get SDKBeans Data is failed"
                            + localException.toString());
                    initFailed();
                }
                // initFailed clears adManagerListener, so after a failure this block is skipped
                // and the caller receives only initFailed.
                if (null != this.adManagerListener) {
                    this.adManagerListener.initFinish();
                    this.adManagerListener = null;
                }
            }
        else {
            Log.e("AdLayout", "Get SDKBeans Data is failed");
            initFailed();
        }
    }

    public static void destoryCVR(String paramString) {
        if ((CVR_ACTION_SET == null)
                || (!(CVR_ACTION_SET.containsKey(paramString))))
            return;
        CVR_ACTION_SET.remove(paramString);
    }

    public static AdManager getAdManager(Context context, AdManagerListener paramAdManagerListener) {

        // A missing or invalid instance is rebuilt, which repeats the SDK checks. A valid one is
        // kept and only the listener is swapped.
        if ((INSTANCE == null) || (!(INSTANCE.valid)))
            INSTANCE = new AdManager(context, paramAdManagerListener);
        else
            INSTANCE.adManagerListener = paramAdManagerListener;
        return INSTANCE;
    }

    public static CVRActionBean getCVRAction(String paramString) {
        if ((CVR_ACTION_SET != null)
                && (CVR_ACTION_SET.containsKey(paramString)))
            return ((CVRActionBean) CVR_ACTION_SET.get(paramString));
        return null;
    }

    public static DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }

    public static byte[] getImageCache(String paramString) {
        if ((IMAGE_CACHE != null) && (IMAGE_CACHE.containsKey(paramString)))
            return ((byte[]) IMAGE_CACHE.get(paramString));
        return null;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Returns null when the key or the package info is absent. toString lets non-string meta-data
     * values, such as numbers, come back as text.
     */
    public static String getpublisherId(String metaDataKey, Context context) {
        String value = null;
        try {
            ApplicationInfo appInfo = context
                    .getPackageManager().getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
            if ((appInfo.metaData != null)
                    && (appInfo.metaData.containsKey(metaDataKey)))
                value = appInfo.metaData.get(metaDataKey).toString();
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        return value;
    }

    final void initFailed() {
        // Without a listener nothing is cleared or reported, so a failure is reported at most once
        // per listener.
        if (null == this.adManagerListener)
            return;
        this.sdkList.clear();
        this.flushTime = 0;
        this.adManagerListener.initFailed();
        this.valid = false;
        this.adManagerListener = null;
    }

    /**
     * Builds the createSession request from the cached device info. A JSONException is only
     * printed, so the request is still sent with whatever fields were added before it.
     */
    private void initSDKData() {
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("responseType", "json");
            localJSONObject.put("sdkKey", deviceInfo.getSdkKey());
            localJSONObject.put("packageName", deviceInfo.getPackageName());
            localJSONObject.put("osType", deviceInfo.getSdkType());
            localJSONObject.put("language", deviceInfo.getLanguage());
            localJSONObject.put("version", deviceInfo.getVersion());
            localJSONObject.put("appVersion", deviceInfo.getAppVersion());
            localJSONObject.put("osVersion", deviceInfo.getOsVersion());
            localJSONObject.put("deviceModel", deviceInfo.getDeviceModel());
            localJSONObject.put("timezone", deviceInfo.getTimezone());
            localJSONObject.put("carrier", deviceInfo.getCarrier());
            localJSONObject.put("screenSize", deviceInfo.getResolution());
            localJSONObject.put("deviceId", deviceInfo.getDeviceId());
            localJSONObject.put("lat", deviceInfo.getLat());
            localJSONObject.put("lng", deviceInfo.getLng());
            localJSONObject.put("existMarket", deviceInfo.getExistMarket());
            Logger.getLogger().d(localJSONObject.toString());
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        // The body is non-null, so HttpHandler sends a POST on a new thread; the reply arrives at
        // httpListener.
        this.httpListener.startHttpConnection("https://ads.sdkserver.example/bbmf_boss/application_createSession.action",
                localJSONObject.toString());
    }

    public static void onDestroy() {

        if (IMAGE_CACHE != null) {
            IMAGE_CACHE.clear();
        }
        if (INSTANCE != null) {
            try {
                Class[] args1 = {Context.class};
                Class localClass = Class.forName("net.prinevan.ad.util.WapsUtil");
                Method localMethod = localClass.getMethod("finalizeWaps",
                        args1);
                localMethod.invoke(localClass, INSTANCE.context);
            } catch (Exception localException) {
            }
            INSTANCE.valid = false;
            INSTANCE.invalidSDKList.clear();
            // Dropping INSTANCE makes the next getAdManager construct a fresh manager.
            INSTANCE = null;
        }
        Controller.getInstance().getImageCache().flush();
    }

    private SDKBean transformSDKBean(JSONObject sdkJson) {
        // For example, {"sdkType":"3","sdkWeight":"40","sdkSyn":"1"} gives SDKBean(3, 40, true,
        // 0). Absent optional fields default to "0", a missing sdkType gives null, and non-numeric
        // text is caught and also gives null.
        if (sdkJson != null)
            try {
                if (sdkJson.has("sdkType")) {
                    String sdkType = sdkJson.getString("sdkType");
                    String sdkSyn = "0";
                    if (sdkJson.has("sdkSyn"))
                        sdkSyn = sdkJson.getString("sdkSyn");
                    String failJump = "0";
                    if (sdkJson.has("failJump"))
                        failJump = sdkJson.getString("failJump");
                    boolean simultaneous = sdkSyn.equals("1");
                    String sdkWeight = "0";
                    if (sdkJson.has("sdkWeight"))
                        sdkWeight = sdkJson.getString("sdkWeight");
                    return new SDKBean(Integer.parseInt(sdkType),
                            Integer.parseInt(sdkWeight), simultaneous,
                            Integer.parseInt(failJump));
                }
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        return null;
    }

    public int getFlushTime() {
        return this.flushTime;
    }

    public void getHeadFile() {
        // After a successful decode the cached lists are reused, and initFinish fires without a
        // new request.
        if (this.abandon)
            return;
        if (this.valid) {
            if (null != this.adManagerListener)
                this.adManagerListener.initFinish();
            return;
        }
        initSDKData();
    }

    public ArrayList getSdkList() {
        return this.sdkList;
    }

    public ArrayList getSimultaneousList() {
        return this.simultaneousList;
    }

    public boolean isHaveSimultaneousList() {
        return this.haveSimultaneousList;
    }

    // Picks an SDK at random, weighted by each SDK's rate
    public SDKBean randomSDK() {
        // The draw picks the bean whose band [rateSum - rate, rateSum) holds it. With rates 30 and
        // 70 (rateAll 100), a draw of 45 misses [0,30) and lands in [30,100), so the second bean
        // is returned.
        synchronized (this.sdkListLock) {
            try {
                if (this.sdkList != null) {
                    // nextInt would throw for a bound of 0 or less, so no draw happens and the
                    // method returns null.
                    if (this.rateAll > 0) {
                        int randomValue = this.random.nextInt(this.rateAll);
                        AdLayoutLog.i(this.rateAll + " random" + randomValue);
                        int size = this.sdkList.size();
                        int rateSum = 0;
                        for (int i = 0; (i < size); i++) {
                            SDKBean localSDKBean = (SDKBean) this.sdkList
                                    .get(i);
                            int rate = localSDKBean.getSdkRate();
                            rateSum += rate;
                            if ((randomValue < rateSum) && (randomValue >= rateSum - rate)) {
                                AdLayoutLog.i("Sdk Code : " + localSDKBean.getSdkCode());
                                return localSDKBean;
                            }
                        }
                    }
                }
            } catch (Exception localException) {
                Log.e("AdLayout", localException.toString());
            }
            return null;
        }
    }

    public static abstract interface AdManagerListener {
        public abstract void initFinish();

        public abstract void initFailed();
    }

    /**
     * Bridges HttpHandler callbacks, which run on the worker thread, back into this manager.
     */
    private HttpListener httpListener = new HttpListener() {

        public void errorHttpConnection(Exception localException) {
            Log.e("AdLayout", localException.toString());
            AdManager.this.initFailed();
        }

        @Override
        public void finishHttpConnection(byte[] paramArrayOfByte) {
            try {
                // decodeSDKBeans handles its own errors; this catch covers anything that still
                // escapes, such as a runtime exception.
                AdManager.this.decodeSDKBeans(paramArrayOfByte);
            } catch (Exception localException) {
                AdManager.this.initFailed();
            }
        }

        public void startHttpConnection(String url, String json) {
            HttpHandler httpHandler = new HttpHandler(url, json, this);
            new Thread(httpHandler).start();
        }

    };
    private AdManagerListener adManagerListener;

    /**
     * Reached only through getAdManager. The defaults set here (rate total 100, flush time 20,
     * invalid) hold until a decode succeeds.
     */
    private AdManager(Context paramContext, AdManagerListener paramAdManagerListener) {
        this.valid = false;
        this.flushTime = 20;
        this.haveSimultaneousList = false;
        this.sdkList = new ArrayList();
        this.invalidSDKList = new ArrayList();
        this.simultaneousList = new ArrayList();
        this.sdkListLock = new Object();
        this.random = new Random();
        this.rateAll = 100;
        this.adManagerListener = paramAdManagerListener;
        this.context = paramContext;
        Controller.getInstance();
        // Debug logging is turned on only for host apps whose package starts with this prefix.
        if (paramContext.getPackageName().startsWith("net.prinevan.ad"))
            AdLayoutLog.setDebug(true);
        deviceInfo = GetDeviceInfo.initDeviceInfo(paramContext, "9");
        this.language = deviceInfo.getLanguage();
        String sdkKey = getpublisherId("AD_LAYOUT_SDK_KEY", paramContext);
        if ((sdkKey == null) || (sdkKey.equals(""))) {
            Log.e("AdLayout", "Error! Can't found AD_LAYOUT_SDK_KEY meta.");
            this.abandon = true;
            // Returns before any network checks, so invalidSDKList stays empty and the instance
            // remains invalid.
            return;
        }
        deviceInfo.setSdkKey(sdkKey);

        String admobPublisherId = getpublisherId("ADMOB_PUBLISHER_ID", paramContext);
        checkAdNetworkSDK(2, "com.google.ads.AdView", new String[]{admobPublisherId});
        // Both YouMi ids must be present for code 3 to stay valid.
        String[] arrayOfString = new String[2];
        arrayOfString[0] = getpublisherId("YOUMI_APP_ID", paramContext);
        arrayOfString[1] = getpublisherId("YOUMI_APP_SEC", paramContext);
        checkAdNetworkSDK(3, "net.youmi.android.AdView", arrayOfString);
        checkAdNetworkSDK(4, "com.wooboo.adlib_android.WoobooAdView", new String[]{getpublisherId("Wooboo_PID", paramContext)});
        checkAdNetworkSDK(5, "com.adwo.adsdk.AdwoAdView", new String[]{getpublisherId("Adwo_PID", paramContext)});
        checkAdNetworkSDK(6, "cn.domob.android.ads.DomobAdView", new String[]{getpublisherId("DOMOB_PID", paramContext)});
        checkAdNetworkSDK(7, "com.wiyun.ad.AdView", new String[]{getpublisherId("WIYUN_AD_ID", paramContext)});
        checkAdNetworkSDK(8, "com.waps.AdView", new String[]{getpublisherId("WAPS_ID", paramContext)});
        checkAdNetworkSDK(10, "com.millennialmedia.android.MMAdView", new String[]{getpublisherId("MILLENNIAL_APP_ID", paramContext)});
        checkAdNetworkSDK(11, "com.mobclix.android.sdk.MobclixAdView", new String[]{getpublisherId("com.mobclix.APPLICATION_ID", paramContext)});
        checkAdNetworkSDK(1001, "com.mopub.mobileads.MoPubView", new String[]{getpublisherId("MOPUB_UNIT_ID", paramContext)});
        String[] arrayOfString2 = new String[2];
        arrayOfString2[0] = getpublisherId("ADMARVEL_PARTNER_ID", paramContext);
        arrayOfString2[1] = getpublisherId("ADMARVEL_BANNER_SITE_ID", paramContext);
        checkAdNetworkSDK(1002, "com.admarvel.android.ads.AdMarvelView", arrayOfString2);
        checkAdNetworkSDK(1003, "jp.co.cyberagent.AMoAdView", new String[]{getpublisherId("amoad_ID", paramContext)});
        checkAdNetworkSDK(1004, "jp.adlantis.android.AdlantisView", new String[]{getpublisherId("Adlantis_Publisher_ID", paramContext)});
        checkAdNetworkSDK(1005, "jp.co.imobile.android.AdView", new String[]{getpublisherId("i-mobile_Publisher_ID", paramContext), getpublisherId("i-mobile_mid", paramContext), getpublisherId("i-mobile_asid", paramContext)});
        // On API levels below ECLAIR_MR1, code 12 is marked invalid without trying to load its
        // class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1)
            checkAdNetworkSDK(12, "de.madvertise.android.sdk.MadvertiseView", new String[]{getpublisherId("madvertise_site_token", paramContext)});
        else {
            this.invalidSDKList.add(Integer.valueOf(12));
        }
        checkAdNetworkSDK(13, "com.inmobi.androidsdk.IMAdView", new String[]{getpublisherId("Inmobi_App_ID", paramContext)});
        String[] arrayOfString3 = new String[2];
        arrayOfString3[0] = getpublisherId("NEXAGE_DCN", paramContext);
        arrayOfString3[1] = getpublisherId("NEXAGE_MEDIATION_URL", paramContext);
        checkAdNetworkSDK(14, "com.nexage.android.NexageAdView", arrayOfString3);
        checkAdNetworkSDK(1006, "com.jumptap.adtag.JtAdView", new String[]{getpublisherId("SmarTap_HostURL", paramContext), getpublisherId("SmarTap_PublisherId", paramContext), getpublisherId("SmarTap_SpotId", paramContext), getpublisherId("SmarTap_SiteId", paramContext)});
        checkAdNetworkSDK(1007, "com.ngigroup.adstir.AdstirView", new String[]{getpublisherId("ADSTIR_APP_ID", paramContext)});
        String[] arrayOfString4 = new String[2];
        arrayOfString4[0] = getpublisherId("AppFloodAppKey", paramContext);
        arrayOfString4[1] = getpublisherId("AppFloodSecretKey", paramContext);
        checkAdNetworkSDK(15, "com.appflood.AFBannerView", arrayOfString4);
        String[] arrayOfString5 = new String[2];
        arrayOfString5[0] = getpublisherId("Smaato_Publisher_Id", paramContext);
        arrayOfString5[1] = getpublisherId("Smaato_space_Id", paramContext);
        checkAdNetworkSDK(17, "com.smaato.soma.BannerView", arrayOfString5);

        checkAdNetworkSDK(16, "mediba.ad.sdk.android.openx.MasAdView", new String[]{getpublisherId("Medibaad_SID", paramContext)});
        checkAdNetworkSDK(19, "com.adsdk.sdk.banner.AdView", new String[]{getpublisherId("MobFox_SID", paramContext)});
        checkAdNetworkSDK(18, "com.adfonic.android.AdfonicView", new String[]{getpublisherId("Adfonic_SlotId", paramContext)});
        try {
            String wapstartKey = getpublisherId("WAPSTART_APP_KEY", paramContext);
            // Parses the key only to confirm it is numeric; a missing or non-numeric key throws,
            // which marks code 21 invalid.
            Integer.parseInt(wapstartKey);
            checkAdNetworkSDK(21, "ru.wapstart.plus1.sdk.Plus1BannerView", new String[]{wapstartKey});
        } catch (Exception localException2) {
            localException2.printStackTrace();
            this.invalidSDKList.add(Integer.valueOf(21));
        }
        try {
            String buzzcityKey = getpublisherId("BUZZCITY_APP_KEY", paramContext);
            // Same numeric check for code 20.
            Integer.parseInt(buzzcityKey);
            checkAdNetworkSDK(20, "buzzcity.android.sdk.BCAdsClientBanner", new String[]{buzzcityKey});
        } catch (Exception localException1) {
            localException1.printStackTrace();
            this.invalidSDKList.add(Integer.valueOf(20));
        }
        checkAdNetworkSDK(1004, "jp.adlantis.android.AdlantisView", new String[]{getpublisherId("Adlantis_Publisher_ID", paramContext)});
    }
}
