package com.belvenor.player;

import android.content.Context;
import android.os.Message;

import com.belvenor.util.BookListService;
import com.belvenor.util.PrefsStore;

/**
 * Spends a coin for the selected course off the main thread (the server answers the coins left)
 * and reports back through courseHandler.
 */
public final class CourseListLoadThread extends Thread
{
    final CourseListActivity activity;
    
    public CourseListLoadThread(final CourseListActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        final Context context = this.activity.context;
        final int coinsLeft = BookListService.spendCoin(this.activity.app, this.activity.selectedCourse.id);
        Message message;
        // A negative answer means failure: version 0 is saved and code 1 is sent; otherwise version
        // 1 is saved and code 2 follows.
        if (coinsLeft < 0) {
            PrefsStore.saveVersion(this.activity.context, 0);
            message = this.activity.courseHandler.obtainMessage();
            message.what = 1;
            this.activity.courseHandler.sendMessage(message);
        }
        else {
            PrefsStore.saveVersion(this.activity.context, 1);
            // Stored before the message is sent so the coins button shows the coins left.
            this.activity.app.userInfo.coins = coinsLeft;
            message = this.activity.courseHandler.obtainMessage();
            message.what = 2;
            this.activity.courseHandler.sendMessage(message);
        }
    }
}
