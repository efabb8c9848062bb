/*
 * Lists saved dhikr entries in a RecyclerView, one row per file name in the array given to the
 * constructor. For each row, onBindViewHolder reads the entry's JSON through Cache and fills in
 * the name, the count and a date taken from the file name. When the content can't be read or
 * parsed, the row shows a removal message instead. A row's button opens a menu: remove goes
 * through a confirmation dialog in removeDhikr, and continue hands the file name back to the
 * calling activity as a result. The entry the preferences mark as being continued gets a play icon
 * and no menu.
 */
package com.obnelin.click.counter.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obnelin.click.counter.Classes.Cache;
import com.obnelin.click.counter.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Dhikrs_Adapter extends RecyclerView.Adapter<Dhikrs_Adapter.ViewHolder> {

    private SharedPreferences SP;
    private SharedPreferences.Editor SPE;

    public Dhikrs_Adapter(String[] arrayList,Context context,Activity activity) {

        this.arrayList = arrayList;
        this.context = context;
        this.cache = new Cache(context);
        this.activity = activity;

        // Preferences come from the file named after the package. onBindViewHolder reads
        // continueMode and continueFileName from them on every bind, so a changed value shows on
        // the next rebind.
        SP = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        SPE = SP.edit();

    }

    /**
     * Entry file names without the .json suffix, by position. removeDhikr writes null into a slot
     * instead of shrinking the array, so positions and getItemCount stay the same after a removal.
     */
    String[] arrayList;
    /**
     * Holds the content of the entry most recently read; each bind overwrites it before use.
     */
    String data;
    Context context;
    Cache cache;
    Activity activity;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dhikr_list_row,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // getCache returns null when the file is missing or unreadable, and a removed entry also
        // ends up here; these, like content that isn't valid JSON, show the removal message
        // instead of the content.
        if((data = cache.getCache(arrayList[position])) != null){
            // Both visibilities are set on every bind because holders are recycled, and a holder
            // may still be showing the removal message from an earlier row.
            holder.rl_DhikrsListItemContent.setVisibility(RelativeLayout.VISIBLE);
            holder.tv_DhikrRemoveMessage.setVisibility(TextView.GONE);
            // The file name is the creation time in seconds
            long dateAsLong = Long.parseLong(arrayList[position]);
            // Seconds times 1000 gives the milliseconds Date expects; for example, 90 becomes
            // 90000. The pattern formats in the device's default time zone.
            Date date = new Date(dateAsLong*1000L);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            try {
                JSONObject jsonObject = new JSONObject(data);
                holder.tv_DhikrName.setText(jsonObject.getString("dhikr_name"));
                holder.tv_DhikrCount.setText(jsonObject.getString("dhikr_count"));
                holder.tv_DhikrDate.setText(simpleDateFormat.format(date));
                // True only when continue mode is on and this row's file name equals the stored
                // continueFileName. With no stored name, equals(null) is false and the menu is
                // shown.
                if(SP.getBoolean("continueMode",false) && arrayList[position].equals(SP.getString("continueFileName",null))){
                    holder.btn_DhikrRemove.setBackgroundResource(R.drawable.ic_list_play);
                    // Clearing the listener matters because a recycled holder would otherwise keep
                    // the menu listener of a row it showed earlier.
                    holder.btn_DhikrRemove.setOnClickListener(null);
                } else {
                    holder.btn_DhikrRemove.setBackgroundResource(R.drawable.ic_list_menu);
                    holder.btn_DhikrRemove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PopupMenu popupMenu = new PopupMenu(context,v);
                            popupMenu.getMenuInflater().inflate(R.menu.dhkir_list_menu,popupMenu.getMenu());
                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.dhkirRemove:
                                            removeDhikr(position);
                                            break;
                                        case R.id.dhkirContinue:
                                            // Result code 1, with the entry's file name under
                                            // "dhikr", tells the caller which entry to resume.
                                            // onBackPressed then leaves the screen so the caller
                                            // receives it.
                                            Intent intent = new Intent();
                                            intent.putExtra("dhikr",arrayList[position]);
                                            activity.setResult(1,intent);
                                            activity.onBackPressed();
                                            break;
                                    }
                                    // Returning true marks the menu click as handled.
                                    return true;
                                }
                            });
                            popupMenu.show();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure falls back to the same removal message as a missing file.
                holder.rl_DhikrsListItemContent.setVisibility(RelativeLayout.GONE);
                holder.tv_DhikrRemoveMessage.setVisibility(TextView.VISIBLE);
            }
        } else {
            holder.rl_DhikrsListItemContent.setVisibility(RelativeLayout.GONE);
            holder.tv_DhikrRemoveMessage.setVisibility(TextView.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Removed (null) slots are counted too, so they keep their rows and show the removal
        // message.
        return arrayList.length;
    }

    /**
     * Holds a row's views, looked up once per inflated row so that binding doesn't search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageButton btn_DhikrRemove;
        TextView tv_DhikrName,tv_DhikrCount,tv_DhikrDate,tv_DhikrRemoveMessage;
        RelativeLayout rl_DhikrsListItemContent;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_DhikrName = itemView.findViewById(R.id.tv_DhikrName);
            tv_DhikrCount = itemView.findViewById(R.id.tv_DhikrCount);
            tv_DhikrDate = itemView.findViewById(R.id.tv_DhikrDate);
            btn_DhikrRemove = itemView.findViewById(R.id.btn_DhikrRemove);
            tv_DhikrRemoveMessage = itemView.findViewById(R.id.tv_DhikrRemoveMessage);
            rl_DhikrsListItemContent = itemView.findViewById(R.id.rl_DhikrsListItemContent);
        }

    }

    /**
     * Only the positive button acts: it deletes the file, nulls the slot and rebinds the rows from
     * position onward, which then show the removal message. The negative button just closes the
     * dialog.
     */
    private void removeDhikr(final int position) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(context.getResources().getString(R.string.remove_message));
        alertDialogBuilder.setTitle(context.getResources().getString(R.string.remove_title));
        alertDialogBuilder.setPositiveButton(context.getResources().getString(R.string.remove_button_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cache.remCache(arrayList[position]);
                arrayList[position] = null;
                notifyItemRangeChanged(position, getItemCount());
            }
        });
        alertDialogBuilder.setNegativeButton(context.getResources().getString(R.string.remove_button_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {}
        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
