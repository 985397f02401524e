/*
 * Checks one fresh launch: the UI font is loaded, GameScreen is shown, both header scores read 00,
 * and the stored start count rises from its default of 0 to 1.
 */
package ir.elronex.memfocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.elronex.memfocus.screens.GameScreen;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchLoadsTheGameAndCountsTheStart() {
		GameRun run = new GameRun();

		assertNotNull(run.game().getUIFont());
		assertTrue(run.game().getScreen() instanceof GameScreen);
		// Scores below ten are padded to two digits.
		assertEquals("00 00", run.scores());
		assertEquals(1, run.activity.getSharedPreferences("prefString", Context.MODE_PRIVATE)
				.getInt("prefStartCount", 0));
	}
}
