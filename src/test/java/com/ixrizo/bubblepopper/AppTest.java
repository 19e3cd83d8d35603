package com.ixrizo.bubblepopper;

import android.content.res.AssetFileDescriptor;
import android.view.MotionEvent;

import com.ixrizo.bubblepopper.Utils.MySounds;
import com.ixrizo.bubblepopper.Utils.Settings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts the app as a device does: the launcher Activity, then MyRenderer driven through the GL
 * stand-in; taps go to the surface as MotionEvents at a point given in GL coordinates.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final float LEFT_X = -0.475f, RIGHT_X = 0.475f;

	final GL10 gl = GLStandIn.create();
	ActivityController<MainActivity> controller;
	MainActivity activity;
	MyRenderer renderer;

	// App statics outlive a test in Robolectric's sandbox: each test starts from the defaults.
	@Before
	public void defaults() {
		Settings.gameSizeX = 15;
		Settings.gameSizeY = 20;
		Settings.gameColors = 4;
		Settings.selectedTiles = 0;
		Settings.playSound = true;
		Settings.bShowRateDlg = true;
		Settings.cntTillNextRateDlg = 10;
		MyRenderer.rendContext = RuntimeEnvironment.getApplication();
	}

	void start() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		renderer = activity.renderer;
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, activity.surfaceView.getWidth(), activity.surfaceView.getHeight());
		frames(1);
		sounds().clearPlayed();
	}

	void restart() {
		controller.pause().resume();
		frames(1);
	}

	void frames(int count) {
		for (int i = 0; i < count; i++)
			renderer.onDrawFrame(gl);
	}

	static float top() {
		return Settings.glScreenSizeY / 2;
	}

	// Centre y of the main menu's button rows 0 (new game, continue) to 2 (help, more games).
	static float menuRow(int row) {
		return top() - 0.95f - 0.4f * row;
	}

	/** A tap at GL point (x, y): GL to pixels is the inverse of Settings.convertScreenToGL. */
	void tap(float x, float y) {
		// MyRenderer drops a tap within 30 ms of the one before, by System.currentTimeMillis.
		try {
			Thread.sleep(35);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		float px = (x + Settings.glScreenSizeX / 2) / Settings.glScreenSizeX * Settings.screenSizeX;
		float py = (top() - y) / Settings.glScreenSizeY * Settings.screenSizeY;
		activity.surfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
		frames(1);
	}

	void tapCell(int row, int column) {
		Puzzle p = board();
		tap(p.table[row][column].x + p.getCellDX() / 2, p.table[row][column].y + p.getCellDX() / 2);
	}

	/** A board from its rows, top first ('.' empty, digits colours), sized through Settings. */
	static Puzzle puzzle(String... rows) {
		Settings.gameSizeX = rows[0].length();
		Settings.gameSizeY = rows.length;
		Puzzle p = new Puzzle(Settings.gameSizeX, Settings.gameSizeY, Settings.gameColors);
		for (int i = 0; i < rows.length; i++)
			for (int j = 0; j < Settings.gameSizeX; j++) {
				char c = rows[rows.length - 1 - i].charAt(j);
				p.table[i][j].color = c == '.' ? -1 : c - '0';
			}
		return p;
	}

	/** Saves a game as Puzzle.Save writes it, for "continue" to load. */
	static void saveGame(long points, String... rows) {
		Puzzle p = puzzle(rows);
		p.points = points;
		p.Save();
	}

	/** The rows of a board, top first, as puzzle() takes them, joined by '/'. */
	static String rows(Puzzle p) {
		StringBuilder s = new StringBuilder();
		for (int i = p.sizeY - 1; i >= 0; i--) {
			for (int j = 0; j < p.sizeX; j++)
				s.append(p.table[i][j].color < 0 ? "." : String.valueOf(p.table[i][j].color));
			s.append(i > 0 ? "/" : "");
		}
		return s.toString();
	}

	static String rows() {
		return rows(board());
	}

	static Puzzle board() {
		return (Puzzle) field(PuzzleView.class, null, "puzzle");
	}

	/** A private part of the app, read as it stands. */
	static Object field(Class<?> type, Object owner, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	Object view(String name) {
		return field(MyRenderer.class, renderer, name);
	}

	static ShadowSoundPool sounds() {
		return Shadow.extract(field(MySounds.class, null, "soundPool"));
	}

	boolean played(String asset) throws Exception {
		try (AssetFileDescriptor afd = activity.getAssets().openFd(asset)) {
			return sounds().wasPathPlayed(ShadowAssetSoundPool.pathOf(afd));
		}
	}
}
