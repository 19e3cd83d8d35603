/*
 * Sets the static Settings fields directly, then saves, reloads or counts down, and checks the
 * fields afterwards; values persist through Settings.getFileName() via FileUtils, so each test
 * writes or reads the same prefs file.
 */
package com.ixrizo.bubblepopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixrizo.bubblepopper.Utils.FileUtils;
import com.ixrizo.bubblepopper.Utils.Settings;

import org.junit.Test;

/** Settings' XML round trip, its defaults for missing entries, and the rate countdown. */
public class SettingsTest extends AppTest {

	@Test
	public void settingsRoundTripThroughTheirXml() {
		Settings.gameColors = 5;
		Settings.selectedTiles = 1;
		Settings.playSound = false;
		Settings.bShowRateDlg = false;
		Settings.cntTillNextRateDlg = 3;
		Settings.saveSettings();
		// defaults() runs between save and load, so the checks below must be met by what
		// loadSettings reads back.
		defaults();
		Settings.loadSettings();
		assertEquals(5, Settings.gameColors);
		assertEquals(1, Settings.selectedTiles);
		assertFalse(Settings.playSound);
		assertFalse(Settings.bShowRateDlg);
		assertEquals(3, Settings.cntTillNextRateDlg);
	}

	@Test
	public void missingEntriesTakeTheirDefaults() {
		Settings.gameColors = 6;
		Settings.loadSettings();
		assertEquals(6, Settings.gameColors);

		// Only gameColors appears, with 2; the asserts expect it to load as 4 and each absent
		// entry to take its default, e.g. selectedTiles set to 1 reads back 0.
		FileUtils.savePrefs(Settings.getFileName(), "<bubblepopper><settings><gameColors value=\"2\" /></settings></bubblepopper>");
		Settings.selectedTiles = 1;
		Settings.loadSettings();
		assertEquals(4, Settings.gameColors);
		assertEquals(0, Settings.selectedTiles);
		assertFalse(Settings.playSound);
		assertFalse(Settings.bShowRateDlg);
		assertEquals(0, Settings.cntTillNextRateDlg);
	}

	@Test
	public void rateCountdownStaysDueAtZeroAndStopsWhenTurnedOff() {
		// From 2, the first call is not yet due, the second is, and later calls stay due with the
		// count held at 0, never below.
		Settings.cntTillNextRateDlg = 2;
		assertFalse(Settings.toShowRateView());
		assertTrue(Settings.toShowRateView());
		assertTrue(Settings.toShowRateView());
		assertEquals(0, Settings.cntTillNextRateDlg);

		// After resetting to 10 and turning the dialog off, a call reports false and leaves the
		// count at 10.
		Settings.resetRateViewCnt();
		Settings.stopShowRateDlg();
		assertFalse(Settings.toShowRateView());
		assertEquals(10, Settings.cntTillNextRateDlg);
	}
}
