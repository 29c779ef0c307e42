/*
 * A RelativeLayout that rotates banner ads from several ad networks, all identified by integer SDK
 * codes. Once AdManager reports that initialisation finished or failed, a RANDOM_SDK message picks
 * a network. requestSDK then builds that network's adapter view and adds it as a child. The
 * adapter reports back through onReceiveAd, onFailedToReceiveAd and onClickAd. A success posts
 * RECEIVE_AD, which removes the older children, resets the failover count and schedules the next
 * RANDOM_SDK after the flush interval. A failure either posts FAILOVER_SDK to try the bean's
 * failover code or reschedules the timer; window focus pauses and resumes that timer, and every
 * listener call goes through one shared lock.
 */
package net.prinevan.ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Date;
import java.util.Iterator;

import net.prinevan.ad.bean.SDKBean;
import net.prinevan.ad.constant.SDKList;
import net.prinevan.ad.http.HttpHandler;
import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.util.AdLayoutLog;
import net.prinevan.ad.util.BIInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLayout extends RelativeLayout implements BaseAdapterListener {
	/**
	 * Refresh interval in seconds; initFinish replaces the default of 20 with the manager's value,
	 * and zero or less stops scheduleRefreshTimerIfEnabled from posting anything.
	 */
	long mAdFlushTime = 20l;
	AdManager mAdManager;
	/**
	 * Set by init and cleared by onDestroy; while false, no refresh is scheduled.
	 */
	boolean mLive = false;
	/**
	 * True while the window lacks focus; checked by scheduleRefreshTimerIfEnabled.
	 */
	private boolean mPause = false;
	private final static int RANDOM_SDK = 0;
	private final static int FAILOVER_SDK = 1;
	private final static int RECEIVE_AD = 2;
	/**
	 * Cap on consecutive failovers; only a received ad (reveiveAdView) resets the count to zero.
	 */
	private static final int MAX_FAILOVER = 4;
	/**
	 * Stamped by requestSDK and used as the start point of the reported costTime.
	 */
	private long mLastRequestAdTime;
	/**
	 * Stamped on both success and failure; it is the base for the remaining refresh delay.
	 */
	private long mLastReceiveAdTime;
	private int mFailoverCount = 0;
	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that constructs the view, and every message below runs on that thread.
	 */
	final Handler mHandler = new RefreshHandler(this);
	final class RefreshHandler extends Handler {
		RefreshHandler(AdLayout mAdLayout) {
		}

		@Override
		public void handleMessage(Message msg) {
			// All three message kinds run here, on the handler thread, which keeps child-view
			// changes and timer state on one thread.
			switch (msg.what) {
			case RANDOM_SDK:
				randomSDK();
				break;
			case FAILOVER_SDK:
				// Without a failover network the next attempt waits for the refresh timer.
				if (!failover((SDKBean) msg.obj)) {
					scheduleRefreshTimerIfEnabled();
				}
				break;
			case RECEIVE_AD:
				reveiveAdView((SDKBean) msg.obj);
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Both outcomes start the first ad pick; only a successful init overrides the flush interval,
	 * so a failed init keeps the default.
	 */
	final class InitListener implements AdManager.AdManagerListener {

		final AdLayout adLayout;

		InitListener(AdLayout adLayout) {
			this.adLayout = adLayout;
		}

		@Override
		public void initFailed() {
			adLayout.mHandler.sendEmptyMessage(RANDOM_SDK);
		}

		@Override
		public void initFinish() {
			adLayout.mHandler.sendEmptyMessage(RANDOM_SDK);
			adLayout.mAdFlushTime = adLayout.mAdManager.getFlushTime();
		}

	}

	/**
	 * Both constructors end in init, so every instance registers with AdManager before any ad is
	 * requested.
	 */
	public AdLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AdLayout(Context context) {
		super(context);
		init();
	}

	/**
	 * Adapter for the view most recently requested; each requestSDK overwrites it.
	 */
	private BaseAdapter mCurrentAdBridge;

	/**
	 * Adapter of the view that was confirmed received; reveiveAdView sets it, and it is destroyed
	 * when older children are cleared or in onDestroy.
	 */
	private BaseAdapter mLastAdBridge;

	/**
	 * Result of the latest requestSDK; null when the adapter factory returned null.
	 */
	private View mCurrentAdView;

	// 获取view
	private View create3rdPartyNetworkAdView(SDKBean mSDKBean) {
		AdLayoutLog.i("Loading 3rdPartyNetwork...." + mSDKBean.getSdkCode());
		View mAdView = null;
		mCurrentAdBridge = BaseAdapter.createAdAdapter(mSDKBean);
		if (mCurrentAdBridge != null) {
			mAdView = mCurrentAdBridge.getAdView(getContext());
			mCurrentAdBridge.setBaseAdapterListener(this);
		}
		return mAdView;
	}

	/**
	 * Same steps as the generic path, but the outside listener is told onReceiveAd with this
	 * network's constant as soon as the view is created, independently of the adapter's own
	 * callback and even when the adapter is null.
	 */
	private View createSmaatoAdView(SDKBean mSDKBean) {
		AdLayoutLog.i("Loading Smaato....");
		View mAdView = null;
		mCurrentAdBridge = BaseAdapter.createAdAdapter(mSDKBean);
		if (mCurrentAdBridge != null) {
			mAdView = mCurrentAdBridge.getAdView(getContext());
			mCurrentAdBridge.setBaseAdapterListener(this);
		}
		synchronized (mAdListenerLock) {
			if (mAdLayoutListener != null) {
				mAdLayoutListener.onReceiveAd(SDKList.SMAATO_AD);
			}
		}
		return mAdView;
	}

	private View createJaAmoadAdView(SDKBean mSDKBean) {
		AdLayoutLog.i("Loading JaAmoad....");
		View mAdView = null;
		mCurrentAdBridge = BaseAdapter.createAdAdapter(mSDKBean);
		if (mCurrentAdBridge != null) {
			mAdView = mCurrentAdBridge.getAdView(getContext());
			mCurrentAdBridge.setBaseAdapterListener(this);
		}
		synchronized (mAdListenerLock) {
			if (mAdLayoutListener != null) {
				mAdLayoutListener.onReceiveAd(SDKList.AMOAD_AD);
			}
		}
		return mAdView;
	}

	private View createJaAdlantisAdView(SDKBean mSDKBean) {
		AdLayoutLog.i("Loading JaAdlantis....");
		View mAdView = null;
		mCurrentAdBridge = BaseAdapter.createAdAdapter(mSDKBean);
		if (mCurrentAdBridge != null) {
			mAdView = mCurrentAdBridge.getAdView(getContext());
			mCurrentAdBridge.setBaseAdapterListener(this);
		}
		synchronized (mAdListenerLock) {
			if (mAdLayoutListener != null) {
				mAdLayoutListener.onReceiveAd(SDKList.ADLANTIS_AD);
			}
		}
		return mAdView;
	}

	// Fail over switch point
	final boolean failover(SDKBean sdkBean) {
		try {
			if (mFailoverCount < MAX_FAILOVER) {
				ConnectivityManager cm = (ConnectivityManager) getContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// getActiveNetworkInfo returns null when there is no active network, and it throws
				// SecurityException without the network-state permission, which the outer catch
				// turns into a false result.
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (null != ni && ni.isAvailable()) {
					Iterator<SDKBean> listIterator = mAdManager.getSdkList()
							.iterator();
					while (listIterator.hasNext()) {
						SDKBean next = listIterator.next();
						if (next.getSdkCode() == sdkBean.getFailover()) {
							mFailoverCount++;
							Log.e("AdLayout", "failover " + next.getSdkCode());
							// The view is removed only if it is still a child, because
							// reveiveAdView or an earlier failover may already have detached it.
							if (mCurrentAdView != null
									&& indexOfChild(mCurrentAdView) != -1) {
								try {
									removeView(mCurrentAdView);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
							// The old adapter must be destroyed here, because requestSDK replaces
							// mCurrentAdBridge and would lose the reference.
							if (mCurrentAdBridge != null) {
								mCurrentAdBridge.destroy();
							}
							requestSDK(next);
							return true;
						}
					}
				}
			} else {
				Log.e("AdLayout", "Failover over 4.Stop failover.");
			}
		} catch (SecurityException ex) {
			Log.i("AdLayout", ex.toString());
		}

		return false;
	}

	/**
	 * The context's class name, normally the hosting Activity, is attached to the launch and click
	 * reports.
	 */
	private String getActvityName() {
	    return getContext().getClass().getName();
	}

	/**
	 * Sets mLive before anything can schedule; no ad is requested here, because the first
	 * RANDOM_SDK waits for the InitListener callback.
	 */
	private void init() {
		mLive = true;
		mAdManager = AdManager.getAdManager(getContext(), new InitListener(this));
		mAdManager.getHeadFile();
	}

	/**
	 * Code of the network whose ad is shown; -1 until the first reveiveAdView, and
	 * onInterceptTouchEvent ignores touches while it is -1 or 1.
	 */
	private int mCurrentSDK = -1;
	private long mActionDownTime;
	// Random switch point
	final void randomSDK() {
		SDKBean sdkBean = mAdManager.randomSDK();
		if (sdkBean != null) {
			Log.d("AdLayout", "--------randomSDK !code "
					+ sdkBean.getSdkCode() + "; rate:"
					+ sdkBean.getSdkRate());
			requestSDK(sdkBean);
		} else {
			Log.e("AdLayout", "--------mAdManager sdk code is null !");
		}
	}

	/**
	 * Code of the network being loaded, or -1 when no load is pending; reveiveAdView clears it.
	 */
	private int mCurrentLoadingSDK = -1;

	/**
	 * Records the request time, then chooses the creator by code and adds the new view as an extra
	 * child without removing the old one, so the previous ad stays visible until reveiveAdView or
	 * failover removes it.
	 */
	private void requestSDK(SDKBean mSDKBean) {
		mLastRequestAdTime = System.currentTimeMillis();
		mCurrentLoadingSDK = mSDKBean.getSdkCode();
		switch (mCurrentLoadingSDK) {
		case 1: // ADLAYOUT
		case 2: // ADMOB
		case 3: // YOUMI
		case 4: // WOOBOO
		case 5: // ADWO
		case 6: // DOMOB
		case 7: // WIYUN
		case 8: // WAPS
		case 9: // SMARTMAD
		case 10: // MILLENNIAL
		case 11: // MOBCLIX
		case 12: // MADVERTISE
		case 13: // INMOBI
		case 14: // NEXAGE
		case 15: // APPFLOOD
		case 16: // MEDIBAAD
		case 18: // ADFONIC
		case 19: // MOBFOX
		case 20: // BUZZCITY
		case 21: // wapstart
		case 1001: // MOPUB
		case 1002: // ADMARVEL
		case 1005: // JaIMobile
		case 1006: // SmarTap(JtadTag)
		case 1007: // AdStir
			// Every code listed above shares the generic creator; only the three codes below also
			// notify the outside listener on creation.
			mCurrentAdView = create3rdPartyNetworkAdView(mSDKBean);
			break;
		case 17:// Smaato
			mCurrentAdView = createSmaatoAdView(mSDKBean);
			break;
		case 1003:// JaAmoad
			mCurrentAdView = createJaAmoadAdView(mSDKBean);
			break;
		case 1004:// JaAdlantis
			mCurrentAdView = createJaAdlantisAdView(mSDKBean);
			break;

		default: // Unknown SDK code
			Log.i("AdLayout", "Unknow Ad network loading "
					+ mCurrentLoadingSDK);
			// Unknown codes are rewritten to 1 both locally and inside the bean, so later
			// callbacks for this bean take the code-1 branches, which send no reports.
			mCurrentLoadingSDK = 1;
			mSDKBean.setSdkCode(1);
			mCurrentAdView = create3rdPartyNetworkAdView(mSDKBean);
			break;
		}
		// A null view leaves the layout unchanged; its callbacks cannot arrive either, because no
		// adapter was registered.
		if (mCurrentAdView != null) {
			// these networks get a fixed height of 50dp
			if (mCurrentLoadingSDK == 1005 //JaIMobile
					|| mCurrentLoadingSDK == 1004 //JaAdlantis
					|| mCurrentLoadingSDK == 13 //Inmobi
					|| mCurrentLoadingSDK == 15 //AppFlood
					|| mCurrentLoadingSDK == 10 //Millennial
					|| mCurrentLoadingSDK == 17 //Smaato
			) {
				float density = getResources().getDisplayMetrics().density;
				// Converts 50 dp to pixels, rounding to nearest through the +0.5 before the cast:
				// density 1.5 gives 75.5, which becomes 75, and density 2.0 gives 100.5, which
				// becomes 100.
				int height = (int) (50f * density + 0.5f);
				android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
				addView(mCurrentAdView, layoutParams);
			} else {
				// All other networks size themselves vertically through WRAP_CONTENT.
				android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				addView(mCurrentAdView, layoutParams);
			}

		}
	}

	/**
	 * Runs on the handler thread after a success and leaves only mCurrentAdView as a child. It
	 * then promotes the current adapter to mLastAdBridge, records the shown code, resets the
	 * failover count and schedules the next rotation.
	 */
	final void reveiveAdView(SDKBean mSDKBean) {
		// Walking from the last index down means removeViewAt never shifts a child that the loop
		// has yet to visit.
		for (int index = getChildCount() - 1; index >= 0; index--) {
			if (getChildAt(index) != mCurrentAdView) {
				if (mLastAdBridge != null) {
					mLastAdBridge.destroy();
				}
				removeViewAt(index);
			}
		}
		mLastAdBridge = mCurrentAdBridge;
		mCurrentLoadingSDK = -1;
		mCurrentSDK = mSDKBean.getSdkCode();
		// A fresh success grants the next rotation its full MAX_FAILOVER attempts.
		mFailoverCount = 0;
		scheduleRefreshTimerIfEnabled();
	}

	/**
	 * Only pending RANDOM_SDK messages are removed; a queued FAILOVER_SDK or RECEIVE_AD is still
	 * delivered.
	 */
	protected void cancelRefreshTimer() {
		mHandler.removeMessages(RANDOM_SDK);
	}

	@Override
	public void onReceiveAd(SDKBean sdkBean) {
		switch (sdkBean.getSdkCode()) {
		case 1: // ADLAYOUT
			Log.i("AdLayout", "AdLayout onReceiveAd");
			break;
		case 2: // ADMOB
			Log.i("AdLayout", "Admob onReceiveAd");
			break;
		case 3: // YOUMI
			Log.i("AdLayout", "Youmi onReceiveAd");
			break;
		case 4: // WOOBOO
			Log.i("AdLayout", "Wooboo onReceiveAd");
			break;
		case 5: // ADWO
			Log.i("AdLayout", "Adwo onReceiveAd");
			break;
		case 6: // DOMOB
			Log.i("AdLayout", "Domob onReceiveAd");
			break;
		case 7: // WIYUN
			Log.i("AdLayout", "Wiyun onReceiveAd");
			break;
		case 8: // WAPS
			Log.i("AdLayout", "Waps onReceiveAd");
			break;
		case 9: // SMARTMAD
			Log.i("AdLayout", "Smartmad onReceiveAd");
			break;
		case 10: // MILLENNIAL
			Log.i("AdLayout", "Millennial onReceiveAd");
			break;
		case 11: // MOBCLIX
			Log.i("AdLayout", "Mobclix onReceiveAd");
			break;
		case 12: // MADVERTISE
			Log.i("AdLayout", "Madvertise onReceiveAd");
			break;
		case 13: // INMOBI
			Log.i("AdLayout", "Inmobi onReceiveAd");
			break;
		case 14: // NEXAGE
			Log.i("AdLayout", "Nexage onReceiveAd");
			break;
		case 15: // APPFLOOD
			Log.i("AdLayout", "AppFlood onReceiveAd");
			break;
		case 16: // medibaad
			Log.i("AdLayout", "Medibaad onReceiveAd");
			break;
		case 17: // SMAATO
			Log.i("AdLayout", "Smaato onReceiveAd");
			break;
		case 18: // ADFONIC
			Log.i("AdLayout", "Adfonic onReceiveAd");
			break;
		case 19: // MOBFOX
			Log.i("AdLayout", "Mobfox onReceiveAd");
			break;
		case 20: // buzzcity
			Log.i("AdLayout", "Buzzcity onReceiveAd");
			break;
		case 21: // wapstart
			Log.i("AdLayout", "wapstart onReceiveAd");
			break;
		case 1001: // MOPUB
			Log.i("AdLayout", "Mopub onReceiveAd");
			break;
		case 1002: // ADMARVEL
			Log.i("AdLayout", "Admarvel onReceiveAd");
			break;
		case 1003: // JaAmoad
			Log.i("AdLayout", "JaAmoad onReceiveAd");
			break;
		case 1004: // JaAdlantis
			Log.i("AdLayout", "JaAdlantis onReceiveAd");
			break;
		case 1005: // JaIMobile
			Log.i("AdLayout", "JaIMobile onReceiveAd");
			break;
		case 1006: // SmarTap(JtadTag)
			Log.i("AdLayout", "SmarTap(JtadTag) onReceiveAd");
			break;
		case 1007: // AdStir
			Log.i("AdLayout", "AdStir onReceiveAd");
			break;

		default: // Unknown SDK code
			Log.i("AdLayout", "unknow onReceiveAd");
			return;
		}

		mLastReceiveAdTime = System.currentTimeMillis();

		if (sdkBean.getSdkCode() != 1) {
			BIInterface.adLunche(getContext(), new Date(), 1, "999999", "BG", 1, getActvityName());
			mLastReceiveAdTime = System.currentTimeMillis();
			long costTime = mLastReceiveAdTime - mLastRequestAdTime;
			JSONObject obj = new JSONObject();
			try {
				obj.put("sessionId", AdManager.getSessionId());
				obj.put("networkSDK", Integer.toString(sdkBean.getSdkCode()));
				obj.put("success", "1");
				obj.put("costTime", Long.toString(costTime));
				AdLayoutLog.i(obj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpHandler handler = new HttpHandler(
					"http://ads.sdkvendor.example/bbmf_boss/application_requestAdNetwork.action",
					obj.toString());
			// Each report runs HttpHandler on its own new thread, so the HTTP call never blocks
			// the caller.
			new Thread(handler).start();
		}
		// Posting instead of calling reveiveAdView directly makes the child removal and
		// rescheduling run on the handler's thread, whatever thread the adapter calls back on.
		Message message = new Message();
		message.what = RECEIVE_AD;
		message.obj = sdkBean;
		mHandler.sendMessage(message);
		synchronized (mAdListenerLock) {
			if (mAdLayoutListener != null) {
				mAdLayoutListener.onReceiveAd(sdkBean.getSdkCode());
			}
		}
	}

	/**
	 * Click path driven by onInterceptTouchEvent with mCurrentSDK. Unknown codes return before the
	 * listener is told; codes other than 1 first send a click event and a sessionId/networkSDK
	 * report on a new thread.
	 */
	public void onClickAd(int sdkCode) {
		switch (sdkCode) {
		case 1: // ADLAYOUT
			Log.i("AdLayout", "AdLayout Click Ad");
			break;
		case 2: // ADMOB
			Log.i("AdLayout", "Admob onClickAd");
			break;
		case 3: // YOUMI
			Log.i("AdLayout", "Youmi onClickAd");
			break;
		case 4: // WOOBOO
			Log.i("AdLayout", "Wooboo onClickAd");
			break;
		case 5: // ADWO
			Log.i("AdLayout", "Adwo onClickAd");
			break;
		case 6: // DOMOB
			Log.i("AdLayout", "Domob onClickAd");
			break;
		case 7: // WIYUN
			Log.i("AdLayout", "Wiyun onClickAd");
			break;
		case 8: // WAPS
			Log.i("AdLayout", "Waps onClickAd");
			break;
		case 9: // SMARTMAD
			Log.i("AdLayout", "Smartmad onClickAd");
			break;
		case 10: // MILLENNIAL
			Log.i("AdLayout", "Millennial onClickAd");
			break;
		case 11: // MOBCLIX
			Log.i("AdLayout", "Mobclix onClickAd");
			break;
		case 12: // MADVERTISE
			Log.i("AdLayout", "Madvertise onClickAd");
			break;
		case 13: // INMOBI
			Log.i("AdLayout", "Inmobi onClickAd");
			break;
		case 14: // NEXAGE
			Log.i("AdLayout", "Nexage onClickAd");
			break;
		case 15: // APPFLOOD
			Log.i("AdLayout", "AppFlood onClickAd");
			break;
		case 16: // medibaad
			Log.i("AdLayout", "medibaad onClickAd");
			break;
		case 17: // SMAATO
			Log.i("AdLayout", "Smaato onClickAd");
			break;
		case 18: // ADFONIC
			Log.i("AdLayout", "Adfonic onClickAd");
			break;
		case 19: // MOBFOX
			Log.i("AdLayout", "Mobfox onClickAd");
			break;
		case 20: // buzzcity
			Log.i("AdLayout", "Buzzcity onClickAd");
			break;
		case 21: // wapstart
			Log.i("AdLayout", "wapstart onClickAd");
			break;
		case 1001: // MOPUB
			Log.i("AdLayout", "Mopub onClickAd");
			break;
		case 1002: // ADMARVEL
			Log.i("AdLayout", "Admarvel onClickAd");
			break;
		case 1003: // JaAmoad
			Log.i("AdLayout", "JaAmoad onClickAd");
			break;
		case 1004: // JaAdlantis
			Log.i("AdLayout", "JaAdlantis onClickAd");
			break;
		case 1005: // JaIMobile
			Log.i("AdLayout", "JaIMobile onClickAd");
			break;
		case 1006: // SmarTap(JtadTag)
			Log.i("AdLayout", "SmarTap(JtadTag) onClickAd");
			break;
			case 1007: // AdStir
				Log.i("AdLayout", "AdStir onClickAd");
				break;
		default: // Unknown SDK code
			Log.i("AdLayout", "unknow onClickAd");
			return;
		}

		if (sdkCode != 1) {
			if (sdkCode != -1) {
				BIInterface.adClick(getContext(), new Date(), null, "999999", "BG", 1, getActvityName());
				JSONObject obj = new JSONObject();
				try {
					obj.put("sessionId", AdManager.getSessionId());
					obj.put("networkSDK", Integer.toString(sdkCode));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HttpHandler handler = new HttpHandler(
						"http://ads.sdkvendor.example/bbmf_boss/application_clickAdNetwork.action",
						obj.toString());
				new Thread(handler).start();
			}

		}
		synchronized (mAdListenerLock) {
			if (mAdLayoutListener != null) {
				mAdLayoutListener.onClickAd(sdkCode);
			}
		}
	}

	/**
	 * Schedules a refresh if it is appropriate to
	 */
	protected void scheduleRefreshTimerIfEnabled() {
		cancelRefreshTimer();
		// The cancel above has already run, so a dead, paused or disabled layout ends with no
		// pending refresh.
		if (!mLive || mPause || mAdFlushTime <= 0l)
			return;
		long delay;
		long curTime = System.currentTimeMillis();
		// Since failures also stamp mLastReceiveAdTime, a reschedule right after a failure without
		// failover waits the full interval.
		if (mLastReceiveAdTime == 0l || curTime - mLastReceiveAdTime <= 1500l) {
			delay = mAdFlushTime * 1000l;
			mHandler.sendEmptyMessageDelayed(RANDOM_SDK, delay);
		} else {
			if (curTime - mLastReceiveAdTime > mAdFlushTime * 1000l) {
				mHandler.sendEmptyMessage(RANDOM_SDK);
			} else {
				delay = mAdFlushTime * 1000l - (curTime - mLastReceiveAdTime);
				mHandler.sendEmptyMessageDelayed(RANDOM_SDK, delay);
			}
		}
	}

	/**
	 * Called when the window gains or loses focus. Used to pause or resume
	 * the refresh timer.
	 * 
	 * @param hasWindowFocus
	 *            whether we have focus or not
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

		// On regaining focus the delay is measured from the last receipt, so time spent unfocused
		// counts toward the interval; losing focus only cancels.
		if (hasWindowFocus) {
			mPause = false;
			scheduleRefreshTimerIfEnabled();
		} else {
			mPause = true;
			cancelRefreshTimer();
		}
	}

	/**
	 * Watches touches on the children to detect clicks on third-party ads.
	 * The touches themselves are never intercepted.
	 * 
	 * @param event
	 *            the touch event
	 * @return always false, so the event is passed to the children
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Nothing is tracked before the first received ad or for code 1.
		if (mCurrentSDK == -1 || mCurrentSDK == 1)
			return false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mActionDownTime = System.currentTimeMillis();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 被view拦截 无法触发item响应事件，用上下点击事件时间差来判断是否点击时间响应
			if (System.currentTimeMillis() - mActionDownTime < 1000) {
				onClickAd(mCurrentSDK);
			}
			mActionDownTime = 0;
		}
		// Returning false keeps every event flowing to the child ad view.
		return false;
	}

	/**
	 * Perhaps this method is better called "destroy".
	 */
	public void onDestroy() {
		cancelRefreshTimer();
		synchronized (mAdListenerLock) {
			mAdLayoutListener = null;
		}
		if (mCurrentAdBridge != null) {
			mCurrentAdBridge.destroy();
		}
		// mLastAdBridge is skipped when it is the same object as the current adapter, so one
		// adapter is not destroyed twice here.
		if (mLastAdBridge != null && mLastAdBridge != mCurrentAdBridge) {
			mLastAdBridge.destroy();
		}
		mLive = false;
	}

	@Override
	public void onFailedToReceiveAd(SDKBean sdkBean) {
		switch (sdkBean.getSdkCode()) {
		case 1: // ADLAYOUT
			Log.i("AdLayout", "AdLayout onFailedToReceive");
			break;
		case 2: // ADMOB
			Log.i("AdLayout", "Admob onFailedToReceive");
			break;
		case 3: // YOUMI
			Log.i("AdLayout", "Youmi onFailedToReceive");
			break;
		case 4: // WOOBOO
			Log.i("AdLayout", "Wooboo onFailedToReceive");
			break;
		case 5: // ADWO
			Log.i("AdLayout", "Adwo onFailedToReceive");
			break;
		case 6: // DOMOB
			Log.i("AdLayout", "Domob onFailedToReceive");
			break;
		case 7: // WIYUN
			Log.i("AdLayout", "Wiyun onFailedToReceive");
			break;
		case 8: // WAPS
			Log.i("AdLayout", "Waps onFailedToReceive");
			break;
		case 9: // SMARTMAD
			Log.i("AdLayout", "Smartmad onFailedToReceive");
			break;
		case 10: // MILLENNIAL
			Log.i("AdLayout", "Millennial onFailedToReceive");
			break;
		case 11: // MOBCLIX
			Log.i("AdLayout", "Mobclix onFailedToReceive");
			break;
		case 12: // MADVERTISE
			Log.i("AdLayout", "Madvertise onFailedToReceive");
			break;
		case 13: // INMOBI
			Log.i("AdLayout", "Inmobi onFailedToReceive");
			break;
		case 14: // NEXAGE
			Log.i("AdLayout", "Nexage onFailedToReceive");
			break;
		case 15: // APPFLOOD
			Log.i("AdLayout", "AppFlood onFailedToReceive");
			break;
		case 16: // MEDIBAAD
			Log.i("AdLayout", "Medibaad onFailedToReceive");
			break;
		case 17: // SMAATO
			Log.i("AdLayout", "Smaato onFailedToReceive");
			break;
		case 18: // ADFONIC
			Log.i("AdLayout", "Adfonic onFailedToReceive");
			break;
		case 19: // MOBFOX
			Log.i("AdLayout", "Mobfox onFailedToReceive");
			break;
		case 20: // buzzcity
			Log.i("AdLayout", "Buzzcity onFailedToReceive");
			break;
		case 21: // wapstart
			Log.i("AdLayout", "wapstart onFailedToReceive");
			break;
		case 1001: // MOPUB
			Log.i("AdLayout", "Mopub onFailedToReceive");
			break;
		case 1002: // ADMARVEL
			Log.i("AdLayout", "Admarvel onFailedToReceive");
			break;
		case 1003: // JaAmoad
			Log.i("AdLayout", "JaAmoad onFailedToReceive");
			break;
		case 1004: // JaAdlantis
			Log.i("AdLayout", "JaAdlantis onFailedToReceive");
			break;
		case 1005: // JaIMobile
			Log.i("AdLayout", "JaIMobile onFailedToReceive");
			break;
		case 1006: // SmarTap(JtadTag)
			Log.i("AdLayout", "SmarTap(JtadTag) onFailedToReceive");
			break;
		case 1007: // AdStir
			Log.i("AdLayout", "AdStir onFailedToReceive");
			break;
		default: // Unknown SDK code
			Log.i("AdLayout", "unknow onFailedToReceive");
			return;
		}
		// Stamping the failure time makes the next refresh delay count from this failure.
		mLastReceiveAdTime = System.currentTimeMillis();
		if (sdkBean.getSdkCode() != 1) {
			BIInterface.adLunche(getContext(), new Date(), 0, "999999", "BG", 1, getActvityName());
			long costTime = mLastReceiveAdTime - mLastRequestAdTime;
			JSONObject obj = new JSONObject();
			try {
				obj.put("sessionId", AdManager.getSessionId());
				obj.put("networkSDK", Integer.toString(sdkBean.getSdkCode()));
				obj.put("success", "0");
				obj.put("costTime", Long.toString(costTime));
				AdLayoutLog.i(obj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			HttpHandler handler = new HttpHandler(
					"http://ads.sdkvendor.example/bbmf_boss/application_requestAdNetwork.action",
					obj.toString());
			new Thread(handler).start();
		}
		// A failover code of 0 means none; otherwise the handler runs failover and falls back to
		// the refresh timer when that returns false.
		if (sdkBean.getFailover() != 0) {
			Message message = new Message();
			message.what = FAILOVER_SDK;
			message.obj = sdkBean;
			mHandler.sendMessage(message);
		} else {
			scheduleRefreshTimerIfEnabled();
		}
		synchronized (mAdListenerLock) {
			if (mAdLayoutListener != null) {
				mAdLayoutListener.onFailedToReceiveAd(sdkBean.getSdkCode());
			}
		}
	}

	@Override
	public void onClickAd(SDKBean sdkBean) {
		synchronized (mAdListenerLock) {
			if (mAdLayoutListener != null) {
				mAdLayoutListener.onClickAd(sdkBean.getSdkCode());
			}
		}
	}

	private AdLayoutListener mAdLayoutListener;
	/**
	 * Guards every read and write of mAdLayoutListener, so a listener set or cleared on one thread
	 * is seen by callbacks on another.
	 */
	private final Object mAdListenerLock = new Object();

	/**
	 * Passing null stops listener callbacks, as onDestroy does.
	 */
	public void setAdLayoutListener(AdLayoutListener mAdLayoutListener) {
		synchronized (mAdListenerLock) {
			this.mAdLayoutListener = mAdLayoutListener;
		}
	}
}
