/*
 * Hosts the app's screens in one container behind a navigation drawer. onCreate makes the toolbar
 * the action bar, links it to the drawer through a toggle, registers this activity as the drawer's
 * item listener and shows MainFragment first. Picking a drawer item swaps the container's fragment
 * through showFragment, sets the matching action bar title and closes the drawer.
 */
package com.calnefen.batterylife.Activities;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.calnefen.batterylife.Fragments.AboutUsFragment;
import com.calnefen.batterylife.Fragments.MainFragment;
import com.calnefen.batterylife.Fragments.PhoneFeaturesFragment;
import com.calnefen.batterylife.Fragments.StorageFragment;
import com.calnefen.batterylife.R;

public final class MainActivity extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Replaces whatever fragment is in the container and commits at once. Nothing is added to the
     * back stack, so back never returns to the previous screen.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        ActionBar actionBar;
        // An id outside these four cases changes neither the fragment nor the title, yet the
        // drawer still closes and true is returned.
        switch (item.getItemId()) {
            case R.id.nav_about_us:
                showFragment(new AboutUsFragment());
                actionBar = getSupportActionBar();
                if (actionBar != null)
                    actionBar.setTitle("About US");
                break;
            case R.id.nav_battery:
                showFragment(new MainFragment());
                actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle("Battery Life");
                }
                break;
            case R.id.nav_storage:
                showFragment(new StorageFragment());
                actionBar = getSupportActionBar();
                if (actionBar != null)
                    actionBar.setTitle("Storage");
                break;
            case R.id.nav_features:
                showFragment(new PhoneFeaturesFragment());
                actionBar = getSupportActionBar();
                if (actionBar != null)
                    actionBar.setTitle("Features");
                break;
        }

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Returning true lets the drawer show the tapped item as the selected one.
        return true;
    }

    /**
     * Back goes to the drawer at the start edge while its check there holds. Only
     * otherwise does the default back handling run.
     */
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_a);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // The toolbar must already be the action bar here. Adding the toggle as a listener keeps
        // its icon in step with drawer slides, and syncState draws the icon for the drawer's
        // current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(MainActivity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Runs on every creation, including recreation with saved state, so the battery screen is
        // the first one shown; no title is set for it here.
        showFragment(new MainFragment());
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed with no action; every other item goes to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
