/*
 * Runs a tap counter screen: a large button raises a count shown in a digital font and capped at
 * 9999, beside controls for vibration, day or night colours, ten themes, reset and saving. Count
 * and settings are loaded from private SharedPreferences in onCreate and written back by setSP on
 * each pause and stop. Saved entries are JSON strings stored through Cache, and picking one in the
 * list returns via onActivityResult and enters continue mode, where Save updates it. A server
 * reply decides which actions may trigger interstitials, and a process observer posts the count
 * when the app goes to the background.
 */
package com.obnelin.click.counter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.applovin.sdk.AppLovinSdk;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.onesignal.OneSignal;
import com.obnelin.click.counter.Async.VersionCheckAsync;
import com.obnelin.click.counter.Classes.AdControl;
import com.obnelin.click.counter.Classes.Cache;
import com.obnelin.click.counter.Classes.SystemUI;
import com.obnelin.click.counter.Tool.ServerTool;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Activity implements LifecycleObserver{

    /**
     * Filled by ButterKnife.bind in onCreate, which must run after setContentView; before that
     * every bound view is null.
     */
    @BindView(R.id.fab_theme) FloatingActionButton fab_theme;
    @BindView(R.id.fab_mode) FloatingActionButton fab_mode;
    @BindView(R.id.fab_vibration) FloatingActionButton fab_vibration;
    @BindView(R.id.fab_star) FloatingActionButton fab_star;
    @BindView(R.id.btn_Dhikr) Button btn_Dhikr;
    @BindView(R.id.btn_DhikrSave) Button btn_DhikrSave;
    @BindView(R.id.btn_DhikrList) Button btn_DhikrList;
    @BindView(R.id.btn_DhikrReset) Button btn_DhikrReset;
    @BindView(R.id.tv_DhikrCount) TextView tv_DhikrCount;
    @BindView(R.id.tv_DhikrCount_Back) TextView tv_DhikrCount_Back;
    @BindView(R.id.tv_Brand) TextView tv_Brand;
    @BindView(R.id.rl_BackPanel) RelativeLayout rl_BackPanel;
    @BindView(R.id.rl_Screen) CardView rl_Screen;
    @BindView(R.id.body) RelativeLayout body;
    @BindView(R.id.adContent) RelativeLayout adContent;

    /**
     * Index 0 is the ON icon and is chosen when int_vibration is 0, so 0 means vibration on and 1
     * means off.
     */
    public int[] int_vibration_icon = new int[2]; // [ON OFF]
    public int[] int_mode_icon = new int[2]; // [DAY NIGHT]
    public int[] int_body_color = new int[2]; // [DAY NIGHT]
    public int[] int_button_color = new int[2]; // [DAY NIGHT]
    /**
     * Indexed by int_theme from 0 to 9. int_theme_background_color must keep the same length and
     * order so that each theme's panel and body colour stay paired.
     */
    public int[] int_theme_background = new int[10]; // [PANEL]
    public int[] int_theme_background_color = new int[10]; // [BODY]
    public int[] int_screen = new int[2]; // [DAY NIGHT]
    public int int_star;
    /**
     * 0 means a vibration on each tap and 1 means silent. It is toggled by fab_vibration and
     * persisted under "vibration".
     */
    public int int_vibration;
    /**
     * 0 is day and 1 is night. It is used directly as the index into the two-slot colour and icon
     * arrays, so only 0 and 1 are valid.
     */
    public int int_mode;
    /**
     * Selected colour theme from 0 to 9. fab_theme cycles it, and it is applied only in day mode.
     */
    public int int_theme;
    /**
     * Current count. It is saved, restored, shown in the notification and checked against 0 before
     * a reset or save.
     */
    public int int_dhikr;
    public SharedPreferences SP;
    public SharedPreferences.Editor SPE;
    /**
     * These flags say whether each action may trigger an interstitial. They stay false until the
     * server reply in onCreate sets them, so no ad shows before then.
     */
    public boolean vibration = false;
    public boolean mode = false;
    public boolean theme = false;
    public boolean activity = false;
    public boolean banner_home = false;
    public boolean banner_dhikrs = false;
    public boolean reset_button = false;
    /**
     * Launch threshold from the server. Interstitials show only once the stored launch counter is
     * greater than it.
     */
    public int show_count = 0;
    /**
     * When true, the count belongs to the saved entry named continueFileName, whose JSON is
     * continueData, and Save overwrites that entry instead of creating one.
     */
    private boolean continueMode;
    private String continueFileName;
    private JSONObject continueData;
    public long welcome_ad_time;
    /**
     * Ad network name from the server reply, handed to AdControl and to the list screen. It stays
     * empty until the reply arrives.
     */
    public String network = "";

    public Cache cache;
    /**
     * Ties results coming back from the Dhikrs screen to onActivityResult.
     */
    private int continueRequestCode = 3535;
    public AdControl adControl;
    private RequestQueue requestQueue;
    private DefaultLifecycleObserver processObserver;

    /**
     * Size factor for the main panel, button, display and their margins, applied once in onCreate.
     * SCALE_TEXT scales the count's 65 sp base text size.
     */
    public float SCALE = 1.15f;
    public float SCALE_TEXT = 1.1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OneSignal.promptForPushNotifications();

        // Registered on the process lifecycle, so it fires when the whole app goes to the
        // background, not when this screen alone stops. It removes itself first, so each onCreate
        // posts at most one notification, and onDestroy removes it when a configuration change
        // recreates this screen.
        processObserver = new DefaultLifecycleObserver() {
            @Override
            public void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
                owner.getLifecycle().removeObserver(this);
                setNotification();
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(processObserver);

        // The mobile ads SDK is initialised only when the consent state allows ad requests. The
        // second ad SDK below is initialised either way.
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(Home.this);
        if (consentInformation.canRequestAds()) {
            MobileAds.initialize(this);
        }
        AppLovinSdk.initializeSdk(this);

        new SystemUI(this).hideSystemUI();
        setContentView(R.layout.a_home);
        ButterKnife.bind(this);

        cache = new Cache(getApplicationContext());
        // Preferences are private to the app and keyed by the package name. SPE is one shared
        // editor, and only setSP's commit writes its pending changes.
        SP = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        SPE = SP.edit();
        // Counts launches. The increment waits in SPE until setSP commits, so reads through SP
        // before the first pause still see the old value. For example, with 3 stored and
        // show_count 3, setAdmob compares 3 > 3 and shows nothing until a pause commits 4.
        SPE.putInt("show_counter", SP.getInt("show_counter",0)+1);

        // Asks the server for ad settings for the device's country, sent as a lowercase region
        // code such as "de".
        String url = ServerTool.getAddress()+"/smart_tasbeeh/ad-php?country="+getResources().getConfiguration().locale.getCountry().toLowerCase(Locale.ROOT);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // One request per queue, so the queue's threads stop once it is answered.
                requestQueue.stop();
                try {
                    // All three objects are read before any field is assigned, so a reply missing
                    // one of them changes nothing. A missing key inside them stops the assignments
                    // partway, and the later fields keep their earlier values.
                    JSONObject settings = response.getJSONObject("settings");
                    JSONObject interstitial = response.getJSONObject("interstitial");
                    JSONObject banner = response.getJSONObject("banner");

                    show_count = settings.getInt("numberOfStarts");
                    network = settings.getString("network");
                    activity = interstitial.getBoolean("activity");
                    mode = interstitial.getBoolean("mode");
                    reset_button = interstitial.getBoolean("reset");
                    theme = interstitial.getBoolean("theme");
                    vibration = interstitial.getBoolean("vibration");

                    banner_home = banner.getBoolean("home");
                    banner_dhikrs = banner.getBoolean("dhikrs");

                    // The banner shows only if the reply allows it on this screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (banner_home) {
                                AdControl.ShowBanner(Home.this, adContent, network);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On failure the queue is stopped too, and every ad flag keeps its default of false,
            // so no banner or interstitial appears.
            @Override
            public void onErrorResponse(VolleyError error) { requestQueue.stop(); }
        });
        // The queue is created after the request object. The listeners only read requestQueue once
        // the reply arrives, and by then it is set.
        requestQueue = Volley.newRequestQueue(Home.this);
        requestQueue.add(jsonObjectRequest);

        // Fills the resource tables indexed by int_vibration, int_mode and int_theme. They must be
        // filled before onResume, which reads them.
        int_vibration_icon[0]=R.drawable.vibration_on;
        int_vibration_icon[1]=R.drawable.vibration_off;

        int_mode_icon[0]=R.drawable.mode_day;
        int_mode_icon[1]=R.drawable.mode_night;

        int_body_color[0]=R.color.ModeBody_Day;
        int_body_color[1]=R.color.ModeBody_Night;

        int_button_color[0]=R.color.ModeButton_Day;
        int_button_color[1]=R.color.ModeButton_Night;

        int_screen[0]=R.color.ModeScreen_Day;
        int_screen[1]=R.color.ModeScreen_Night;

        int_theme_background[0]=R.drawable.zm_back_panel_1;
        int_theme_background[1]=R.drawable.zm_back_panel_2;
        int_theme_background[2]=R.drawable.zm_back_panel_3;
        int_theme_background[3]=R.drawable.zm_back_panel_4;
        int_theme_background[4]=R.drawable.zm_back_panel_5;
        int_theme_background[5]=R.drawable.zm_back_panel_6;
        int_theme_background[6]=R.drawable.zm_back_panel_7;
        int_theme_background[7]=R.drawable.zm_back_panel_8;
        int_theme_background[8]=R.drawable.zm_back_panel_9;
        int_theme_background[9]=R.drawable.zm_back_panel_10;

        int_theme_background_color[0]=R.color.colorPrimary;
        int_theme_background_color[1]=R.color.colorTheme_2;
        int_theme_background_color[2]=R.color.colorTheme_3;
        int_theme_background_color[3]=R.color.colorTheme_4;
        int_theme_background_color[4]=R.color.colorTheme_5;
        int_theme_background_color[5]=R.color.colorTheme_6;
        int_theme_background_color[6]=R.color.colorTheme_7;
        int_theme_background_color[7]=R.color.colorTheme_8;
        int_theme_background_color[8]=R.color.colorTheme_9;
        int_theme_background_color[9]=R.color.colorTheme_10;

        // Each saved value falls back to the field's current value, which is 0 on a first launch:
        // vibration on, day mode, first theme and a zero count.
        int_star = SP.getInt("star", int_star);
        int_vibration = SP.getInt("vibration", int_vibration);
        int_mode = SP.getInt("mode", int_mode);
        int_theme = SP.getInt("theme", int_theme);
        int_dhikr = SP.getInt("dhikr", int_dhikr);
        // Continue state from the last session; continueFileName may be null.
        continueMode = SP.getBoolean("continueMode", false);
        continueFileName = SP.getString("continueFileName", null);

        try {
            // A missing or unparsable stored string makes the constructor throw, and the empty
            // catch leaves continueData null.
            continueData = new JSONObject(SP.getString("continueData", null));
        } catch (Exception e){}

        welcome_ad_time = SP.getLong("welcome_ad_time", 0);

        // The count and the text behind it both use the digital font from assets.
        final Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/digital.otf");
        tv_DhikrCount.setTypeface(tf);
        tv_DhikrCount_Back.setTypeface(tf);

        //region Events

            //region Dhikr Button
            btn_Dhikr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Vibrates for 100 ms, but only when int_vibration is 0.
                    if (int_vibration==0){ ((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(100); }
                    // The count is read back from the display, so between taps the text view is
                    // the source of truth, and it must always hold an integer.
                    int_dhikr = Integer.parseInt(tv_DhikrCount.getText().toString());
                    // Caps the count at 9999. A tap at 9999 leaves it unchanged, which keeps the
                    // display to four digits.
                    if(int_dhikr<9999){
                        tv_DhikrCount.setText(""+(int_dhikr+1));
                        int_dhikr+=1;
                    }
                }
            });
            //endregion

            //region Reset Button
            btn_DhikrReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A reset is offered only for a positive count. At 0 a toast is shown instead.
                    if(int_dhikr>0){
                        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                        builder.setMessage(String.format(getResources().getString(R.string.reset_message), ""+int_dhikr)).setTitle(getResources().getString(R.string.reset_title));
                        builder.setPositiveButton(getResources().getString(R.string.reset_button_yes), new DialogInterface.OnClickListener() {
                            // Both answers give the reset action a chance to show an interstitial,
                            // but only Yes clears the count and leaves continue mode.
                            public void onClick(DialogInterface dialog, int id) { setReset(); setAdmob(reset_button, Home.this); }
                        });
                        builder.setNegativeButton(getResources().getString(R.string.reset_button_no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) { setAdmob(reset_button, Home.this); }
                        });
                        builder.create().show();
                    } else {
                        Toast.makeText(Home.this, getResources().getString(R.string.reset_warning), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            //endregion

            //region Star FAB
            fab_star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                    builder.setMessage(getResources().getString(R.string.star_message)).setTitle(getResources().getString(R.string.star_title));
                    builder.setPositiveButton(getResources().getString(R.string.star_button_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Opens the store app's page for this package. If no app handles the
                            // market scheme, startActivity throws and the store web page for the
                            // same package opens instead.
                            try { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()))); }
                            catch (Exception e) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))); }
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.star_button_no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) { }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
            //endregion

            //region Vibration FAB
            fab_vibration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips between 0 (on) and 1 (off) and swaps the icon. The new value is saved
                    // on the next pause.
                    int_vibration = int_vibration==0?1:0;
                    fab_vibration.setImageResource(int_vibration_icon[int_vibration]);
                    setAdmob(vibration, Home.this);
                }
            });
            //endregion

            //region Mode FAB
            fab_mode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips between day 0 and night 1 and recolours the screen through setMode,
                    // then may show an interstitial.
                    int_mode = int_mode==0?1:0;
                    fab_mode.setImageResource(int_mode_icon[int_mode]);
                    setMode(int_mode);
                    setAdmob(mode, Home.this);
                }
            });
            //endregion

            //region Theme FAB
            fab_theme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The interstitial check runs before the switch whenever the current theme is
                    // the last one, index 9. It therefore also runs in night mode, where the theme
                    // does not change.
                    if(int_theme==9){
                        setAdmob(theme, Home.this);
                    }
                    switch (int_mode){
                        case 0:
                            // Wraps from 9 back to 0, so 4 becomes 5 and 9 becomes 0, then applies
                            // the matching panel and body colour.
                            int_theme = int_theme==9?0:int_theme+1;
                            rl_BackPanel.setBackgroundResource(int_theme_background[int_theme]);
                            body.setBackgroundResource(int_theme_background_color[int_theme]);
                            break;
                        case 1:
                            // Night mode always uses a fixed panel, so themes cannot be changed
                            // there.
                            Toast.makeText(Home.this, getResources().getString(R.string.home_fab_theme), Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
            //endregion

            //region List Button
            btn_DhikrList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the server's ad flags and network name to the list screen and waits
                    // for a chosen entry under continueRequestCode.
                    Intent intent = new Intent(Home.this, Dhikrs.class);
                    intent.putExtra("activity", activity);
                    intent.putExtra("banner_dhikrs", banner_dhikrs);
                    intent.putExtra("network", network);
                    startActivityForResult(intent, continueRequestCode);
                }
            });
            //endregion

            //region Save Button
            btn_DhikrSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A zero count is never saved or updated; a warning is shown instead.
                    if(int_dhikr<=0){
                        Toast.makeText(Home.this, getResources().getString(R.string.save_warning_3), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(continueMode){
                        try{
                            // Continue mode overwrites dhikr_count in the loaded entry and writes
                            // it back under the same file name, keeping the entry's name. Any
                            // failure is swallowed without a message.
                            continueData.put("dhikr_count", int_dhikr);
                            cache.setCache(continueFileName, continueData.toString());
                            Toast.makeText(Home.this, getResources().getString(R.string.update_message), Toast.LENGTH_SHORT).show();
                        } catch (Exception e){}
                    } else {
                        // A new entry needs a name, typed into a dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
                        builder.setTitle(getResources().getString(R.string.save_title));
                        View dialogView = getLayoutInflater().inflate(R.layout.dialog_save, null);
                        final EditText et_DhikrName = dialogView.findViewById(R.id.et_DhikrName);
                        et_DhikrName.requestFocus();
                        builder.setView(dialogView).setPositiveButton(getResources().getString(R.string.save_button_yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        String dhikrName = et_DhikrName.getText().toString();
                                        // An empty name shows a warning, and the dialog closes
                                        // without saving.
                                        if(dhikrName.isEmpty()) {
                                            Toast.makeText(Home.this, getResources().getString(R.string.save_warning_1), Toast.LENGTH_SHORT).show();
                                        } else {
                                            JSONObject data = new JSONObject();
                                            try {
                                                data.put("dhikr_name", dhikrName);
                                                data.put("dhikr_count", int_dhikr);
                                                // The entry is stored under the current Unix time in
                                                // seconds as its file name, as JSON such as
                                                // {"dhikr_name":"Morning","dhikr_count":33}. The
                                                // count then resets to 0.
                                                Long tsLong = System.currentTimeMillis()/1000;
                                                cache.setCache(tsLong.toString(), data.toString());
                                                int_dhikr=0;
                                                tv_DhikrCount.setText(""+int_dhikr);
                                                Toast.makeText(Home.this, getResources().getString(R.string.save_warning_2), Toast.LENGTH_SHORT).show();
                                                // After the toast it waits one second, then opens
                                                // the list, which may return an entry for continue
                                                // mode.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Intent intent = new Intent(Home.this, Dhikrs.class);
                                                        intent.putExtra("activity", activity);
                                                        intent.putExtra("banner_dhikrs", banner_dhikrs);
                                                        intent.putExtra("network", network);
                                                        startActivityForResult(intent, continueRequestCode);
                                                    }
                                                }, 1000);
                                            } catch (JSONException e) { e.printStackTrace(); }
                                        }
                                    }
                                }).setNegativeButton(getResources().getString(R.string.save_button_no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) { }
                                });
                        final Dialog dialog = builder.create();
                        // The soft keyboard is forced open 200 ms after the dialog shows, so the
                        // focused name field can be typed into. It is hidden again when the dialog
                        // is dismissed.
                        final InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface d) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        input.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                    }
                                }, 200);
                            }
                        });
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface d) {
                                input.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                            }
                        });
                        dialog.show();
                    }
                }
            });
            //endregion

        //endregion

        //region Set Settings

            //region Screen
            ViewGroup.LayoutParams rlBackParams=rl_BackPanel.getLayoutParams();
            // Fixed sizes grow by SCALE, so 200 px becomes 230. The special sizes survive
            // unchanged because (int)(-1 * 1.15) is -1 (match parent) and (int)(-2 * 1.15) is -2
            // (wrap content).
            rlBackParams.width=(int)(rlBackParams.width * SCALE);
            rlBackParams.height=(int)(rlBackParams.height * SCALE);
            rl_BackPanel.setLayoutParams(rlBackParams);
            //endregion

            //region Circle Button
            ViewGroup.LayoutParams btn_DhikrParams=btn_Dhikr.getLayoutParams();
            btn_DhikrParams.width=(int)(btn_DhikrParams.width * SCALE);
            btn_DhikrParams.height=(int)(btn_DhikrParams.height * SCALE);
            btn_Dhikr.setLayoutParams(btn_DhikrParams);

            // getLayoutParams returns the same object set just above, so changing the margin in
            // place takes effect at the first layout without another setLayoutParams call.
            ViewGroup.MarginLayoutParams btn_DhikrParams_margin = (ViewGroup.MarginLayoutParams) btn_Dhikr.getLayoutParams();
            btn_DhikrParams_margin.bottomMargin=(int)(btn_DhikrParams_margin.bottomMargin * SCALE);
            //endregion

            //region Digital Screen
            ViewGroup.LayoutParams rl_ScreenParams=rl_Screen.getLayoutParams();
            rl_ScreenParams.width=(int)(rl_ScreenParams.width * SCALE);
            rl_ScreenParams.height=(int)(rl_ScreenParams.height * SCALE);
            rl_Screen.setLayoutParams(rl_ScreenParams);

            ViewGroup.MarginLayoutParams rl_ScreenParams_margin = (ViewGroup.MarginLayoutParams) rl_Screen.getLayoutParams();
            rl_ScreenParams_margin.topMargin=(int)(rl_ScreenParams_margin.topMargin * SCALE);

            ViewGroup.LayoutParams tv_DhikrCount_BackParams=tv_DhikrCount_Back.getLayoutParams();
            // 65 sp times 1.1 gives 71.5 sp for both count texts.
            float fontSize = 65f * SCALE_TEXT;
            tv_DhikrCount_Back.setTextSize(fontSize);
            // measure(0, 0) passes UNSPECIFIED specs, so the measured width is the text's natural
            // width at the new size. That width then becomes the back text's fixed width.
            tv_DhikrCount_Back.measure(0,0);
            tv_DhikrCount_BackParams.width=tv_DhikrCount_Back.getMeasuredWidth();
            tv_DhikrCount_Back.setLayoutParams(tv_DhikrCount_BackParams);

            ViewGroup.LayoutParams tv_DhikrCountParams=tv_DhikrCount.getLayoutParams();
            tv_DhikrCount.setTextSize(fontSize);
            // The front count receives the back text's own params object, so both share one width
            // and layout, and a later change to one's params changes the other.
            tv_DhikrCount.setLayoutParams(tv_DhikrCount_BackParams);
            //endregion

            //region Reset Button
            ViewGroup.LayoutParams btn_DhikrResetParams=btn_DhikrReset.getLayoutParams();
            btn_DhikrResetParams.width=(int)(btn_DhikrResetParams.width * SCALE);
            btn_DhikrResetParams.height=(int)(btn_DhikrResetParams.height * SCALE);
            btn_DhikrReset.setLayoutParams(btn_DhikrResetParams);

            ViewGroup.MarginLayoutParams btn_DhikrResetParams_margin = (ViewGroup.MarginLayoutParams) btn_DhikrReset.getLayoutParams();
            btn_DhikrResetParams_margin.topMargin=(int)(btn_DhikrResetParams_margin.topMargin * SCALE);
            //endregion

            //region Brand
            ViewGroup.MarginLayoutParams tv_BrandParams_margin = (ViewGroup.MarginLayoutParams) tv_Brand.getLayoutParams();
            // The margin is changed in place during onCreate, before the first layout, so no
            // setLayoutParams call is needed.
            tv_BrandParams_margin.topMargin=(int)(tv_BrandParams_margin.topMargin * SCALE);
            //endregion

        //endregion

    }

    /**
     * Runs after onCreate and after onActivityResult, so it shows the restored or continued count
     * and refreshes the continue-mode button from the current fields.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setMode(int_mode);
        fab_vibration.setImageResource(int_vibration_icon[int_vibration]);
        fab_mode.setImageResource(int_mode_icon[int_mode]);
        tv_DhikrCount.setText(""+ int_dhikr);
        setContinueButton();
        new VersionCheckAsync(Home.this).setVersionCheckListener(new VersionCheckAsync.VersionCheckListener() {
            @Override
            public void onStart() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists all state on each pause. onStop does the same, so the state is written before
        // the app can be killed in the background.
        setSP();
    }

    @Override
    protected void onStop() {
        super.onStop();
        setSP();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the screen finishes for good, the observer stays registered, so the next move of
        // the app to the background may still post a notification with this instance's count.
        if (isChangingConfigurations()) {
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(processObserver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the list means an entry was picked. Its "dhikr" extra is the cache
        // file name, whose JSON supplies dhikr_count. Any other code keeps the current state.
        if (requestCode == continueRequestCode) {
            if (resultCode == 1) {
                // Continue mode is switched on before loading, so a failed read leaves it on with
                // the previous file name, data and count.
                continueMode = true;
                try {
                    continueFileName = data.getExtras().getString("dhikr");
                    continueData = new JSONObject(new Cache(Home.this).getCache(continueFileName));
                    // dhikr_count is read as a string and then parsed, which works whether it was
                    // stored as the number 33 or the text "33".
                    int_dhikr = Integer.parseInt(continueData.getString("dhikr_count"));
                } catch (Exception e){}
            }
        }
    }

    /**
     * Writes every persisted field through the shared editor, including the launch counter
     * increment queued in onCreate, and commit writes synchronously on the calling thread. A null
     * continueData is stored as null, so the next onCreate finds no data.
     */
    public void setSP(){
        SPE.putInt("star", int_star);
        SPE.putInt("vibration", int_vibration);
        SPE.putInt("mode", int_mode);
        SPE.putInt("theme", int_theme);
        SPE.putInt("dhikr", int_dhikr);
        SPE.putBoolean("continueMode", continueMode);
        SPE.putString("continueFileName", continueFileName);
        SPE.putString("continueData", continueData!=null? continueData.toString(): null);
        SPE.commit();
    }

    /**
     * Clears the count and leaves continue mode. It drops the link to the saved entry but not the
     * entry itself, and the save button then reverts to Save.
     */
    public void setReset(){
        int_dhikr = 0;
        tv_DhikrCount.setText(""+int_dhikr);
        continueMode = false;
        continueFileName = null;
        continueData = null;
        setContinueButton();
    }

    /**
     * Applies the colours for mode 0 (day) or 1 (night) to the body, buttons and display, then
     * sets the background. In day mode the panel and body take the current theme, overriding the
     * body colour set first. In night mode the panel is fixed to theme index 2 and the body keeps
     * the night colour. Any other mode value throws ArrayIndexOutOfBoundsException.
     */
    public void setMode(int int_mode){
        body.setBackgroundColor(getResources().getColor(int_body_color[int_mode]));
        fab_star.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(int_button_color[int_mode])));
        fab_mode.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(int_button_color[int_mode])));
        fab_vibration.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(int_button_color[int_mode])));
        fab_theme.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(int_button_color[int_mode])));
        btn_DhikrSave.setBackgroundColor(getResources().getColor(int_button_color[int_mode]));
        btn_DhikrList.setBackgroundColor(getResources().getColor(int_button_color[int_mode]));
        rl_Screen.setCardBackgroundColor(getResources().getColor(int_screen[int_mode]));

        switch (int_mode){
            case 0:
                rl_BackPanel.setBackgroundResource(int_theme_background[int_theme]);
                body.setBackgroundResource(int_theme_background_color[int_theme]);
                break;
            case 1:
                rl_BackPanel.setBackgroundResource(int_theme_background[2]);
                break;
        }

    }

    /**
     * Shows an interstitial only when the given action allows it and the stored launch counter is
     * greater than show_count. With show_count 5, launch 6 and every later launch qualify. The
     * returned control is kept in adControl.
     */
    public void setAdmob(boolean has_adv, Context context){
        if(has_adv) {
            if(SP.getInt("show_counter", 0) > show_count) {
                adControl = AdControl.ShowInterstitial(Home.this, network);
            }
        }
    }

    /**
     * Shows a tooltip above the display that names the continued entry through its dhikr_name. If
     * continueData is null or lacks that key, the exception is swallowed and nothing shows.
     */
    private void getContinueTooltip(){
        try {
            final Tooltip.TooltipView tooltipView = Tooltip.make(
                Home.this,
                new Tooltip.Builder(101)
                    .anchor(rl_Screen, Tooltip.Gravity.TOP)
                    .closePolicy(new Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false), 3000)
                    .activateDelay(1500)
                    .showDelay(700)
                    .text(String.format(getResources().getString(R.string.continue_tooltip_message), continueData.getString("dhikr_name")))
                    .maxWidth(650)
                    .withArrow(true)
                    .withOverlay(false)
                    .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                    .withStyleId(R.style.ToolTipAltStyle)
                    .build()
            );
            tooltipView.show();
        } catch (Exception e){

        }
    }

    /**
     * In continue mode it shows the tooltip now and again on each tap of the display, relabels
     * Save as Update and flashes it once for 1.5 s after a 700 ms delay. Otherwise it restores the
     * Save label.
     */
    private void setContinueButton(){
        if(continueMode){
            getContinueTooltip();
            rl_Screen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getContinueTooltip();
                }
            });
            btn_DhikrSave.setText(getResources().getString(R.string.home_button_update));
            ViewAnimator.animate(btn_DhikrSave).flash().duration(1500).startDelay(700).start();
        } else {
            btn_DhikrSave.setText(getResources().getString(R.string.home_button_save));
        }
    }

    /**
     * Called from processObserver when the whole app goes to the background. Nothing is posted for
     * a zero count.
     */
    public void setNotification(){
        if(int_dhikr>0) {
            try {
                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                String channelId = "default";
                // Notification channels exist from Android 8.0, so the channel is created only
                // there. The compat builder ignores the channel id on older versions.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(channelId, getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                    nm.createNotificationChannel(channel);
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId);

                builder.setSmallIcon(R.drawable.icon_dhikr)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(String.format(getResources().getString(R.string.notification_message), "" + int_dhikr))
                        .setAutoCancel(true);

                Intent notifyIntent = new Intent(getApplicationContext(), Home.class);
                notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Tapping the notification opens this screen. Pending intents must state their
                // mutability from Android 12 on, hence FLAG_IMMUTABLE.
                PendingIntent notifyPendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(notifyPendingIntent);
                // A fixed id means each new notification replaces the previous one instead of
                // stacking.
                nm.notify(9999999, builder.build());
            } catch (Error e){}
        }
    }

    /**
     * Re-applies the full-screen immersive flags each time the window regains focus, for example
     * after a dialog closes, so the system bars stay hidden.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            try {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }catch (Exception e){}
        }
    }

}
