/*
 * Native ad view that fetches an ad for its tag id and binds it to its child views. load hops to
 * the UI thread and resolves the tag id, taking the layout attribute first and then the
 * constructor value. It fetches through the shared ad spot and notifies the listener. It then
 * fills each child view and, when the hosting activity is visible, sends an impression and
 * schedules the next load. Rotation uses the base class timer: each timer task clears the timer
 * and calls load again, so loads repeat every mRefreshInterval ms until pause. Each load, pause
 * and resume also posts an info message to the log service.
 */
package com.obberen.profitxsdk.Views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obberen.profitxsdk.PFXAdSpot;
import com.obberen.profitxsdk.PFXAd_AdView;
import com.obberen.profitxsdk.PFXNativeManager;
import com.obberen.profitxsdk.common.utils.PFXSystemServiceUtil;
import com.obberen.profitxsdk.common.utils.PFXThreadUtil;
import com.obberen.profitxsdk.common.utils.PFXViewUtil;
import com.obberen.profitxsdk.models.PFXAd;
import com.obberen.profitxsdk.network.PFXLogServiceClient;

import java.text.MessageFormat;
import java.util.TimerTask;

public class PFXNativeAdView extends PFXAdView {
    private static final String PROFITX_TAGID = "profitx_tagid";

    /**
     * Holds the last ad delivered by fetchAd and is overwritten on each successful load.
     */
    PFXAd              mCurrentAd;

    public PFXNativeAdView(Activity activity, String tagId) {
        this(activity, tagId, null);
    }

    public PFXNativeAdView(Context context, AttributeSet attrs) {
        // Views inflated from a layout start with no tag id, and loadOnUiThread reads it from the
        // profitx_tagid attribute.
        this(context, null, attrs);
    }

    private PFXNativeAdView(Context context, String tagId, AttributeSet attrs) {
        super(context, attrs);
        this.mTagId = tagId;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A drawable state change while paused resumes rotation once the window has focus again;
        // losing focus, as when the activity pauses, keeps the pause.
        if (mIsPaused && hasWindowFocus()) {
            resume();
        }
        invalidate();
    }

    public void load() {
        PFXThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadOnUiThread();
            }
        });
    }

    void loadOnUiThread () {

        // The log entry is posted even while paused. After that a paused view does nothing, so a
        // timer firing late or a load call during pause fetches nothing.
        String informationMessage = MessageFormat.format("NativeAdView Load(isPaused={0})[PFXI1009]", mIsPaused);
        PFXLogServiceClient.sharedInstance(this.mContext, this.mTagId)
                .postInfoMessage("PFXNativeAdView", "load()", informationMessage);

        if (!mIsPaused) {

            // A tag id given in the layout attributes takes precedence
            if (this.mAttrs != null) {
                String tagId = (String) this.mAttrs.get(PROFITX_TAGID);
                if (!TextUtils.isEmpty(tagId)) {
                    this.mTagId = tagId;
                }
            }

            // Neither the attribute nor the constructor gave a tag id, so the listener is told of
            // the failure and nothing is fetched or scheduled.
            if (TextUtils.isEmpty(this.mTagId)) {
                if (mListener != null) {
                    String errorMessage = MessageFormat.format("tagIdが不正です。（tagId={0}）", "");
                    mListener.onFailedToLoad(errorMessage);
                }
            } else {
                PFXAdSpot.sharedSpot(this.mContext, this.mTagId)
                        .fetchAd(new PFXNativeManager.PFXFetchAdListener() {
                    @Override
                    public void onResponse(final PFXAd ad) {
                        // A successful call with no ad is reported as a failure. No rotation is
                        // scheduled, so loading stops until load or resume is called.
                        if (ad == null) {
                            String errorMessage = MessageFormat.format("広告取得処理は正常に終了しましたが、" +
                                    "取得した広告はありません。", "");
                            if (mListener != null) {
                                mListener.onFailedToLoad(errorMessage);
                            }
                        } else {
                            // The ad's own interval replaces the current delay only when it is
                            // positive. Otherwise the last value, initially 30000 ms, is kept.
                            if (ad.getRefreshInterval() > 0) {
                                mRefreshInterval = ad.getRefreshInterval();
                            }
                            mCurrentAd = ad;
                            mCurrentAd.setDefaultSponsoredByMessage(mDefaultSponsoredByMessage);
                            if (mListener != null) {
                                mListener.onLoad(ad);
                            }
                            // Every view found by handleViews gets the ad's data through loadInfo.
                            PFXViewUtil.handleViews(PFXNativeAdView.this, new PFXViewUtil.PFXViewHandle() {
                                @Override
                                public void handle(View view) {
                                    PFXAd_AdView.loadInfo(mContext, ad, view);
                                }
                            });
                            // onLoad has already fired here. So when the activity is not in front,
                            // the listener also gets onFailedToLoad, and with no timer set,
                            // rotation stops until resume.
                            if (canSendImp()) {
                                ad.sendImpression(mContext);
                                setAdRotation();
                            } else {
                                String errorMessage = MessageFormat.format("広告を表示するための広告枠が画面上に存在しないようです。", "");
                                if (mListener != null) {
                                    mListener.onFailedToLoad(errorMessage);
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMessage) {
                        if (mListener != null) {
                            mListener.onFailedToLoad(errorMessage);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void pause () {
        super.pause();
        PFXLogServiceClient.sharedInstance(this.mContext, this.mTagId)
                .postInfoMessage("PFXNativeAdView", "pause()", "NativeAdView Pause[PFXI1010]");
    }

    @Override
    public void resume () {
        super.resume();
        PFXLogServiceClient.sharedInstance(this.mContext, this.mTagId)
                .postInfoMessage("PFXNativeAdView", "resume()", "NativeAdView Resume[PFXI1011]");
    }

    @Override
    void setAdRotation () {
        startRefreshTimer(new TimerTask() {

            @Override
            public void run() {
                // This runs on the timer's thread. Clearing the timer first lets the next load
                // schedule a new one, and load posts its work back to the UI thread.
                stopRefreshTimer();
                load();
            }
        } , mRefreshInterval);
    }

    // Impressions are only sent while the hosting activity is in the foreground and on top
    boolean canSendImp() {
        // Views whose context is not an Activity skip the check and always count as visible.
        boolean canSendImp = true;
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // The full class name, whatever the application id, as the task's top activity names it.
            String className = activity.getComponentName().getClassName();
            canSendImp = PFXSystemServiceUtil.isForeGround(mContext) && PFXSystemServiceUtil.isTopActivity(mContext, className);
        }
        return canSendImp;
    }
}
