package com.ixrizo.bubblepopper;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ixrizo.bubblepopper.Utils.Settings;

import javax.microedition.khronos.opengles.GL10;

/**
 * Best-results screen: the ten best results of the current colour count and a menu button.
 */
public class BestResultsView {

	MyButton bMainMenu;
	MyButton title;
	MyButton[] scoreLbl = new MyButton[3];
	private Numbers numbers;
	private BestResults bestResults = null;

	public BestResultsView(Context context, GL10 gl) {
		// Top row: menu, title and the colour-count picture; the ten rows follow below.
		RectF rect = new RectF();
		rect.left = -0.95f;
		rect.right = rect.left + 0.4f;
		rect.top = Settings.glScreenSizeY / 2.0f - 0.1f;
		rect.bottom = rect.top - 0.4f;
		bMainMenu = new MyButton(context, gl, rect, R.drawable.menu);

		rect.left = 0.6f;
		rect.right = 0.95f;
		rect.bottom = rect.top - 0.35f;
		scoreLbl[0] = new MyButton(context, gl, rect, R.drawable.score_4);
		scoreLbl[1] = new MyButton(context, gl, rect, R.drawable.score_5);
		scoreLbl[2] = new MyButton(context, gl, rect, R.drawable.score_6);

		rect.left = -0.5f;
		rect.right = 0.5f;
		rect.top -= 0.075f;
		rect.bottom = rect.top - 0.25f;
		title = new MyButton(context, gl, rect, R.drawable.results);

		numbers = new Numbers(context, gl, 0.1f);
	}

	// MyRenderer calls this each time the screen is entered, before its first frame.
	public void reLoad() {
		bestResults = new BestResults();
	}

	public void draw(GL10 gl) {
		bMainMenu.drawStatus(gl, true);
		title.drawStatus(gl, true);
		scoreLbl[Settings.gameColors - 4].drawStatus(gl, true);

		PointF point = new PointF(-0.5f, Settings.glScreenSizeY / 2.0f - 0.7f);
		for (Long result : bestResults.getResults(Settings.gameColors)) {
			numbers.drawAtPoint(gl, point, result, 10);
			point.y -= 0.15f;
		}
	}

	public int clickedView(PointF pnt) {
		if (bMainMenu.pointInButton(pnt)) return 0;
		return -1;
	}
}
