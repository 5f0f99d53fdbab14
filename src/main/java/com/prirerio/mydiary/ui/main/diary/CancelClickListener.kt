/*
 * Shared dialog button listener whose handler ignores its arguments and does nothing.
 */
package com.prirerio.mydiary.ui.main.diary

import android.content.DialogInterface

internal val CancelClickListener = DialogInterface.OnClickListener { _, _ ->
}
