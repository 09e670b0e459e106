/*
 * Shows a control panel for one ad unit that runs either a rewarded ad (TPReward) or an
 * interstitial ad (TPInterstitial), chosen once by mIsReward at construction. The constructor
 * inflates the layout and creates exactly one of the two ad objects, and the other stays null.
 * Button clicks arrive in onClick, which loads, checks readiness or shows the ad. The ad listener
 * callbacks then write the result into the message text and re-enable the Show button. The owner
 * should call onDestroy so the ad object that was created gets released.
 */
package com.tradplus.meditaiton.uidview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.RewardAdExListener;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;
import com.tradplus.meditaiton.tools.R;

public class VideoView extends LinearLayout implements View.OnClickListener {
    /**
     * Labels indexed by state: 0 is the idle label put back on the Load button, 1 is shown while
     * loading, 2 after a successful load, and 3 after a failed one.
     */
    private String[] loadState = new String[]{"Load", "Loading", "Loaded", "LoadFailed"};
    private Button mbtn_load;
    private Button mbtn_show;
    private Button mbtn_isReady;
    private Context context;
    private String mAdUnitId;
    private boolean mIsReward;
    private TPReward tpReward;
    private TPInterstitial mTPInterstitial;
    /**
     * The three fields must be set before initTextView runs, because it reads context, mAdUnitId
     * and mIsReward to build the ad object. Calling this a second time would inflate the layout
     * again and replace the ad object.
     */
    public void initView(Context context, String mAdUnitId, boolean mIsReward) {
        this.context = context;
        this.mAdUnitId = mAdUnitId;
        this.mIsReward = mIsReward;
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.tp_layout_loadad, this);
        initTextView();

    }

    public VideoView(Context context, String mAdUnitId, boolean mIsReward) {
        super(context);
        initView(context, mAdUnitId, mIsReward);

    }

    /**
     * Wires the three buttons to this view's onClick, then builds and registers listeners on
     * whichever ad object mIsReward selects.
     */
    private void initTextView() {
        mbtn_load = findViewById(R.id.btn_load);
        mbtn_show = findViewById(R.id.btn_show);
        mbtn_isReady = findViewById(R.id.btn_isReady);
        LinearLayout ll_showisready = findViewById(R.id.ll_showisready);
        // The readiness button and its row are forced visible here, whatever visibility the layout
        // file gives them.
        mbtn_isReady.setVisibility(VISIBLE);
        ll_showisready.setVisibility(VISIBLE);
        mbtn_load.setOnClickListener(this);
        mbtn_show.setOnClickListener(this);
        mbtn_isReady.setOnClickListener(this);
        Log.i("VideoView", "mIsReward: "+mIsReward);
        if (mIsReward){
            tpReward = new TPReward(context, mAdUnitId);
            tpReward.setAdListener(new RewardAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo info) {
                    // On a successful load, the message reads "Loaded", the Load button returns to
                    // "Load" and Show becomes clickable.
                    bindTextView(R.id.tv_message, loadState[2]);
                    bindTextView(mbtn_load, loadState[0]);
                    mbtn_show.setEnabled(true);

                }

                @Override
                public void onAdFailed(TPAdError error) {
                    bindTextView(mbtn_load, loadState[0]);
                    bindTextView(R.id.tv_message, loadState[3]);
                }

                @Override
                public void onAdImpression(TPAdInfo info) {

                }

                @Override
                public void onAdClicked(TPAdInfo info) {

                }

                @Override
                public void onAdVideoStart(TPAdInfo info) {

                }

                // In the rewarded branch a video error also resets the Load button label, which
                // the interstitial handler below does not do.
                @Override
                public void onAdVideoError(TPAdInfo info, TPAdError error) {
                    bindTextView(mbtn_load, loadState[0]);
                    int errorCode = error.getErrorCode();
                    String errorMsg = error.getErrorMsg();
                    // For example, error code 5 with message "timeout" produces "onAdVideoError
                    // :errorCode :5, errorMsg :timeout".
                    bindTextView(R.id.tv_message, "onAdVideoError :errorCode :" + errorCode + ", errorMsg :" + errorMsg);

                }

                @Override
                public void onAdVideoEnd(TPAdInfo info) {

                }

                @Override
                public void onAdClosed(TPAdInfo info) {

                }

                @Override
                public void onAdReward(TPAdInfo info) {

                }
            });
            // A second listener for the replay-related callbacks; every handler here is empty.
            tpReward.setRewardAdExListener(new RewardAdExListener() {
                @Override
                public void onAdPlayAgainReward(TPAdInfo info) {

                }

                @Override
                public void onAdAgainVideoEnd(TPAdInfo info) {

                }

                @Override
                public void onAdAgainVideoStart(TPAdInfo info) {

                }

                @Override
                public void onAdAgainVideoClicked(TPAdInfo info) {

                }

                @Override
                public void onAdAgainImpression(TPAdInfo info) {

                }
            });
        }else {
            mTPInterstitial = new TPInterstitial(context, mAdUnitId);
            mTPInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo info) {
                    bindTextView(mbtn_load, loadState[0]);
                    bindTextView(R.id.tv_message, loadState[2]);
                    mbtn_show.setEnabled(true);
                }

                @Override
                public void onAdFailed(TPAdError error) {
                    bindTextView(mbtn_load, loadState[0]);
                    bindTextView(R.id.tv_message, loadState[3]);
                }

                @Override
                public void onAdImpression(TPAdInfo info) {

                }

                @Override
                public void onAdClicked(TPAdInfo info) {

                }

                @Override
                public void onAdVideoStart(TPAdInfo info) {

                }

                @Override
                public void onAdVideoError(TPAdInfo info, TPAdError error) {
                    int errorCode = error.getErrorCode();
                    String errorMsg = error.getErrorMsg();

                    bindTextView(R.id.tv_message, "onAdVideoError :errorCode :" + errorCode + ", errorMsg :" + errorMsg);
                }

                @Override
                public void onAdVideoEnd(TPAdInfo info) {

                }

                @Override
                public void onAdClosed(TPAdInfo info) {

                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        // One listener serves all three buttons, so the action is chosen by the clicked view's id.
        int id = v.getId();
        if (id == R.id.btn_load) {
            if (mIsReward){
                tpReward.loadAd();
            }else{
                mTPInterstitial.loadAd();
            }
            // The "Loading" label is set right after loadAd returns. The onAdLoaded and onAdFailed
            // callbacks later overwrite both texts.
            bindTextView(mbtn_load, loadState[1]);
            bindTextView(R.id.tv_message, loadState[1]);

        } else if (id == R.id.btn_isReady) {
            if (mIsReward){
                boolean ready = tpReward.isReady();
                // Show is enabled or disabled to match readiness. The message is the fixed prefix
                // followed by "true" or "false".
                mbtn_show.setEnabled(ready);
                bindTextView(R.id.tv_message, "是否有可用广告" + ready);
            }else{
                boolean ready = mTPInterstitial.isReady();
                mbtn_show.setEnabled(ready);
                bindTextView(R.id.tv_message, "是否有可用广告" + ready);
            }

        } else if (id == R.id.btn_show) {
            if (mIsReward){
                // The cast requires the context given to the constructor to be an Activity; any
                // other Context throws ClassCastException here. An empty string is passed as the
                // second argument.
                tpReward.showAd((Activity) context, "");
            }else{
                mTPInterstitial.showAd((Activity) context, "");
            }
        }
    }


    /**
     * Sets only a button's label.
     */
    private void bindTextView(Button button, CharSequence value) {
        button.setText(value);
    }

    /**
     * Sets a button's label and its enabled state together.
     */
    private void bindTextView(Button button, CharSequence value, boolean enable) {
        button.setText(value);
        button.setEnabled(enable);
    }

    /**
     * Looks the TextView up by id on every call, so the id must exist in the inflated layout.
     */
    private void bindTextView(@IdRes int resId, CharSequence value) {
        TextView tv = findViewById(resId);
        tv.setText(value);
    }


    /**
     * Only one ad object was created, so the null checks keep the absent one from being touched.
     */
    public void onDestroy() {
        if(tpReward!=null){
            tpReward.onDestroy();
        }
        if(mTPInterstitial!=null){
            mTPInterstitial.onDestroy();
        }
    }
}
