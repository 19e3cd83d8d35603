package com.ixrizo.bubblepopper;

import android.view.MotionEvent;

import com.ixrizo.bubblepopper.Utils.Settings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts the app as a device does: the launcher Activity, then MyRenderer driven through the GL
 * stand-in; taps go to the surface as MotionEvents at a point given in GL coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final float NEW_GAME_X = -0.475f, LOAD_X = 0.475f;

	final GL10 gl = GLStandIn.create();
	ActivityController<MainActivity> controller;
	MainActivity activity;
	MyRenderer renderer;

	// App statics outlive a test in Robolectric's sandbox: each test starts from the defaults.
	@Before
	public void defaults() {
		Settings.gameColors = 4;
		Settings.selectedTiles = 0;
		Settings.playSound = true;
		Settings.bShowRateDlg = true;
		Settings.cntTillNextRateDlg = 10;
	}

	void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		renderer = activity.renderer;
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, activity.surfaceView.getWidth(), activity.surfaceView.getHeight());
		frames(1);
	}

	void frames(int count) {
		for (int i = 0; i < count; i++)
			renderer.onDrawFrame(gl);
	}

	static float top() {
		return Settings.glScreenSizeY / 2;
	}

	// Centre y of the main menu's button rows 0 to 2.
	static float menuRow(int row) {
		return top() - 0.95f - 0.4f * row;
	}

	/** A tap at GL point (x, y): GL to pixels is the inverse of Settings.convertScreenToGL. */
	void tap(float x, float y) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		float px = (x + Settings.glScreenSizeX / 2) / Settings.glScreenSizeX * Settings.screenSizeX;
		float py = (top() - y) / Settings.glScreenSizeY * Settings.screenSizeY;
		activity.surfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
		frames(1);
	}
}
