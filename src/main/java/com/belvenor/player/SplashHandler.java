/*
 * Turns SplashInitThread's result codes into calls on the splash activity, on this handler's
 * thread. A weak reference lets the activity be collected while messages are still queued.
 */
package com.belvenor.player;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class SplashHandler extends Handler
{
    WeakReference activityRef;
    
    SplashHandler(final SplashActivity referent) {
        this.activityRef = new WeakReference(referent);
    }
    
    @Override
    public final void handleMessage(final Message message) {
        final SplashActivity splashActivity = (SplashActivity)this.activityRef.get();
        if (splashActivity == null) {
            return;
        }
        // Codes 1 to 4 are failures and pass through unchanged as the error kind: no network,
        // storage, device info, and authorization or course list. Code 5 means start-up finished,
        // and any other code is ignored.
        switch (message.what) {
            case 1: {
                splashActivity.showErrorDialog(1);
                break;
            }
            case 2: {
                splashActivity.showErrorDialog(2);
                break;
            }
            case 3: {
                splashActivity.showErrorDialog(3);
                break;
            }
            case 4: {
                splashActivity.showErrorDialog(4);
                break;
            }
            case 5: {
                splashActivity.navigateToCourseListIfReady();
                break;
            }
        }
    }
}
