package com.belvenor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with two buttons: the confirm button calls onConfirm(), the cancel button only closes.
 */
public abstract class ConfirmDialog extends AlertDialog {

	public ConfirmDialog(Context context, String title, String message, String confirmText, String cancelText, boolean cancelable) {
		super(context);
		setTitle(title);
		setMessage(message);
		// cancelable governs back only; the cancel button closes the dialog either way without
		// calling onConfirm().
		setCancelable(cancelable);
		setButton(BUTTON_POSITIVE, confirmText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onConfirm();
			}
		});
		// With a null listener the button only dismisses.
		setButton(BUTTON_NEGATIVE, cancelText, (DialogInterface.OnClickListener) null);
	}

	public abstract void onConfirm();
}
