package com.belvenor.player;

import android.content.Context;

import com.belvenor.dialog.BaseDialog;

/**
 * Error dialog for the course list load: retry launches the player activity again, cancel only
 * dismisses the dialog.
 */
final class CourseListDialogListener extends BaseDialog
{
    final CourseListActivity activity;
    
    CourseListDialogListener(final CourseListActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public final void onRetry() {
        CourseListActivity.startPlayerActivity(this.activity);
    }
    
    @Override
    public final void onCancel() {
        this.activity.dismissDialog();
    }
}
