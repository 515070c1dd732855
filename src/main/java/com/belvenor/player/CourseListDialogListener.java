package com.belvenor.player;

import android.content.Context;

import com.belvenor.dialog.BaseDialog;

/**
 * Dialog of the coins button: retry opens the coins log, cancel opens get coins.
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
        this.activity.openCoinsLog();
    }
    
    @Override
    public final void onCancel() {
        this.activity.openGetCoins();
    }
}
