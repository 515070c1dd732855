/*
 * Confirm dialog for the course list screen. Confirming finishes the activity that created it, and
 * cancel is left to the base dialog. The base is always given true as its last argument.
 */
package com.belvenor.player;

import android.content.Context;

import com.belvenor.dialog.ConfirmDialog;

final class CourseListExitDialog extends ConfirmDialog
{
    final CourseListActivity activity;
    
    CourseListExitDialog(final CourseListActivity activity, final Context context, final String title, final String message, final String confirmText, final String cancelText) {
        super(context, title, message, confirmText, cancelText, true);
        this.activity = activity;
    }
    
    @Override
    public final void onConfirm() {
        this.activity.finish();
    }
}
