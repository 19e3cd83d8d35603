package com.ixrizo.bubblepopper;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ixrizo.bubblepopper.Utils.Settings;

import javax.microedition.khronos.opengles.GL10;

/**
 * Help screen: one of three pages, prev and next to page through them, and a menu button.
 */
public class HelpView {

	MyButton bMainMenu;
	MyButton prev, next;
	MyButton[] pages = new MyButton[3];
	int currentPage = 0;

	public HelpView(Context context, GL10 gl) {
		RectF rect = new RectF();
		rect.left = -0.95f;
		rect.right = rect.left + 0.4f;
		rect.top = Settings.glScreenSizeY / 2.0f - 0.1f;
		rect.bottom = rect.top - 0.4f;
		bMainMenu = new MyButton(context, gl, rect, R.drawable.menu);

		rect.left = -0.75f;
		rect.right = 0.75f;
		rect.top = rect.bottom - 0.1f;
		rect.bottom = rect.top - 1.5f;
		pages[0] = new MyButton(context, gl, rect, R.drawable.screen1);
		pages[1] = new MyButton(context, gl, rect, R.drawable.screen2);
		pages[2] = new MyButton(context, gl, rect, R.drawable.screen3);

		// prev and next sit at the bottom corners, as on the settings screen.
		rect.bottom = -Settings.glScreenSizeY / 2.0f + 0.1f;
		rect.top = rect.bottom + 0.3f;
		rect.left = -0.8f;
		rect.right = -0.5f;
		prev = new MyButton(context, gl, rect, R.drawable.prev);
		rect.left = 0.5f;
		rect.right = 0.8f;
		next = new MyButton(context, gl, rect, R.drawable.next);
	}

	public void draw(GL10 gl) {
		bMainMenu.drawStatus(gl, true);
		pages[currentPage].draw(gl);
		if (currentPage > 0)
			prev.draw(gl);
		if (currentPage < pages.length - 1)
			next.draw(gl);
	}

	/**
	 * Returns 0 for the menu and -1 otherwise; prev and next stop at the first and last page.
	 */
	public int clickedView(PointF pnt) {
		if (bMainMenu.pointInButton(pnt)) return 0;
		if (prev.pointInButton(pnt) && currentPage > 0)
			currentPage--;
		else if (next.pointInButton(pnt) && currentPage < pages.length - 1)
			currentPage++;
		return -1;
	}
}
