/*
 * Everything is set up in the constructor from the context's string resources, so a subclass only
 * implements the two callbacks. As with any AlertDialog button, a click closes the dialog after
 * its callback runs.
 */
package com.belvenor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.belvenor.player.R;

/**
 * The dialog of the coins button: one button calls onRetry() (the coins log), the other onCancel()
 * (get coins).
 */
public abstract class BaseDialog extends AlertDialog {

	public BaseDialog(Context context) {
		super(context);
		setTitle(context.getResources().getString(R.string.coins_dialog_title));
		// Back closes the dialog.
		setCancelable(true);
		setButton(BUTTON_POSITIVE, context.getResources().getString(R.string.coins_log), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onRetry();
			}
		});
		setButton(BUTTON_NEGATIVE, context.getResources().getString(R.string.coins_get), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onCancel();
			}
		});
	}

	public abstract void onRetry();

	public abstract void onCancel();
}
