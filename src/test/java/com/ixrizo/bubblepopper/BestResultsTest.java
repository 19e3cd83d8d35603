/*
 * Exercises BestResults through its public calls; a BestResults loads from the preferences when it
 * is built, so a fresh one shows what Save wrote.
 */
package com.ixrizo.bubblepopper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** BestResults: order, the ten kept, one table per colour count, and its saving. */
public class BestResultsTest extends AppTest {

	@Test
	public void keepsTheTenBestInOrder() {
		BestResults b = new BestResults();
		// Each of the eleven values beats the lowest entry at the time it is added, so every call
		// returns true, and 1 is pushed off by 11.
		for (long r : new long[] {5, 1, 9, 3, 7, 2, 8, 4, 6, 10, 11})
			assertTrue(b.isInBestResults(r, 5, true));
		assertArrayEquals(new Long[] {11L, 10L, 9L, 8L, 7L, 6L, 5L, 4L, 3L, 2L}, b.getResults(5));
		// 2 only ties the tenth place, and a tie does not count, so nothing moves.
		assertFalse(b.isInBestResults(2L, 5, true));
		// 3 beats the tenth place, but with toAdd false the table stays as it was.
		assertTrue(b.isInBestResults(3L, 5, false));
		assertEquals(Long.valueOf(2), b.getResults(5)[9]);
	}

	@Test
	public void eachColourCountHasItsOwnTable() {
		BestResults b = new BestResults();
		assertTrue(b.isInBestResults(50L, 4, true));
		assertEquals(Long.valueOf(50), b.getResults(4)[0]);
		assertEquals(Long.valueOf(0), b.getResults(5)[0]);
		assertEquals(Long.valueOf(0), b.getResults(6)[0]);
		assertFalse(b.isInBestResults(50L, 3, true));
		assertFalse(b.isInBestResults(50L, 7, true));
	}

	@Test
	public void savedTableIsReadBack() {
		BestResults b = new BestResults();
		b.isInBestResults(40L, 6, true);
		b.isInBestResults(30L, 6, true);
		b.Save();
		// Added after Save, so only this object holds it and the fresh load below does not.
		b.isInBestResults(99L, 6, true);
		assertArrayEquals(new Long[] {40L, 30L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L}, new BestResults().getResults(6));
	}
}
