package com.prirerio.mydiary.ui.setting;

import android.content.DialogInterface;

/**
 * One shared stateless instance; pressing the button just closes the dialog.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
