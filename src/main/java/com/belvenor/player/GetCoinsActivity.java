/*
 * Shows the ad SDK's offers wall, where the user earns coins. onCreate shows a waiting toast,
 * starts the SDK and passes it the user name from app.userInfo. It then inflates the layout and
 * adds a full-size OffersView to maincontent. Back and the left action-bar button both start
 * CourseListActivity anew and finish this screen.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobads.BaiduManager;
import com.baidu.mobads.appoffers.OffersManager;
import com.baidu.mobads.appoffers.OffersView;

public class GetCoinsActivity extends Activity implements View.OnClickListener {

	/* Context and application */
	private Context									context;
	private ZXWApp									app;

	/* Views */
	private ImageButton							backButton;

	private RelativeLayout					contentLayout;

	/**
	 * Opens a fresh CourseListActivity instead of going back in the stack, then finishes.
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
		
		String message = context.getResources().getString(R.string.getcoins_load_waiting);
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

		/* Get offers */
		BaiduManager.init(this);
		// app.userInfo must already be set; if it is null this line throws. The SDK is set up with
		// the user name before OffersView is created.
		OffersManager.setUserName(this, app.userInfo.userName);

		setContentView(R.layout.getcoins_layout);
		
		backButton = (ImageButton) findViewById(R.id.ab_left_button);
		backButton.setOnClickListener(this);

		/* Initialize offers view */
		OffersView offersView = new OffersView(this, false);
		// The offers view fills the content area below its anchor sibling.
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mainParams.addRule(RelativeLayout.BELOW, 100);

		contentLayout = (RelativeLayout) findViewById(R.id.maincontent);
		contentLayout.addView(offersView, mainParams);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
