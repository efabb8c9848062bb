// Stand-in for Google Mobile Ads (not served here): sizes are layout sizes of the banner view.
package com.google.android.gms.ads;

import android.view.ViewGroup;

public class AdSize {

    // Full width, as high as the banner view wants.
    public static final AdSize SMART_BANNER = new AdSize(ViewGroup.LayoutParams.WRAP_CONTENT);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
