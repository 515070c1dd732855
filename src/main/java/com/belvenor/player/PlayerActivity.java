/*
 * Runs the libGDX game MainGame full screen. The game receives this activity twice plus the shared
 * ZXWApp.
 */
package com.belvenor.player;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.belvenor.game.MainGame;

/**
 * Main player
 */
public class PlayerActivity extends AndroidApplication {
	private ZXWApp	app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		app = (ZXWApp) getApplication();

		// Compass, accelerometer and wake lock are turned off, and OpenGL ES 2.0 is requested.
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useCompass = false;
		config.useAccelerometer = false;
		config.useWakelock = false;
		config.useGL20 = true;

		initialize(new MainGame(this, this, app), config);
	}
}
