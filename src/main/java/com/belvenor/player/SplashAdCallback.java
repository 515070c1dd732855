/*
 * Ends the splash ad phase. Both dismissal and failure mark the ad as loaded and close the dialog,
 * and then move on through different routes.
 */
package com.belvenor.player;

import com.baidu.mobads.SplashAdListener;

final class SplashAdCallback implements SplashAdListener
{
    final SplashActivity activity;
    
    SplashAdCallback(final SplashActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onAdClick() {
    }
    
    @Override
    public final void onAdDismissed() {
        this.activity.markAdLoaded();
        this.activity.dismissDialog();
        this.activity.navigateWhenFocused();
    }
    
    @Override
    public final void onAdFailed(final String s) {
        this.activity.markAdLoaded();
        this.activity.dismissDialog();
        // On failure this calls the ready check at once, rather than going through
        // navigateWhenFocused as dismissal does.
        this.activity.navigateToCourseListIfReady();
    }
    
    @Override
    public final void onAdPresent() {
    }
}
