/*
 * Callback that receives an integer position when a photo item is clicked.
 */
package com.prirerio.mydiary.ui.main.photo;

public interface PhotoClickListener {

    void onItemClick(int position);
}
