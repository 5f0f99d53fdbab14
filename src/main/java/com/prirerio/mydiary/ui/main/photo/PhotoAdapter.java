/*
 * Adapts a list of photos to a RecyclerView. Each holder is inflated from the photo item layout
 * and given the same click listener, and binding passes the photo at the bound position to its
 * holder.
 */
package com.prirerio.mydiary.ui.main.photo;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.Photo;

import java.util.List;

public final class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
    private final List<Photo> photos;
    private final PhotoClickListener listener;

    public PhotoAdapter(List<Photo> photoList, PhotoClickListener listener) {
        this.photos = photoList;
        this.listener = listener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView add the view itself, while the
        // parent still supplies the layout params.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_photo, parent, false);
        return new PhotoViewHolder(rootView, listener);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        holder.bind(photos.get(position));
    }
}
