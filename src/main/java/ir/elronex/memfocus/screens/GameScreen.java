/*
 * Runs one game board as a scene2d stage, with a separate Header stage drawn over it for the
 * scores and the mute button. A 7 by 5 grid of cell positions is built once, and each fresh start
 * shuffles it; the nth circle added takes the nth shuffled cell, so no two circles share a cell.
 * Circles report taps through onCircleClick, which walks index along queue and either grows the
 * sequence or schedules a restart. The help dialog appears a second after construction and starts
 * the first round when confirmed. The back key goes through handleBackPress, which either shows
 * the ad dialog or exits.
 */
package ir.elronex.memfocus.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FitViewport;

import ir.elronex.memfocus.MyGame;
import ir.elronex.memfocus.gameobjects.Circle;
import ir.elronex.memfocus.ui.AdDialog;
import ir.elronex.memfocus.ui.Header;
import ir.elronex.memfocus.ui.HelpDialog;
import ir.elronex.memfocus.util.Pos;

/**
 * Game board stage. The player taps the circles in the order they were added, and each completed
 * round adds one more circle until all 35 cells are taken.
 */
public class GameScreen extends Stage implements Screen, Circle.CircleHandler {

    private static final int ROWS = 7;
    private static final int COLS = 5;
    private static final float PADDING_LEFT = 55F;
    private static final float PADDING_BOTTOM = 70F;

    /**
     * Cell corners in row-major order from the bottom left, so slot 6 is row 1, column 1 at (55 +
     * Circle.WIDTH, 70 + Circle.HEIGHT) before any shuffle; freshStart reorders them and addCircle
     * reads slot n for the nth circle.
     */
    private Array<Pos> positions = new Array<Pos>();
    /**
     * Circles in the order they were added, which is the order the player must tap them.
     */
    private Array<Circle> queue = new Array<Circle>();
    /**
     * Slot in queue of the circle the player must tap next; stays -1 until the first freshStart,
     * when no circle exists yet.
     */
    private int index = -1;
    private int curScore = 0;

    private MyGame game;
    private Header header;
    private TextureRegion circleTextureRegion;
    private Image imgOverlay;
    private HelpDialog helpDialog = null;
    private AdDialog adDialog = null;

    public GameScreen(MyGame game) {
        super(new FitViewport(game.getWidth(), game.getHeight(), new OrthographicCamera()));

        this.game = game;

        header = new Header(game);
        header.setMaxScore(game.getMaxScore());
        header.setCurrentScore(curScore);

        circleTextureRegion = game.getGameSkin().getRegion("circle");
        imgOverlay = new Image(game.getGameSkin().getDrawable("overlay"));


        float x = PADDING_LEFT;
        float y = PADDING_BOTTOM;

        for (int i = 0; i < ROWS; i++) {

            for (int j = 0; j < COLS; j++) {
                positions.add(new Pos(x, y));
                x += Circle.WIDTH;
            }

            x = PADDING_LEFT;
            y += Circle.HEIGHT;

        }

        // Header gets input first so its mute button sees touches before the board; the back-key
        // adapter returns false, so it never consumes a key.
        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(header);
        im.addProcessor(this);
        Gdx.input.setCatchBackKey(true);
        im.addProcessor(new InputAdapter() {

            @Override
            public boolean keyUp(int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.B) {
                    handleBackPress();
                }

                return false;
            }
        });
        Gdx.input.setInputProcessor(im);

        showHelpDialogWithDelay(1F);
    }

    /**
     * Handle back button pressed
     */
    private void handleBackPress() {
        // Back is ignored while the help dialog is on screen; its isVisible only turns false once
        // its slide-out has finished.
        if (helpDialog == null || !helpDialog.isVisible()) {

            System.out.println(game.getStartCount());

            if (adDialog == null || !adDialog.isVisible()) {
                // The ad replaces the exit only when getStartCount is a multiple of 3,
                // isMarketInstalled is true and isJadvalInstalled is false; the circles are
                // removed first so they do not show around the ad.
                if (game.getStartCount() % 3 == 0 && game.isMarketInstalled() && !game.isJadvalInstalled()) {
                    clearCircles();

                    adDialog = new AdDialog(game, this, new AdDialog.AdDialogHandler() {

                        @Override
                        public void onAdDialogConfirmed() {
                            game.getGameAudio().playClickSound();
                            game.openJadvalInMarket();
                            adDialog.hide();
                            // The 1.2 seconds outlast the dialog's 1-second slide-out, so the app
                            // quits after the panel has left the screen.
                            exitWithDelay(1.2F);
                        }
                    });
                    adDialog.show();

                } else {
                    exit();
                }

            } else {
                // A second back press while the ad is up dismisses it and quits after the same
                // delay.
                adDialog.hide();
                exitWithDelay(1.2F);
            }
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.74f, 0.74f, 0.74f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        act(delta);
        draw();

        // Header is its own stage, drawn after the board so it stays on top.
        header.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Each stage owns a viewport, so both must be updated or the header would keep the old
        // size.
        getViewport().update(width, height);
        header.getViewport().update(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void onCircleClick(Circle circle) {
        // Only the circle at index is a correct tap; any other circle on the board counts as a
        // mistake.
        if (circle == queue.get(index)) {
            game.getGameAudio().playTouchSound();

            index++;

            // The whole sequence was repeated. addCircle must run before index resets, because it
            // uses index as the new circle's cell. Once all 35 cells are taken, no circle is added.
            if (index >= queue.size) {
                if (queue.size < positions.size) addCircle();
                index = 0;
            }
        } else {
            game.getGameAudio().playGameOverSound();

            // The expected circle shakes to show which one was due, and the board resets after 2
            // seconds.
            queue.get(index).doShakeAction();
            freshStartWithDelay(2F);
        }
    }

    /**
     * Fresh start game
     */
    private void freshStart() {
        // A new shuffle gives each game a new cell order; clear() drops every actor, old circles
        // included, from this stage.
        positions.shuffle();
        index = 0;
        curScore = 0;
        queue.clear();
        clear();

        // index is 0 here, so the first circle takes the first shuffled cell and curScore becomes
        // 1.
        addCircle();
    }

    /**
     * Add circle
     */
    private void addCircle() {
        // Runs only when index equals queue.size (0 after freshStart, n after n correct taps), so
        // slot index is the first unused cell; with 3 circles, the fourth takes positions.get(3).
        Circle circle = new Circle(circleTextureRegion, positions.get(index), this);

        queue.add(circle);

        // The score equals the number of circles on the board; a new best goes to both the header
        // and game.
        header.setCurrentScore(++curScore);

        if (curScore > game.getMaxScore()) {
            header.setMaxScore(curScore);
            game.setMaxScore(curScore);
        }

        circle.onBeforeAdd();
        addActor(circle);
        circle.onAfterAdd();
    }

    /**
     * Fresh start with delay
     */
    private void freshStartWithDelay(float seconds) {
        // Sized to the full world and added last, so the overlay draws above every circle until
        // the timer fires.
        imgOverlay.setWidth(game.getWidth());
        imgOverlay.setHeight(game.getHeight());
        imgOverlay.setPosition(0, 0);
        addActor(imgOverlay);

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                imgOverlay.remove();
                freshStart();
            }
        }, seconds);
    }

    /**
     * Show help dialog with delay
     */
    private void showHelpDialogWithDelay(float seconds) {
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                helpDialog = new HelpDialog(game, GameScreen.this, new HelpDialog.HelpDialogHandler() {

                    @Override
                    public void onHelpDialogConfirmed() {
                        game.getGameAudio().playClickSound();
                        helpDialog.hide();
                        // The 1.5-second delay outlasts the dialog's 1-second slide-out, so the
                        // dialog has already removed itself before freshStart calls clear().
                        freshStartWithDelay(1.5F);
                    }
                });
                helpDialog.show();
            }
        }, seconds);
    }

    /**
     * exit with delay
     */
    private void exitWithDelay(float delay) {

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                exit();
            }
        }, delay);
    }

    /**
     * exit from game
     */
    private void exit() {
        Gdx.app.exit();
    }

    /**
     * clear circles from board
     */
    private void clearCircles() {
        // The circles leave the stage but stay in queue.
        for (Circle circle : queue) {
            circle.remove();
        }
    }
}
