/*
 * Runs when DownloadManager reports a finished download. It looks up that download by id. For zip
 * URIs containing "belvenor" it re-broadcasts "com.belvenor.player.CourseDownloaded" with the
 * file's base name, which CourseListActivity matches against course ids.
 */
package com.belvenor.player;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Get download manager
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		// Fetch download id
		long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

		// Fetch cursor
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(reference);
		Cursor cursor = downloadManager.query(query);

		// Check cursor
		if (cursor != null && cursor.moveToFirst()) {
			String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
			String localuri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

			// Both the remote URI and the local file URI must be present before anything is
			// reported.
			if (localuri != null && uri != null) {
				if (uri.contains("belvenor") && uri.endsWith(".zip")) {
					// Takes the text between the last slash and the last dot, e.g.
					// "…/belvenor/abc123.zip" gives "abc123".
					String filename = uri.substring(uri.lastIndexOf("/") + 1, uri.lastIndexOf("."));
					Intent broadcastIntent = new Intent();
					broadcastIntent.setAction("com.belvenor.player.CourseDownloaded");
					broadcastIntent.putExtra("filename", filename);
					context.sendBroadcast(broadcastIntent);
				}
			}
		}
		// The cursor is closed whether or not a row was found.
		if (cursor != null)
			cursor.close();
	}
}
