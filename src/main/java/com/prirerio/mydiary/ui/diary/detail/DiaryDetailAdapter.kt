/*
 * Turns one diary into a flat list of rows for a RecyclerView. The first row is a header with the
 * diary's date, content and feeling, and each later row is one of its photos. buildItems fills the
 * list at construction. The view-type rule (position 0 is the header, any other position a photo)
 * must match that order, or the casts in onBindViewHolder would fail.
 */
package com.prirerio.mydiary.ui.diary.detail

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.prirerio.mydiary.R
import com.prirerio.mydiary.model.Diary

class DiaryDetailAdapter(private val diary: Diary) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled only by buildItems: index 0 holds the Header, and indices from 1 hold Photo items in
     * the order of diary.photos.
     */
    private val items = mutableListOf<DetailItem>()

    init {
        buildItems()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_HEADER) {
            val header = viewHolder as HeaderViewHolder
            header.bind(items[position] as Header)
        } else {
            val photoHolder = viewHolder as PhotoViewHolder
            photoHolder.bind(items[position] as Photo)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_PHOTO
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType goes back through getItemViewType, so 0 selects the header layout and any other
        // value selects the photo layout.
        return if (getItemViewType(viewType) == TYPE_HEADER) {
            val rootView = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_item_diary_detail_header, viewGroup, false)
            HeaderViewHolder(rootView)
        } else {
            val rootView = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_item_diary_detail_photo, viewGroup, false)
            PhotoViewHolder(rootView)
        }
    }

    /**
     * Clears first, so a second call rebuilds the list instead of appending to it. A diary with no
     * photos gives a single header row.
     */
    fun buildItems() {
        items.clear()
        items.add(Header(diary.createdDate, diary.diaryContent, diary.feeling))
        diary.photos.forEach {
            items.add(Photo(it.photoUrl))
        }
    }

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_PHOTO = 1
    }
}
