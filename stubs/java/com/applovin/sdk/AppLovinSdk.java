// Stand-in for the AppLovin SDK (not served here): one instance holding its settings.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    /**
     * Only logs here; AppLovin's starts the SDK.
     */
    public static void initializeSdk(Context context) {
        Log.i("AppLovinSdk", "initialized");
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }
}
