package ir.elronex.memfocus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.util.ReflectionHelpers;

import ir.elronex.memfocus.android.AndroidLauncher;
import ir.elronex.memfocus.gameobjects.Circle;
import ir.elronex.memfocus.screens.GameScreen;
import ir.elronex.memfocus.ui.Header;
import ir.elronex.memfocus.ui.HelpDialog;

/**
 * The game as a player meets it: Robolectric starts AndroidLauncher, libGDX's renderer gets the
 * 960x1600 surface and draws frames, and touches and keys go to libGDX's view.
 */
final class GameRun {

	final AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	private final AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
	private final Object gpu = NoGpu.create();
	private long lastFrame = System.currentTimeMillis();

	GameRun() {
		graphics.setGL20((GL20) gpu);
		graphics.onSurfaceChanged((GL10) gpu, 960, 1600);
		frame();
	}

	MyGame game() {
		return (MyGame) activity.getApplicationListener();
	}

	GameScreen screen() {
		return (GameScreen) game().getScreen();
	}

	Header header() {
		return (Header) ((InputMultiplexer) activity.getInput().getInputProcessor()).getProcessors().get(0);
	}

	/** Draws a frame once Android's clock has gone on as long as the real one since the last. */
	void frame() {
		long now = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(now - lastFrame, 1)));
		lastFrame = now;
		graphics.onDrawFrame((GL10) gpu);
		// What the frame posted to the main thread, such as the exit's finish(), runs now.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Renders frames, as the timers and slides run in real time, until the condition holds. */
	void until(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 6000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			frame();
			Thread.sleep(10);
		}
	}

	void runFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		until(() -> System.currentTimeMillis() > end);
	}

	/** Waits for the help dialog to slide in, confirms it, and waits for the game's first circle. */
	void play() throws InterruptedException {
		until(() -> help() != null && help().getX() == 130);
		tap(actors(help(), ImageButton.class).first());
		until(() -> circles().size == 1);
	}

	HelpDialog help() {
		return shown(HelpDialog.class);
	}

	/** The first actor of that type on the board, or null. */
	<T extends Actor> T shown(Class<T> type) {
		Array<T> found = actors(screen().getRoot(), type);
		return found.size == 0 ? null : found.first();
	}

	Array<Circle> circles() {
		return actors(screen().getRoot(), Circle.class);
	}

	<T extends Actor> Array<T> actors(Group group, Class<T> type) {
		Array<T> found = new Array<T>();
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) found.add(type.cast(actor));
		}
		return found;
	}

	private Group headerPanel() {
		return (Group) header().getActors().first();
	}

	ImageButton muteButton() {
		return actors(headerPanel(), ImageButton.class).first();
	}

	/** The header's labels: the current score, then the best. */
	String scores() {
		Array<Label> labels = actors(headerPanel(), Label.class);
		return labels.get(0).getText() + " " + labels.get(1).getText();
	}

	/** A new size of the surface, as Android reports it to the renderer. */
	void resize(int width, int height) {
		graphics.onSurfaceChanged((GL10) gpu, width, height);
		frame();
	}

	/**
	 * Touches the middle of the actor where it is drawn, and lets a frame handle it. The header
	 * shares the board's world, and the board's viewport is the one drawn with.
	 */
	void tap(Actor actor) {
		Vector2 at = screen().stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		View view = graphics.getView();
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0));
		frame();
	}

	void key(int keyCode) {
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frame();
	}

	private ShadowSoundPool sounds() {
		SoundPool pool = ReflectionHelpers.getField(activity.getAudio(), "soundPool");
		return Shadow.extract(pool);
	}

	/** Each time the sound in the assets was played since the last clearPlayed. */
	List<Playback> played(String asset) throws IOException {
		long offset = activity.getAssets().openFd(asset).getStartOffset();
		return sounds().getPathPlaybacks("@" + offset);
	}

	void clearPlayed() {
		sounds().clearPlayed();
	}
}
