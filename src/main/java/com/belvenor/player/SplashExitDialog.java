/*
 * Single-button error dialog for the splash screen; pressing its button finishes the splash
 * activity.
 */
package com.belvenor.player;

import android.content.Context;

import com.belvenor.dialog.ErrorDialog;

final class SplashExitDialog extends ErrorDialog
{
    final SplashActivity activity;
    
    SplashExitDialog(final SplashActivity activity, final Context context, final String title, final String message, final String button) {
        super(context, title, message, button);
        this.activity = activity;
    }
    
    @Override
    public final void onConfirm() {
        this.activity.finish();
    }
}
