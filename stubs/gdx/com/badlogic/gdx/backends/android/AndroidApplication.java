// Stand-in for libGDX's AndroidApplication (engine/renderer not rebuilt): sends its view's touches to Gdx.input's processor,
// renders a frame about every 16 ms on the main Looper.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;

public class AndroidApplication extends Activity {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = this::renderFrame;
	private ApplicationListener listener;
	private AndroidAudio audio;
	private boolean running, paused;
	private long lastFrame;
	private float delta;

	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		Input input = new Input();
		View view = new View(this) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				InputProcessor processor = input.getInputProcessor();
				int x = (int) event.getX(), y = (int) event.getY(), action = event.getActionMasked();
				// Touches reach the processor at once on the main thread as pointer 0; libGDX
				// queues them for its render thread and tracks each pointer.
				if (processor != null && action == MotionEvent.ACTION_DOWN)
					processor.touchDown(x, y, 0, 0);
				else if (processor != null && action == MotionEvent.ACTION_MOVE)
					processor.touchDragged(x, y, 0);
				else if (processor != null && action == MotionEvent.ACTION_UP)
					processor.touchUp(x, y, 0, 0);
				return true;
			}
		};
		setContentView(view);
		Gdx.files = path -> new FileHandle(getAssets(), path);
		Gdx.audio = audio = new AndroidAudio();
		Gdx.input = input;
		// Unlike libGDX, these GL calls do nothing, so nothing is drawn.
		Gdx.gl = new GL10() {
			public void glClear(int mask) {}
			public void glClearColor(float red, float green, float blue, float alpha) {}
		};
		Gdx.graphics = new Graphics() { // the view's size, or the display's before layout
			public int getWidth() { return view.getWidth() > 0 ? view.getWidth() : getResources().getDisplayMetrics().widthPixels; }
			public int getHeight() { return view.getHeight() > 0 ? view.getHeight() : getResources().getDisplayMetrics().heightPixels; }
			public float getDeltaTime() { return delta; }
		};
		listener.create();
		startFrames();
	}

	private void startFrames() {
		running = true;
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, 16);
	}

	private void stopFrames() {
		running = false;
		handler.removeCallbacks(frame);
	}

	private void renderFrame() {
		long now = SystemClock.uptimeMillis();
		delta = (now - lastFrame) / 1000f;
		lastFrame = now;
		audio.frame++;
		listener.render();
		audio.endMusics();
		if (running)
			handler.postDelayed(frame, 16);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (listener != null) {
			listener.pause();
			stopFrames();
			paused = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (paused) {
			paused = false;
			listener.resume();
			startFrames();
		}
	}

	@Override
	protected void onDestroy() {
		stopFrames();
		if (listener != null)
			listener.dispose();
		super.onDestroy();
	}
}
