/*
 * Keeps one ad placement per tag id, each with its own PFXAdPool, in a static map reached through
 * sharedSpot. loadAd requests ads when the pool is below the placement count, warms the image
 * cache, queues the ads and saves the response's ad positions and interval to shared preferences.
 * fetchAd and fetchAds serve from the pool, loading first when it is empty. After
 * registerViewResource, newDataSource uses the saved positions and interval to splice
 * PFXNativeListItem entries into a caller's list.
 */
package com.obberen.profitxsdk;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;

import com.obberen.profitxsdk.common.utils.PFXSharedPreferencesUtil;
import com.obberen.profitxsdk.libraries.adtechstudio.ArrayUtil;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.obberen.profitxsdk.models.PFXAd;
import com.obberen.profitxsdk.network.PFXAdRequest;
import com.obberen.profitxsdk.network.PFXNetworking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

public class PFXAdSpot extends PFXAdSpot_PFXNativeListType {

    /**
     * Set only by the first sharedSpot call; later contexts are ignored, and the pools, requests
     * and list items created here all use it.
     */
    static Context sContext;

    private static final Integer SPOT_MAP_CAPACITY = 10;
    /**
     * Maps tag id to its PFXAdSpot; SPOT_MAP_CAPACITY is only an initial size, not a limit.
     */
    private static HashMap sSharedSpotMap;

    private static final Integer PLCMTCNT_MIN = 5;
    private static final Integer PLCMTCNT_MAX = 32;
    private static final Integer PLCMTCNT_DEFAULT = 5;

    String mTagId;
    LayoutInflater mInflater;
    int mLayoutId;

    /**
     * Batch size for fetchAds and the pool level below which loadAd requests more; starts at
     * PLCMTCNT_MIN until a response sets it.
     */
    Integer mPlcmtcnt;
    PFXAdPool mPool;
    ArrayList mAdPositions;
    /**
     * 0 (INTERVAL_INVALID) means unset, which makes getInterval reload the value from shared
     * preferences.
     */
    Integer mInterval = INTERVAL_INVALID;
    static final Integer INTERVAL_INVALID = 0;

    public static PFXAdSpot sharedSpot(Context context, String tagId) {
        // Stored before addSpot because the constructor hands sContext to the new pool.
        if (sContext == null) {
            sContext = context;
        }

        addSpot(tagId);

        return (PFXAdSpot) sharedSpotMap().get(tagId);
    }

    private static void addSpot(String tagid) {
        if (!sharedSpotMap().containsKey(tagid)) {
            sharedSpotMap().put(tagid, new PFXAdSpot(tagid));
        }
    }

    private static HashMap sharedSpotMap() {
        if (sSharedSpotMap == null) {
            sSharedSpotMap = new HashMap(SPOT_MAP_CAPACITY);
        }

        return sSharedSpotMap;
    }

    PFXAdSpot(String tagId) {
        mTagId = tagId;
        mPool = new PFXAdPool(sContext, mTagId);

        mPlcmtcnt = PLCMTCNT_MIN;
    }

    void loadAd(PFXNativeManager.PFXPrepareAdListener listener) {

        // A full pool is reported as a failure and no request is sent, e.g. a placement count of 5
        // with 5 unexpired ads.
        if (!needAds(mPlcmtcnt, mPool.count())) {
            if (listener != null) {
                listener.onFailure("pool np.");
            }
        } else {

            // With some but too few ads, success is reported now and the request still goes out,
            // so the listener may be notified twice.
            if (mPool.count() > 0) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            PFXAdRequest.requestAd(sContext, mTagId, new PFXAdRequest.PFXRequestAdListener() {
                @Override
                public void onResponse(ArrayList infos, Integer plcmtcnt, ArrayList adPositions, Integer interval) {

                    // Clamped by getPlcmtcnt; this changes both the next needAds check and the
                    // next fetchAds batch size.
                    mPlcmtcnt = PFXAdSpot.getPlcmtcnt(plcmtcnt);

                    for (PFXAd info : (ArrayList<PFXAd>) infos) {
                        //load image cache
                        ImageLoader imageLoader = PFXNetworking.getInstance().getImageLoader(sContext);
                        if (info.getIconImageUrl() != null) {
                            imageLoader.get(info.getIconImageUrl(), new ImageLoader.ImageListener() {
                                @Override
                                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            });
                        }

                        if (info.getMainImageUrl() != null) {
                            imageLoader.get(info.getMainImageUrl(), new ImageLoader.ImageListener() {
                                @Override
                                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            });
                        }

                        if (info.getIMarkImageUrl() != null) {
                            imageLoader.get(info.getIMarkImageUrl(), new ImageLoader.ImageListener() {
                                @Override
                                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                }

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            });
                        }

                        mPool.enqueue(info);

                        //set adPositions, interval
                        if ((ArrayUtil.empty(mAdPositions) && !ArrayUtil.empty(adPositions))
                                || (!ArrayUtil.empty(adPositions)
                                && !adPositions.containsAll(mAdPositions))) {
                            // Taken when no positions are cached and the response has some, or
                            // when the response lacks a cached position; an empty response list
                            // never replaces them. Because this sits inside the per-ad loop, a
                            // response with no ads leaves positions and interval unchanged.
                            setAdPositions(adPositions);
                        }

                        if (interval == PFXAdSpot.INTERVAL_INVALID || interval != mInterval) {
                            setInterval(interval);
                        }
                    }

                    // Success depends on the pool's unexpired count afterwards, not on how many
                    // ads arrived.
                    if (mPool.count() > 0) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailure("");
                        }
                    }
                }

                @Override
                public void onErrorResponse(String message) {
                    if (listener != null) {
                        listener.onFailure(message);
                    }
                }
            });

        }
    }

    /**
     * Serves one ad from the pool; with none unexpired it calls loadAd and, on success, calls
     * itself again, passing any load failure message to the listener.
     */
    public void fetchAd(PFXNativeManager.PFXFetchAdListener listener) {
        if (listener == null) return;

        if (mPool.count() > 0) {
            PFXAd info = mPool.dequeue();
            if (info != null) {
                listener.onResponse(info);
            } else {
                listener.onErrorResponse("error");
            }
        } else {
            loadAd(new PFXNativeManager.PFXPrepareAdListener() {
                @Override
                public void onSuccess() {
                    fetchAd(listener);
                }

                @Override
                public void onFailure(String message) {
                    listener.onErrorResponse(message);
                }
            });
        }
    }

    /**
     * Same flow as fetchAd, but takes up to mPlcmtcnt ads at once, e.g. 3 pooled with a count of 5
     * returns all 3.
     */
    void fetchAds(PFXNativeManager.PFXFetchAdsListener listener) {
        if (listener == null) return;

        if (mPool.count() > 0) {
            LinkedList list = mPool.dequeue(mPlcmtcnt);
            if (list != null && !list.isEmpty()) {
                listener.onResponse(list);
            } else {
                listener.onErrorResponse("error");
            }
        } else {
            loadAd(new PFXNativeManager.PFXPrepareAdListener() {
                @Override
                public void onSuccess() {
                    fetchAds(listener);
                }

                @Override
                public void onFailure(String message) {
                    listener.onErrorResponse(message);
                }
            });
        }
    }

    /**
     * Returns null until registerViewResource has run, an empty list for empty input, and
     * appendedList itself when no positions are saved. Otherwise it returns a new list of the
     * non-ad items with PFXNativeListItem entries inserted, reusing those already present before
     * creating new ones.
     */
    ArrayList newDataSource(ArrayList appendedList) {
        ArrayList newList;

        if (mInflater == null || mLayoutId == 0) {
            //register view resource
            Log.e("", "事前にregisterViewResourceを実行してください");
            newList = null;
        } else if (ArrayUtil.empty(appendedList)) {
            newList = new ArrayList();
        } else {
            ArrayList adPositions = getAdPositions();
            Integer interval = getInterval();

            if (ArrayUtil.empty(adPositions)) {
                newList = appendedList;
            } else {
                //adPositions is not empty
                //set ads view
                ArrayList nativeItemList = new ArrayList();
                ArrayList rawList = new ArrayList();

                int appendedListCount = appendedList.size();
                for (int i = 0; i < appendedListCount; i++) {
                    if (isTypePFXNativeListItem(appendedList.get(i).getClass())) {
                        nativeItemList.add((PFXNativeListItem) appendedList.get(i));
                    } else {
                        rawList.add(appendedList.get(i));
                    }
                }

                // E.g. 2 pooled ads and 1 item already in the list give 3 ads to place.
                Integer totalAdCount = mPool.count() + nativeItemList.size();
                if (totalAdCount <= 0) {
                    newList = rawList;
                } else {
                    if (adPositions.size() > totalAdCount) {
                        // Clearing here also empties mAdPositions, because getAdPositions returns
                        // that same instance.
                        ArrayList subAdPositions = new ArrayList(adPositions.subList(0, totalAdCount));
                        adPositions.clear();
                        adPositions = subAdPositions;
                    }

                    int adPositionsCount = adPositions.size();
                    for (int i = 0; i < adPositionsCount; i++) {
                        int position = (int) adPositions.get(i);
                        // Positions index into rawList as it grows with each insert; the first one
                        // past its end stops the loop.
                        if (position >= rawList.size()) {
                            break;
                        }

                        PFXNativeListItem listItem;
                        if (nativeItemList.size() > i) {
                            listItem = (PFXNativeListItem) nativeItemList.get(i);
                        } else {
                            listItem = new PFXNativeListItem(sContext, mTagId, mInflater, mLayoutId);
                        }

                        rawList.add(position, listItem);
                    }

                    // Example: 10 raw items, positions [2, 5], 3 ads and interval 4; the loop
                    // above inserts at 2 and 5, giving 12 items, countWillInsertAd returns min((12
                    // - 5) / 4, 3 - 2) = 1, and one more item goes in at 4 * 1 + 5 = 9.
                    if (interval != 0) {
                        //interval is valid, seek for next view
                        if (adPositions.size() < totalAdCount) {
                            Collections.sort(adPositions);
                            int willNextAdCount = countWillInsertAd(rawList, adPositions, totalAdCount, interval);
                            int nextPosition = (int) adPositions.get(adPositionsCount - 1);

                            for (int i = 1; i <= willNextAdCount; i++) {
                                PFXNativeListItem listItem = new PFXNativeListItem(sContext, mTagId, mInflater, mLayoutId);
                                int position = interval * i + nextPosition;
                                rawList.add(position, listItem);
                            }
                        }
                    }

                    newList = rawList;
                }
            }
        }

        return newList;
    }

    void registerViewResource(int layoutId, LayoutInflater inflater) {
        mLayoutId = layoutId;
        mInflater = inflater;
    }

    /**
     * True when the pool holds fewer ads than the placement count, e.g. 3 against 5.
     */
    static boolean needAds(Integer plcmtcnt, Integer poolcnt){
        if (poolcnt < plcmtcnt) {
            return true;
        }

        return false;
    }

    /**
     * Clamps into 5..32, with zero or below mapped to the default: 0 and 3 give 5, 40 gives 32,
     * and 12 stays 12.
     */
    static Integer getPlcmtcnt(final Integer plcmtcnt) {
        final Integer invalidPlcmt = 0;
        Integer nPlcmtcnt = plcmtcnt;

        if (plcmtcnt <= invalidPlcmt) {
            nPlcmtcnt = PLCMTCNT_DEFAULT;
        } else if (plcmtcnt < PLCMTCNT_MIN) {
            nPlcmtcnt = PLCMTCNT_MIN;
        } else if (plcmtcnt > PLCMTCNT_MAX) {
            nPlcmtcnt = PLCMTCNT_MAX;
        }

        return nPlcmtcnt;
    }

    /**
     * Compares with the class loaded by name, so only exactly PFXNativeListItem matches, not
     * subclasses; a failed lookup yields false.
     */
    boolean isTypePFXNativeListItem(Class classInfo) {
        boolean ret = false;

        Class nativeListItemClass = null;

        try {
            nativeListItemClass = this.getClass().getClassLoader().loadClass("com.obberen.profitxsdk.PFXNativeListItem");
            if (classInfo == nativeListItemClass) {
                ret = true;
            }
        } catch (ClassNotFoundException e) {
        }

        return ret;
    }

    void setAdPositions(ArrayList positions) {
        PFXSharedPreferencesUtil.setArrayList(sContext, positions, PFXSharedPreferencesUtil.PREF_NAME_NATIVEAD, PFXSharedPreferencesUtil.PREF_KEY_NATIVEAD_AD_POSITIONS);
        mAdPositions = positions;
    }

    /**
     * Reads shared preferences only while the cached list is empty; a JSONException is printed and
     * the cached value is returned.
     */
    ArrayList getAdPositions() {
        try {
            if (false) {
                throw (JSONException) null;
            }
            if (ArrayUtil.empty(mAdPositions)) {
                mAdPositions = PFXSharedPreferencesUtil.getArrayList(sContext, PFXSharedPreferencesUtil.PREF_NAME_NATIVEAD, PFXSharedPreferencesUtil.PREF_KEY_NATIVEAD_AD_POSITIONS);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mAdPositions;
    }

    void setInterval(Integer interval) {
        PFXSharedPreferencesUtil.setInteger(sContext, interval, PFXSharedPreferencesUtil.PREF_NAME_NATIVEAD, PFXSharedPreferencesUtil.PREF_KEY_NATIVEAD_INTERVAL);
        mInterval = interval;
    }

    /**
     * Each call reloads from preferences while the cached value is 0.
     */
    Integer getInterval() {
        if (mInterval == INTERVAL_INVALID) {
            mInterval = PFXSharedPreferencesUtil.getInteger(sContext, PFXSharedPreferencesUtil.PREF_NAME_NATIVEAD, PFXSharedPreferencesUtil.PREF_KEY_NATIVEAD_INTERVAL);
        }

        return mInterval;
    }

}
