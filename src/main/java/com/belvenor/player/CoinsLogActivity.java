/*
 * Shows a list of entries loaded off the main thread. onCreate starts CoinsLogLoaderThread, which
 * fills entries and posts message 1 (data) or 2 (none) to CoinsLogHandler. The handler runs on the
 * main thread and binds a new CoinsLogAdapter to listView. Back, or the left action-bar button,
 * opens CourseListActivity and closes this screen.
 */
package com.belvenor.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.belvenor.adapter.CoinsLogAdapter;

import java.util.ArrayList;
import java.util.List;

public class CoinsLogActivity extends Activity implements View.OnClickListener {

	/* Context and application */
	Context			context;
	ZXWApp			app;

	/* My own stuff */
	List															entries			= new ArrayList();
	CoinsLogAdapter										adapter;
	/**
	 * Built during field initialization on the main thread, so its messages are handled on the
	 * main looper where views may be touched.
	 */
	CoinsLogHandler										handler			= new CoinsLogHandler(this);
	private CoinsLogLoaderThread			loadThread	= null;

	/* Views */
	private ImageButton								backButton;

	ListView													listView;

	/**
	 * Starts a new CourseListActivity and then finishes this one, rather than only finishing.
	 */
	private void returnToCourseList() {
		Intent intent = new Intent();
		intent.setClass(this, CourseListActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		returnToCourseList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_left_button:
			returnToCourseList();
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

		String message = context.getResources().getString(R.string.coins_load_waiting);
		// Shown before the layout is set, as feedback while the load runs.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

		setContentView(R.layout.coinslog_layout);

		backButton = (ImageButton) findViewById(R.id.ab_left_button);
		backButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.coins_listview);

		// Started only after listView is found, because message 1 makes the handler call
		// setAdapter on listView.
		loadThread = new CoinsLogLoaderThread(this);
		loadThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupts a still-running load when the screen goes away. Clearing the field keeps the
		// dead thread from being checked again.
		if (loadThread != null && loadThread.isAlive()) {
			loadThread.interrupt();
			loadThread = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
