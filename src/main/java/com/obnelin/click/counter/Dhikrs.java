package com.obnelin.click.counter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obnelin.click.counter.Adapters.Dhikrs_Adapter;
import com.obnelin.click.counter.Classes.AdControl;
import com.obnelin.click.counter.Classes.SystemUI;

import java.io.File;
import java.util.Arrays;

/**
 * The saved dhikrs, newest first. Started by Home for a result: a row's continue hands its entry
 * back through Dhikrs_Adapter.
 */
public class Dhikrs extends Activity {

    @BindView(R.id.rv_Dhikrs) RecyclerView rv_Dhikrs;
    @BindView(R.id.adContent) RelativeLayout adContent;

    public AdControl adControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new SystemUI(this).hideSystemUI();
        setContentView(R.layout.a_dhikrs);
        // ButterKnife binds the fields by id, so it must run after setContentView has made the
        // views.
        ButterKnife.bind(this);

        // Cache writes each entry as "<unix seconds>.json", so the name without the extension is
        // the entry and a larger one is newer.
        File[] files = getExternalFilesDir(null).listFiles((dir, name) -> name.endsWith(".json"));
        // listFiles gives null when the directory can't be listed, and the list is then empty.
        String[] dhikrs = new String[files == null ? 0 : files.length];
        for (int i = 0; i < dhikrs.length; i++) {
            // Drops the extension, so "1700000000.json" becomes "1700000000".
            dhikrs[i] = files[i].getName().substring(0, files[i].getName().length() - ".json".length());
        }
        // Every name must parse as a long. Comparing b before a puts the larger, newer name first,
        // so 1700000500 comes before 1700000000.
        Arrays.sort(dhikrs, (a, b) -> Long.compare(Long.parseLong(b), Long.parseLong(a)));

        rv_Dhikrs.setLayoutManager(new LinearLayoutManager(this));
        rv_Dhikrs.setAdapter(new Dhikrs_Adapter(dhikrs, this, this));

        String network = getIntent().getStringExtra("network");
        // Each ad shows only when Home's intent asks for it. A missing extra means none.
        if (getIntent().getBooleanExtra("banner_dhikrs", false)) {
            AdControl.ShowBanner(this, adContent, network);
        }
        if (getIntent().getBooleanExtra("activity", false)) {
            adControl = AdControl.ShowInterstitial(this, network);
        }
    }

}
