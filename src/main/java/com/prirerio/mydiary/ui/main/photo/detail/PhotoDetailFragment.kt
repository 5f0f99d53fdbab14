/*
 * Shows one Photo, read from the fragment arguments under "object_photo", in a zoomable PhotoView
 * that Picasso loads from the photo's URL.
 */
package com.prirerio.mydiary.ui.main.photo.detail

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prirerio.mydiary.R
import com.prirerio.mydiary.model.Photo
import com.github.chrisbanes.photoview.PhotoView
import com.squareup.picasso.Picasso

class PhotoDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout's root view must be a PhotoView, or this cast throws.
        val rootView = inflater.inflate(R.layout.fragment_photo_detail, container, false) as PhotoView
        val photo = arguments?.getParcelable<Photo>("object_photo")
        photo?.let {
            Picasso.get().load(it.photoUrl).into(rootView)
        } ?: run {
            // Without a photo argument, resource id 0 names no drawable, so the view stays blank.
            rootView.setImageResource(0)
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
