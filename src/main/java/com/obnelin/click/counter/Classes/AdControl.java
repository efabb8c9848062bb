/*
 * Places AppLovin or AdMob ads, choosing the network by a string: "applovin" selects AppLovin and
 * any other value, including an unknown one, selects AdMob. ShowBanner builds a banner view,
 * starts its load, sizes the given container to it and adds it. ShowInterstitial creates an
 * AdControl holding the activity and a unit id, and starts a load whose callback displays the ad.
 * A failed load or display is ignored on both networks, with no retry.
 */
package com.obnelin.click.counter.Classes;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obnelin.click.counter.R;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Wraps interstitial display for one ad unit; each variant shows its ad once it is loaded.
 */
public class AdControl {

    public AdControl(Activity activity,String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    /**
     * Public so that AdmobInterstitialCallback can reach the activity to show the ad on.
     */
    public String unitId;
    public Activity activity;

    /**
     * Adds a banner to adContent and gives it the banner's height.
     */
    public static void ShowBanner(Activity activity, RelativeLayout adContent, String network){
        // The container's existing layout params are changed and reassigned, so only its height
        // changes.
        ViewGroup.LayoutParams params = adContent.getLayoutParams();
        switch (network){
            case "applovin" :

                // The AppLovin banner height comes from a dimension resource and is used for both
                // the banner view and the container.
                int bannerHeight = activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
                MaxAdView homeBanner = new MaxAdView("YOUR_APPLOVIN_BANNER_AD_UNIT_ID", activity.getApplicationContext());
                homeBanner.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
                homeBanner.loadAd();
                params.height = bannerHeight;
                adContent.setLayoutParams(params);
                adContent.addView(homeBanner);

                break;
            default:
                final AdRequest adRequest = new AdRequest.Builder().build();
                final AdView homeBanner_admob = new AdView(activity);
                homeBanner_admob.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
                homeBanner_admob.setAdSize(AdSize.SMART_BANNER);
                homeBanner_admob.loadAd(adRequest);
                // The container height follows the height reported by the AdMob ad size.
                params.height = homeBanner_admob.getAdSize().getHeight();
                adContent.setLayoutParams(params);
                adContent.addView(homeBanner_admob);
                break;
        }
    }

    /**
     * Shows an interstitial of the given network; any value other than "applovin" is AdMob.
     */
    public static AdControl ShowInterstitial(Activity activity, String network){
        AdControl adControl;
        switch (network){
            case "applovin":
                adControl = new AdControl(activity, "YOUR_APPLOVIN_INTERSTITIAL_AD_UNIT_ID");
                // The load starts immediately; the returned AdControl is the object its callback
                // refers to.
                adControl.ShowApplovinInterstitial();
                break;
            default:
                adControl = new AdControl(activity, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
                adControl.ShowAdmobInterstitial();
        }
        return adControl;
    }

    public void ShowAdmobInterstitial(){
        // The callback holds this AdControl so that it can reach its activity when the ad has
        // loaded.
        InterstitialAd.load(activity, unitId, new AdRequest.Builder().build(), new AdmobInterstitialCallback(this));
    }

    public void ShowApplovinInterstitial(){
        AppLovinSdk applovinSDK = AppLovinSdk.getInstance(activity);
        // Mute is set on the SDK settings before the ad is created and loaded.
        applovinSDK.getSettings().setMuted(true);

        // Final so that the listener below can call showAd on it.
        final MaxInterstitialAd interstitialAd = new MaxInterstitialAd(unitId, activity);
        // The listener is attached before loadAd, so the ad is shown as soon as it is loaded.
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                interstitialAd.showAd();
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

            // A failed load or display is left empty, so no ad appears and nothing retries.
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });
        interstitialAd.loadAd();
    }

}
