/*
 * Full-screen photo viewer. It reads a photo list and a start index from the launching intent, and
 * the pager adapter builds one fragment per photo. The pager then jumps straight to the chosen
 * photo without animation, and a close button finishes the activity. Views are looked up through
 * findCachedViewById, which memoises them by id.
 */
package com.prirerio.mydiary.ui.main.photo.detail;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;

import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.Photo;
import com.prirerio.mydiary.ui.BaseActivity;
import com.prirerio.mydiary.ui.view.HackyViewPager;

import java.util.ArrayList;
import java.util.HashMap;

public final class PhotoDetailActivity extends BaseActivity {
    /**
     * Maps view ids to found views; it is created on first lookup.
     */
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);

        // -1 is the fallback when the launcher passes no position.
        final int currentPosition = this.getIntent().getIntExtra("current_position", -1);
        ArrayList arrayList = this.getIntent().getParcelableArrayListExtra("list_photo_object");
        HackyViewPager viewPager = (HackyViewPager) this.findCachedViewById(R.id.viewPager);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter((ArrayList<Photo>) arrayList, fragmentManager);
        // The adapter must be set before setCurrentItem, because ViewPager ignores setCurrentItem
        // while it has no adapter.
        viewPager.setAdapter(pagerAdapter);
        ((HackyViewPager) this.findCachedViewById(R.id.viewPager)).setCurrentItem(currentPosition, false);
        ((ImageButton) this.findCachedViewById(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PhotoDetailActivity.this.finish();
            }
        });
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
