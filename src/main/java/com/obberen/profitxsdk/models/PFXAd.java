/*
 * Builds a native ad from an ad-server JSON response and keeps it as a serializable value object.
 * The constructor extracts the native payload, maps each asset to a field by its numeric id, then
 * reads the tracker URLs, click link, placement settings and timing settings. Callers then read
 * the fields through getters, report taps and impressions through PFXNativeManager, and log the ad
 * with toLogString. After construction, only the impression flag and the default sponsored-by
 * message change.
 */
package com.obberen.profitxsdk.models;

import android.content.Context;
import android.text.TextUtils;

import com.obberen.profitxsdk.PFXNativeManager;
import com.obberen.profitxsdk.ProFitXSDK;
import com.obberen.profitxsdk.common.utils.PFXJSONUtil;
import com.obberen.profitxsdk.libraries.adtechstudio.Logger;
import com.obberen.profitxsdk.network.PFXAdResponse;
import com.obberen.profitxsdk.network.PFXLogServiceClient;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PFXAd implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Ad lifetime is 1000 * 60 * 30 = 1,800,000 ms, added to the current time in milliseconds when
     * a native payload is present.
     */
    private static final long LIMIT_MILLI_SECOND = 1000 * 60 * 30; // 30 mins

    private String mTitleShort;
    private String mTitleLong;
    private String mServiceName;
    private String mLinkUrl;
    private String mIconImageUrl;
    private String mMainImageUrl;
    private String mIMarkImageUrl;
    private String mIMarkLinkUrl;
    private String mTagId;
    /**
     * Holds an absolute time taken from System.currentTimeMillis() plus LIMIT_MILLI_SECOND, so the
     * unit is milliseconds; it stays 0 when the response has no native payload.
     */
    private long mExpireTimeSeconds;
    private String mBundle;
    private String mBidderName;

    String mDefaultSponsoredByMessage;

    /**
     * Built by PFXJSONUtil.toList from the imptracker array and handed as-is to
     * PFXNativeManager.sendImpression; it stays null when the payload has no such array.
     */
    private ArrayList mImpTracker;

    private int mPlcmtcnt;
    private ArrayList mAdPositions;

    private int mInterval;

    // Ad refresh interval.
    private int mRefreshInterval;

    /**
     * Guards sendImpression so trackers are sent at most once per instance; it is neither private
     * nor transient, so its value is kept when the ad is serialized.
     */
    boolean mSentImp;

    public PFXAd(JSONObject response, String tagid) {
        mTagId = tagid;
        mSentImp = false;

        // When no native payload is found, every field except the tag id keeps its default of null
        // or 0, and no expiry time is set.
        JSONObject nativeResponse = PFXAdResponse.getAdmNative(response);

        if(nativeResponse != null){
            mExpireTimeSeconds = System.currentTimeMillis() + LIMIT_MILLI_SECOND;
            try {
                JSONArray assets = PFXAdResponse.getAssets(nativeResponse);
                if (assets != null) {
                    // Each asset is dispatched on its numeric id. An id without a case, such as 6,
                    // is skipped, and a later asset with a repeated id overwrites the earlier
                    // value.
                    for (int i = 0; i < assets.length(); i++) {
                        JSONObject object = (JSONObject) assets.get(i);
                        int id = (int) object.get("id");
                        switch (id) {
                            case PFXNativeResponseAsset.PFXNativeResponseAssetIconImageUrl:
                                mIconImageUrl = object.getJSONObject("img").getString("url");
                                break;
                            case PFXNativeResponseAsset.PFXNativeResponseAssetMainImageUrl:
                                mMainImageUrl = object.getJSONObject("img").getString("url");
                                break;
                            case PFXNativeResponseAsset.PFXNativeResponseAssetServiceName:
                                mServiceName = object.getJSONObject("title").getString("text");
                               // An empty title on the service-name asset falls back to the SDK
                               // default sponsored-by text, so the service name is never empty
                               // once this asset is read.
                               if(TextUtils.isEmpty(mServiceName)){
                                   mServiceName = ProFitXSDK.SDK_DEFAULT_SPONSORED_BY_MESSAGE;
                               }
                                break;
                            case PFXNativeResponseAsset.PFXNativeResponseAssetTitleLong:
                                mTitleLong = object.getJSONObject("title").getString("text");
                                break;
                            case PFXNativeResponseAsset.PFXNativeResponseAssetTitleShort:
                                mTitleShort = object.getJSONObject("title").getString("text");
                                break;
                            case PFXNativeResponseAsset.PFXNativeResponseAssetIMarkImageUrl:
                                mIMarkImageUrl = object.getJSONObject("img").getString("url");
                                // The i-mark asset needs both an img and a link object; if link is
                                // missing, a JSONException is thrown after the image URL has
                                // already been stored.
                                mIMarkLinkUrl = object.getJSONObject("link").getString("url");
                                break;

                        }
                    }
                    // These top-level reads run only when an assets array exists, so a payload
                    // without assets leaves the trackers, link, placement and timing settings
                    // unset.
                    if (nativeResponse.has("imptracker")) {
                        mImpTracker = PFXJSONUtil.toList(nativeResponse.getJSONArray("imptracker"));
                    }
                    if (nativeResponse.has("link")) {
                        mLinkUrl = nativeResponse.getJSONObject("link").getString("url");
                    }


                    mPlcmtcnt = PFXAdResponse.getPlcmtcnt(response);
                    mAdPositions = PFXAdResponse.getAdPositions(response);
                    mInterval = PFXAdResponse.getInterval(response);

                    int refreshInterval = PFXAdResponse.getRefreshInterval(response);
                    if(refreshInterval > 0) {
                        mRefreshInterval = refreshInterval;
                    }

                    String bidderName = PFXAdResponse.getBidderName(response);
                    if(!TextUtils.isEmpty(bidderName)) {
                        mBidderName = bidderName;
                    }
                }
            } catch (JSONException e) {
                // Fields read before the failing lookup keep their values and later ones stay at
                // their defaults, so the object can be left partly filled.
                Logger.error(">>>>>>>>>>>>>>>>>>>> "+e.getLocalizedMessage());
            }
        }
    }

    public void onTap(Context context) {
        PFXNativeManager.onTap(context, mLinkUrl, mBundle);
    }

    public void onTapIMark(Context context) {
        PFXNativeManager.onTap(context, mIMarkLinkUrl, null);
    }

    public void sendImpression(final Context context) {
        // The flag is set only after the trackers are handed to PFXNativeManager, and later calls
        // return early without logging again.
        if(mSentImp) return;

        PFXNativeManager.sendImpression(context, mImpTracker);

        mSentImp = true;

        String message = MessageFormat.format("Sent Impression Succeeded[PFXI1001]", "");
        PFXLogServiceClient.sharedInstance(context, mTagId).postInfoMessage("PFXAd", "sendImpression(context)", message);
    }

    public String getIconImageUrl() { return mIconImageUrl; }

    public String getMainImageUrl() { return mMainImageUrl; }

    public String getTitleShort() { return mTitleShort; };

    public String getTitleLong() { return mTitleLong; };

    public String getServiceName() { return mServiceName; }

    public String getIMarkImageUrl() {return mIMarkImageUrl;}

    interface PFXNativeResponseAsset {
        int PFXNativeResponseAssetIconImageUrl = 1;
        int PFXNativeResponseAssetMainImageUrl = 2;
        int PFXNativeResponseAssetServiceName = 3;
        int PFXNativeResponseAssetTitleLong = 4;
        int PFXNativeResponseAssetTitleShort = 5;
        int PFXNativeResponseAssetIMarkImageUrl = 7;
    }

    public int getPlcmtcnt() { return mPlcmtcnt; }

    public ArrayList getAdPositions() { return mAdPositions; }

    public int getInterval() { return mInterval; }

    public int getRefreshInterval() { return mRefreshInterval; }

    public String getTagid() { return mTagId; }

    public long getExpireTimeSeconds() { return mExpireTimeSeconds; }

    public void setDefaultSponsoredByMessage(String defaultSponsoredByMessage){
        mDefaultSponsoredByMessage = defaultSponsoredByMessage;
    }

    public String getDefaultSponsoredByMessage(){
        return mDefaultSponsoredByMessage;
    }

    /**
     * Joins six fields, each followed by a semicolon, and a null field prints as the text null;
     * for example, titles A and B with nothing else set give A;B;null;null;null;null;.
     */
    public String toLogString() {
        return String.format("%s;%s;%s;%s;%s;%s;",
                mTitleShort,
                mTitleLong,
                mServiceName,
                mIconImageUrl,
                mMainImageUrl,
                mBidderName);
    }
}
