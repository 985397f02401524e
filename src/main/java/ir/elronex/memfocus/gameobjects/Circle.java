/*
 * Tappable round actor placed at a Pos and drawn from a texture region at 170 by 170. A touch
 * plays a short pop animation and then reports the circle to its CircleHandler; onAfterAdd plays a
 * grow-in animation, and doShakeAction jiggles it sideways. Each scaling animation is paired with
 * opposite moves so the size change stays centred around the default bottom-left origin.
 */
package ir.elronex.memfocus.gameobjects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import ir.elronex.memfocus.util.Pos;

public class Circle extends Actor {

	public static final float WIDTH = 170;
	public static final float HEIGHT = 170;

	private TextureRegion textureRegion;
	private CircleHandler handler;
	private Pos pos;

	public Circle(TextureRegion textureRegion, Pos pos, final CircleHandler handler) {
		this.textureRegion = textureRegion;
		this.pos = pos;
		setPosition(pos.getX(), pos.getY());
		// setBounds repeats the position just set and applies the fixed size, which hit detection
		// and draw use.
		setBounds(getX(), getY(), WIDTH, HEIGHT);

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				doTouchAction();
				handler.onCircleClick(Circle.this);
				// Returning true claims the touch, so this listener keeps receiving the rest of
				// the gesture for that pointer.
				return true;
			}
		});
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(textureRegion, getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}

	private void doTouchAction() {
		ScaleToAction sta = new ScaleToAction();
		sta.setScale(1.2f);
		sta.setDuration(0.1f);

		ScaleToAction sta2 = new ScaleToAction();
		sta2.setScale(1f);
		sta2.setDuration(0.1f);

		SequenceAction sa = new SequenceAction(sta, sta2);

		MoveByAction mba = new MoveByAction();
		// Growing 170 to 204 at scale 1.2 adds 34, so moving by -17 on each axis keeps the centre
		// still; the return move undoes it.
		mba.setAmount(-17, -17);
		mba.setDuration(0.1f);

		MoveByAction mba2 = new MoveByAction();
		mba2.setAmount(17, 17);
		mba2.setDuration(0.1f);

		SequenceAction sa2 = new SequenceAction(mba, mba2);

		ParallelAction pa = new ParallelAction(sa, sa2);
		addAction(pa);
	}

	private void doEmergeAction() {
		ScaleToAction sta = new ScaleToAction();
		sta.setScale(0.4f);
		sta.setDuration(0);

		ScaleToAction sta2 = new ScaleToAction();
		sta2.setScale(1f);
		sta2.setDuration(0.4f);

		SequenceAction sa = new SequenceAction(sta, sta2);

		MoveByAction mba = new MoveByAction();
		// At scale 0.4 the circle is 68 wide, 102 smaller, so shifting it by 51 centres it; both
		// pairs then ease back over 0.4 seconds.
		mba.setAmount(51, 51);
		mba.setDuration(0);

		MoveByAction mba2 = new MoveByAction();
		mba2.setAmount(-51, -51);
		mba2.setDuration(0.4f);

		SequenceAction sa2 = new SequenceAction(mba, mba2);

		ParallelAction pa = new ParallelAction(sa, sa2);
		addAction(pa);
	}

	public void doShakeAction() {
		MoveByAction mba = new MoveByAction();
		mba.setAmount(50, 0);
		mba.setDuration(0.1f);

		MoveByAction mba2 = new MoveByAction();
		mba2.setAmount(-100, 0);
		mba2.setDuration(0.2f);

		MoveByAction mba3 = new MoveByAction();
		mba3.setAmount(75, 0);
		mba3.setDuration(0.15f);

		MoveByAction mba4 = new MoveByAction();
		mba4.setAmount(-50, 0);
		mba4.setDuration(0.1f);

		MoveByAction mba5 = new MoveByAction();
		mba5.setAmount(25, 0);
		mba5.setDuration(0.05f);

		// Moves of +50, -100, +75, -50 and +25 sum to zero, each at 500 units per second, so the
		// circle ends where it started after 0.6 seconds.
		SequenceAction sa = new SequenceAction(mba, mba2, mba3, mba4, mba5);
		addAction(sa);
	}

	public void onBeforeAdd() {

	}

	public void onAfterAdd() {
		doEmergeAction();
	}

	public interface CircleHandler {
		void onCircleClick(Circle circle);
	}

}
