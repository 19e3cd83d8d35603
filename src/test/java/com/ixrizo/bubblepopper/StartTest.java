package com.ixrizo.bubblepopper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The start: the launcher Activity comes up, the renderer draws the menu, and a tap on new game
 * leads to the board. Run alone with: mvn -B test -Dtest=StartTest
 */
public class StartTest extends AppTest {

	@Test
	public void startShowsMenuAndNewGameOpensBoard() {
		start();
		assertEquals(0, renderer.currentScreen);
		tap(LEFT_X, menuRow(0));
		assertEquals(2, renderer.currentScreen);
	}
}
