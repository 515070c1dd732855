package com.belvenor.player;

import android.content.Context;

import com.belvenor.dialog.ConfirmDialog;

/**
 * Exit confirmation for the course list screen; confirming finishes the activity.
 */
final class CourseListExitDialog extends ConfirmDialog
{
    final CourseListActivity activity;
    
    CourseListExitDialog(final CourseListActivity activity, final Context context, final String s, final String s2, final String s3, final String s4) {
        super(context, s, s2, s3, s4, true);
        this.activity = activity;
    }
    
    @Override
    public final void onConfirm() {
        this.activity.finish();
    }
}
