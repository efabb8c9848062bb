/*
 * Checks Home's counter screen through its buttons under Robolectric, each test launching the app
 * from its manifest and reading view state after every click and a short idle. Settings are seeded
 * or read back through the app's SharedPreferences, named after the package, under the keys dhikr,
 * vibration, mode and theme. Icon and panel checks compare the resource id a drawable was created
 * from, and the body colour is read from its ColorDrawable, so the tests pin which resource each
 * state picks. Covered are the start-up state, counting and its cap, reset, rating, vibration,
 * mode and theme cycling, saving, and settings kept across relaunches.
 */
package com.obnelin.click.counter;

import static com.obnelin.click.counter.AppHost.idle;
import static com.obnelin.click.counter.AppHost.launch;
import static com.obnelin.click.counter.AppHost.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static String count(Home home) {
        return ((TextView) home.findViewById(R.id.tv_DhikrCount)).getText().toString();
    }

    private static void click(Home home, int id) {
        // Each click is followed by 50 ms of idle so posted UI work runs before the assertions.
        home.findViewById(id).performClick();
        idle(50);
    }

    private static void answer(int which) {
        // Answers whichever alert dialog was shown last, so it must be called right after the
        // click that opens it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle(50);
    }

    private static int icon(Home home, int id) {
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int panel(Home home) {
        return shadowOf(home.findViewById(R.id.rl_BackPanel).getBackground()).getCreatedFromResId();
    }

    private static int body(Home home) {
        return ((ColorDrawable) home.findViewById(R.id.body).getBackground()).getColor();
    }

    private static Vibrator vibrator(Home home) {
        return (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void startsWithTheSavedSettingsFullScreenAndScaled() {
        // Every setting is off its default: vibration 1 shows the off icon, mode 1 is night, and
        // night mode shows panel 3 even though theme 5 is stored.
        prefs().edit().putInt("dhikr", 42).putInt("vibration", 1).putInt("mode", 1).putInt("theme", 5).commit();
        Home home = launch().get();

        assertEquals("42", count(home));
        assertEquals(R.drawable.vibration_off, icon(home, R.id.fab_vibration));
        assertEquals(R.drawable.mode_night, icon(home, R.id.fab_mode));
        assertEquals(home.getColor(R.color.ModeBody_Night), body(home));
        assertEquals(R.drawable.zm_back_panel_3, panel(home));
        TextView counter = home.findViewById(R.id.tv_DhikrCount);
        // The counter's typeface comes from the asset fonts/digital.otf.
        assertEquals("fonts/digital.otf", ((ShadowLegacyTypeface) shadowOf(counter.getTypeface())).getFontDescription().getFamilyName());
        int flags = home.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, flags & View.SYSTEM_UI_FLAG_FULLSCREEN);
        float dp = home.getResources().getDisplayMetrics().density;
        // The back panel is 240 dp scaled by 1.15; at density 1 that is 276 px. The same float
        // expression is repeated so the rounding matches.
        assertEquals((int) (240 * dp * 1.15f), home.findViewById(R.id.rl_BackPanel).getLayoutParams().width);
    }

    @Test
    public void dhikrButtonCountsAndVibratesUpToTheCap() {
        Home home = launch().get();
        click(home, R.id.btn_Dhikr);
        assertEquals("1", count(home));
        // One press gives a count of 1 and a 100 ms vibration.
        assertEquals(100, shadowOf(vibrator(home)).getMilliseconds());

        // With 9999 stored, another press leaves 9999, so the count stops there.
        prefs().edit().putInt("dhikr", 9999).commit();
        home = launch().get();
        click(home, R.id.btn_Dhikr);
        assertEquals("9999", count(home));
    }

    @Test
    public void resetAsksWithAPositiveCountAndWarnsAtZero() {
        Home home = launch().get();
        click(home, R.id.btn_DhikrReset);
        // At zero, reset only shows the warning toast and opens no dialog.
        assertEquals(home.getString(R.string.reset_warning), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        click(home, R.id.btn_Dhikr);
        click(home, R.id.btn_Dhikr);
        click(home, R.id.btn_DhikrReset);
        // The negative answer keeps the count of 2; the positive one below clears it to 0.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("2", count(home));
        click(home, R.id.btn_DhikrReset);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", count(home));
    }

    @Test
    public void rateOpensTheStorePage() {
        Home home = launch().get();
        click(home, R.id.fab_star);
        // Rating asks first; the positive answer starts a market: view intent for the app's own
        // package.
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.obnelin.click.counter", store.getDataString());
    }

    @Test
    public void vibrationButtonFlipsVibrationAndItsIcon() {
        Home home = launch().get();
        click(home, R.id.fab_vibration);
        assertEquals(R.drawable.vibration_off, icon(home, R.id.fab_vibration));
        click(home, R.id.btn_Dhikr);
        // With vibration off, a press records no vibration, 0 ms.
        assertEquals(0, shadowOf(vibrator(home)).getMilliseconds());
        click(home, R.id.fab_vibration);
        assertEquals(R.drawable.vibration_on, icon(home, R.id.fab_vibration));
    }

    @Test
    public void modeAndThemeButtonsChangeColoursAndPanels() {
        Home home = launch().get();
        click(home, R.id.fab_theme);
        // From a fresh start, one theme press gives panel 2 and colorTheme_2.
        assertEquals(R.drawable.zm_back_panel_2, panel(home));
        assertEquals(home.getColor(R.color.colorTheme_2), body(home));

        click(home, R.id.fab_mode);
        assertEquals(R.drawable.mode_night, icon(home, R.id.fab_mode));
        assertEquals(home.getColor(R.color.ModeBody_Night), body(home));
        // Night mode forces panel 3 and the night body colour, and the theme button then only
        // shows a toast.
        assertEquals(R.drawable.zm_back_panel_3, panel(home));
        click(home, R.id.fab_theme);
        assertEquals(home.getString(R.string.home_fab_theme), ShadowToast.getTextOfLatestToast());

        click(home, R.id.fab_mode);
        assertEquals(R.drawable.mode_day, icon(home, R.id.fab_mode));
        // Back in day mode, the chosen theme 2 returns; nine more presses land on theme 1 again,
        // so the themes wrap around.
        assertEquals(R.drawable.zm_back_panel_2, panel(home));
        for (int i = 0; i < 9; i++) click(home, R.id.fab_theme);
        assertEquals(R.drawable.zm_back_panel_1, panel(home));
        assertEquals(home.getColor(R.color.colorPrimary), body(home));
    }

    @Test
    public void saveWritesTheEntryClearsTheCountAndOpensTheList() throws Exception {
        Home home = launch().get();
        click(home, R.id.btn_DhikrSave);
        // Saving at zero only shows save_warning_3.
        assertEquals(home.getString(R.string.save_warning_3), ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 3; i++) click(home, R.id.btn_Dhikr);
        click(home, R.id.btn_DhikrSave);
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming with the name field left empty shows save_warning_1 and keeps the count of 3,
        // so a name is needed.
        assertEquals(home.getString(R.string.save_warning_1), ShadowToast.getTextOfLatestToast());
        assertEquals("3", count(home));

        click(home, R.id.btn_DhikrSave);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_DhikrName)).setText("Subhanallah");
        answer(DialogInterface.BUTTON_POSITIVE);
        // With a name, the count clears to 0 and exactly one file is written, holding the name and
        // the count of 3.
        assertEquals("0", count(home));
        assertEquals(home.getString(R.string.save_warning_2), ShadowToast.getTextOfLatestToast());
        File[] saved = home.getExternalFilesDir(null).listFiles();
        assertEquals(1, saved.length);
        JSONObject entry = new JSONObject(new String(java.nio.file.Files.readAllBytes(saved[0].toPath())));
        assertEquals("Subhanallah", entry.getString("dhikr_name"));
        assertEquals(3, entry.getInt("dhikr_count"));

        // About a second after the save, Home opens the Dhikrs list.
        idle(1000);
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(Dhikrs.class.getName(), list.getComponent().getClassName());
    }

    @Test
    public void settingsSurviveLeavingAndReopening() {
        ActivityController<Home> first = launch();
        Home home = first.get();
        click(home, R.id.btn_Dhikr);
        click(home, R.id.btn_Dhikr);
        click(home, R.id.fab_vibration);
        click(home, R.id.fab_theme);
        click(home, R.id.fab_mode);
        // Full teardown, so the next launch builds a new Home that reads only the stored settings.
        first.pause().stop().destroy();

        home = launch().get();
        assertEquals("2", count(home));
        assertEquals(R.drawable.vibration_off, icon(home, R.id.fab_vibration));
        assertEquals(R.drawable.mode_night, icon(home, R.id.fab_mode));
        // Leaving night mode shows panel 2, so the theme choice was kept as well.
        click(home, R.id.fab_mode);
        assertEquals(R.drawable.zm_back_panel_2, panel(home));
    }
}
