/*
 * Runs the main screen: three tabbed pages in a ViewPager, a navigation drawer, and an add button
 * that opens diary creation. onCreate sets the layout and then calls setupViews and
 * setupListeners, which both find views through findCachedViewById, so the layout must be set
 * first. findCachedViewById keeps each findViewById result in a map keyed by id, so repeated
 * lookups reuse the same view. Every onResume fetches remote config, and if isVersionNewer accepts
 * the configured version, a dialog that cannot be dismissed sends the user to the app store.
 */
package com.prirerio.mydiary.ui.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirerio.mydiary.MyDiaryResources;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.ui.BaseActivity;
import com.prirerio.mydiary.util.AppUtils;
import com.prirerio.mydiary.util.AppVersionKt;
import com.prirerio.mydiary.ui.contact.ContactForSupportActivity;
import com.prirerio.mydiary.ui.diary.create.CreateDiaryActivity;
import com.prirerio.mydiary.ui.setting.SettingsActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;

public final class MainActivity extends BaseActivity {
    /**
     * Set in the constructor. setupViews calls getEmail on the current user with no null check, so
     * a user must be signed in before onCreate runs.
     */
    private final FirebaseAuth auth;
    private MainPagerAdapter pagerAdapter;
    /**
     * Created on first use in findCachedViewById and keyed by the boxed view id.
     */
    private HashMap viewCache;

    private final void setupViews() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        this.pagerAdapter = new MainPagerAdapter(fragmentManager);
        ViewPager viewPager = (ViewPager)this.findCachedViewById(MyDiaryResources.Id.viewPager);
        // With three pages, a limit of 2 keeps every page alive: from page 0, pages 1 and 2 both
        // count as neighbours, so swiping never tears down a page's views.
        viewPager.setOffscreenPageLimit(2);
        viewPager = (ViewPager)this.findCachedViewById(MyDiaryResources.Id.viewPager);
        viewPager.setAdapter(this.pagerAdapter);
        ((TabLayout)this.findCachedViewById(MyDiaryResources.Id.tabLayout)).setupWithViewPager((ViewPager)this.findCachedViewById(MyDiaryResources.Id.viewPager));
        TabLayout.Tab tab = ((TabLayout)this.findCachedViewById(MyDiaryResources.Id.tabLayout)).getTabAt(0);
        // getTabAt returns null for an index past the last tab, so each icon is set only if that
        // tab exists.
        if (tab != null) {
            tab.setIcon(R.drawable.ic_tab_timeline);
        }

        tab = ((TabLayout)this.findCachedViewById(MyDiaryResources.Id.tabLayout)).getTabAt(1);
        if (tab != null) {
            tab.setIcon(R.drawable.ic_tab_calendar);
        }

        tab = ((TabLayout)this.findCachedViewById(MyDiaryResources.Id.tabLayout)).getTabAt(2);
        if (tab != null) {
            tab.setIcon(R.drawable.ic_tab_photo);
        }

        FirebaseUser currentUser = this.auth.getCurrentUser();
        // The drawer has one header view, at index 0, which holds both the email and the version
        // text.
        View headerView = ((NavigationView)this.findCachedViewById(MyDiaryResources.Id.navigationView)).getHeaderView(0);
        TextView textView = (TextView)headerView.findViewById(MyDiaryResources.Id.tvEmail);
        textView.setText(currentUser.getEmail());
        headerView = ((NavigationView)this.findCachedViewById(MyDiaryResources.Id.navigationView)).getHeaderView(0);
        textView = (TextView)headerView.findViewById(MyDiaryResources.Id.tvAppVersion);
        // The app_version format string is filled with a literal version string.
        textView.setText(this.getString(R.string.app_version, new Object[]{"1.0.1"}));
    }

    private final void setupListeners() {
        ((ImageButton)this.findCachedViewById(MyDiaryResources.Id.btnAdd)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(MainActivity.this, CreateDiaryActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });
        ((ImageButton)this.findCachedViewById(MyDiaryResources.Id.btnMenu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((DrawerLayout)MainActivity.this.findCachedViewById(MyDiaryResources.Id.drawerLayout)).openDrawer(GravityCompat.START);
            }
        });
        ((NavigationView)this.findCachedViewById(MyDiaryResources.Id.navigationView)).setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public final boolean onNavigationItemSelected(final MenuItem menuItem) {
                ((DrawerLayout)MainActivity.this.findCachedViewById(MyDiaryResources.Id.drawerLayout)).closeDrawers();
                // A Handler created here on the main thread posts to the main looper, so the
                // runnable can start activities safely.
                Handler handler = new Handler();
                // Start the selected screen after the drawer has had time to close
                Runnable runnable = new Runnable() {
                    @Override
                    public final void run() {
                        Intent intent;
                        switch(menuItem.getItemId()) {
                            case R.id.navContactForHelp:
                                intent = new Intent(MainActivity.this, ContactForSupportActivity.class);
                                MainActivity.this.startActivity(intent);
                                return;
                            case R.id.navReviewApp:
                                AppUtils.openAppStore(MainActivity.this);
                                return;
                            case R.id.navSettings:
                                intent = new Intent(MainActivity.this, SettingsActivity.class);
                                MainActivity.this.startActivity(intent);
                                return;
                            // Any other menu id does nothing.
                            default:
                        }
                    }
                };
                // A 200 ms delay lets the drawer close before the next screen appears.
                handler.postDelayed(runnable, 200L);
                // Returning false tells NavigationView not to mark the item as selected.
                return false;
            }
        });
    }

    private final void checkForceUpdate() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The XML defaults supply the value when no fetched value has been activated, for example
        // after a failed fetch.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        // An expiration of 0 seconds treats any cached values as stale, so each resume asks the
        // server again.
        long cacheExpiration = 0L;
        // Passing the activity ties the listener to its lifecycle, so the callback is dropped once
        // the activity stops.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // Fetched values are only visible to getString after activation; without this
                    // call, the getString below would still return the older values or the
                    // defaults.
                    remoteConfig.activateFetched();
                    final String appVersionForForceUpdate = remoteConfig.getString("app_version_for_force_update");
                    Log.d("MainActivity", "App version from remote config " + appVersionForForceUpdate);
                    // Only a true result shows the dialog. A failed fetch only logs, and the user
                    // stays on the screen.
                    boolean isForceUpdate = AppVersionKt.isVersionNewer(appVersionForForceUpdate);
                    Log.d("MainActivity", "is force update: " + isForceUpdate);
                    if (isForceUpdate) {
                        MainActivity.this.showForceUpdateDialog();
                    }
                } else {
                    Log.d("MainActivity", "Config params updated fail");
                }

            }
        });
    }

    private final void showForceUpdateDialog() {
        // setCancelable(false) blocks back and outside taps, so OK is the only way out. Because
        // the check runs in onResume, coming back from the store runs it again and shows the
        // dialog again while the condition still holds.
        new AlertDialog.Builder(this).setTitle(this.getString(R.string.msg_require_force_update_title)).setMessage(this.getString(R.string.msg_require_force_update)).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                AppUtils.openAppStore(MainActivity.this);
            }
        }).show();
    }

    @Override
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        // A null from findViewById is stored too, but a stored null reads as a miss next time, so
        // that id is looked up again.
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // closed.
        if (((DrawerLayout)this.findCachedViewById(MyDiaryResources.Id.drawerLayout)).isDrawerOpen(GravityCompat.START)) {
            ((DrawerLayout)this.findCachedViewById(MyDiaryResources.Id.drawerLayout)).closeDrawers();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setupViews and setupListeners, because their view lookups need this
        // layout.
        this.setContentView(R.layout.activity_main);
        this.setupViews();
        this.setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only at creation.
        this.checkForceUpdate();
    }

    public MainActivity() {
        this.auth = FirebaseAuth.getInstance();
    }
}
