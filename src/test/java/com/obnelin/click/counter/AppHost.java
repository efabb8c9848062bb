package com.obnelin.click.counter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part in tests: the app launched from its manifest, and time that passes.
 */
class AppHost {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. This is the file whose keys Home reads at start.
        return context().getSharedPreferences(context().getPackageName(), 0);
    }

    /** Starts the manifest's launcher activity, as a tap on the app's icon does. */
    static ActivityController<Home> launch() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // setup() runs the activity through create, start and resume, as a real launch does.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class, launch).setup();
        // Lets work that Home posts while starting run before the test looks.
        idle(100);
        return controller;
    }

    /** A device with a browser and no store app: market: links find nothing, url opens. */
    static Intent browserOnly(String url) {
        // With activity checks on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves, so market: links fail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(web, browser);
        return web;
    }

    /** Lets time pass until the condition holds, for at most ten seconds of real time. */
    static boolean waitFor(BooleanSupplier condition) {
        // This is 1000 rounds of idle(50): 1000 × 10 ms = 10 s of real sleep and 50 s of
        // main-looper time.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        // Checked once more so a condition met on the last round still counts.
        return condition.getAsBoolean();
    }

    /** Lets ms pass on the main thread while background work, such as the server's answers, goes on. */
    static void idle(long ms) {
        // Steps are 50 ms, so ms rounds up: idle(120) runs three steps, 150 ms of looper time. The
        // 10 ms real sleep in each step gives other threads time to deliver.
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
