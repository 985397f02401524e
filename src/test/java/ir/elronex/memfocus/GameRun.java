package ir.elronex.memfocus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.time.Duration;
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
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import ir.elronex.memfocus.android.AndroidLauncher;
import ir.elronex.memfocus.screens.GameScreen;
import ir.elronex.memfocus.ui.Header;

/**
 * The game as a player meets it: Robolectric starts AndroidLauncher, libGDX's renderer gets the
 * 960x1600 surface and draws frames, and touches and keys go to libGDX's view.
 */
final class GameRun {

	final AndroidLauncher activity = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
	private final AndroidGraphics graphics = (AndroidGraphics) activity.getGraphics();
	private final Object gpu = NoGpu.create();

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

	void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		graphics.onDrawFrame((GL10) gpu);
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

	<T extends Actor> Array<T> actors(Group group, Class<T> type) {
		Array<T> found = new Array<T>();
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) found.add(type.cast(actor));
		}
		return found;
	}

	/** The header's labels: the current score, then the best. */
	String scores() {
		Group panel = (Group) header().getActors().first();
		Array<Label> labels = actors(panel, Label.class);
		return labels.get(0).getText() + " " + labels.get(1).getText();
	}

	/** Touches the middle of the actor on the screen, and lets a frame handle it. */
	void tap(Actor actor) {
		Stage stage = actor.getStage();
		Vector2 at = stage.stageToScreenCoordinates(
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

	/** How often the sound in the assets was played since the last call. */
	int played(String asset) throws IOException {
		long offset = activity.getAssets().openFd(asset).getStartOffset();
		ShadowSoundPool sounds = sounds();
		return sounds.getPathPlaybacks("@" + offset).size();
	}

	void clearPlayed() {
		sounds().clearPlayed();
	}
}
