/*
 * Holds a snapshot of one board: the colour of every cell, plus the score at that moment. The grid
 * size comes from Settings.gameSizeY and gameSizeX when the object is built, so any table passed
 * in later must be at least that large.
 */
package com.ixrizo.bubblepopper;

import com.ixrizo.bubblepopper.Utils.Settings;

public class UnDoElement {
	int[][] colors = null;
	Long points = 0L;

	public UnDoElement() {
		// With no table given, every cell is marked -1 and the points start at zero.
		colors = new int[Settings.gameSizeY][Settings.gameSizeX];

		for (int i = 0; i < Settings.gameSizeY; i++)

			for (int j = 0; j < Settings.gameSizeX; j++)

				colors[i][j] = -1;

		points = 0L;
	}

	public UnDoElement(PuzzleCell tbl[][], Long pnts) {
		colors = new int[Settings.gameSizeY][Settings.gameSizeX];

		for (int i = 0; i < Settings.gameSizeY; i++)

			for (int j = 0; j < Settings.gameSizeX; j++)

				colors[i][j] = tbl[i][j].color;

		points = pnts;
	}

	/**
	 * Writes the stored colours back into tbl and returns the saved points. It returns -1L only if
	 * colors has been set to null.
	 */
	public Long restoreTable(PuzzleCell tbl[][]) {
		if (colors != null){

			for (int i = 0; i < Settings.gameSizeY; i++)

				for (int j = 0; j < Settings.gameSizeX; j++) 

					tbl[i][j].color = colors[i][j];

			return points;
		}

		return -1L;
	}
}
