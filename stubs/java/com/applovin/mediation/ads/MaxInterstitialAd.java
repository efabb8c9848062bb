// Stand-in for the AppLovin SDK (not served here): a load answers its listener on the main thread,
// a show is logged.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    private final String adUnitId;
    private MaxAdListener listener;
    private final MaxAd ad = new MaxAd() {};

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * The SDK fetches an ad over the network and can answer onAdLoadFailed, but here every load
     * succeeds.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("MaxInterstitialAd", "interstitial loaded: " + adUnitId);
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public void showAd() {
        Log.i("MaxInterstitialAd", "interstitial shown: " + adUnitId);
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
    }
}
