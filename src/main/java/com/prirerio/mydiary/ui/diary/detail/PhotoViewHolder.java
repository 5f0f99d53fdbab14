/*
 * Binds a Photo row by having Picasso's shared instance load the photo URL into the imgDiary image
 * view. The load completes asynchronously after bind returns.
 */
package com.prirerio.mydiary.ui.diary.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prirerio.mydiary.MyDiaryResources;
import com.squareup.picasso.Picasso;

final class PhotoViewHolder extends RecyclerView.ViewHolder {
    private final View rootView;

    public final void bind(Photo photo) {
        Picasso.get().load(photo.getPhotoUrl()).into((ImageView)this.rootView.findViewById(MyDiaryResources.Id.imgDiary));
    }

    public PhotoViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }
}
