package com.obnelin.click.counter.Classes;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

/**
 * Wraps interstitial display for one ad unit. The AdMob variant is an empty method.
 */
public class AdControl {

    public AdControl(Activity activity,String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public String unitId;
    public Activity activity;

    public void ShowAdmobInterstitial(){}

    public void ShowApplovinInterstitial(){
        AppLovinSdk applovinSDK = AppLovinSdk.getInstance(activity);
        applovinSDK.getSettings().setMuted(true);

        final MaxInterstitialAd interstitialAd = new MaxInterstitialAd(unitId, activity);
        // The listener is attached after loadAd is called, and every callback is empty, so the ad
        // is loaded but never shown here.
        interstitialAd.loadAd();
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });
    }

}
