/*
 * Acts as a list entry that inflates the registered layout and fills it with one ad obtained
 * through PFXNativeManager. The first successful fetch caches the ad and sends its impression, so
 * later getView calls reuse it without another request. clear drops the cached ad, so the next
 * view fetches a fresh one.
 */
package com.obberen.profitxsdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obberen.profitxsdk.models.PFXAd;

public class PFXNativeListItem extends PFXNativeListItem_AdView {

    PFXAd mInfo;
    boolean mRequestAdLoading;
    Context mContext;
    String mTagId;
    LayoutInflater mInflater;
    int mViewResourceId;

    public PFXNativeListItem(Context context, String tagId, LayoutInflater inflater, int viewResourceId) {
        super();

        mContext = context;
        mTagId = tagId;

        mInflater = inflater;
        mViewResourceId = viewResourceId;
    }

    public View getView() {
        View view = mInflater.inflate(mViewResourceId, null);
        fetchAd(view);

        return view;
    }

    void fetchAd(final View view) {
        if (mInfo != null) {
            loadInfo(mContext, mInfo, view);
        } else {
            // While a fetch is pending, further views are returned unfilled rather than triggering
            // a second request.
            if (mRequestAdLoading) {
                return;
            }

            mRequestAdLoading = true;

            PFXNativeManager.getInstance().fetchAd(mContext.getApplicationContext(), mTagId, new PFXNativeManager.PFXFetchAdListener() {
                @Override
                public void onResponse(PFXAd info) {
                    mRequestAdLoading = false;

                    if (info != null) {
                        mInfo = info;
                        mInfo.sendImpression(mContext);
                    }

                    PFXNativeListItem_AdView.loadInfo(mContext, info, view);
                }

                @Override
                public void onErrorResponse(String message) {
                    // Resetting the flag on failure lets the next getView try again.
                    mRequestAdLoading = false;
                }
            });
        }
    }

    void clear() {
        mInfo = null;
    }

}
