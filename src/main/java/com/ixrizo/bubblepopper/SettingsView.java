/*
 * Builds the settings screen as a set of MyButton objects laid out in GL coordinates, draws them
 * so they reflect the current values in Settings, and turns a touch point into an action. A click
 * on the tiles arrows, the colour-count buttons or the sound toggle changes the matching static
 * field in Settings and saves it at once with Settings.saveSettings(). clickedView returns 0 only
 * when the main-menu button is hit and -1 for everything else, so the caller decides whether to
 * leave the screen.
 */
package com.ixrizo.bubblepopper;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ixrizo.bubblepopper.Utils.Settings;

import javax.microedition.khronos.opengles.GL10;

public class SettingsView {
	
	MyButton buttonMainMenu; 
	MyButton button4;
	MyButton button5;
	MyButton button6;
	
	MyButton tiles0;
	MyButton tiles1;
	MyButton prev;
	MyButton next;
	
	MyButton playSounds;
	
	BestResults bestResults = null;
	
	/**
	 * Local cursor for the tiles selection, read from Settings once when the view is built;
	 * next/prev step this value and then copy it back into Settings.selectedTiles.
	 */
	int currentTiles = Settings.selectedTiles;
	
	public SettingsView(Context context, GL10 gl)
	{
		
		
		// One RectF instance is reused for every button, and each row's top is derived from the
		// bottom of the row above with a 0.1 gap. For example, the menu button spans top =
		// glScreenSizeY/2 - 0.1 down to top - 0.4, and the colour row then starts 0.1 below that.
		RectF myArea = new RectF(); 
		myArea.left = -0.95f;
		myArea.right = myArea.left + 0.4f;
		myArea.top = Settings.glScreenSizeY / 2.0f - 0.1f;
		myArea.bottom = myArea.top - 0.4f;
		buttonMainMenu = new MyButton(context, gl, myArea, R.drawable.menu);

		myArea.left = -0.75f;
		myArea.right = myArea.left + 0.4f;
		myArea.top = myArea.bottom - 0.1f;
		myArea.bottom = myArea.top - 0.4f;
		// The three colour buttons are 0.4 wide with 0.1 gaps, giving x ranges -0.75..-0.35,
		// -0.25..0.15 and 0.25..0.65.
		button4 = new MyButton(context, gl, myArea, R.drawable.score_4);

		myArea.left = myArea.right + 0.1f;
		myArea.right = myArea.left + 0.4f;
		button5 = new MyButton(context, gl, myArea, R.drawable.score_5);

		myArea.left = myArea.right + 0.1f;
		myArea.right = myArea.left + 0.4f;
		button6 = new MyButton(context, gl, myArea, R.drawable.score_6);

		myArea.left = -0.8f;
		myArea.right = myArea.left + 1.6f;
		myArea.top = myArea.bottom - 0.1f;
		myArea.bottom = myArea.top - 0.2f;
		// tiles0 and tiles1 share the same rectangle. draw() shows only the one matching
		// Settings.selectedTiles.
		tiles0 = new MyButton(context, gl, myArea, R.drawable.tiles);
		tiles1 = new MyButton(context, gl, myArea, R.drawable.tiles1);

		// The arrow row is 0.3 tall and sits 0.1 below the tiles preview, with prev at the left
		// edge (-0.8..-0.5) and next at the right edge (0.5..0.8).
		myArea.top = myArea.bottom - 0.1f;
		myArea.bottom = myArea.top - 0.3f;

		myArea.left = -0.8f;
		myArea.right = -0.5f;
		prev = new MyButton(context, gl, myArea, R.drawable.prev);
		myArea.left = 0.5f;
		myArea.right = 0.8f;
		next = new MyButton(context, gl, myArea, R.drawable.next);

		myArea.top = myArea.bottom - 0.1f;
		myArea.bottom = myArea.top - 0.2f;

		myArea.left = -0.9f;
		myArea.right = 0.9f;
		playSounds = new MyButton(context, gl, myArea, R.drawable.playsounds);
	}

	public void draw(GL10 gl) 
	{
		// The flag passed to drawStatus is fixed true for the menu button, so it is always drawn
		// in the same state.
		buttonMainMenu.drawStatus(gl, true);

		// A selectedTiles value other than 0 or 1 draws no preview at all.
		switch (Settings.selectedTiles)
		{
		case 0:
			tiles0.draw(gl);
			break;
		case 1:
			tiles1.draw(gl);
			break;
		default:
			break;
		}

		// Exactly one of the three colour buttons gets a true flag when gameColors is 4, 5 or 6;
		// any other value leaves all three false.
		if (Settings.gameColors == 4)
			button4.drawStatus(gl, true);
		else
			button4.drawStatus(gl, false);

		if (Settings.gameColors == 5)
			button5.drawStatus(gl, true);
		else
			button5.drawStatus(gl, false);

		if (Settings.gameColors == 6)
			button6.drawStatus(gl, true);
		else
			button6.drawStatus(gl, false);

		next.draw(gl);
		prev.draw(gl); 

		playSounds.drawStatus(gl, Settings.playSound);
	}

	public void loadSelected()
	{
	}

	/**
	 * Buttons are tested in a fixed order and the first hit wins, so if rectangles ever overlap,
	 * next and prev take priority. A point outside every button falls through and also returns -1.
	 */
	public int clickedView(PointF p)
	{

		if (next.pointInButton(p))
		{
			// The selection wraps over two values: from 1, next goes to 2 and is reset to 0.
			currentTiles++;

			if (currentTiles > 1)
				currentTiles = 0;

			Settings.selectedTiles = currentTiles;
			Settings.saveSettings();

			return -1;

		} else if (prev.pointInButton(p))
		{
			// From 0, prev goes to -1 and wraps to 1.
			currentTiles--;

			if (currentTiles < 0)
				currentTiles = 1;

			Settings.selectedTiles = currentTiles;
			Settings.saveSettings();

			return -1;

		} else if (buttonMainMenu.pointInButton(p))
		{
			return 0;
		} else if (playSounds.pointInButton(p))
		{
			Settings.playSound = !Settings.playSound;
			Settings.saveSettings();

			return -1;
		} else if (button4.pointInButton(p))
		{
			Settings.gameColors = 4;
			Settings.saveSettings();

			return -1;
		} else if (button5.pointInButton(p))
		{
			Settings.gameColors = 5;
			Settings.saveSettings();

			return -1;
		} else if (button6.pointInButton(p))
		{
			Settings.gameColors = 6;
			Settings.saveSettings();

			return -1;
		}

		return -1;
	}

}
