/*
 * Plays whole jobs through taps on the started app and checks the board, points, sounds and the
 * screen MyRenderer reaches. Most tests write a small board with saveGame and open it with
 * continue, so the position is known; board() reads the static puzzle. Screen 2 is the board, 3
 * game over, 8 the next level and 0 the menu.
 */
package com.ixrizo.bubblepopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrizo.bubblepopper.Utils.Settings;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** The jobs on the board: new game, pop, undo, level passed, game over, continue. */
public class BoardJobsTest extends AppTest {

	// A group of four 0s; after it goes the 1 falls and shifts right, leaving no group.
	static final String[] FOUR_GROUP = {"1...", "0...", "0004"};

	/**
	 * Continue sits at the right of the first menu row.
	 */
	private void continueGame() {
		tap(RIGHT_X, menuRow(0));
		assertEquals(2, renderer.currentScreen);
	}

	@Test
	public void newGameFillsTheBoardWithTheSetColours() {
		Settings.gameColors = 5;
		start();
		tap(LEFT_X, menuRow(0));
		assertEquals(2, renderer.currentScreen);
		Puzzle p = board();
		Set<Integer> colours = new HashSet<>();
		for (int i = 0; i < 20; i++)
			for (int j = 0; j < 15; j++)
				colours.add(p.table[i][j].color);
		assertEquals(Set.of(0, 1, 2, 3, 4), colours);
		assertEquals(Long.valueOf(0), p.getPoints());
	}

	@Test
	public void popScoresAndPacksOneStepPerFrame() throws Exception {
		start();
		saveGame(0, FOUR_GROUP);
		continueGame();

		// Cell (0, 3) holds the lone 4: nothing pops, only the back sound plays.
		tapCell(0, 3);
		assertEquals("1.../0.../0004", rows());
		assertTrue(played("back.wav"));
		assertFalse(played("move.wav"));

		// Popping the four 0s scores 12, and the 1 falls one row within the tap's own frame.
		tapCell(0, 1);
		assertEquals(Long.valueOf(12), board().getPoints());
		assertTrue(played("move.wav"));
		assertEquals("..../1.../...4", rows());
		// Each further frame makes one packing step: the fall to the bottom, then one column right
		// per frame.
		frames(1);
		assertEquals("..../..../1..4", rows());
		frames(1);
		assertEquals("..../..../.1.4", rows());
		frames(1);
		assertEquals("..../..../..14", rows());
		assertEquals(2, renderer.currentScreen);
	}

	@Test
	public void undoBringsBackTheBoardAndPoints() {
		start();
		saveGame(5, "....", "11..", "0022");
		continueGame();
		tapCell(0, 0);
		frames(2);
		assertEquals("..../..../1122", rows());
		// 5 saved plus 2 for the group of two 0s.
		assertEquals(Long.valueOf(7), board().getPoints());

		tap(-0.3f, top() - 0.25f);
		assertEquals("..../11../0022", rows());
		assertEquals(Long.valueOf(5), board().getPoints());
		assertEquals(Long.valueOf(0), board().getLevelPoints());
		// Undo also clears the level's points and leaves no step to undo.
		assertEquals(0, board().unDoCount());
	}

	private void passLevel() {
		start();
		saveGame(0, FOUR_GROUP);
		continueGame();
		tapCell(0, 1);
		frames(6);
		assertEquals(8, renderer.currentScreen);
		NextLevelView next = (NextLevelView) view("nextLevelView");
		assertEquals(Long.valueOf(12), next.points);
		// 10 empty cells against a limit of 8 score like a group of 2.
		assertEquals(Long.valueOf(2), next.pointsBonus);
		assertEquals(Long.valueOf(0), next.pointsExBonus);
	}

	@Test
	public void nextLevelCarriesThePoints() {
		passLevel();
		// The next-level button at the bottom right: 12 points plus the bonus of 2 carry over and
		// level 2 starts on a full board.
		tap(0.7f, -top() + 0.4f);
		assertEquals(2, renderer.currentScreen);
		assertEquals(Long.valueOf(14), board().getPoints());
		assertEquals(2, board().getCurrentLevel());
		assertFalse(rows().contains("."));

		// A view whose puzzle is not built yet makes one before it moves on a level.
		assertTrue(new PuzzleView(activity, gl).createNextLevel());
		// puzzle is static, so board() now reads the one this view built and moved to level 2.
		assertEquals(2, board().getCurrentLevel());
	}

	@Test
	public void menuAfterALevelSavesTheBestResult() {
		passLevel();
		// The menu button at the bottom left stores 12 plus the bonus of 2 as the best result for
		// 4 colours.
		tap(-0.7f, -top() + 0.4f);
		assertEquals(0, renderer.currentScreen);
		assertEquals(Long.valueOf(14), new BestResults().getResults(4)[0]);
	}

	@Test
	public void gameOverRecordsTheResult() throws Exception {
		start();
		saveGame(50, "....", "0101", "1010");
		// The first frame on the board finds no group left and too few cells cleared.
		tap(RIGHT_X, menuRow(0));
		assertEquals(3, renderer.currentScreen);
		assertEquals(Long.valueOf(50), ((GameOverView) view("gameOverView")).points);
		// Recorded in the table of 4 colours, the default AppTest sets.
		assertEquals(Long.valueOf(50), new BestResults().getResults(4)[0]);
		assertTrue(played("win.wav"));

		tap(0.7f, -top() + 0.4f);
		assertEquals(2, renderer.currentScreen);
		assertFalse(rows().contains("."));

		saveGame(50, "....", "0101", "1010");
		// Leaves the board by its top-left button, opens the same game over again and takes its
		// menu button.
		tap(-0.75f, top() - 0.25f);
		tap(RIGHT_X, menuRow(0));
		tap(-0.7f, -top() + 0.4f);
		assertEquals(0, renderer.currentScreen);
	}

	@Test
	public void pauseSavesTheGameAndContinueRestoresItOnce() {
		start();
		tap(LEFT_X, menuRow(0));
		String game = rows();
		restart();
		assertEquals(0, renderer.currentScreen);
		assertTrue(Puzzle.checkSavedFile());

		tap(LEFT_X, menuRow(0));
		// A second new game deals another board, so the match below comes from the saved one.
		assertFalse(game.equals(rows()));
		tap(-0.75f, top() - 0.25f);
		continueGame();
		assertEquals(game, rows());
		// Loading uses the save up.
		assertFalse(Puzzle.checkSavedFile());
	}
}
