/*
 * Shows the support contact screen: onCreate inflates the layout, then wires the back button to
 * close the activity and the contact button to pass this activity to AppUtils.sendFeedbackEmail.
 * Both buttons are reached through findCachedViewById, which keeps found views in a lazily created
 * map. setupListeners must therefore run after setContentView, because before it the lookups find
 * no views and setting a listener would fail.
 */
package com.prirerio.mydiary.ui.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;

import com.prirerio.mydiary.MyDiaryResources;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.ui.BaseActivity;
import com.prirerio.mydiary.util.AppUtils;

import java.util.HashMap;

public final class ContactForSupportActivity extends BaseActivity {
   
    private final void setupListeners() {
        ((ImageButton)this.findCachedViewById(MyDiaryResources.Id.btnBack)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                ContactForSupportActivity.this.finish();
            }
        });
        ((Button)this.findCachedViewById(MyDiaryResources.Id.btnContact))
                .setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View it) {
                AppUtils.sendFeedbackEmail(ContactForSupportActivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_contact_for_support);
        // Runs after setContentView so that both button lookups find views in the inflated layout.
        this.setupListeners();
    }

    // Looks up a view by id once and keeps it for later calls
    @Override
    public View findCachedViewById(int id) {
        // The map is created on the first lookup, not when the activity is built.
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        // A missing view is stored as null, but get returns null for it too, so the next call
        // searches again; only views that were found are reused.
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    private HashMap viewCache;
}
