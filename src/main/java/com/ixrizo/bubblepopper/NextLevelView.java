/*
 * Shows the level-complete screen: a result title, three labelled score rows, and buttons for the
 * main menu and the next level. The renderer fills the three public score fields before switching
 * here, and draw renders them as ten-digit numbers. clickedView maps a touch in GL space to 0 for
 * the menu, 1 for the next level, or -1 for neither.
 */
package com.ixrizo.bubblepopper;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ixrizo.bubblepopper.Utils.Settings;

import javax.microedition.khronos.opengles.GL10;

public class NextLevelView {

	MyButton bMainMenu,bNextLevel;
	MyButton resultLbl;
	MyButton pointsTitle,bonusTitle,exBonusTitle;
	private Numbers numbers;
	public Long points = 0l;
	public Long pointsBonus = 0l;
	public Long pointsExBonus = 0l;
	private PointF pointsLoc = null;

	
	public NextLevelView(Context context, GL10 gl) {
		RectF rect = new RectF();
		
		// One rect is reused for every widget. Each MyButton copies the corners when it is built,
		// so later edits only shape the next widget. The menu button is a 0.4 square, 0.1 in from
		// the left edge, with its bottom 0.2 above the bottom of the screen.
		rect.left = -Settings.glScreenSizeX/2 + 0.1f;
		rect.right = rect.left + 0.4f;
		rect.top = -Settings.glScreenSizeY/2 + 0.6f;
		rect.bottom = rect.top - 0.4f;
		
		bMainMenu = new MyButton(context,gl,rect,R.drawable.menu);
		
		rect.right = Settings.glScreenSizeX/2 - 0.1f;
		rect.left = rect.right - 0.4f;
		bNextLevel = new MyButton(context,gl,rect,R.drawable.nextb);
        
		pointsLoc = new PointF(-(Settings.glScreenSizeX-0.8f)/2,0f);
		numbers = new Numbers(context, gl, 0.1f);
		
		// The labels stack in a column from x -0.8 to -0.4, each 0.3 below the one before. draw
		// places each matching number at x -0.4 on the same row.
		rect.left = -0.8f;
		rect.right = rect.left + 0.4f;
		rect.bottom = 0f;
		rect.top = rect.bottom + 0.1f;
		pointsTitle = new MyButton(context,gl,rect,R.drawable.points);
		rect.top -= 0.3f;
		rect.bottom -= 0.3f; 
		bonusTitle = new MyButton(context,gl,rect,R.drawable.bonus);
		rect.top -= 0.3f;
		rect.bottom -= 0.3f; 
		exBonusTitle = new MyButton(context,gl,rect,R.drawable.exbonus);

		rect.left = -0.4f;
		rect.right = rect.left + 0.8f;
		rect.bottom = 0.4f;
		rect.top = rect.bottom + 0.2f;
		resultLbl = new MyButton(context,gl,rect,R.drawable.resultstitle);
	}

	public void draw(GL10 gl) {
		// Passing true selects the upper half of each button's texture.
		bMainMenu.drawStatus(gl, true);
		bNextLevel.drawStatus(gl, true);
		pointsTitle.draw(gl);
		bonusTitle.draw(gl);
		exBonusTitle.draw(gl);
		resultLbl.draw(gl);
		
		PointF point = new PointF(-0.4f,0f);
		// Ten digits of width 0.1 span x -0.4 to 0.6, and leading zeros are drawn.
		numbers.drawAtPoint(gl, point, points, 10);
		point.y -= 0.3f;
		numbers.drawAtPoint(gl, point, pointsBonus, 10);
		point.y -= 0.3f;
		numbers.drawAtPoint(gl, point, pointsExBonus, 10);
		
	}

	public int clickedView(PointF pnt) {
		// The menu button is tested first, so it wins if the two rects ever overlap.
		if (bMainMenu.pointInButton(pnt)) return 0;
		if (bNextLevel.pointInButton(pnt)) return 1;
		return -1;
	}


}
