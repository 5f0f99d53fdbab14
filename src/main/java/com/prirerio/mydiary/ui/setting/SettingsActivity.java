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

/**
 * Settings screen with a back button and an entry that opens ChangePasswordActivity.
 */
public final class SettingsActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    private void setupListeners() {
        ((ImageButton) this._$_findCachedViewById(MyDiaryResources.Id.btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SettingsActivity.this .finish();
            }
        });
        ((TextView) this._$_findCachedViewById(MyDiaryResources.Id.tvChangePassword)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SettingsActivity.this .startActivity(new Intent( SettingsActivity.this, ChangePasswordActivity.class));
            }
        });
    }

    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupListeners looks up its views.
        setContentView(R.layout.activity_settings);
        this.setupListeners();
    }
}
