/*
 * Pads each diary list item with the full spacing on its left and right sides. The vertical
 * spacing is split between neighbours, so two items sit one spacing apart and the ends of the list
 * get extra room.
 */
package com.prirerio.mydiary.ui.main.diary;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class DiarySpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public DiarySpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        int bottom;
        int count = (parent.getAdapter() == null) ? 0 : parent.getAdapter().getItemCount();
        // With spacing 10, item 0 gets top 15 and bottom 5, middle items get 5 and 5, and the last
        // item gets 5 and 15. A lone item takes this first branch, so its bottom stays 5.
        if (position == 0) {
            outRect.top = (int) (spacing * 1.5f);
            bottom = spacing / 2;
        } else if (position == count - 1) {
            outRect.top = spacing / 2;
            bottom = (int) (spacing * 1.5f);
        } else {
            outRect.top = spacing / 2;
            bottom = spacing / 2;
        }
        outRect.bottom = bottom;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
