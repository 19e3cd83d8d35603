package com.ixrizo.bubblepopper;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ixrizo.bubblepopper.Utils.Settings;

import javax.microedition.khronos.opengles.GL10;

/**
 * Game-over screen: the points of the game, a menu button and a new-game button.
 */
public class GameOverView {

	MyButton bMainMenu, bNewGame;
	MyButton resultLbl;
	private Numbers numbers;
	public Long points = 0l;

	public GameOverView(Context context, GL10 gl) {
		// The two buttons sit where NextLevelView puts its own.
		RectF rect = new RectF();
		rect.left = -Settings.glScreenSizeX/2 + 0.1f;
		rect.right = rect.left + 0.4f;
		rect.top = -Settings.glScreenSizeY/2 + 0.6f;
		rect.bottom = rect.top - 0.4f;
		bMainMenu = new MyButton(context, gl, rect, R.drawable.menu);

		rect.right = Settings.glScreenSizeX/2 - 0.1f;
		rect.left = rect.right - 0.4f;
		bNewGame = new MyButton(context, gl, rect, R.drawable.newgame);

		numbers = new Numbers(context, gl, 0.1f);

		rect.left = -0.6f;
		rect.right = 0.6f;
		rect.bottom = 0.4f;
		rect.top = rect.bottom + 0.3f;
		resultLbl = new MyButton(context, gl, rect, R.drawable.result);
	}

	public void draw(GL10 gl) {
		bMainMenu.drawStatus(gl, true);
		bNewGame.drawStatus(gl, true);
		resultLbl.draw(gl);
		numbers.drawAtPoint(gl, new PointF(-0.5f, 0f), points, 10);
	}

	/**
	 * Returns 0 for the menu, 1 for a new game and -1 for a miss.
	 */
	public int onTouch(PointF pnt) {
		if (bMainMenu.pointInButton(pnt)) return 0;
		if (bNewGame.pointInButton(pnt)) return 1;
		return -1;
	}
}
