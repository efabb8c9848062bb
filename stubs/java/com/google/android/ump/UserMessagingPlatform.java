// Stand-in for Google's User Messaging Platform (not served here): no consent form, ads may be requested.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation() {
            @Override
            public boolean canRequestAds() {
                // Always true here; Google's depends on the user's consent.
                return true;
            }
        };
    }
}
