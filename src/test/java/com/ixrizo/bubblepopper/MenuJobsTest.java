/*
 * Drives the main menu and the screens it opens through taps on the started app, checking the
 * screen number MyRenderer reaches, what the views hold, the saved preferences and the intents the
 * activity starts. restart pauses and resumes the activity, which counts as one more start for the
 * rate prompt.
 */
package com.ixrizo.bubblepopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ixrizo.bubblepopper.Utils.FileUtils;
import com.ixrizo.bubblepopper.Utils.Settings;

import org.junit.Test;

/** The jobs that start from the main menu, the rate prompt, the sounds and the store checks. */
public class MenuJobsTest extends AppTest {

	/**
	 * Takes the next intent the activity started, so each call checks one launch, and expects a
	 * view action on the given data.
	 */
	private void assertStarted(String uri) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(uri, intent.getDataString());
	}

	@Test
	public void bestResultsScreenShowsTheSavedTable() {
		start();
		// Saved before the screen opens; the view builds a new BestResults each time it is
		// entered, so it shows this table.
		BestResults saved = new BestResults();
		saved.isInBestResults(321L, 4, true);
		saved.Save();
		tap(LEFT_X, menuRow(1));
		assertEquals(4, renderer.currentScreen);
		BestResults shown = (BestResults) field(BestResultsView.class, view("bestResultsView"), "bestResults");
		assertEquals(Long.valueOf(321), shown.getResults(4)[0]);
		tap(-0.75f, top() - 0.3f);
		assertEquals(0, renderer.currentScreen);
	}

	@Test
	public void settingsAreSavedAndRestoredAtTheNextStart() {
		start();
		tap(RIGHT_X, menuRow(1));
		assertEquals(5, renderer.currentScreen);
		// Taps in turn the colour choice, the tiles choice and the sound switch, as the asserts
		// below show.
		tap(0.45f, top() - 0.8f);
		tap(0.65f, top() - 1.55f);
		tap(0f, top() - 1.9f);
		assertEquals(6, Settings.gameColors);
		assertEquals(1, Settings.selectedTiles);
		assertFalse(Settings.playSound);

		// Clears the statics so only the saved preferences can restore them at the next start.
		defaults();
		start();
		assertEquals(6, Settings.gameColors);
		assertEquals(1, Settings.selectedTiles);
		assertFalse(Settings.playSound);
		tap(RIGHT_X, menuRow(1));
		// The same tiles spot taken again brings the tiles back to 0.
		tap(0.65f, top() - 1.55f);
		assertEquals(0, Settings.selectedTiles);
		tap(-0.75f, top() - 0.3f);
		assertEquals(0, renderer.currentScreen);
	}

	@Test
	public void helpPagesThroughAndBack() {
		start();
		tap(LEFT_X, menuRow(2));
		assertEquals(6, renderer.currentScreen);
		HelpView help = (HelpView) view("helpView");
		tap(0.65f, -top() + 0.25f);
		tap(0.65f, -top() + 0.25f);
		tap(0.65f, -top() + 0.25f);
		assertEquals(2, help.currentPage);
		tap(-0.65f, -top() + 0.25f);
		assertEquals(1, help.currentPage);
		tap(-0.75f, top() - 0.3f);
		assertEquals(0, renderer.currentScreen);
	}

	@Test
	public void moreGamesTwitterAndFacebookStartTheirPages() {
		start();
		tap(RIGHT_X, menuRow(2));
		assertEquals(7, renderer.currentScreen);
		assertStarted("http://www.samplegames.example/android/");
		// Each restart returns to the menu, whose two bottom squares open the other pages.
		restart();
		tap(-0.2f, -top() + 0.25f);
		assertStarted("https://twitter.com/examplegames");
		restart();
		tap(0.2f, -top() + 0.25f);
		assertStarted("https://www.facebook.com/examplegames");
	}

	@Test
	public void ratePromptComesAtTheTenthStartAndYesEndsIt() {
		start();
		// start is the first start and this loop gives starts 2 to 9; with the count set to 10 the
		// prompt waits for the tenth.
		for (int i = 2; i < 10; i++)
			restart();
		assertEquals(0, renderer.currentScreen);
		restart();
		assertEquals(9, renderer.currentScreen);

		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixrizo.bubblepopper"));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.android.vending";
		info.activityInfo.name = "Store";
		// Registers an activity for the store intent so the yes button has one to start.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, info);
		tap(-0.775f, -top() + 0.225f);
		assertEquals(0, renderer.currentScreen);
		assertStarted("market://details?id=com.ixrizo.bubblepopper");
		// After yes the prompt does not come back even twelve starts later.
		for (int i = 0; i < 12; i++)
			restart();
		assertEquals(0, renderer.currentScreen);
	}

	@Test
	public void ratePromptNoAsksAgainTenStartsLater() {
		// A count of 1 brings the prompt at the very first start.
		Settings.cntTillNextRateDlg = 1;
		start();
		assertEquals(9, renderer.currentScreen);
		tap(0.775f, -top() + 0.225f);
		assertEquals(0, renderer.currentScreen);
		// After no, nine starts pass on the menu and the tenth brings the prompt again.
		for (int i = 1; i < 10; i++)
			restart();
		assertEquals(0, renderer.currentScreen);
		restart();
		assertEquals(9, renderer.currentScreen);
		// The count saved in the preferences has reached 0 when the prompt shows.
		assertTrue(FileUtils.loadPrefs(Settings.getFileName()).contains("<cntTillNextRateDlg value=\"0\" />"));
	}

	@Test
	public void soundsPlayOnlyWhileTheSettingIsOn() throws Exception {
		start();
		tap(LEFT_X, menuRow(0));
		tap(0f, -top() + 0.01f);
		assertTrue(played("back.wav"));

		sounds().clearPlayed();
		// Turns the sound off on the settings screen, then taps the same bottom point again.
		tap(-0.75f, top() - 0.25f);
		tap(RIGHT_X, menuRow(1));
		tap(0f, top() - 1.9f);
		tap(-0.75f, top() - 0.3f);
		tap(RIGHT_X, menuRow(0));
		tap(0f, -top() + 0.01f);
		assertFalse(played("back.wav") || played("move.wav"));
	}

	@Test
	public void storeChecksAnswerForThisDevice() {
		start();
		// Under Robolectric the check reports no play services, and the store follows the
		// installer package name, OTHER while none is set.
		assertFalse(Settings.isPlayServicesAvailable(activity));
		assertEquals(Settings.InstalledFromStore.OTHER, Settings.checkStore(activity));
		activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.android.vending");
		assertEquals(Settings.InstalledFromStore.GOOGLE, Settings.checkStore(activity));
		activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.amazon.venezia");
		assertEquals(Settings.InstalledFromStore.AMAZON, Settings.checkStore(activity));
	}
}
