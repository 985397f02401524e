/*
 * Builds the score strip shown above the board as a standalone stage with the same world size as
 * the game: a background, the current and best score labels, and a mute toggle. The owning screen
 * updates the labels through setCurrentScore and setMaxScore, and must draw, resize and route
 * input to this stage itself.
 */
package ir.elronex.memfocus.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ir.elronex.memfocus.MyGame;
import ir.elronex.memfocus.audio.GameAudio;

public class Header extends Stage {

    private static final float WIDTH = 850F;
    private static final float HEIGHT = 150F;

    private static final float SHADOW_RIGHT = 12F;
    private static final float SHADOW_BOTTOM = 12F;
    private static final float MARGIN_TOP = 70F;
    private static final float MARGIN_LEFT = 55F;

    private MyGame game;
    private Group group;
    private Label lblCurScore, lblMaxScore;
    private GameAudio gameAudio;

    public Header(MyGame game) {
        super(new FitViewport(game.getWidth(), game.getHeight(), new OrthographicCamera()));

        this.game = game;

        gameAudio = game.getGameAudio();

        group = new Group();
        // The extra 12 units in each direction leave room for the background's shadow.
        group.setWidth(WIDTH + SHADOW_RIGHT);
        group.setHeight(HEIGHT + SHADOW_BOTTOM);
        // Pins the strip 70 units below the top; for a world height of 1600, y = 1600 - 162 - 70 =
        // 1368.
        group.setY(game.getHeight() - group.getHeight() - MARGIN_TOP);
        group.setX(MARGIN_LEFT);

        Skin skin = game.getUISkin();

        Image imgBackground = new Image(skin.getDrawable("header_background"));
        imgBackground.setPosition(0, 0);
        imgBackground.setWidth(WIDTH + SHADOW_RIGHT);
        imgBackground.setHeight(HEIGHT + SHADOW_BOTTOM);
        group.addActor(imgBackground);

        Label.LabelStyle labelStyle = new Label.LabelStyle(game.getUIFont(), new Color(0.74f, 0.74f, 0.74f, 1));

        // This text is replaced as soon as the screen calls the score setters.
        lblCurScore = new Label("25", labelStyle);
        lblCurScore.setPosition(48F, 29F);

        lblMaxScore = new Label("25", labelStyle);
        lblMaxScore.setPosition(660F, 29F);

        group.addActor(lblCurScore);
        group.addActor(lblMaxScore);

        // The third drawable is the checked look, so a checked button shows the unmute icon.
        ImageButton btnMute = new ImageButton(
                skin.getDrawable("mute_button"),
                skin.getDrawable("mute_button"),
                skin.getDrawable("unmute_button"));

        // Done before addListener because setChecked fires a change event, which would otherwise
        // flip the mute state at startup.
        if (gameAudio.isMute()) {
            btnMute.setChecked(true);
        }

        btnMute.setPosition(425F - btnMute.getWidth() / 2F, 26F);
        btnMute.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                gameAudio.playClickSound();

                // The button flips its own checked state on click; this only mirrors that change
                // in the audio.
                if (gameAudio.isMute()) {
                    gameAudio.unmute();
                } else {
                    gameAudio.mute();
                }
            }
        });
        group.addActor(btnMute);

        addActor(group);
    }

    public void setCurrentScore(int score) {
        String strScore = Integer.toString(score);

        // Pads single digits to two characters: 7 becomes 07, while 12 stays 12.
        if (score < 10) {
            strScore = "0" + strScore;
        }

        lblCurScore.setText(strScore);
    }

    public void setMaxScore(int score) {
        String strScore = Integer.toString(score);

        if (score < 10) {
            strScore = "0" + strScore;
        }

        lblMaxScore.setText(strScore);
    }
}
