/*
 * Runs the app against a local server process and checks how Home follows its answers: the banner
 * kind by network, interstitials gated by a start count and per-action flags, and an update dialog
 * driven by a version check. Each test writes the two answer files under
 * target/server-data/default before launching, so the next requests read them, and waitFor or idle
 * gives the background requests time to land. The server is started once for the class on the port
 * of the server.address property that ServerTool reads, and is stopped after all tests.
 */
package com.obnelin.click.counter;

import static com.obnelin.click.counter.AppHost.browserOnly;
import static com.obnelin.click.counter.AppHost.idle;
import static com.obnelin.click.counter.AppHost.launch;
import static com.obnelin.click.counter.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs against the stand-in server of stubs/server, started as the README starts it, on the
 * address that the build points the app at.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    private static final Path DATA = Paths.get("target/server-data/default");
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        Files.createDirectories(DATA);
        // The port comes from server.address, so the app and the server use the same one.
        int port = URI.create(System.getProperty("server.address")).getPort();
        // Runs the server's single source file with java, passing the port and the data root; its
        // output goes to target/server.log.
        server = new ProcessBuilder("java", "stubs/server/StubServer.java", "" + port, "target/server-data")
                .redirectErrorStream(true).redirectOutput(new java.io.File("target/server.log")).start();
        // Tries to connect every 100 ms, up to 200 times or about 20 s, and returns as soon as a
        // connection is accepted.
        for (int i = 0; i < 200; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private static void answer(String adPhp, String checkPhp) throws IOException {
        // Each call overwrites both answer files whole, so a test's answers replace those of the
        // one before.
        Files.writeString(DATA.resolve("ad-php"), adPhp);
        Files.writeString(DATA.resolve("check.php"), checkPhp);
    }

    /**
     * For example, settings(1, "admob", true, true) asks for one start before interstitials, the
     * admob network, an interstitial only for the mode action, and a banner on Home but not on the
     * list.
     */
    private static String settings(int numberOfStarts, String network, boolean mode, boolean bannerHome) {
        return "{\"settings\":{\"numberOfStarts\":" + numberOfStarts + ",\"network\":\"" + network + "\"},"
                + "\"interstitial\":{\"activity\":false,\"mode\":" + mode + ",\"reset\":false,\"theme\":false,\"vibration\":false},"
                + "\"banner\":{\"home\":" + bannerHome + ",\"dhikrs\":false}}";
    }

    /**
     * Version 1 is answered as the installed one; answering 2 instead brings the update dialog.
     */
    private static final String CURRENT = "{\"version_code\":1,\"version_cancelable\":true}";

    private static long interstitialsShown() {
        // Counts shown interstitials by the InterstitialAd log tag, the one used with admob here.
        return ShadowLog.getLogsForTag("InterstitialAd").stream().filter(l -> l.msg.startsWith("interstitial shown")).count();
    }

    @Test
    public void homeBannerFollowsTheNetwork() throws Exception {
        answer(settings(0, "applovin", false, true), CURRENT);
        Home home = launch().get();
        RelativeLayout adContent = home.findViewById(R.id.adContent);
        assertTrue(waitFor(() -> adContent.getChildCount() > 0));
        assertTrue(adContent.getChildAt(0) instanceof MaxAdView);
        // The banner container takes its height from the banner_height dimension.
        assertEquals(home.getResources().getDimensionPixelSize(R.dimen.banner_height), adContent.getLayoutParams().height);

        answer(settings(0, "admob", false, true), CURRENT);
        // A new launch reads the changed answer and shows the admob AdView kind.
        RelativeLayout admobContent = launch().get().findViewById(R.id.adContent);
        assertTrue(waitFor(() -> admobContent.getChildCount() > 0));
        assertTrue(admobContent.getChildAt(0) instanceof AdView);
    }

    @Test
    public void interstitialsShowOnlyAfterNumberOfStartsLaunchesAndForFlaggedActions() throws Exception {
        answer(settings(1, "admob", true, true), CURRENT);
        for (int start = 1; start <= 3; start++) {
            ActivityController<Home> controller = launch();
            Home home = controller.get();
            RelativeLayout adContent = home.findViewById(R.id.adContent);
            assertTrue(waitFor(() -> adContent.getChildCount() > 0));
            home.findViewById(R.id.fab_mode).performClick();
            home.findViewById(R.id.fab_vibration).performClick();
            idle(100);
            // The log count builds up over the loop, so 0 on starts 1 and 2 and then 1 on start 3
            // means a single interstitial, from the mode press; vibration is not flagged.
            assertEquals(start == 3 ? 1 : 0, interstitialsShown());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void newerVersionAsksToUpdateWithLaterOnlyWhenCancelable() throws Exception {
        answer(settings(0, "admob", false, false), "{\"version_code\":2,\"version_cancelable\":false}");
        Home home = launch().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With version_cancelable false, the negative button is hidden.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Without a store app, market: finds nothing and the web page opens.
        Intent web = browserOnly("https://play.google.com/store/apps/details?id=com.obnelin.click.counter");
        // Confirming the update opens the web store page when no store app can take market: links.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(web.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());

        answer(settings(0, "admob", false, false), "{\"version_code\":2,\"version_cancelable\":true}");
        launch();
        // Waits for a dialog other than the first, shown by this new launch.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != dialog));
        AlertDialog cancelable = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, cancelable.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void currentVersionOrUnreachableServerShowsNothing() throws Exception {
        answer(settings(0, "admob", false, true), CURRENT);
        Home home = launch().get();
        RelativeLayout adContent = home.findViewById(R.id.adContent);
        assertTrue(waitFor(() -> adContent.getChildCount() > 0));
        // Five seconds give the version check time to answer; with the current version no dialog
        // appears.
        idle(5000);
        assertNull(ShadowDialog.getLatestDialog());

        String address = System.getProperty("server.address");
        // Port 1 on the local host does not answer, so neither a banner nor a dialog appears;
        // finally restores the address for the other tests.
        System.setProperty("server.address", "http://127.0.0.1:1");
        try {
            RelativeLayout unreachable = launch().get().findViewById(R.id.adContent);
            idle(5000);
            assertEquals(0, unreachable.getChildCount());
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            System.setProperty("server.address", address);
        }
    }
}
