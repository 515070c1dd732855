/*
 * Takes results from CoinsLogLoaderThread on the main thread. Code 1 binds activity.entries to the
 * list, and code 2 shows a load-failure toast; any other code is ignored.
 */
package com.belvenor.player;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belvenor.adapter.CoinsLogAdapter;

import java.lang.ref.WeakReference;

final class CoinsLogHandler extends Handler {

	WeakReference	activityRef;

	CoinsLogHandler(CoinsLogActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {

		// The activity is held weakly, so messages that arrive after it has been collected are
		// dropped.
		CoinsLogActivity activity = (CoinsLogActivity) activityRef.get();
		if (activity == null)
			return;

		switch (msg.what) {
		case 1:
			activity.adapter = new CoinsLogAdapter(activity.context, activity.entries);
			activity.listView.setAdapter(activity.adapter);
			activity.adapter.notifyDataSetChanged();
			break;

		case 2:
			String message = activity.context.getResources().getString(R.string.coins_load_failed);
			Toast.makeText(activity.context, message, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
