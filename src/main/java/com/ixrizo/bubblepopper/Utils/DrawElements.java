package com.ixrizo.bubblepopper.Utils;

/**
 * Shared geometry for the board cells: a unit square centred on the origin, in MyButton's strip
 * order left-bottom, right-bottom, left-top, right-top.
 */
public class DrawElements {

	public static final float[] squareVertices = {
			-0.5f, -0.5f, 0f,
			 0.5f, -0.5f, 0f,
			-0.5f,  0.5f, 0f,
			 0.5f,  0.5f, 0f
	};

	public static final float[] normals = {
			0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1
	};

	// The first of the 8 colour cells of the tiles texture; PuzzleView shifts u by 0.125 per colour.
	public static final float[] squareTextureCoord = {
			0f, 0f, 0.125f, 0f, 0f, 1f, 0.125f, 1f
	};
}
