package com.belvenor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with one button, which calls onConfirm(); back does not close it.
 */
public abstract class ErrorDialog extends AlertDialog {

	public ErrorDialog(Context context, String title, String message, String buttonText) {
		super(context);
		setTitle(title);
		setMessage(message);
		// With back disabled the one button is the only way out, so every close runs onConfirm().
		setCancelable(false);
		setButton(BUTTON_POSITIVE, buttonText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onConfirm();
			}
		});
	}

	public abstract void onConfirm();
}
