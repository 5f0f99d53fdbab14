/*
 * Settings screen whose back button closes it and whose change-password row opens
 * ChangePasswordActivity. Listeners are attached in onCreate after the layout is set, since
 * findCachedViewById needs the inflated views.
 */
package com.prirerio.mydiary.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirerio.mydiary.MyDiaryResources;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.ui.BaseActivity;

import java.util.HashMap;

public final class SettingsActivity extends BaseActivity {
    /**
     * Id-to-View memo filled lazily by findCachedViewById.
     */
    private HashMap viewCache;

    private void setupListeners() {
        ((ImageButton) this.findCachedViewById(MyDiaryResources.Id.btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SettingsActivity.this .finish();
            }
        });
        ((TextView) this.findCachedViewById(MyDiaryResources.Id.tvChangePassword)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SettingsActivity.this .startActivity(new Intent( SettingsActivity.this, ChangePasswordActivity.class));
            }
        });
    }

    @Override
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // An id absent from the layout yields null, which is stored but not treated as a hit, so
        // findViewById runs again next time.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setupListeners, or the view lookups there would find nothing.
        setContentView(R.layout.activity_settings);
        this.setupListeners();
    }
}
