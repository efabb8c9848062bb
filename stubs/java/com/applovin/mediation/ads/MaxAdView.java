// Stand-in for the AppLovin SDK (not served here): a banner is a plain labelled bar that logs its load.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class MaxAdView extends TextView {

    private final String adUnitId;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /**
     * Only labels the bar here; AppLovin's loadAd fetches an ad.
     */
    public void loadAd() {
        setText("AppLovin banner " + adUnitId);
        Log.i("MaxAdView", "banner loaded: " + adUnitId);
    }
}
