/*
 * Shows a list of other apps, each row filled from the OtherAppsModel at the same position with a
 * title, subtitle, button label and icon. Tapping the button opens the app's page through a market
 * details URI, which targets an installed store app. When no activity handles that URI, it opens
 * the store's web page for the same package instead. Icons load asynchronously with Picasso into
 * the row's ImageView.
 */
package com.obnelin.click.counter.Adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.obnelin.click.counter.Models.OtherAppsModel;
import com.obnelin.click.counter.R;

import java.util.ArrayList;

public class OtherAppsAdapter extends RecyclerView.Adapter<OtherAppsAdapter.MyViewHolder> {

    private ArrayList<OtherAppsModel> otherAppsModels;
    private Context context;

    public OtherAppsAdapter(ArrayList<OtherAppsModel> otherAppsModels, Context context) {
        this.otherAppsModels = otherAppsModels;
        this.context = context;
    }


    /**
     * Static because it needs nothing from the adapter, only the row's views.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title,subtitle,button;
        ImageView icon;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.subtitle = itemView.findViewById(R.id.subtitle);
            this.button = itemView.findViewById(R.id.button);
            this.icon = itemView.findViewById(R.id.icon);
        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Final so that the click listener below can read it after this method returns.
        final OtherAppsModel otherAppsModel = otherAppsModels.get(position);

        holder.title.setText(otherAppsModel.getTitle());
        holder.subtitle.setText(otherAppsModel.getSubtitle());
        holder.button.setText(otherAppsModel.getButton());
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+otherAppsModel.getPackageName())));
                } catch (ActivityNotFoundException activityNotFoundException) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+otherAppsModel.getPackageName())));
                }
            }
        });
        // Picasso cancels an earlier request into the same ImageView, so a recycled row doesn't
        // end up with a previous row's icon.
        Picasso.get().load(otherAppsModel.getIcon()).into(holder.icon);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_other_apps_item,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return otherAppsModels.size();
    }

}
