/*
 * Runs the course list's spend-coin results on the handler's thread. It reaches the activity
 * through a weak reference, so queued messages do not keep that activity from being collected.
 */
package com.belvenor.player;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class CourseListHandler extends Handler
{
    WeakReference activityRef;
    
    CourseListHandler(final CourseListActivity referent) {
        this.activityRef = new WeakReference(referent);
    }
    
    @Override
    public final void handleMessage(final Message message) {
        final CourseListActivity courseListActivity = (CourseListActivity)this.activityRef.get();
        // Once the activity has been collected, the message is dropped without any effect.
        if (courseListActivity == null) {
            return;
        }
        // Codes come from CourseListLoadThread's spend call: 1 means spending a coin failed, 2 means
        // it succeeded.
        switch (message.what) {
            case 1: {
                courseListActivity.onSpendCoinsFailed();
                break;
            }
            case 2: {
                courseListActivity.onSpendCoinsSucceeded();
                break;
            }
        }
    }
}
