/*
 * Tests the back key and the ad it can show on exit, each through a GameRun launch. Before a
 * launch, the helpers write the stored launch count and make the package manager report which of
 * the MARKET and JADVAL packages exist. The launch adds one to the count, so the count must be
 * written before the GameRun is built. The ad tests follow the dialog by its x position, which is
 * 130 while it rests, and wait in real time for the activity to finish.
 */
package ir.elronex.memfocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import ir.elronex.memfocus.ui.AdDialog;

@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

	private static final String MARKET = "com.farsitel.bazaar";
	private static final String JADVAL = "ir.elronex.jadval2.android";

	/**
	 * Makes the package manager report exactly the chosen packages: each name is removed first, so
	 * a later call also takes away a package an earlier call installed.
	 */
	private static void packages(boolean market, boolean jadval) {
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		for (String name : new String[] { MARKET, JADVAL }) {
			packages.removePackage(name);
			if (name.equals(MARKET) ? market : jadval) {
				PackageInfo info = new PackageInfo();
				info.packageName = name;
				packages.installPackage(info);
			}
		}
	}

	/** The launch count stored before this launch, which counts one more. */
	private static void launchesBefore(int count) {
		RuntimeEnvironment.getApplication().getSharedPreferences("prefString", Context.MODE_PRIVATE)
				.edit().putInt("prefStartCount", count).commit();
	}

	/**
	 * A stored count of 2 makes this the third launch; with MARKET present and JADVAL absent, back
	 * during play brings up the ad.
	 */
	private static GameRun thirdLaunchWithTheMarketPlaying() throws InterruptedException {
		launchesBefore(2);
		packages(true, false);
		GameRun run = new GameRun();
		run.play();
		return run;
	}

	@Test
	public void theMarketChecksAskThePackageManager() {
		GameRun run = new GameRun();
		assertFalse(run.game().isMarketInstalled());
		packages(true, false);
		assertTrue(run.game().isMarketInstalled());
		assertFalse(run.game().isJadvalInstalled());
		packages(false, true);
		assertFalse(run.game().isMarketInstalled());
		assertTrue(run.game().isJadvalInstalled());
	}

	@Test
	public void backIsIgnoredWhileTheHelpShowsAndOtherwiseExits() throws Exception {
		GameRun run = new GameRun();
		run.until(() -> run.help() != null);
		run.key(KeyEvent.KEYCODE_BACK);
		assertFalse(run.activity.isFinishing());

		run.play();
		// Once playing, the B key exits the same way back does.
		run.key(KeyEvent.KEYCODE_B);
		assertTrue(run.activity.isFinishing());
	}

	@Test
	public void onEveryThirdLaunchBackShowsTheAdAndBackAgainExits() throws Exception {
		GameRun run = thirdLaunchWithTheMarketPlaying();
		run.key(KeyEvent.KEYCODE_BACK);
		// Back during play removes every circle as the ad appears off to the left.
		assertEquals(0, run.circles().size);
		AdDialog ad = run.shown(AdDialog.class);
		assertTrue(ad.getX() < 0);
		run.until(() -> ad.getX() == 130);
		assertFalse(run.activity.isFinishing());

		// The second back starts the ad sliding off to the right, and the finish comes only after
		// frames have run.
		run.key(KeyEvent.KEYCODE_BACK);
		assertFalse(run.activity.isFinishing());
		run.until(() -> run.activity.isFinishing());
		assertTrue(ad.getX() > 130);
	}

	@Test
	public void theAdsDownloadButtonOpensTheMarketAndExits() throws Exception {
		GameRun run = thirdLaunchWithTheMarketPlaying();
		run.clearPlayed();
		run.key(KeyEvent.KEYCODE_BACK);
		AdDialog ad = run.shown(AdDialog.class);
		run.until(() -> ad.getX() == 130);

		// The ad's first image button opens the JADVAL details page through the MARKET package,
		// then exits after the same slide-out.
		run.tap(run.actors(ad, ImageButton.class).first());
		assertEquals(1, run.played("sounds/click.wav").size());
		Intent intent = shadowOf(run.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("bazaar://details?id=" + JADVAL, intent.getDataString());
		assertEquals(MARKET, intent.getPackage());
		assertFalse(run.activity.isFinishing());
		run.until(() -> run.activity.isFinishing());
		assertTrue(ad.getX() > 130);
	}

	@Test
	public void theAdShowsOnlyOnEveryThirdLaunchWithTheMarketAndWithoutJadval() {
		// Stored counts of 2 and 5 become launches 3 and 6, which show the ad; 3 becomes launch 4,
		// which does not. A third launch shows no ad when MARKET is missing or JADVAL is
		// installed.
		assertNotNull(backRightAfterLaunch(2, true, false));
		assertNotNull(backRightAfterLaunch(5, true, false));
		assertNull(backRightAfterLaunch(3, true, false));
		assertNull(backRightAfterLaunch(2, false, false));
		assertNull(backRightAfterLaunch(2, true, true));
	}

	/** Presses back before the help shows; gives the ad dialog, or null when the game exited. */
	private static AdDialog backRightAfterLaunch(int launchesBefore, boolean market, boolean jadval) {
		launchesBefore(launchesBefore);
		packages(market, jadval);
		GameRun run = new GameRun();
		run.key(KeyEvent.KEYCODE_BACK);
		AdDialog ad = run.shown(AdDialog.class);
		// Exactly one holds: either the ad is shown or the activity is finishing.
		assertNotEquals(ad != null, run.activity.isFinishing());
		return ad;
	}
}
