/*
 * A dialog anchored to the bottom of the screen offers today, yesterday, pick a date and cancel.
 * Each of the first three buttons reports to a DateSelectionListener set through setListener and
 * then dismisses, while cancel only dismisses. onCreateView inflates the layout, reads a Diary
 * from the fragment arguments under the key diary_object and wires the buttons. onCreateDialog
 * supplies the transparent, animated window.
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

public final class DateSelectionDialog extends DialogFragment {

  /**
   * Assigned only by loadDiary, so it stays null until onCreateView runs or when no arguments were
   * given.
   */
  private Diary diary;
  /**
   * With no listener set, the three choice buttons do nothing and the dialog stays open.
   */
  private DateSelectionListener listener;
  private HashMap viewCache;

  private final void loadDiary() {
    Bundle args = getArguments();
    // A cast of null succeeds, so a missing key also leaves diary null.
    diary = args != null ? (Diary) args.getParcelable("diary_object") : null;
  }

  /**
   * Each view found is cast to Button, so the layout must hold a Button under each of these ids.
   */
  private final void bindButtons(View rootView) {
    View btnToday = rootView.findViewById(Id.btnToday);
    ((Button) btnToday).setOnClickListener( new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // The field is read at tap time, so a listener set after the view was created still takes
        // effect.
        if(listener == null) return;
        listener.onTodaySelected();
        // Dismissal comes after the callback, so the listener runs while the dialog is still
        // showing.
        getDialog().dismiss();
      }
    });
    View btnYesterday = rootView.findViewById(Id.btnYesterday);
    ((Button) btnYesterday).setOnClickListener( new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        if(listener == null) return;
        listener.onYesterdaySelected();
        getDialog().dismiss();
      }
    });
    View btnADate = rootView.findViewById(Id.btnSelectADay);
    ((Button) btnADate).setOnClickListener( new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        if(listener == null) return;
        listener.onSelectDateClicked();
        getDialog().dismiss();
      }
    });
    View btnCancel = rootView.findViewById(Id.btnCancel);
    ((Button) btnCancel).setOnClickListener( new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Cancel never calls the listener.
        getDialog().dismiss();
      }
    });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.dialog_selection_date, container, false);
    // Runs on every view creation, so diary follows the current arguments.
    loadDiary();
    bindButtons(rootView);
    return rootView;
  }

  public final void setListener(DateSelectionListener listener) {
    this.listener = listener;
  }

  public final DateSelectionListener getListener() {
    return listener;
  }

  public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity());
    // A transparent window leaves only the layout's own background visible.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    Window window = dialog.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // Sets the enter and exit animation style on the window's attribute object.
    layoutParams.windowAnimations = R.style.DialogAnimation;
    // Show the dialog at the bottom of the screen.
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    return dialog;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }
}
