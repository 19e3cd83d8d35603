/*
 * One board cell's GL position, colour (negative when empty) and its selection, counting and spin
 * state.
 */
package com.ixrizo.bubblepopper;

public class PuzzleCell {
	public float x = 0.0f;
	public float y = 0.0f;
	public float rotAngle = 0.0f;
	public boolean isSelected = false;
	public float staticAngle = 0.0f;
	public boolean isCounted = false;
	public int color;
}
