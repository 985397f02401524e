/*
 * Shows the help panel: a 700 by 700 group that slides from off the left edge to the center of
 * parentStage, and on hide slides off the right edge and removes itself. Pressing the check button
 * only notifies the handler, which must call hide to dismiss the panel.
 */
package ir.elronex.memfocus.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import ir.elronex.memfocus.MyGame;

public class HelpDialog extends Group {

    private static final float WIDTH = 700F;
    private static final float HEIGHT = 700F;

    private MyGame game;
    private Stage parentStage;
    private HelpDialogHandler handler;
    private float finalX, finalY;

    public HelpDialog(final MyGame game, final Stage parentStage, final HelpDialogHandler handler) {
        // Hidden until show, since it joins a stage only there.
        setVisible(false);

        this.game = game;
        this.parentStage = parentStage;
        this.handler = handler;

        // Centered position; for a game height of 1600, finalY = 800 - 350 = 450.
        finalX = game.getWidth() / 2F - (WIDTH / 2F);
        finalY = game.getHeight() / 2F - (HEIGHT / 2F);

        setWidth(WIDTH);
        setHeight(HEIGHT);

        Image imgBackground = new Image(game.getHelpDialogSkin().getDrawable("help_background"));
        imgBackground.setWidth(WIDTH);
        imgBackground.setHeight(HEIGHT);
        imgBackground.setPosition(0, 0);
        addActor(imgBackground);

        ImageButton btnCheck = new ImageButton(
                game.getHelpDialogSkin().getDrawable("help_check_button"),
                game.getHelpDialogSkin().getDrawable("help_check_button_pressed"));

        // Horizontally centered within the panel, 80 units from its bottom.
        btnCheck.setX(WIDTH / 2F - (btnCheck.getWidth() / 2F));
        btnCheck.setY(80F);
        btnCheck.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                handler.onHelpDialogConfirmed();
            }
        });
        addActor(btnCheck);
    }

    public void show() {
        setVisible(true);
        doShowAction();
    }

    public void hide() {
        doHideAction();
    }

    private void doShowAction() {
        setX(-WIDTH);
        setY(finalY);

        // Added on each show; adding it again to the same stage moves it to the top of the draw
        // order.
        parentStage.addActor(this);

        MoveToAction mta = new MoveToAction();
        mta.setPosition(finalX, finalY);
        mta.setInterpolation(Interpolation.pow3);
        mta.setDuration(1F);
        addAction(mta);
    }

    private void doHideAction() {
        MoveToAction mta = new MoveToAction();
        // Target x equals the game width, so the panel ends just past the right edge.
        mta.setPosition(game.getWidth(), finalY);
        mta.setInterpolation(Interpolation.pow3);
        mta.setDuration(1F);

        RunnableAction ra = new RunnableAction();
        ra.setRunnable(new Runnable() {

            @Override
            public void run() {
                // Runs after the move in the sequence, so isVisible stays true for the whole
                // slide-out.
                setVisible(false);
                remove();
            }
        });

        SequenceAction sa = new SequenceAction(mta, ra);
        addAction(sa);
    }

    public interface HelpDialogHandler {

        void onHelpDialogConfirmed();
    }
}
