// Stand-in for OneSignal push (not served here): the prompt is only logged.
package com.onesignal;

import android.util.Log;

public class OneSignal {

    public static void promptForPushNotifications() {
        Log.i("OneSignal", "push prompt");
    }
}
