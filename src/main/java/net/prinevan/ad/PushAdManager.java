/*
 * Fetches a push-time ad or recommended-app list and shows it in a dialog over the Activity it was
 * built with. getAdOrRecommendAppsForPush initialises AdManager and then continues to
 * requestLocalAd_Apps, which reports a failure from a background thread. Data handed to
 * onReceivePushAdOrApp is posted to updateHandler. The handler routes a banner to AdDialog or an
 * app list to AppListDialog, notifies the registered AdLayoutNewListener and logs the show through
 * BIInterface. The dialogs report dismissal back here, and dismissPop forwards it to the
 * registered listener.
 */
package net.prinevan.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

import net.prinevan.ad.bean.AdLayoutBean;
import net.prinevan.ad.bean.AdOrAppsBean;
import net.prinevan.ad.bean.AppBean;
import net.prinevan.ad.bean.ExpandBannerAdBean;
import net.prinevan.ad.constant.AdLayoutConstant;
import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.manager.AdManager.AdManagerListener;
import net.prinevan.ad.util.BIInterface;
import net.prinevan.ad.util.GetCloudAdInterface;
import net.prinevan.ad.util.GetCloudAdUtil;
import net.prinevan.ad.util.Logger;
import net.prinevan.ad.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAdManager implements AdLayoutNewListener,GetCloudAdInterface {
	
	/**
	 * Accepted eventName values; other strings are logged as errors by the request methods but
	 * still sent.
	 */
	public final static String PUSH_TYPE_START="start";
	public final static String PUSH_TYPE_LOADING="loading";
	public final static String PUSH_TYPE_PAUSE="pause";
	public final static String PUSH_TYPE_QUIT="quit";
	
    Context context;
    AdLayoutNewListener mAdLayoutNewListener;
    /**
     * Guards mAdLayoutNewListener while setAdListener replaces it and while the handler calls
     * onReceiveBanner.
     */
    Object mAdapterListenerLock = new Object();
	private AdManager mAdManager;
	
	public final static int UPDATE_ID=1;
	public final static int APPS_LIST_ID=2;
		public final static int AD_OR_APPSLIST_ID=3;
		/**
		 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread
		 * constructing PushAdManager; that thread needs a Looper, and every dialog is created on
		 * it.
		 */
		Handler updateHandler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what==UPDATE_ID){
				if (msg != null) {
					synchronized (mAdapterListenerLock) {
						if(mAdLayoutNewListener!=null){
						mAdLayoutNewListener.onReceiveBanner();
						}
					}
					// onReceiveBanner has already fired above, even when the checks below stop the
					// dialog from showing.
					ExpandBannerAdBean bean = (ExpandBannerAdBean) msg.obj;
					bean.setPush(true);
					// This cast is why the constructor rejects other contexts; a finishing
					// Activity or no network drops the banner with no dialog and no analytics.
					if (context == null || ((Activity)context).isFinishing() || !Utils.isNetworkAvailable(context)) {
						return;
					}
					AdDialog dialog = new AdDialog(context,bean,2);
					dialog.setDismissListener(PushAdManager.this);
					try {
						dialog.show();
						Logger.getLogger().i("push popup is success");
					} catch (Exception e) {
						Logger.getLogger().e("push icon show popup is failed");
						Logger.getLogger().e(e);
					}
					// Runs even if show() threw, so showPop and the two analytics calls record a
					// popup that may not be on screen.
					if (mAdLayoutNewListener != null) {
						mAdLayoutNewListener.showPop();
					}
					BIInterface.adLunche(context, new Date(), 1, bean.getAdId(), BIInterface.getAdType(2, bean.getPopupType()), 1,getActvityName());
					BIInterface.uploadAnalysisLogShow(bean.getAdId(),bean.getPlanId(),AdLayoutConstant.AdType.getTarget(2,bean.getPopupType(), 1),true);
				
				}
				}else if(msg.what==APPS_LIST_ID){
					if (msg.obj != null) {
					synchronized (mAdapterListenerLock) {
						if(mAdLayoutNewListener!=null){
						mAdLayoutNewListener.onReceiveBanner();
						}
					}
					ArrayList<AppBean> list = (ArrayList<AppBean>) msg.obj;
					// Every app is flagged as push before the checks, so the flags are set even
					// when nothing is shown.
					for(AppBean bean:list){
						bean.setPush(true);
					}
					if (context == null || ((Activity)context).isFinishing() || !Utils.isNetworkAvailable(context)) {
						return;
					}
					// An empty list shows nothing and logs nothing; for a non-empty one only the
					// first app's ad and plan ids go to analytics.
					if (list.size() > 0) {
						AppListDialog dialog = new AppListDialog(context,list, 2);
						dialog.setDismissListener(PushAdManager.this);
						try {
							dialog.show();
							Logger.getLogger().i("push app list is success");
						} catch (Exception e) {
							Logger.getLogger().i("psuh app list is failed");
							Logger.getLogger().e(e);
						}
						if (mAdLayoutNewListener != null) {
							mAdLayoutNewListener.showPop();
						}
						BIInterface.adLunche(context, new Date(), 1, list.get(0).getAdId(), BIInterface.getAdType(2, 3), 1,getActvityName());
						BIInterface.uploadAnalysisLogShow(list.get(0).getAdId(),list.get(0).getPlanId(),AdLayoutConstant.AdType.getTarget(2,3, 1),true);

					}
				}
				}else if (msg.what==AD_OR_APPSLIST_ID){
					if (msg.obj != null) {
						AdOrAppsBean bean=(AdOrAppsBean) msg.obj;
						// Re-posts the payload under the specific id so it is handled on a later
						// pass of the same handler. A banner wins when both parts are present, and
						// a bean with neither is dropped.
						if(bean.getmExpandBannerAdBean()!=null){
							Message msg2 = updateHandler.obtainMessage(UPDATE_ID);
							msg2.obj = bean.getmExpandBannerAdBean();
							updateHandler.sendMessage(msg2);
							
						}else if(bean.getRecomApps()!=null){
							Message msg2 = updateHandler.obtainMessage(APPS_LIST_ID);
							msg2.obj = bean.getRecomApps();
							updateHandler.sendMessage(msg2);
						}
					}
				}
			
			};
		};
		public PushAdManager(Context context) {
			// Check context
			this.context = context;
			// Only an Activity is accepted because the handler casts context to Activity to test
			// isFinishing.
			if (context == null || !(context instanceof Activity)) {
				throw new RuntimeException("You must provide Activity Context!");
			}
		
		}
		
		
		
	    public void getAdOrRecommendAppsForPush(final int popupType,final String eventName) {
	    	Log.e("AdLayout", "getAdOrRecommendAppsForPush interface version 2.1");
			// initFinish and initFailed both continue to requestLocalAd_Apps, so a failed session
			// set-up does not stop the flow.
			AdManagerListener adManagerListener=new AdManagerListener() {
				
				@Override
				public void initFinish() {
					Logger.getLogger().i("obain session id success");
					requestLocalAd_Apps(popupType,eventName);
				}

				@Override
				public void initFailed() {
					Logger.getLogger().e("obain session id failed");
					requestLocalAd_Apps(popupType,eventName);
				}
			};
			mAdManager=AdManager.getAdManager(context, adManagerListener);
			mAdManager.getHeadFile();
		}
	    
		@Override
		public void onFailedToReceiveAd(Exception arg0) {
			// The original exception is only logged; the listener receives a new exception with a
			// fixed message.
			Logger.getLogger().e(arg0);
			if(mAdLayoutNewListener!=null){
				mAdLayoutNewListener.onFailedToReceiveBanner(new Exception("AdBean is null."));
			}
		}

		@Override
		public void onReceiveBanner() {
			
		}
		@Override
		public void onClickBanner() {
			
		}
		@Override
		public void onFailedToReceiveBanner(Exception arg0) {
			
		}
		@Override
		public void showPop() {
			
		}
		/**
		 * Dialogs created by the handler register this object as their dismiss listener, so
		 * closing one reaches the app's listener here.
		 */
		@Override
		public void dismissPop() {
			if(mAdLayoutNewListener!=null){
				mAdLayoutNewListener.dismissPop();
			}
		}

		@Override
		public void onReceiveMenueApp(ArrayList<AppBean> menueApps) {
			
		}

		@Override
		public void onReceiveMenueAd(AdLayoutBean menueAd) {
			
		}
		
		public void setAdListener(AdLayoutNewListener listener) {
			synchronized (mAdapterListenerLock) {
				this.mAdLayoutNewListener = listener;
			}
		}
		protected String getActvityName() {
			// Fully qualified class name of the Activity, passed to BIInterface.adLunche; null
			// when context is missing.
			return context==null?null:context.getClass().getName();
		}
		final void requestAd_Apps(final int popupType,final String eventName) {
			// A null eventName only logs and returns without a request.
			if(eventName==null){
				Logger.getLogger().e("this eventType can't for empty");
			}else{
				if(!eventName.equals(PUSH_TYPE_START)&& !eventName.equals(PUSH_TYPE_LOADING) && !eventName.equals(PUSH_TYPE_PAUSE)&& !eventName.equals(PUSH_TYPE_QUIT)){
					Logger.getLogger().e("this eventType is error");
				}
				JSONObject paramJson = new JSONObject();
				try {
					paramJson.put("sessionId", AdManager.getSessionId());
					// popupType is sent only for 1 to 3; with 0 or 4 the body carries just
					// sessionId and eventName.
					if(popupType>0&&popupType<4){
						paramJson.put("popupType", popupType);
					}
					paramJson.put("eventName", eventName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				GetCloudAdUtil mAdLayoutMenueCloudAdUtil = new GetCloudAdUtil(context);
				mAdLayoutMenueCloudAdUtil.setInterfaceName(4);
				// Passes this as the result callback, whereas requestAd_Apps_without_Callback
				// sends the same request with null.
				mAdLayoutMenueCloudAdUtil.getAdLayoutCloudAd(this, "https://ads.sdkhost.example/bbmf_boss/ad_geAdOrRecommendAppsForPush.action", paramJson.toString());
			}
			
		}
		
		
		final void requestAd_Apps_without_Callback(final int popupType,final String eventName) {
			if(eventName==null){
				Logger.getLogger().e("this eventType can't for empty");
			}else{
				if(!eventName.equals(PUSH_TYPE_START)&& !eventName.equals(PUSH_TYPE_LOADING) && !eventName.equals(PUSH_TYPE_PAUSE)&& !eventName.equals(PUSH_TYPE_QUIT)){
					Logger.getLogger().e("this eventType is error");
				}
				JSONObject paramJson = new JSONObject();
				try {
					paramJson.put("sessionId", AdManager.getSessionId());
					if(popupType>0&&popupType<4){
						paramJson.put("popupType", popupType);
					}
					
					paramJson.put("eventName", eventName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				GetCloudAdUtil mAdLayoutMenueCloudAdUtil = new GetCloudAdUtil(context);
				mAdLayoutMenueCloudAdUtil.setInterfaceName(4);
				mAdLayoutMenueCloudAdUtil.getAdLayoutCloudAd(null, "https://ads.sdkhost.example/bbmf_boss/ad_geAdOrRecommendAppsForPush.action", paramJson.toString());
			}
		}
		
		
		/**
		 * Makes no request. On a new thread it picks a failure message from the network type, -1
		 * meaning disconnected, and reports it, so the registered listener is called off the
		 * handler's thread.
		 */
		final void requestLocalAd_Apps(final int popupType,final String eventName) {
			new Thread() {
				@Override
				public void run() {
					if (context != null) {
						// 获取当前网络状态
						int type = Utils.getActiveNetworkInfoType(context);
						// 网络连接断开
						if (type == -1) {
							onFailedToReceiveAd(new Exception("Network Exception!"));
						}else {
							onFailedToReceiveAd(new Exception("Response Code Error!"));
						}
					}
				}
			}.start();
		}
		public void onReceivePushAdOrApp(AdOrAppsBean bean) {
			// May be called from any thread; posting to updateHandler moves dialog creation onto
			// the handler's thread.
			Logger.getLogger().e("obtain push ad data succeed");
			Message msg = updateHandler.obtainMessage(AD_OR_APPSLIST_ID);
			msg.obj = bean;
			updateHandler.sendMessage(msg);
		}
}
