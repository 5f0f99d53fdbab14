package com.prirerio.mydiary.ui.view;

/**
 * Called by FeelingSelectionView after a tile is tapped; the new feeling is its mFeeling.
 */
public interface OnFeelingSelectionListener {
  void onFeelingSelected();
}
