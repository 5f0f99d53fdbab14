/*
 * Supplies the main pager's three pages by position: 0 is the timeline, 1 the calendar, 2 the
 * photos. FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for
 * that position yet, so creating a new instance on each call does not duplicate pages.
 */
package com.prirerio.mydiary.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prirerio.mydiary.ui.main.calendar.CalendarFragment;
import com.prirerio.mydiary.ui.main.diary.TimelineFragment;
import com.prirerio.mydiary.ui.main.photo.PhotoFragment;

public final class MainPagerAdapter extends FragmentPagerAdapter {

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch(position) {
        case 0:
            fragment = new TimelineFragment();
            break;
        case 1:
            fragment = new CalendarFragment();
            break;
        case 2:
            fragment = new PhotoFragment();
            break;
        // getCount is 3, so the pager never asks for this position.
        default:
            fragment = new Fragment();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
