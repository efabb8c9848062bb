/*
 * Asks the server whether a newer app version exists and decides whether the caller may go on.
 * Setting the listener starts a single GET through a fresh Volley queue, and the JSON answer's
 * version_code is compared with the installed one. If the server's is higher, a non-cancelable
 * dialog offers the store page, and a button to continue appears only when version_cancelable is
 * true. An equal or older version, an unreadable answer or a network error calls the listener's
 * onStart.
 */
package com.obnelin.click.counter.Async;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obnelin.click.counter.R;
import com.obnelin.click.counter.Tool.ServerTool;
import com.obnelin.click.counter.Tool.VersionTool;

import org.json.JSONObject;

public class VersionCheckAsync {

    private Context context;

    public VersionCheckAsync(Context context) {
        this.context = context;
    }

    private VersionCheckListener versionCheckListener;
    private RequestQueue requestQueue;

    /**
     * Setting the listener is what starts the check, so call it only once the caller is ready for
     * onStart. A second call sends another request on a new queue.
     */
    public void setVersionCheckListener(VersionCheckListener versionCheckListener) {
        this.versionCheckListener = versionCheckListener;

        checkVersion();
    }

    /**
     * The request is built before the queue exists, but its listeners read the requestQueue field
     * only when a response arrives, by which time the field is set.
     */
    private void checkVersion() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                ServerTool.getAddress() + "/smart_tasbeeh/check.php",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        // One request per queue, so the queue's threads stop once it is answered.
                        requestQueue.stop();
                        try {
                            // For example, installed 5 and server 6 shows the dialog, while
                            // installed 6 and server 6 goes straight to onStart.
                            if (VersionTool.getVersionCode(context) < response.getInt("version_code")) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                alertDialogBuilder.setMessage(context.getResources().getString(R.string.version_check_message));
                                // Back presses and outside taps can't close the dialog, so the
                                // user must pick a button. Without version_cancelable, the only
                                // button is the store one.
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.version_check_button_positive), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                                        // As in OtherAppsAdapter, the web page opens when no store
                                        // app is installed.
                                        try {
                                            context.startActivity(intent);
                                        } catch (ActivityNotFoundException activityNotFoundException) {
                                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                                        }
                                    }
                                });
                                // getBoolean throws when the field is missing. The catch below
                                // then runs onStart, and the dialog is never shown.
                                if (response.getBoolean("version_cancelable")) {
                                    alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.version_check_button_negative), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            setOnStart();
                                        }
                                    });
                                }
                                final AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } else {
                                setOnStart();
                            }
                        } catch (Exception e) {
                            setOnStart();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        setOnStart();
                    }
                });
        requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Guards against a null listener, since setVersionCheckListener accepts null and still sends
     * the request.
     */
    private void setOnStart(){
        if(versionCheckListener != null){
            versionCheckListener.onStart();
        }
    }

    /**
     * Callback for the point at which the app may go on past the version check.
     */
    public interface VersionCheckListener {
        void onStart();
    }

}
