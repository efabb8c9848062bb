package com.obnelin.click.counter.Tool;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionTool {

    /**
     * The app's versionCode, as its manifest gives it.
     */
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 ask for no extra package details; only versionCode is read from the result.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

}
