/*
 * Plays the game through GameRun by tapping actors, reading the header's two score labels,
 * counting the sounds the SoundPool recorded, and reading the prefString preferences. Each test
 * starts from a fresh launch. The best-score and mute tests build a second GameRun to check that
 * what the first one stored is read back at startup.
 */
package ir.elronex.memfocus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;

import ir.elronex.memfocus.gameobjects.Circle;

import ir.elronex.memfocus.ui.HelpDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	@Test
	public void helpDialogSlidesInAndItsCheckButtonStartsAGame() throws Exception {
		GameRun run = new GameRun();
		run.until(() -> run.help() != null);
		HelpDialog help = run.help();
		assertTrue(help.getX() < 0);
		// The dialog slides in from the left and rests at x 130. After the tap it slides on to
		// 960, the surface's width, and only then does the first circle appear.
		run.until(() -> help.getX() == 130);

		run.tap(run.actors(help, ImageButton.class).first());
		assertEquals(1, run.played("sounds/click.wav").size());
		run.until(() -> help.getX() == 960);
		assertEquals(0, run.circles().size);
		run.until(() -> run.circles().size == 1);
		// A new game starts at one, and the best of 00 rises with it.
		assertEquals("01 01", run.scores());
	}

	@Test
	public void tappingTheCirclesInOrderAddsOneInANewCell() throws Exception {
		GameRun run = new GameRun();
		run.play();
		run.clearPlayed();

		// Tapping the lone circle scores 2 and adds a second circle; round two taps both in order
		// and adds a third.
		run.tap(run.circles().get(0));
		assertEquals(1, run.played("sounds/pop.wav").size());
		assertEquals("02 02", run.scores());
		run.tap(run.circles().get(0));
		run.tap(run.circles().get(1));
		assertEquals(3, run.played("sounds/pop.wav").size());
		assertEquals("03 03", run.scores());

		// Half a second of frames passes before the three positions are compared pairwise; no two
		// may share both x and y.
		run.runFor(500);
		Array<Circle> circles = run.circles();
		assertEquals(3, circles.size);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < i; j++) {
				assertTrue(circles.get(i).getX() != circles.get(j).getX()
						|| circles.get(i).getY() != circles.get(j).getY());
			}
		}
	}

	@Test
	public void aRoundThatFillsTheBoardGoesOnWithTheSameCircles() throws Exception {
		GameRun run = new GameRun();
		run.play();
		// Round r taps the first r circles and, while a cell is free, adds one more. The 35
		// circles after round 34 fill the board, so round 35 adds none and the next round starts
		// on them.
		for (int round = 1; round <= 35; round++) {
			for (int i = 0; i < round; i++) run.tap(run.circles().get(i));
		}
		assertEquals(35, run.circles().size);
		assertEquals("35 35", run.scores());
		run.clearPlayed();
		run.tap(run.circles().get(0));
		assertEquals(1, run.played("sounds/pop.wav").size());
		assertEquals(0, run.played("sounds/game_over.wav").size());
	}

	@Test
	public void aNewBestIsShownAtOnceStoredAndShownOnTheNextLaunch() throws Exception {
		GameRun run = new GameRun();
		run.play();
		run.tap(run.circles().get(0));
		assertEquals("02 02", run.scores());
		assertEquals(2, run.activity.getSharedPreferences("prefString", Context.MODE_PRIVATE)
				.getInt("prefMaxScore", 0));

		// A new launch shows the current score reset to 00 and the stored best of 02.
		assertEquals("00 02", new GameRun().scores());
	}

	@Test
	public void aWrongTapShakesTheExpectedCircleAndStartsAFreshGameKeepingTheBest() throws Exception {
		GameRun run = new GameRun();
		run.play();
		run.tap(run.circles().get(0));
		run.tap(run.circles().get(0));
		run.tap(run.circles().get(1));
		run.runFor(500);
		run.clearPlayed();

		Circle expected = run.circles().get(0);
		float x = expected.getX();
		// Tapping the third circle instead of the first plays only the game-over sound. It also
		// shakes the expected circle to the right and puts a 960 by 1600 image on top, before a
		// new one-circle game starts with the best of 3 kept.
		run.tap(run.circles().get(2));
		assertEquals(1, run.played("sounds/game_over.wav").size());
		assertEquals(0, run.played("sounds/pop.wav").size());
		assertTrue(expected.getX() > x);
		Actor overlay = run.screen().getActors().peek();
		assertTrue(overlay instanceof Image);
		assertEquals(960, overlay.getWidth(), 0);
		assertEquals(1600, overlay.getHeight(), 0);

		run.until(() -> run.circles().size == 1);
		assertEquals("01 03", run.scores());
		assertEquals(3, run.game().getMaxScore());
	}

	@Test
	public void theMuteButtonTogglesTheStoredVolume() throws Exception {
		GameRun run = new GameRun();
		ImageButton mute = run.muteButton();
		SharedPreferences prefs = run.activity.getSharedPreferences("prefString", Context.MODE_PRIVATE);

		// The click plays at full volume before the mute takes effect. On the second launch the
		// button starts checked, and its click plays at volume 0 before unmuting.
		run.tap(mute);
		assertEquals(1f, run.played("sounds/click.wav").get(0).leftVolume, 0);
		assertEquals(0f, prefs.getFloat("soundVolumePrefs", 1f), 0);
		assertTrue(run.game().getGameAudio().isMute());

		GameRun next = new GameRun();
		ImageButton shown = next.muteButton();
		assertTrue(shown.isChecked());
		next.tap(shown);
		assertEquals(0f, next.played("sounds/click.wav").get(0).leftVolume, 0);
		assertEquals(1f, prefs.getFloat("soundVolumePrefs", 0f), 0);
		assertFalse(next.game().getGameAudio().isMute());
	}

	@Test
	public void theMuteButtonStillWorksOnASurfaceOfANewSize() {
		GameRun run = new GameRun();
		// Taps are mapped through the board's viewport, so after the new surface size they still
		// land on the button.
		run.resize(480, 800);
		run.tap(run.muteButton());
		assertTrue(run.game().getGameAudio().isMute());
	}

	@Test
	public void scoresOfTenOrMoreShowUnpadded() {
		GameRun run = new GameRun();
		run.header().setCurrentScore(12);
		run.header().setMaxScore(10);
		assertEquals("12 10", run.scores());
	}
}
