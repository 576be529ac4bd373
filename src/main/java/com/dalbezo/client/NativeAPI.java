/*
 * Static entry points for the host app. The launch path raises a launch counter held by
 * NativeAdManager, then loads an AdMob interstitial and shows it if the manager has interstitials
 * enabled and allows one on launch. openCPI opens a URL in a viewing activity. RuntimeExceptions
 * and LinkageErrors from the launch path are logged rather than passed to the caller.
 */
package com.dalbezo.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dalbezo.client.nativead.NativeAdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class NativeAPI {

    private static final String TAG = "NativeAPI";

    private NativeAPI() {
    }

    public static void showInterstitialAdOnLaunch(Activity activity) {
        try {
            NativeAdManager manager = NativeAdManager.getOpt(activity);
            // The counter rises before the ad checks, so a launch is counted even when no ad is
            // shown.
            manager.increaseAppLaunchedValue();
            if (manager.isAdMobInterstitialAdEnabled() && manager.canShowAdMobInterstitialAdOnLaunch()) {
                showInterstitial(activity, manager.getAdMobInterstitialId());
            }
        } catch (RuntimeException | LinkageError e) {
            Log.w(TAG, "interstitial not shown", e);
        }
    }

    public static void showAdaptiveInterstitial(Activity activity) {
        // Delegates to the launch path, so this call also raises the launch counter.
        showInterstitialAdOnLaunch(activity);
    }

    public static void openCPI(Context context, String request) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request));
        // NEW_TASK lets a non-Activity context, such as the Application in the test, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void showInterstitial(Activity activity, String adUnitId) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnitId);
        // The ad is shown from onAdLoaded, so it appears only after loading succeeds; a failed
        // load shows nothing.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
