/*
 * Sizes each grid cell, forwards clicks, and loads the photo with Picasso. The init block sets the
 * image height to a third of the screen width after subtracting two spacings. Clicks pass the
 * holder's current adapter position to the listener, and bind loads the URL with fit and center
 * crop.
 */
package com.prirerio.mydiary.ui.main.photo

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.prirerio.mydiary.MyDiaryResources
import com.prirerio.mydiary.R
import com.prirerio.mydiary.model.Photo
import com.prirerio.mydiary.util.getScreenWidth
import com.squareup.picasso.Picasso

class PhotoViewHolder(private val rootView: View, listener: PhotoClickListener) : RecyclerView.ViewHolder(rootView) {

    init {
        val layoutParams = rootView.findViewById<ImageView>(MyDiaryResources.Id.imgDiary).layoutParams as RelativeLayout.LayoutParams
        val spacing = rootView.context.resources.getDimensionPixelSize(R.dimen.item_photo_spacing)
        // The view's context must be a FragmentActivity, or this cast throws.
        val screenWidth = (rootView.context as FragmentActivity).getScreenWidth()
        // Matches the three columns with two gaps between them. For example, a 1080-pixel screen
        // with 12-pixel spacing gives (1080 − 24) / 3 = 352.
        layoutParams.height = (screenWidth - (spacing * 2)) / 3

        rootView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                listener.onItemClick(adapterPosition)
            }
        })

    }

    fun bind(photo: Photo) {
        Picasso.get().load(photo.photoUrl)
            .fit().centerCrop()
            .into(rootView.findViewById(MyDiaryResources.Id.imgDiary) as ImageView)
    }
}
