/*
 * A dialog anchored to the bottom of the screen offers edit, delete and cancel for one Diary read
 * from the fragment arguments under diary_object. Edit and delete pass that Diary to a
 * MoreActionListener set through setListener and then dismiss, while cancel only dismisses.
 */
package com.prirerio.mydiary.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.prirerio.mydiary.MyDiaryResources.Id;
import com.prirerio.mydiary.R;
import com.prirerio.mydiary.model.Diary;

import java.util.HashMap;

public final class MoreActionDialog extends DialogFragment {

  private Diary diary;
  /**
   * If this is unset, the edit and delete buttons return early and leave the dialog open.
   */
  private MoreActionListener listener;
  private HashMap viewCache;

  private final void loadDiary() {
    Bundle args = getArguments();
    // getParcelable yields null for a missing key, and the cast keeps that null.
    diary = args != null ? (Diary) args.getParcelable("diary_object") : null;
  }

  private final void bindButtons(View rootView) {
    View btnEdit = rootView.findViewById(Id.btnEditPost);
    ((Button) btnEdit).setOnClickListener( new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        if(listener == null) return;
        // The diary is passed as loaded and may be null when the fragment had no arguments, so
        // onEditPost must handle null.
        listener.onEditPost(diary);
        getDialog().dismiss();
      }
    });
    View btnDelete = rootView.findViewById(Id.btnDeletePost);
    ((Button) btnDelete).setOnClickListener( new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        if(listener == null) return;
        // The dialog is dismissed only after onDeletePost returns.
        listener.onDeletePost(diary);
        getDialog().dismiss();
      }
    });
    View btnCancel = rootView.findViewById(Id.btnCancel);
    ((Button) btnCancel).setOnClickListener( new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Cancel dismisses without telling the listener.
        getDialog().dismiss();
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.dialog_more_action, container, false);
    // The Diary must be loaded before the buttons are wired, since their handlers read it at tap
    // time.
    loadDiary();
    bindButtons(rootView);
    return rootView;
  }

  public final void setListener(MoreActionListener listener) {
    this.listener = listener;
  }

  public final MoreActionListener getListener() {
    return listener;
  }

  /**
   * Returns null before onCreateView has run, because only loadDiary assigns the field.
   */
  public final Diary getDiary() {
    return diary;
  }

  public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity());
    // A transparent window leaves only the inflated layout's own background visible.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    Window window = dialog.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // Sets the style used for the window's enter and exit animations.
    layoutParams.windowAnimations = R.style.DialogAnimation;
    // Show the dialog at the bottom of the screen.
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    return dialog;
  }

  @Override
  public void onDestroyView() {
    // The parent's teardown runs first, then the cache is emptied.
    super.onDestroyView();
    clearViewCache();
  }
}
