/*
 * Shared dialog-button listener with an empty body, so a click just dismisses the dialog.
 */
package com.prirerio.mydiary.ui.setting;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
