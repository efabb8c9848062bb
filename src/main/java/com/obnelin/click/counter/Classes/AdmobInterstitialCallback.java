/*
 * Receives the result of AdControl.ShowAdmobInterstitial's load. On success the ad is displayed
 * right away; on failure only the base class runs, so there is no retry or fallback.
 */
package com.obnelin.click.counter.Classes;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * AdMob load callback that shows the loaded ad on the AdControl's activity.
 */
class AdmobInterstitialCallback extends InterstitialAdLoadCallback {

    /**
     * Kept only to reach its activity field when the ad has loaded.
     */
    final AdControl adControl;

    AdmobInterstitialCallback(AdControl adControl) {
        this.adControl = adControl;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        interstitialAd.show(adControl.activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
    }
}
