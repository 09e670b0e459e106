/*
 * A singleton that ties the host Activity's lifecycle to the adapters returned by LibServices, and
 * owns a splash ImageView and a loading overlay laid over the activity's content. OnCreate must
 * run before the other methods: it stores the activity and callbacks, starts the adapters and
 * queues delayed messages. The main-looper handler turns each message code into an adapter init
 * step, a splash show or hide, or an ad display. EnterBackground and showSplash(int, long) decide,
 * on a return from background, whether to show the splash image and a splash ad. mShowSplash,
 * mOnStartActivityUrl and an elapsed-time threshold gate that decision. View work goes through
 * runOnUiThread or the handler, so it runs on the UI thread whichever thread calls.
 */
package com.nf.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.nf.ad.AdBase;
import com.nf.ad.AdParam;
import com.nf.adapter.BaseAdapter;
import com.nf.common.lib.R;
import com.nf.custom_enum.AdsType;
import com.nf.notification.NFNotification;
import com.nf.util.NFString;
import com.nf.base.FBBase;
import com.tradplus.ads.SystemProperty;
import com.tradplus.ads.DialogListener;
import com.nf.cinterface.CallBack1;
import com.alibaba.fastjson.JSON;
import com.tradplus.ads.LibBase;
import com.nf.cinterface.CBMessage;
import com.tradplus.ads.LibAlertDialog;
import com.nf.util.AppInfoUtil;
import com.tradplus.ads.LibServices;
import com.tradplus.ads.LibLog;
import com.alibaba.fastjson.JSONObject;
import com.tradplus.ads.WebDialog;
import com.nf.util.NFLanguage;
import com.nf.util.NFSetting;
import com.nf.util.FilesUtil;

public class ActivityService extends LibBase {
	private static ActivityService instance;

	/**
	 * Created lazily on the first call; every later call returns the same object.
	 */
	public static ActivityService getInstance() {
		if (instance == null) instance = new ActivityService();
		return instance;
	}

	@DrawableRes
	protected int mSplashResId;
	Activity mActivity;
	private ImageView mImageView = null;
	/**
	 * Bound to the main looper, so every case below runs on the UI thread even when the message
	 * was sent from another thread.
	 */
	protected Handler myHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1000:
					LibServices.adapterManager().InitSdks();
					break;
				case 1008: {
					LibServices.libConfig().findConfigErrorLog();
				}
				break;
				case 6100:
					LibServices.adapterManager().InitAdMain();
					break;
				case 6000:
					LibServices.adapterManager().InitWithActivity();
					break;
				case 6200:
					LibServices.adapterManager().InitAdNewObjEnd();
					break;
				case 6300:
					LibServices.adapterManager().InitAll();
					break;
				case 1002: {
					SetSplashVisible(true);
				}
				break;
				case 1003: {
					SetSplashVisible(false);
				}
				break;
				case 1004: {
					// Posted by showSplash(int, long). For type 15 the ad is requested by a push
					// notification instead of the ad manager. Otherwise, if the config ad cannot
					// be shown, the splash image closes after 500 ms. The param is recycled on
					// both paths, so nothing may use it after this case.
					AdParam param = (AdParam) msg.obj;
					if (param.mType == 15) {
						NFNotification.PushData("StarFavorSplash", "ShowAd", null);
					} else if (!LibServices.adManager().ShowConfigAd(param)) {
						CloseSplash(500);
					}
					param.Recycle();
					break;
				}
				case 6401: {
					BaseAdapter baseAdapter = LibServices.adapterManager().Get("nf_fcm_lib");
					if (baseAdapter != null) baseAdapter.handlePushData(true);
				}
				break;
				case 6602://Rocket Lifecycle
				case 6603://Rocket Lifecycle
				{
					BaseAdapter baseAdapter = LibServices.adapterManager().GetLifecycleAdapter();
					if (baseAdapter != null) baseAdapter.myHandleMessage(msg);
				}
				break;
				default:
					// Every unmatched code goes to the host's callback first. For example, 190123
					// also reaches the ad lib, while 200000 reaches only the host callback.
					if (mHandleMessage != null)
						mHandleMessage.onCallBack(msg);
					if ((msg.what >= 190000 && msg.what < 200000) || msg.what == 8003) {
						AdBase adLib = LibServices.adapterManager().GetAdBase("nf_ad_lib");
						if (adLib != null)
							adLib.myHandleMessage(msg);
					}
					break;
			}
		}
	};
	/**
	 * When false, neither EnterBackground nor showSplash(int, long) shows a splash. It is set
	 * through setShowSplashStatus.
	 */
	boolean mShowSplash = true;
	/**
	 * While set, EnterBackground and the resume callback's showSplash show no splash. OnResume
	 * clears it after the return.
	 */
	boolean mOnStartActivityUrl = false;
	/**
	 * Set by OnCreate when its resource string is non-empty. showSplash(int, long) does nothing
	 * while it is false.
	 */
	boolean lib_ad_int_open = false;
	/**
	 * True once the ImageView holds mSplashResId. setSplashResId clears it, so the next showSplash
	 * loads the new image.
	 */
	boolean isSetSplash;
	public boolean ad_auto_config_list = false;
	public boolean lib_open_show_loading = false;
	WebDialog mPrivacyDialog2;
	View mLoadingLayout;
	/**
	 * 1 after OnResume (and initially), 2 after OnPause, 3 after OnStop.
	 */
	private int mActivityStatus = 1;
	private CBMessage mHandleMessage;
	private CallBack1 mResumeCallBack;
	private boolean mIsNotEnterBackground = false;

	/**
	 * Builds the dialog from a JSON remote value. Any exception while parsing or reading a field
	 * is logged, and no dialog is shown. The sure button opens the URL only when it is non-empty;
	 * cancel does nothing. customUpgrade is the caller that runs this on the UI thread.
	 */
	private void customUpgradeAlert() {
		String updateInfo = FBBase.GetStrValue("app_update_info");
		try {
			JSONObject jo = JSON.parseObject(updateInfo);
			String urlStr = jo.getString("url");
			String title = jo.getString("title");
			String content = jo.getString("content");
			String sureBtnTitle = jo.getString("sureBtnTitle");
			String cancelTitle = jo.getString("cancelTitle");
			boolean forceUpdate = jo.getBooleanValue("forceUpdate");
			LibAlertDialog.show(new LibAlertDialog.Builder()
					.title(title)
					.message(content)
					.activity(mActivity)
					.sureText(sureBtnTitle)
					.cancelText(cancelTitle)
					.forceUpdate(forceUpdate)
					.cancelable(false)
					.cancelOnTouchOutside(true)
					.listener(new DialogListener() {
						@Override
						public void onClickSure() {
							if (!TextUtils.isEmpty(urlStr)) {
								LibServices.activityService().StartActivityUrl(urlStr);
							}
						}

						@Override
						public void onClickCancel() {

						}
					}));
		} catch (Exception e) {
			LibLog.error("app upgrade info is error");
		}
	}

	public int ActivityStatus() {
		return mActivityStatus;
	}

	public boolean CheckPermission(String permission) {
		return mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Schedules a hide only when the splash image is currently visible. The hide is message 1003,
	 * handled after time ms.
	 */
	public void CloseSplash(long time) {
		if (mImageView != null && mImageView.getVisibility() == View.VISIBLE) {
			sendEmptyMessageDelayed(1003, time);
		}
	}

	/**
	 * last_time is compared in milliseconds by isShowSplashAd. Nothing happens once remove-ads is
	 * bought or when the ad lib adapter is absent. When the boolean resource is true, the splash
	 * image and ad are shown right away. Otherwise showSplash(2, last_time) posts the ad 800 ms
	 * later. The resume callback runs even when no splash was shown.
	 */
	public void EnterBackground(long last_time) {
		//判断状态
		if (LibServices.purchase().isRemoveAdsBought()) {
			LibLog.debug("nf_common_lib", "检查到去广告状态");
			return;
		}
		AdBase ab = LibServices.adapterManager().GetAdBase("nf_ad_lib");
		if (ab != null) {
			if (mShowSplash && !mOnStartActivityUrl) {
				if (AppInfoUtil.GetResBool(R.bool.b)) {
					if (isShowSplashAd(last_time)) {
						showSplash();
						AdParam param = AdParam.Create();
						param.mCpPlaceId = AppInfoUtil.GetResStr(R.string.b);
						param.mType = AdsType.AT_Splash;
						param.mValue = 0;
						if (!LibServices.adManager().ShowConfigAd(param)) {
							CloseSplash(500);
						}
						param.Recycle();
					}
				} else {
					showSplash(2, last_time);
				}
			}
			if (mResumeCallBack != null)
				mResumeCallBack.onCallBack(last_time);
		}
	}

	public Activity GetActivity() {
		return mActivity;
	}

	public boolean GetNotEnterBackground() {
		return mIsNotEnterBackground;
	}

	public String GetShareFilePath() {
		return FilesUtil.GetFilePath(mActivity, "share");
	}

	/**
	 * Only hides the overlay; it stays attached so ShowLoadingView can make it visible again.
	 */
	public void HideLoadingView() {
		if (mActivity == null)
			return;
		mActivity.runOnUiThread(() -> {
			if (mLoadingLayout != null)
				mLoadingLayout.setVisibility(View.GONE);
		});
	}

	public void OnActivityResult(int requestCode, int resultCode, Intent data) {
		LibLog.debug("nf_common_lib", "OnActivityResult requestCode:", String.valueOf(requestCode), ";resultCode:", String.valueOf(resultCode));
		// Request code 99007 also goes to the play-core adapter. Every result, including that one,
		// goes to the play-games adapter.
		if (requestCode == 99007) {
			BaseAdapter gpu = LibServices.adapterManager().Get("nf_google_play_core_lib");
			if (gpu != null)
				gpu.onActivityResult(requestCode, resultCode, data);
		}
		BaseAdapter pg = LibServices.adapterManager().Get("nf_google_play_games_lib");
		if (pg != null)
			pg.onActivityResult(requestCode, resultCode, data);
	}

	public void OnAttachedToWindow() {
		try {
			// Keeps the screen on while this window is attached. Failures are pushed as a log
			// notification rather than thrown.
			if (mActivity.getWindow() != null)
				mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			NFNotification.PushData("Firebase_Data_Log", "LogException", e);
		}
	}

	public void OnCompliance() {
		String key = "debug.nf.show.app.logcat";
		// Debug logging follows the system property only. It is switched off otherwise, overriding
		// the value OnCreate read from resources.
		if (SystemProperty.isTrue(key)) {
			LibLog.setDebug(true);
			LogVersionName("nf_common_lib", "com.nf.common.lib.BuildConfig");
		} else {
			LibLog.setDebug(false);
		}
	}

	public void OnCreate(Activity activity, CBMessage handleMessage, CallBack1 resumeCallback) {
		mActivity = activity;
		mHandleMessage = handleMessage;
		mResumeCallBack = resumeCallback;
		// Contexts and language are set before the adapters start, since the calls below read
		// settings and resources.
		NFSetting.SetContext(mActivity.getApplication());
		AppInfoUtil.SetContext(mActivity.getApplication());
		NFLanguage.setAppLanguage(mActivity.getApplication());
		// The resource flag can only turn debug logging on, never off, when it is already on.
		if (!LibLog.isDebug()) {
			LibLog.setDebug(AppInfoUtil.GetResBool(R.bool.c));
		}
		LibServices.adapterManager().Start(mActivity);
		LibServices.universalRBI().initApp();

		// With a CMP adapter present, OnCompliance is not called here.
		if (!LibServices.adapterManager().HasCmpAdapter())
			OnCompliance();
		// Startup work is staggered by delay, not by call order: 1000, 1500, 2000, 2500 (6300),
		// then 3000 ms (6100, then 6200 once the ad lib's ads exist).
		sendEmptyMessageDelayed(1000, 1000);

		sendEmptyMessageDelayed(1008, 1500);

		sendEmptyMessageDelayed(6000, 2000);
		sendEmptyMessageDelayed(6100, 3000);
		sendEmptyMessageDelayed(6200, 3000);
		sendEmptyMessageDelayed(6300, 2500);

		String str_config_error_place = AppInfoUtil.GetResStr(R.string.a);
		if (!NFString.IsNullOrEmpty2(str_config_error_place))
			lib_ad_int_open = true;
		// A launch intent carrying "google.message_id" makes the push adapter handle its data one
		// second later (message 6401).
		Bundle push_extras = mActivity.getIntent().getExtras();
		if (push_extras != null) {
			if (push_extras.containsKey("google.message_id")) {
				sendEmptyMessageDelayed(6401, 1000);
			}
		}
		ad_auto_config_list = AppInfoUtil.GetResBool(R.bool.a);
		lib_open_show_loading = AppInfoUtil.GetResBool(R.bool.d);
		// Process-wide lifecycle observer; it is registered on each OnCreate call.
		ProcessLifecycleOwner.get().getLifecycle().addObserver(new NFLifecycleObserver());
	}

	public void OnDestroy() {
		try {
			LibLog.debug("app onDestroy");
			AdBase adLib = LibServices.adapterManager().GetAdBase("nf_ad_lib");
			if (adLib != null)
				adLib.onDestroy();
			NFNotification.PushData("Firebase_Data_Log", "LogNormal", "ActivityService OnDestroy");
		} catch (Exception e) {
			NFNotification.PushData("Firebase_Data_Log", "LogException", e);
		}
	}

	public void OnNewIntent(Intent intent) {
		BaseAdapter baseAdapter = LibServices.adapterManager().Get("nf_fcm_lib");
		if (baseAdapter != null) baseAdapter.onNewIntent(intent);
	}

	/**
	 * Notifies the ad lib, the RBI service and the star-favor splash adapter, in that order, when
	 * present.
	 */
	public void OnPause() {
		mActivityStatus = 2;
		AdBase adLib = LibServices.adapterManager().GetAdBase("nf_ad_lib");
		if (adLib != null)
			adLib.onPause();
		LibServices.universalRBI().onPause();
		BaseAdapter baseAdapter = LibServices.adapterManager().Get("nf_star_favor_splash");
		if (baseAdapter != null) baseAdapter.onPause();
	}

	public void OnResume() {
		mActivityStatus = 1;
		// Resumes the same services as OnPause, plus the play-games adapter.
		AdBase adLib = LibServices.adapterManager().GetAdBase("nf_ad_lib");
		if (adLib != null)
			adLib.onResume();
		LibServices.universalRBI().onResume();
		if (mOnStartActivityUrl) {
			// Cleared after this return's EnterBackground, which the process lifecycle calls
			// after the activity's resume.
			myHandler.post(() -> mOnStartActivityUrl = false);
		}
		BaseAdapter baseAdapter = LibServices.adapterManager().Get("nf_google_play_games_lib");
		if (baseAdapter != null) baseAdapter.onResume();
		baseAdapter = LibServices.adapterManager().Get("nf_star_favor_splash");
		if (baseAdapter != null) baseAdapter.onResume();
	}

	public void OnStop() {
		mActivityStatus = 3;
	}

	public void OpenWebViewUrl(String urlStr, String title) {
		try {
			mActivity.runOnUiThread(() -> {

				// The dialog is reused across calls until its sure button is clicked. That click
				// nulls the field, so the next call creates a fresh one.
				if (mPrivacyDialog2 == null) {
					mPrivacyDialog2 = LibServices.newWebDialog();
				}

				mPrivacyDialog2.show(mActivity, urlStr, title, new DialogListener() {
					@Override
					public void onClickSure() {
						mPrivacyDialog2 = null;
					}

					@Override
					public void onClickCancel() {
					}
				});
			});
		} catch (ActivityNotFoundException e) {
			LibLog.error("Open WebView  url error");
			// Fallback that opens the URL through an external activity.
			StartActivityUrl(urlStr);
		}
	}

	public void RenderView() {
		//set main activity
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		// Adds the overlay on top of the existing content view instead of replacing it.
		params.gravity = Gravity.CENTER_HORIZONTAL;
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		try {
			View view = inflater.inflate(R.layout.d, null);
			if (view != null) {
				mActivity.addContentView(view, params);
				mImageView = mActivity.findViewById(R.id.i);
				if (mImageView != null) {
					mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				// The image is set here only if a resource id was already supplied; otherwise
				// showSplash loads it later.
				if (mSplashResId != 0) {
					if (mImageView != null) {
						isSetSplash = true;
						mImageView.setImageResource(mSplashResId);
					}
				}
			}
		} catch (Exception e) {
			LibLog.error("nf_common_lib", "set main activity error:" + e.getMessage());
		}
		// The splash always starts hidden. If inflation failed, mImageView stays null and every
		// splash method becomes a no-op.
		if (mImageView != null)
			mImageView.setVisibility(View.GONE);
	}

	public void SendMessageDelayed(int what, Object obj, long delayed) {
		// Takes a pooled Message so obj, such as an AdParam for code 1004, travels with it.
		Message message = Message.obtain();
		message.what = what;
		message.obj = obj;
		sendMessageDelayed(message, delayed);
	}

	@Deprecated
	public void SetEnterBackground(boolean is) {
		SetNotEnterBackground(is);
	}

	public void SetInspectorButton(boolean disp) {
		// The button is toggled only while debug logging is on.
		if (LibLog.isDebug()) {
			mActivity.runOnUiThread(() -> {
				Button btn = mActivity.findViewById(R.id.n);
				if (btn != null) {
					if (disp)
						btn.setVisibility(View.VISIBLE);
					else
						btn.setVisibility(View.GONE);
				}
			});
		}
	}

	public void SetNotEnterBackground(boolean is) {
		mIsNotEnterBackground = is;
	}

	public void SetSplashVisible(boolean v) {
		if (mImageView == null) return;
		if (v) {
			LibLog.debug("nf_common_lib", "Show ImageView");
			mImageView.setVisibility(View.VISIBLE);
		} else {
			LibLog.debug("nf_common_lib", "Close ImageView");
			mImageView.setVisibility(View.GONE);
		}
	}

	public void ShowLoadingView() {
		if (mActivity == null)
			return;
		mActivity.runOnUiThread(() -> {
			if (mLoadingLayout == null) {
				FrameLayout.LayoutParams vParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				vParams.gravity = Gravity.CENTER_HORIZONTAL;
				mLoadingLayout = LayoutInflater.from(mActivity).inflate(R.layout.b, null);
				if (mLoadingLayout != null)
					mActivity.addContentView(mLoadingLayout, vParams);
			} else {
				mLoadingLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	public void StartActivityUrl(String url) {
		// Set before the intent is posted, so the background return it causes shows no splash. It
		// is reset when no activity can handle the URL, so later returns are not suppressed.
		mOnStartActivityUrl = true;
		mActivity.runOnUiThread(() -> {
			try {
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				mActivity.startActivity(it);
			} catch (ActivityNotFoundException e) {
				mOnStartActivityUrl = false;
				LibLog.error("goto url error");
			}
		});
	}

	public void closeSplash() {
		if (mImageView != null) {
			mActivity.runOnUiThread(() -> {
				SetSplashVisible(false);
			});
		}
	}

	public void customUpgrade() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				customUpgradeAlert();
			}
		});
	}

	public boolean isShowSplashAd(long last_time) {
		// The default threshold is 1000 ms. A non-zero remote value is in seconds: 2.5 gives 2500,
		// so last_time 3000 returns true and 2000 returns false.
		long lock_screen_time = 1000;
		double time = FBBase.GetDouble("lock_screen_time_double");
		if (time != 0.0) {
			lock_screen_time = (long) (time * 1000);
		}
		return last_time >= lock_screen_time;
	}

	public void removeMessages(int what) {
		// These handler wrappers check for null, so posting before construction completes does
		// nothing.
		if (myHandler != null)
			myHandler.removeMessages(what);
	}

	public void sendEmptyMessageDelayed(int what, long delayed) {
		if (myHandler != null)
			myHandler.sendEmptyMessageDelayed(what, delayed);
	}

	public void sendMessageDelayed(Message msg, long delayed) {
		if (myHandler != null)
			myHandler.sendMessageDelayed(msg, delayed);
	}

	public void setShowSplashStatus(boolean show) {
		mShowSplash = show;
	}

	public void setSplashResId(@DrawableRes int resId) {
		// Clearing isSetSplash makes the next showSplash apply the new resource.
		isSetSplash = false;
		mSplashResId = resId;
	}

	public void showAdInspector() {
	}

	public void showSplash(int type, long last_time) {
		// splash_type starts at 7 with the first place id. It becomes 14 with the other place id
		// when the boolean resource is false, and 15 when the star-favor splash adapter exists.
		// The ad is posted as message 1004 after 800 ms, while the splash image shows at once.
		if (!mShowSplash || mOnStartActivityUrl)
			return;
		if (lib_ad_int_open) {
			boolean is_show = isShowSplashAd(last_time);
			String place_id = AppInfoUtil.GetResStr(R.string.b);
			int splash_type = 7;
			if (!AppInfoUtil.GetResBool(R.bool.b)) {
				splash_type = 14;
				place_id = AppInfoUtil.GetResStr(R.string.a);
			}
			if (is_show) {
				showSplash();
				if (LibServices.adapterManager().Get("nf_star_favor_splash") != null) {
					//StarFavorSplash Show AD
					splash_type = 15;
				}
				AdParam param = AdParam.Create();
				param.mCpPlaceId = place_id;
				param.mType = splash_type;
				param.mValue = 0;
				SendMessageDelayed(1004, param, 800);
			}
		}
	}

	public void showSplashAndResId(@DrawableRes int resId) {
		// Resets the image first, so the new resource appears even if a splash was shown before.
		setSplashResId(resId);
		showSplash();
	}

	public void showSplash() {
		// The image resource is applied at most once per setSplashResId call; later calls only
		// make the view visible.
		if (mImageView != null) {
			mActivity.runOnUiThread(() -> {
				if (!isSetSplash) {
					isSetSplash = true;
					mImageView.setImageResource(mSplashResId);
				}
				SetSplashVisible(true);
			});
		}
	}

}
