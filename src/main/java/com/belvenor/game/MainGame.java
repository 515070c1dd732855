/*
 * Keeps the Android activity, context and app object handed in at construction. When libGDX calls
 * create after startup, it builds the LessonScreen from them and shows it.
 */
package com.belvenor.game;

import android.content.Context;

import com.badlogic.gdx.Game;
import com.belvenor.player.PlayerActivity;
import com.belvenor.player.ZXWApp;

public final class MainGame extends Game {
	private PlayerActivity activity = null;
	private Context context = null;
	private ZXWApp app = null;
	private LessonScreen screen = null;
	
	public MainGame(PlayerActivity activity, Context ctx, ZXWApp app) {		
		this.activity = activity;
		this.context = ctx;
		this.app = app;
	}

	@Override
	public final void create() {
		screen = new LessonScreen(activity, context, app);
		setScreen(screen);
	}
}
