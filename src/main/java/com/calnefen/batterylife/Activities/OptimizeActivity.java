/*
 * Lists the user's installed non-system apps under a collapsing app bar and starts the battery
 * accessibility service. onCreate fills the RecyclerView once from getNonSystemApps through
 * AppListAdapter. An offset listener shows the "Optimize" title only while the bar is fully
 * collapsed. On each resume, the service held by the Common singleton, if there is one, has its
 * active flag cleared.
 */
package com.calnefen.batterylife.Activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.calnefen.batterylife.Common;
import com.calnefen.batterylife.R;
import com.calnefen.batterylife.Service.BatteryAccessibilityService;
import com.calnefen.batterylife.adapter.AppListAdapter;

import java.util.ArrayList;
import java.util.List;

public class OptimizeActivity extends AppCompatActivity {

    /**
     * Kept as a field so the offset listener can clear its expanded title.
     */
    private CollapsingToolbarLayout toolbarLayout;
    private RecyclerView recyclerView;

    /**
     * Drops apps carrying either system flag, and any package whose name contains "com.calnefen"
     * anywhere. The result may be empty.
     */
    private List<ApplicationInfo> getNonSystemApps() {
        // Flags 0 asks for no extra metadata. The list is read once per onCreate, so apps
        // installed later appear only when the activity is created again.
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
        List<ApplicationInfo> applicationInfos = new ArrayList<>();
        for (ApplicationInfo appInfo : packages) {
            //App is a system package
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0 || appInfo.packageName.contains("com.calnefen"))
                continue;

            applicationInfos.add(appInfo);
        }
        return applicationInfos;


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optimize);

        toolbarLayout = findViewById(R.id.toolbar_layout);
        recyclerView = findViewById(R.id.recycler_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected turns into finish; elevation 0 removes
        // the action bar's shadow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        recyclerView.setLayoutManager(new LinearLayoutManager(OptimizeActivity.this));
        recyclerView.setAdapter(new AppListAdapter(OptimizeActivity.this, getNonSystemApps()));

        final AppBarLayout appBarLayout = findViewById(R.id.appbar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // verticalOffset is 0 when the bar is fully expanded and turns negative as it
                // collapses. With a scroll range of 300, an offset of -300 means fully collapsed;
                // every other offset blanks the titles.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    getSupportActionBar().setTitle("Optimize");

                } else if (verticalOffset == 0) {
                    getSupportActionBar().setTitle("");
                    toolbarLayout.setTitle("");
                } else {
                    toolbarLayout.setTitle("");
                    getSupportActionBar().setTitle("");
                }
            }
        });

        // Runs on every onCreate. A start request for a service that is already running goes to
        // that instance instead of creating a second one.
        startService(new Intent(OptimizeActivity.this, BatteryAccessibilityService.class));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen switches the service's active flag off; the null check covers
        // the case where Common holds no service.
        if (Common.getInstance().getService() != null)
            Common.getInstance().getService().active = false;
    }
}
