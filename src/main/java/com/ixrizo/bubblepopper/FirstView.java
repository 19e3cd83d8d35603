/*
 * Lays out the main menu in GL units from the top edge down, draws it and turns a tap into a code
 * for MyRenderer. One RectF is edited between MyButton constructions, so each button's place rests
 * on the edges the step before it left set.
 */
package com.ixrizo.bubblepopper;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ixrizo.bubblepopper.Utils.Settings;

import javax.microedition.khronos.opengles.GL10;

/**
 * Main menu: the title and a button for each screen; onTouch returns the screen that MyRenderer
 * goes to, or -1.
 */
public class FirstView {

	MyButton title;
	MyButton bNewGame, bLoad, bResults, bSettings, bHelp, bMoreGames, bTwitter, bFacebook;

	/**
	 * Row centres fall at top - 0.95, top - 1.35 and top - 1.75 (top being glScreenSizeY / 2), the
	 * y values the tests' menuRow gives for rows 0 to 2.
	 */
	public FirstView(Context context, GL10 gl) {
		RectF rect = new RectF();
		rect.left = -0.8f;
		rect.right = 0.8f;
		rect.top = Settings.glScreenSizeY / 2.0f - 0.1f;
		rect.bottom = rect.top - 0.6f;
		title = new MyButton(context, gl, rect, R.drawable.title1);

		// Three rows of two 0.85 x 0.3 buttons, 0.1 apart.
		rect.top = rect.bottom - 0.1f;
		rect.bottom = rect.top - 0.3f;
		rect.left = -0.9f;
		rect.right = -0.05f;
		bNewGame = new MyButton(context, gl, rect, R.drawable.newgame);
		rect.left = 0.05f;
		rect.right = 0.9f;
		bLoad = new MyButton(context, gl, rect, R.drawable.load);

		rect.top = rect.bottom - 0.1f;
		rect.bottom = rect.top - 0.3f;
		// left and right are still those of bLoad, so settings takes the right column, and
		// results, placed after the edges move, takes the left.
		bSettings = new MyButton(context, gl, rect, R.drawable.settings);
		rect.left = -0.9f;
		rect.right = -0.05f;
		bResults = new MyButton(context, gl, rect, R.drawable.results);

		rect.top = rect.bottom - 0.1f;
		rect.bottom = rect.top - 0.3f;
		// Help inherits the left column from bResults; only more games needs its edges reset.
		bHelp = new MyButton(context, gl, rect, R.drawable.help);
		rect.left = 0.05f;
		rect.right = 0.9f;
		bMoreGames = new MyButton(context, gl, rect, R.drawable.moregames);

		// Twitter and Facebook: two 0.3 squares at the bottom edge.
		rect.bottom = -Settings.glScreenSizeY / 2.0f + 0.1f;
		rect.top = rect.bottom + 0.3f;
		rect.left = -0.35f;
		rect.right = -0.05f;
		bTwitter = new MyButton(context, gl, rect, R.drawable.twitter);
		rect.left = 0.05f;
		rect.right = 0.35f;
		bFacebook = new MyButton(context, gl, rect, R.drawable.facebook);
	}

	public void draw(GL10 gl) {
		title.draw(gl);
		bNewGame.drawStatus(gl, true);
		// Continue shows as on only while a saved game waits.
		bLoad.drawStatus(gl, Puzzle.checkSavedFile());
		bResults.drawStatus(gl, true);
		bSettings.drawStatus(gl, true);
		bHelp.drawStatus(gl, true);
		bMoreGames.drawStatus(gl, true);
		bTwitter.drawStatus(gl, true);
		bFacebook.drawStatus(gl, true);
	}

	/**
	 * x and y must already be GL coordinates; buttons are tried in a fixed order, the first hit
	 * wins, and a tap on the title or between buttons gives -1.
	 */
	public int onTouch(float x, float y) {
		PointF pnt = new PointF(x, y);
		if (bNewGame.pointInButton(pnt)) return 1;
		// Hit-tested whether or not a saved game exists; draw only changes how it looks.
		if (bLoad.pointInButton(pnt)) return 2;
		if (bResults.pointInButton(pnt)) return 4;
		if (bSettings.pointInButton(pnt)) return 5;
		if (bHelp.pointInButton(pnt)) return 6;
		if (bMoreGames.pointInButton(pnt)) return 7;
		if (bTwitter.pointInButton(pnt)) return 10;
		if (bFacebook.pointInButton(pnt)) return 11;
		return -1;
	}
}
