/*
 * Checks that leaving Home posts a notification with the current count only when it is above zero,
 * and that the notification leads back to Home. The androidx startup provider is set up first so
 * the app's startup initializers run before Home is launched. Three launches run in order and
 * share stored state: the count left by one launch is where the next one starts.
 */
package com.obnelin.click.counter;

import static com.obnelin.click.counter.AppHost.context;
import static com.obnelin.click.counter.AppHost.idle;
import static com.obnelin.click.counter.AppHost.launch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.startup.InitializationProvider;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void leavingTheAppPostsTheCountOnlyWhenPositive() {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.obnelin.click.counter.androidx-startup");
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);

        ActivityController<Home> empty = launch();
        empty.pause().stop();
        // A second of idle lets work started by the stop finish before the notifications are
        // counted.
        idle(1000);
        assertEquals(0, shadowOf(manager).size());
        empty.destroy();

        ActivityController<Home> counted = launch();
        counted.get().findViewById(R.id.btn_Dhikr).performClick();
        counted.get().findViewById(R.id.btn_Dhikr).performClick();
        counted.pause().stop();
        idle(1000);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Your count is 2", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The notification's content intent opens Home.
        assertEquals(Home.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        counted.destroy();

        // A screen recreated by a rotation posts the new screen's count, not the old one's.
        ActivityController<Home> rotated = launch();
        rotated.get().findViewById(R.id.btn_Dhikr).performClick();
        // This launch starts from the 2 stored by the run above; one press before the recreation
        // and one after give 4, which only the recreated screen holds.
        rotated.recreate();
        rotated.get().findViewById(R.id.btn_Dhikr).performClick();
        rotated.pause().stop();
        idle(1000);
        assertEquals("Your count is 4", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
