/*
 * Switches an activity between immersive fullscreen and visible system bars by setting decor view
 * flags. Both methods keep the three layout flags, so content stays laid out as if the bars were
 * hidden and doesn't move when they appear or disappear.
 */
package com.obnelin.click.counter.Classes;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class SystemUI {

    private Activity activity;

    public SystemUI(Activity activity) {
        this.activity = activity;
    }

    public void hideSystemUI() {
        // The immersive flag is only available from KitKat, so older versions are left unchanged.
        // Any exception from the window is swallowed.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            try {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } catch (Exception e) {}
        }
    }

    public void showSystemUI() {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            try {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } catch (Exception e) {}
        }
    }

}
