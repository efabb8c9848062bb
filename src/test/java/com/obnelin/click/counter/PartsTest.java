/*
 * Checks smaller parts of the app under Robolectric: the other-apps adapter and its store links,
 * Cache's age check on its files, TimeService's unix-second arithmetic, and SystemUI bringing the
 * system bars back. Each test builds only the part it needs, in a bare Activity or the application
 * context, without launching Home.
 */
package com.obnelin.click.counter;

import static com.obnelin.click.counter.AppHost.browserOnly;
import static com.obnelin.click.counter.AppHost.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnelin.click.counter.Adapters.OtherAppsAdapter;
import com.obnelin.click.counter.Classes.Cache;
import com.obnelin.click.counter.Classes.SystemUI;
import com.obnelin.click.counter.Classes.TimeService;
import com.obnelin.click.counter.Models.OtherAppsModel;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void otherAppsRowsShowTheAppAndOpenItsStorePage() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.obnelin.click.counter.com.squareup.picasso");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new OtherAppsAdapter(new ArrayList<>(Arrays.asList(
                new OtherAppsModel("Quran", "Read daily", "Install", "com.example.quran", "file:///icon.png"),
                new OtherAppsModel("Qibla", "Find it", "Get", "com.example.qibla", "file:///icon.png"))), activity));
        // Measuring and laying out at 480 by 800 makes the RecyclerView create its view holders;
        // without this pass findViewHolderForAdapterPosition gives null.
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 800));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Qibla", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Find it", ((TextView) row.findViewById(R.id.subtitle)).getText().toString());
        assertEquals("Get", ((TextView) row.findViewById(R.id.button)).getText().toString());
        // The row's button starts a market: details intent for that row's package.
        row.findViewById(R.id.button).performClick();
        assertEquals("market://details?id=com.example.qibla", shadowOf(activity).getNextStartedActivity().getDataString());

        // Without a store app, market: finds nothing and the web page opens.
        Intent web = browserOnly("https://play.google.com/store/apps/details?id=com.example.qibla");
        row.findViewById(R.id.button).performClick();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void cacheControlTellsWhetherTheFileIsYoungerThanTheMinutes() {
        Cache cache = new Cache(context());
        // A name with no file counts as not fresh.
        assertFalse(cache.getCacheControl("missing", 5));
        File file = cache.setCache("fresh", "{}");
        assertTrue(cache.getCacheControl("fresh", 5));
        // The file is backdated six minutes and one second, beyond the five-minute limit, so it is
        // no longer fresh.
        file.setLastModified(System.currentTimeMillis() - 6 * 60 * 1000 - 1000);
        assertFalse(cache.getCacheControl("fresh", 5));
    }

    @Test
    public void timeServiceGivesNowAndDistancesInUnixSeconds() {
        TimeService time = new TimeService();
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(time.getNowTimestamp() - now) <= 1);
        // 7199 s back is 119 whole minutes (7199 / 60 = 119.98, cut down) and 1 whole hour; a
        // timestamp 7199 s ahead also gives 1 hour, so the distance is taken without sign.
        long past = time.getNowTimestamp() - 7199;
        assertEquals(7199, time.getSecondDifference(past));
        assertEquals(119, time.getMinuteDifference(past));
        assertEquals(1, time.getHourDifference(past));
        assertEquals(1, time.getHourDifference(time.getNowTimestamp() + 7199));
    }

    @Test
    public void showSystemUiBringsTheBarsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SystemUI systemUI = new SystemUI(activity);
        // Hiding then showing clears the fullscreen and hide-navigation flags but keeps
        // layout-stable set.
        systemUI.hideSystemUI();
        systemUI.showSystemUI();
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(0, flags & (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, flags & View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
