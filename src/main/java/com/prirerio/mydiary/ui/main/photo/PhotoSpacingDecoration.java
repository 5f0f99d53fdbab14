/*
 * Sets per-item gaps for a three-column photo grid so that the gaps between columns are equal,
 * with extra room above the first row and below the final item.
 */
package com.prirerio.mydiary.ui.main.photo;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class PhotoSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public PhotoSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // With spacing 9, half is 6. Column 0 gets right 6, column 1 falls through with half cut
        // to 3 on both sides, and column 2 gets left 6, so each gap between columns sums to 9.
        int half = spacing * 2 / 3;
        int position = parent.getChildAdapterPosition(view);
        // horizontal offsets depend on the column in a three-column grid
        switch ((position + 1) % 3) {
            case 0:
                outRect.left = half;
                break;
            case 2:
                half /= 2;
                outRect.left = half;
                // fall through
            case 1:
                outRect.right = half;
                break;
            default:
                break;
        }
        // Positions 0 to 2 form the first row and get triple spacing above.
        outRect.top = position < 3 ? spacing * 3 : spacing;
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Only the final item, not the whole last row, gets triple spacing below; every other item
        // relies on the next row's top offset.
        outRect.bottom = position == count - 1 ? spacing * 3 : 0;
    }
}
