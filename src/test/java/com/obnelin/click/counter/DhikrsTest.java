/*
 * Drives the saved-entries list end to end under Robolectric. Entries are written through Cache as
 * JSON files named by unix seconds, Home is launched from its manifest, and the list is opened the
 * way Home starts it, for a result. Helpers find rows by adapter position, read their texts and
 * pick items from a row's popup menu, so each step runs as click, idle, then assert. The tests
 * cover newest-first order and the date text, removal behind a confirmation dialog, continuing an
 * entry in Home until a save updates the same file, and ads chosen by the launch extras.
 */
package com.obnelin.click.counter;

import static com.obnelin.click.counter.AppHost.context;
import static com.obnelin.click.counter.AppHost.idle;
import static com.obnelin.click.counter.AppHost.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;
import com.obnelin.click.counter.Classes.Cache;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class DhikrsTest {

    /**
     * Writes one entry the way the list reads it: the name becomes the file name and the body
     * holds the dhikr_name and dhikr_count keys. A name of "1700000000" gives the file
     * 1700000000.json in the external files directory, which the removal test checks directly.
     */
    private static void save(String name, String dhikrName, int count) throws Exception {
        new Cache(context()).setCache(name, new JSONObject().put("dhikr_name", dhikrName).put("dhikr_count", count).toString());
    }

    /** Opens the list from Home's list button, as the user does: Home pauses behind it. */
    private static Dhikrs openList(ActivityController<Home> controller) {
        Home home = controller.get();
        home.findViewById(R.id.btn_DhikrList).performClick();
        // Pausing mirrors Home going behind the list, so the continue test's later
        // controller.resume() brings Home back from a paused state, as on a device.
        controller.pause();
        // Taking the intent Home really started keeps its extras exactly as Home set them; 3535 is
        // the request code this test expects Home to use for the list.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(3535, started.requestCode);
        // setup runs create, start and resume, so the adapter is attached and rows are laid out
        // before any row is looked up.
        Dhikrs dhikrs = Robolectric.buildActivity(Dhikrs.class, started.intent).setup().get();
        idle(100);
        return dhikrs;
    }

    private static View row(Dhikrs dhikrs, int position) {
        RecyclerView list = dhikrs.findViewById(R.id.rv_Dhikrs);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // ask only for the first positions on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks an item of a row's menu. */
    private static void menu(Dhikrs dhikrs, int position, int item) {
        row(dhikrs, position).findViewById(R.id.btn_DhikrRemove).performClick();
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // The listener is called directly with the chosen menu item, as a tap on that item would,
        // and the short idle lets any posted work run.
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(item));
        idle(50);
    }

    @Test
    public void listButtonOpensTheSavedEntriesNewestFirst() throws Exception {
        // Saved oldest first, so a newest-first result shows Dhikrs' descending numeric sort at
        // work rather than the save order.
        save("1700000000", "Alhamdulillah", 33);
        save("1700000500", "Subhanallah", 99);
        Dhikrs dhikrs = openList(launch());

        View newest = row(dhikrs, 0);
        assertEquals("Subhanallah", text(newest, R.id.tv_DhikrName));
        assertEquals("99", text(newest, R.id.tv_DhikrCount));
        // 1700000500 seconds becomes 1700000500000 ms; the expected text is built with the same
        // pattern and the JVM's default zone, so the check fixes no time zone.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date(1700000500000L)), text(newest, R.id.tv_DhikrDate));
        assertEquals("Alhamdulillah", text(row(dhikrs, 1), R.id.tv_DhikrName));
    }

    @Test
    public void removeAsksThenDeletesTheFileAndShowsTheMessage() throws Exception {
        save("1700000000", "Alhamdulillah", 33);
        File file = new File(context().getExternalFilesDir(null), "1700000000.json");
        Dhikrs dhikrs = openList(launch());

        menu(dhikrs, 0, R.id.dhkirRemove);
        // Cancelling the confirmation must leave the file on disk.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(50);
        assertTrue(file.exists());

        menu(dhikrs, 0, R.id.dhkirRemove);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(file.exists());
        // After confirming, the row stays at position 0 and swaps its content for the removal
        // message instead of leaving the list.
        assertEquals(View.VISIBLE, row(dhikrs, 0).findViewById(R.id.tv_DhikrRemoveMessage).getVisibility());
        assertEquals(View.GONE, row(dhikrs, 0).findViewById(R.id.rl_DhikrsListItemContent).getVisibility());
    }

    @Test
    public void continueTakesTheEntryBackToHomeAndSaveUpdatesIt() throws Exception {
        save("1700000000", "Alhamdulillah", 33);
        ActivityController<Home> controller = launch();
        Home home = controller.get();
        Dhikrs dhikrs = openList(controller);

        menu(dhikrs, 0, R.id.dhkirContinue);
        // Continue finishes Dhikrs with result code 1; the test hands that result intent to Home
        // itself, as the framework would on return.
        assertTrue(dhikrs.isFinishing());
        Intent result = shadowOf(dhikrs).getResultIntent();
        assertEquals(1, shadowOf(dhikrs).getResultCode());
        shadowOf(home).receiveResult(new Intent(home, Dhikrs.class), 1, result);
        controller.resume();
        idle(1000);

        // Home takes over the entry's count of 33, and its save button switches to the update
        // label.
        assertEquals("33", ((TextView) home.findViewById(R.id.tv_DhikrCount)).getText().toString());
        assertEquals(home.getString(R.string.home_button_update), ((TextView) home.findViewById(R.id.btn_DhikrSave)).getText().toString());
        PopupWindow tooltip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals("Continuing: Alhamdulillah", ((TextView) tooltip.getContentView()).getText().toString());
        // The "Continuing: <name>" tooltip hides on its own within three seconds; tapping
        // rl_Screen shows it again.
        idle(3000);
        assertFalse(tooltip.isShowing());
        home.findViewById(R.id.rl_Screen).performClick();
        idle(1000);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        home.findViewById(R.id.btn_Dhikr).performClick();
        home.findViewById(R.id.btn_DhikrSave).performClick();
        // One press raises 33 to 34, and save rewrites the same file 1700000000 with no dialog to
        // answer, instead of making a new entry.
        assertEquals(34, new JSONObject(new Cache(home).getCache("1700000000")).getInt("dhikr_count"));

        Dhikrs again = openList(controller);
        View playing = row(again, 0).findViewById(R.id.btn_DhikrRemove);
        // The entry being continued shows the play icon, and its menu button has no click
        // listener, so it can be neither removed nor continued again while in use.
        assertEquals(R.drawable.ic_list_play, shadowOf(playing.getBackground()).getCreatedFromResId());
        assertFalse(playing.hasOnClickListeners());

        controller.stop().destroy();
        // A fresh launch after destroy still shows the update label, so the continued entry
        // outlives the activity.
        Home reopened = launch().get();
        assertEquals(home.getString(R.string.home_button_update), ((TextView) reopened.findViewById(R.id.btn_DhikrSave)).getText().toString());
    }

    @Test
    public void extrasShowABannerAndAnInterstitial() {
        // Only the extras decide ads here: banner_dhikrs adds a banner to adContent, activity
        // shows an interstitial, and network "applovin" picks the MaxAdView kind.
        Intent intent = new Intent(context(), Dhikrs.class)
                .putExtra("activity", true).putExtra("banner_dhikrs", true).putExtra("network", "applovin");
        Dhikrs dhikrs = Robolectric.buildActivity(Dhikrs.class, intent).setup().get();
        idle(100);
        RelativeLayout adContent = dhikrs.findViewById(R.id.adContent);
        assertTrue(adContent.getChildAt(0) instanceof MaxAdView);
        assertEquals(1, ShadowLog.getLogsForTag("MaxInterstitialAd").stream().filter(l -> l.msg.startsWith("interstitial shown")).count());
    }
}
