/*
 * Supplies a ViewPager with one detail fragment per photo. Each fragment receives its photo as a
 * parcelable under the key object_photo in its arguments bundle.
 */
package com.prirerio.mydiary.ui.main.photo.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prirerio.mydiary.model.Photo;

import java.util.ArrayList;

public final class PhotoPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Photo> photos;

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("object_photo", this.photos.get(position));
        Fragment fragment = new PhotoDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return this.photos.size();
    }

    public PhotoPagerAdapter(ArrayList<Photo> photoList, FragmentManager fm) {
        super(fm);
        this.photos = photoList;
    }
}
