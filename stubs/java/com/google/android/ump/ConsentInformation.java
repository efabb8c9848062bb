// Stand-in for Google's User Messaging Platform (not served here).
package com.google.android.ump;

public interface ConsentInformation {

    boolean canRequestAds();
}
