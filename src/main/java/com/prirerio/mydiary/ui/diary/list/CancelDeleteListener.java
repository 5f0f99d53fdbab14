/*
 * Shared click handler that does nothing, used for the No button of the delete confirmation, so
 * choosing No deletes nothing.
 */
package com.prirerio.mydiary.ui.diary.list;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener {

    public static final CancelDeleteListener INSTANCE = new CancelDeleteListener();

    CancelDeleteListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
