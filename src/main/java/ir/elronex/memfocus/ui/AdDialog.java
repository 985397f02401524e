/*
 * Slides a 700 by 700 ad panel from off the left edge to the center of a given stage, and out past
 * the right edge when hidden, calling its handler when the download button is pressed. The panel
 * adds itself to parentStage on show and removes itself once the hide slide ends, so isVisible
 * stays true until then.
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

public class AdDialog extends Group {

    private static final float WIDTH = 700F;
    private static final float HEIGHT = 700F;

    private MyGame game;
    private Stage parentStage;
    private AdDialogHandler handler;
    private float finalX, finalY;

    public AdDialog(final MyGame game, final Stage parentStage, final AdDialogHandler handler) {
        setVisible(false);

        this.game = game;
        this.parentStage = parentStage;
        this.handler = handler;

        // Lower-left corner that centers the panel; for a game width of 1000, finalX = 500 - 350 =
        // 150.
        finalX = game.getWidth() / 2F - (WIDTH / 2F);
        finalY = game.getHeight() / 2F - (HEIGHT / 2F);

        setWidth(WIDTH);
        setHeight(HEIGHT);

        Image imgBackground = new Image(game.getAdDialogSkin().getDrawable("ad_background"));
        imgBackground.setWidth(WIDTH);
        imgBackground.setHeight(HEIGHT);
        imgBackground.setPosition(0, 0);
        addActor(imgBackground);

        ImageButton btnDownload = new ImageButton(
                game.getAdDialogSkin().getDrawable("ad_download_button"),
                game.getAdDialogSkin().getDrawable("ad_download_button_pressed"));

        // Centers the button horizontally, 80 units above the panel's bottom edge.
        btnDownload.setX(WIDTH / 2F - (btnDownload.getWidth() / 2F));
        btnDownload.setY(80F);
        btnDownload.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The dialog does not hide itself here; the handler decides what follows and must
                // call hide.
                handler.onAdDialogConfirmed();
            }
        });
        addActor(btnDownload);
    }

    public void show() {
        setVisible(true);
        doShowAction();
    }

    public void hide() {
        doHideAction();
    }

    private void doShowAction() {
        // Starts fully off the left edge, so the 1-second pow3 move slides it into view.
        setX(-WIDTH);
        setY(finalY);

        parentStage.addActor(this);

        MoveToAction mta = new MoveToAction();
        mta.setPosition(finalX, finalY);
        mta.setInterpolation(Interpolation.pow3);
        mta.setDuration(1F);
        addAction(mta);
    }

    private void doHideAction() {
        MoveToAction mta = new MoveToAction();
        mta.setPosition(game.getWidth(), finalY);
        mta.setInterpolation(Interpolation.pow3);
        mta.setDuration(1F);

        RunnableAction ra = new RunnableAction();
        ra.setRunnable(new Runnable() {

            @Override
            public void run() {
                setVisible(false);
                remove();
            }
        });

        // Visibility drops and the panel leaves the stage only after the move ends; removing it
        // first would cut the animation short.
        SequenceAction sa = new SequenceAction(mta, ra);
        addAction(sa);
    }

    public interface AdDialogHandler {

        void onAdDialogConfirmed();
    }
}
