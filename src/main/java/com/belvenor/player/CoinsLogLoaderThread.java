/*
 * Worker thread that fetches the entries for CoinsLogActivity and tells its handler whether any
 * came back.
 */
package com.belvenor.player;

import android.os.Message;

import com.belvenor.util.BookListService;

public final class CoinsLogLoaderThread extends Thread {

	final CoinsLogActivity	activity;

	public CoinsLogLoaderThread(CoinsLogActivity owner) {
		activity = owner;
	}

	@Override
	public final void run() {

		// Writes straight into the activity's field from this thread; the handler reads it only
		// after the message below is posted.
		activity.entries = BookListService.fetchBookList(activity.app);

		// Both a null list and an empty one send code 2, the failure toast.
		if (activity.entries != null && activity.entries.size() > 0) {
			Message msg = activity.handler.obtainMessage();
			msg.what = 1;
			activity.handler.sendMessage(msg);
		} else {
			Message msg = activity.handler.obtainMessage();
			msg.what = 2;
			activity.handler.sendMessage(msg);
		}
	}
}
