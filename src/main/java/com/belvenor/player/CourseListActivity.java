/*
 * Shows app.courseList in a grid and manages each course's zip in app.cacheDir. Tapping a
 * downloaded course loads its book info and starts CourseListLoadThread. Tapping a missing one
 * offers a Wi-Fi-only DownloadManager download, and a long press offers deletion. A finished
 * download comes back as a "CourseDownloaded" broadcast from DownloadReceiver. That broadcast is
 * handled only while the activity is between onResume and onPause. Only one dialog is tracked at a
 * time: each new one first dismisses the old.
 */
package com.belvenor.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.belvenor.image.cache.disk.impl.FileDiskCache;
import com.belvenor.image.core.ImageLoader;
import com.belvenor.image.core.ImageLoaderConfigBuilder;
import com.belvenor.image.util.StorageHelper;
import com.belvenor.entity.ChapterInfo;
import com.belvenor.adapter.CourseGridAdapter;
import com.belvenor.dialog.BaseDialog;
import com.belvenor.dialog.ConfirmDialog;
import com.belvenor.model.BookInfo;
import com.belvenor.util.BookReader;
import com.belvenor.util.ChapterLoader;
import com.belvenor.util.FileUtils;
import com.belvenor.util.NetworkHelper;

import java.io.File;
import java.util.List;

public class CourseListActivity extends Activity implements View.OnClickListener {

	/* Application context */
	Context									context;
	ZXWApp									app;

	/**
	 * The one dialog on screen, if any. Each path that opens a dialog calls dismissDialog first
	 * and then stores the new one here; onPause also dismisses it.
	 */
	AlertDialog							dialog;
	private BroadcastReceiver				downloadReceiver;

	/* User data */
	List										courses;
	/**
	 * Set on every tap and long press. Confirm callbacks read it when the user confirms, so it
	 * always means the last course touched.
	 */
	ChapterInfo							selectedCourse	= null;

	/* My stuff */
	CourseListHandler				courseHandler		= new CourseListHandler(this);
	CourseGridAdapter				adapter;

	/* Views Stuff */
	private ImageButton			backButton;
	private Button					rightButton;
	private GridView				gridView;

	/* Enter player */
	final void startPlayerActivity() {
		// Does not finish this activity, so leaving the player returns to the grid.
		Intent intent = new Intent();
		intent.setClass(this, PlayerActivity.class);
		startActivity(intent);
	}

	/* Notify spending coins failed, then enter player */
	final void onSpendCoinsFailed() {
		// The player is opened even when spending fails; only the toast differs from
		// onSpendCoinsSucceeded.
		String message = context.getResources().getString(R.string.spendcoins_error);
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		startPlayerActivity();
	}

	final void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even if the dialog was not showing, so no stale reference is kept.
		dialog = null;
	}

	/* Notify spending coins succeeded, then enter player */
	final void onSpendCoinsSucceeded() {
		String message = context.getResources().getString(R.string.spendcoins_ok);
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		startPlayerActivity();
	}

	final void openCoinsLog() {
		Intent intent = new Intent();
		intent.setClass(this, CoinsLogActivity.class);
		startActivity(intent);
	}

	final void openGetCoins() {
		Intent intent = new Intent();
		intent.setClass(this, GetCoinsActivity.class);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		/* Clean old dialog */
		dismissDialog();

		/* Clean old dialog */
		dismissDialog();

		// Back never quits directly; it asks first through CourseListExitDialog.
		String title = context.getResources().getString(R.string.quitapp);
		String text = context.getResources().getString(R.string.quitapp_question);
		String button1 = context.getResources().getString(R.string.quit);
		String button2 = context.getResources().getString(R.string.cancel);
		ConfirmDialog dialog = new CourseListExitDialog(this, context, title, text, button1, button2);
		dialog.show();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_right_button:
			/* Clean old dialog */
			dismissDialog();

			/* Create new dialog */
			BaseDialog newDialog = new CourseListDialogListener(this, context);
			// The right button shows the coin count, and tapping it opens the
			// CourseListDialogListener dialog.
			newDialog.show();
			dialog = newDialog;
			break;
		case R.id.ab_left_button:
			// The left button acts like back, so it also leads to the quit prompt.
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		context = this;
		app = (ZXWApp) getApplication();
		// Same list object as app.courseList, so changes to downloaded flags here are visible
		// through the app object too.
		courses = app.courseList;

		setContentView(R.layout.courselist_layout);

		/* Setup view */
		backButton = (ImageButton) findViewById(R.id.ab_left_button);
		backButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.ab_right_button);
		rightButton.setOnClickListener(this);

		/* Set image caches */
		File cacheDir = StorageHelper.getDiskCacheDir(this, "belvenor" + File.separator + "cache");

		// ImageLoader is a shared instance, set here with defaults, a memory cache and a disk
		// cache under "belvenor/cache" before the grid adapter is created.
		ImageLoaderConfigBuilder config = new ImageLoaderConfigBuilder(context);
		config.setDefaults();
		config.enableMemoryCache();
		config.setDiskCache(new FileDiskCache(cacheDir));
		ImageLoader.getInstance().init(config.build());

		/* Setup gridview */
		gridView = (GridView) findViewById(R.id.courses_gridview);
		adapter = new CourseGridAdapter(context, courses, app.serverConfig.downloadUrl);
		gridView.setAdapter(adapter);

		/* Item click listener */
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The grid position indexes courses directly, so the adapter must show the items
				// in list order.
				selectedCourse = (ChapterInfo) courses.get(position);

				if (selectedCourse.downloaded) {

					/* Load book information */
					String courseFile = app.cacheDir + selectedCourse.id + ".zip";
					// The path is plain concatenation, e.g. cacheDir "/c/" and id "42" give
					// "/c/42.zip". A book that loads with number 1 or less starts
					// CourseListLoadThread.
					BookInfo book = BookReader.loadBookInfo(app, courseFile);
					// Stored even when null, so a failed load also replaces any previously opened
					// course.
					app.currentCourse = book;

					/* Check current book object */
					if (book == null) {
						String message = String.format(context.getResources().getString(R.string.opencourse_error), selectedCourse.title);
						Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					}

					/* Check version */
					else if (book.number > 1) {
						// Reached when the loaded book's number is above 1, e.g. 2; such a course
						// is not opened.
						String message = context.getResources().getString(R.string.updateapp_lowerversion);
						Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					}

					else {
						(new CourseListLoadThread(CourseListActivity.this)).start();
					}
				}

				else {

					/* Clean old dialog */
					dismissDialog();

					/* Create new dialog */
					String title = context.getResources().getString(R.string.downloadcourse);
					// The prompt names the course and its size, formatted from ChapterInfo.size.
					String text = String.format(context.getResources().getString(R.string.downloadcourse_question), selectedCourse.title, FileUtils.formatSize(selectedCourse.size));
					String button1 = context.getResources().getString(R.string.downloadcourse);
					String button2 = context.getResources().getString(R.string.cancel);
					ConfirmDialog newDialog = new ConfirmDialog(CourseListActivity.this, title, text, button1, button2, false) {
						@Override
						public final void onConfirm() {
							// Wi-Fi is checked when the user confirms, not when the dialog opens.
							if (NetworkHelper.isWifiConnected(context)) {
								/* Clean old file */
								String cacheFile = app.cacheDir + selectedCourse.id + ".zip";
								// Any leftover zip at the target path, possibly partial, is
								// removed before the download writes to that same path.
								File file = new File(cacheFile);
								if (file.exists() && file.isFile()) {
									file.delete();
								}

								/* Prepare url & toast */
								String url = app.serverConfig.downloadUrl + selectedCourse.id + ".zip";
								// DownloadReceiver reports only URIs containing "belvenor" and
								// ending in ".zip", and takes the course id from the last path
								// segment. This URL shape is what links completion back to this
								// course.
								String text = String.format(context.getResources().getString(R.string.downloadcourse_toast), selectedCourse.title, FileUtils.formatSize(selectedCourse.size));

								/* Download course via DownloadManager */
								DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
								request.setTitle(text);
								// Restricted to Wi-Fi, matching the check above.
								request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
								request.setDestinationUri(Uri.fromFile(file));
								DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
								downloadManager.enqueue(request);
								Toast.makeText(context, text, Toast.LENGTH_LONG).show();
							}
							else {
								String message = context.getResources().getString(R.string.downloadcourse_nowifi);
								Toast.makeText(context, message, Toast.LENGTH_LONG).show();
							}
						}
					};
					newDialog.show();
					dialog = newDialog;
				}
			}
		});

		/* Item long click listener */
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				// A long press works on any course, whether or not it is downloaded.
				selectedCourse = (ChapterInfo) courses.get(position);

				/* Clean old dialog */
				dismissDialog();

				/* Create new dialog */
				String title = context.getResources().getString(R.string.deletecourse);
				String question = String.format(context.getResources().getString(R.string.deletecourse_question), selectedCourse.title);
				String button1 = context.getResources().getString(R.string.deletecourse);
				String button2 = context.getResources().getString(R.string.cancel);
				ConfirmDialog newDialog = new ConfirmDialog(context, title, question, button1, button2, true) {
					@Override
					public final void onConfirm() {

						/* Read selected book info */
						String courseTitle = selectedCourse.title;
						// Title and id are copied when the user confirms, from the course touched
						// last.
						String courseId = selectedCourse.id;

						/* Delete course file */
						File file = new File(app.cacheDir + courseId + ".zip");
						if (file.exists() && file.isFile()) {
							file.delete();
						}

						/* Update UI */
						for (int i = 0; i < courses.size(); i++) {
							// Only the first course with a matching id is marked not downloaded,
							// then the loop stops.
							if (courseId.equals(((ChapterInfo) courses.get(i)).id)) {
								((ChapterInfo) courses.get(i)).downloaded = false;
								adapter.notifyDataSetChanged();
								break;
							}
						}

						/* Show complete toast */
						String message = String.format(context.getResources().getString(R.string.deletecourse_completed), courseTitle);
						Toast.makeText(CourseListActivity.this, message, Toast.LENGTH_LONG).show();
					}
				};
				newDialog.show();
				dialog = newDialog;

				return true;
			}
		});

		/* Broadcast receiver to receive download complete */
		downloadReceiver = new BroadcastReceiver() {
			@Override
			public final void onReceive(Context context, Intent intent) {
				// The parameter named context shadows the field, which is why the toast below uses
				// CourseListActivity.this.context.
				if (intent != null && intent.getAction().equals("com.belvenor.player.CourseDownloaded")) {
					String courseId = intent.getStringExtra("filename");

					if (courseId != null && courseId.length() > 0) {
						// Guards let an early or stray broadcast fall through silently when app
						// state or the list is missing or empty.
						if (app != null && app.cacheDir != null && courses != null && courses.size() > 0) {
							for (int i = 0; i < courses.size(); i++) {
								if (courseId.equals(((ChapterInfo) courses.get(i)).id)) {

									/* Compare file size */
									String cacheFile = app.cacheDir + courseId + ".zip";
									int fileSize = FileUtils.fileSize(cacheFile);
									// Marks the course downloaded only when the file size equals
									// the expected size, e.g. 1048576 and 1048576. An empty or
									// truncated file leaves the flag unset and shows no toast.
									if (fileSize > 0 && fileSize == ((ChapterInfo) courses.get(i)).size) {
										((ChapterInfo) courses.get(i)).downloaded = true;
										adapter.notifyDataSetChanged();

										String message = String.format(CourseListActivity.this.context.getResources().getString(R.string.downloadcourse_completed), ((ChapterInfo) courses.get(i)).title);
										Toast.makeText(CourseListActivity.this, message, Toast.LENGTH_LONG).show();
										// Stops after the first course that matches and has the
										// right size.
										return;
									}
								}
							}
						}
					}
				}
			}
		};

		/* Check update */
		if (app.updateAvailable) {
			// Needs app.userInfo to be set when updateAvailable is true. For example,
			// latestVersion 12 gives cacheDir + "belvenor12.apk".
			String apkFile = app.cacheDir + "belvenor" + app.userInfo.latestVersion + ".apk";
			Intent install = new Intent(Intent.ACTION_VIEW);
			// Needed because the installer intent is started as a separate task.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.setDataAndType(Uri.fromFile(new File(apkFile)), "application/vnd.android.package-archive");
			context.startActivity(install);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissDialog();
		// Pairs with the registration in onResume, so register and unregister stay balanced;
		// downloads that finish while paused are not seen by this receiver.
		unregisterReceiver(downloadReceiver);
		com.baidu.mobstat.e.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Register broadcast receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.belvenor.player.CourseDownloaded");
		// Registered on every resume because onPause unregisters it.
		registerReceiver(downloadReceiver, filter);

		// Refreshed on every resume, so a coin count changed in another screen shows on return.
		if (app.userInfo != null && rightButton != null) {
			String text = String.format(context.getResources().getString(R.string.coins_mycoins), String.valueOf(app.userInfo.coins));
			rightButton.setText(text);
		}

		// Runs on every resume against cacheDir, while the broadcast receiver only listens between
		// resume and pause.
		ChapterLoader.markDownloadedChapters(courses, app.cacheDir);
		adapter.notifyDataSetChanged();

		com.baidu.mobstat.e.a(this);
	}
}
