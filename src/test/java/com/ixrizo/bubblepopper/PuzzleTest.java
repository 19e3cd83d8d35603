/*
 * Checks Puzzle's rules on small boards built by puzzle(), calling its methods straight, with no
 * screen or frames. Rows are written top first while table[0] is the bottom row, so a cell (row,
 * column) counts from the bottom left.
 */
package com.ixrizo.bubblepopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Puzzle's rules: points, level limit and bonuses, groups and game state, packing, undo, saving. */
public class PuzzleTest extends AppTest {

	@Test
	public void pointsForAGroupSize() {
		// Single cells score nothing; 4 and 10000 both give n times (n - 1): 4 x 3 = 12 and 10000
		// x 9999 = 99990000.
		Puzzle p = puzzle("00");
		assertEquals(Long.valueOf(0), p.getPointsForDeleted(1));
		assertEquals(Long.valueOf(2), p.getPointsForDeleted(2));
		assertEquals(Long.valueOf(3), p.getPointsForDeleted(3));
		assertEquals(Long.valueOf(12), p.getPointsForDeleted(4));
		assertEquals(Long.valueOf(99990000L), p.getPointsForDeleted(10000));
	}

	@Test
	public void levelLimitAndBonuses() {
		Puzzle p = puzzle("....", "....", ".01.");
		// With 70 the limit on this 12-cell board is 8 cells, and 70 percent of 12 is 8.4.
		assertEquals(70, p.getLevelLimit());
		// 10 empty cells of 12 against a limit of 8: two over, scored as a group of 2.
		assertEquals(Long.valueOf(2), p.getBonusPoints());
		assertEquals(Long.valueOf(0), p.getExBonusPoints());
		p.currLevel = 7;
		// From level 7 the limit stays 100, as level 9 shows, and this board then earns no bonus.
		assertEquals(100, p.getLevelLimit());
		assertEquals(Long.valueOf(0), p.getBonusPoints());
		p.currLevel = 9;
		assertEquals(100, p.getLevelLimit());

		Puzzle empty = puzzle("..", "..");
		empty.levelPoints = 30L;
		assertEquals(Long.valueOf(30), empty.getExBonusPoints());
		// All 4 cells are empty: the extra bonus is the 30 level points and the plain bonus adds
		// 2, giving 32 over the points.
		assertEquals(32L, empty.getAllPoints() - empty.getPoints());
	}

	@Test
	public void groupsAndGameState() {
		Puzzle p = puzzle("001", "2.1", "331");
		assertEquals(3, p.countGroups());
		assertEquals(Puzzle.GameStateType.GAME_PLAY, p.getGameState());
		assertEquals(1, p.selectGroup(1, 0));
		// selectGroup takes row then column and returns the group size: the lone 2 gives 1, the
		// right column of 1s gives 3.
		assertEquals(3, p.selectGroup(0, 2));

		// Diagonal neighbours are no group.
		assertEquals(Puzzle.GameStateType.NEXT_LEVEL, puzzle("....", "..0.", "...0").getGameState());
		// No two like cells touch, and with no cell cleared the state is game over.
		Puzzle lost = puzzle("0101", "1010", "0101");
		assertEquals(0, lost.countGroups());
		assertEquals(Puzzle.GameStateType.GAME_OVER, lost.getGameState());
	}

	@Test
	public void packingFallsFirstThenClosesEmptyColumns() {
		Puzzle p = puzzle("1.2.", ".0..", "3...");
		// Each call makes one step: cells that can fall drop one row, and only when none can does
		// an empty column close by shifting the left side right; false means nothing moved.
		assertTrue(p.packPuzzle());
		assertEquals("..../1.2./30..", rows(p));
		assertTrue(p.packPuzzle());
		assertEquals("..../1.../302.", rows(p));
		assertTrue(p.packPuzzle());
		assertEquals("..../.1../.302", rows(p));
		assertFalse(p.packPuzzle());
	}

	private static int tapCell(Puzzle p, int row, int column) {
		return p.selectCell(p.table[row][column].x + p.getCellDX() / 2, p.table[row][column].y + p.getCellDX() / 2);
	}

	@Test
	public void undoStepsBackOneMoveAtATime() {
		Puzzle p = puzzle("11", "00");
		// Each pop of the two-cell bottom group scores 2 and stores an undo step.
		assertEquals(2, tapCell(p, 0, 0));
		while (p.packPuzzle())
			;
		assertEquals(2, tapCell(p, 0, 0));
		assertEquals(Long.valueOf(4), p.getPoints());

		p.unDo();
		assertEquals("../11", rows(p));
		assertEquals(Long.valueOf(2), p.getPoints());
		p.unDo();
		assertEquals("11/00", rows(p));
		assertEquals(Long.valueOf(0), p.getPoints());
		p.unDo();
		assertEquals("11/00", rows(p));
		assertEquals(0, p.unDoCount());
	}

	@Test
	public void savedGameLoadsBackOnce() {
		Puzzle saved = puzzle("0.", "12");
		saved.points = 7L;
		saved.levelPoints = 5L;
		saved.currLevel = 3;
		saved.Save();
		assertTrue(Puzzle.checkSavedFile());

		Puzzle loaded = puzzle("33", "33");
		// A moved x shows that Load restores cell positions too.
		loaded.table[1][1].x = 9f;
		assertTrue(loaded.Load());
		assertEquals("0./12", rows(loaded));
		assertEquals(Long.valueOf(7), loaded.getPoints());
		assertEquals(Long.valueOf(5), loaded.getLevelPoints());
		assertEquals(3, loaded.getCurrentLevel());
		assertEquals(saved.table[1][1].x, loaded.table[1][1].x, 0f);
		// Load uses the save up, so a second Load finds nothing.
		assertFalse(Puzzle.checkSavedFile());
		assertFalse(loaded.Load());
	}
}
