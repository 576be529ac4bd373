/*
 * Base LinearLayout for ad views. It keeps the layout's custom attributes, a listener, a default
 * sponsored-by message and a one-shot refresh timer. Subclasses override setAdRotation to schedule
 * the next load through startRefreshTimer. pause sets the paused flag and cancels that timer.
 * resume clears the flag and calls setAdRotation again.
 */
package com.obberen.profitxsdk.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obberen.profitxsdk.libraries.adtechstudio.HashMapEX;
import com.obberen.profitxsdk.libraries.adtechstudio.Logger;
import com.obberen.profitxsdk.models.PFXAd;

import java.util.Timer;
import java.util.TimerTask;

public class PFXAdView extends LinearLayout {
    private static final String SCHEMAS_ANDROID_COM = "http://schemas.android.com/apk/res/android";

    Context mContext;
    /**
     * The constructor replaces this with the result of createMapFromAttributeSet, so it is null
     * for views built without an AttributeSet.
     */
    HashMapEX mAttrs = new HashMapEX();
    int mRefreshInterval;
    Timer mRefreshTimer;
    boolean mIsPaused = false;

    PFXAdViewListener mListener;
    String mDefaultSponsoredByMessage;
    String mTagId;

    public interface PFXAdViewListener {
        public void onLoad(PFXAd ad);
        public void onFailedToLoad(String errorMessage);
    }

    public PFXAdView(Context context) {
        this(context, null);
    }

    public PFXAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mAttrs = createMapFromAttributeSet(attrs);
        // The default refresh delay is 30 * 1000 = 30000 ms, and subclasses may overwrite it.
        this.mRefreshInterval = 30 * 1000;
        Logger.debug("PFXAdView(Context context, AttributeSet attrs)");
    }

    // Collects the custom (non-android namespace) attributes of the view
    public static HashMapEX createMapFromAttributeSet(AttributeSet attrs) {
        HashMapEX attrsMap = null;
        if (attrs == null) {
            attrsMap = null;
        } else {
            attrsMap = new HashMapEX();
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // An attribute is kept only when its name has no value under the android
                // namespace. So android:layout_width is dropped, while a custom attribute such as
                // profitx_tagid is kept.
                if (attrs.getAttributeValue(SCHEMAS_ANDROID_COM,attrs.getAttributeName(i)) == null) {
                    attrsMap.put(attrs.getAttributeName(i),attrs.getAttributeValue(i));
                }
            }
        }
        return attrsMap;
    }

    public void pause () {
        mIsPaused = true;
        stopRefreshTimer();
    }

    public void resume () {
        mIsPaused = false;
        setAdRotation();
    }

    void setAdRotation() {

    }

    void startRefreshTimer(TimerTask timerTask , int refreshInterval){
        // An interval of 0 disables rotation. While a timer exists, later calls drop their task,
        // so at most one refresh is pending.
        if (refreshInterval != 0) {
            if (mRefreshTimer == null) {
                // The timer is a daemon, so it does not keep the process alive. schedule runs the
                // task once, after refreshInterval milliseconds.
                mRefreshTimer = new Timer(true);
                mRefreshTimer.schedule(timerTask , refreshInterval);
            }
        }
    }

    void stopRefreshTimer() {
        if (mRefreshTimer != null) {
            mRefreshTimer.cancel();
            // Nulling lets the next startRefreshTimer create a new Timer, because a cancelled
            // Timer cannot schedule again.
            mRefreshTimer = null;
        }
    }

    public void setListener(PFXAdViewListener listener) {
        this.mListener = listener;
    }

    public void setDefaultSponsoredByMessage(String defaultSponsoredByMessage) {
        this.mDefaultSponsoredByMessage = defaultSponsoredByMessage;
    }

    public String getDefaultSponsoredByMessage() {
        return this.mDefaultSponsoredByMessage;
    }
}
