// Stand-in for Google Mobile Ads (not served here): a banner is a plain labelled bar that logs its load.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * No checks here; Google's throws if the ad size or unit id is unset.
     */
    public void loadAd(AdRequest adRequest) {
        setText("AdMob banner " + adUnitId);
        Log.i("AdView", "banner loaded: " + adUnitId);
    }
}
