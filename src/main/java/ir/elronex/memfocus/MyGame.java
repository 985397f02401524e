/*
 * Top-level game object that owns shared resources and hands them to screens. On create it opens
 * one Preferences file, builds the UI font, sets up GameAudio on the same preferences, bumps the
 * persisted launch counter and shows GameScreen, so prefs must be loaded before anything that
 * reads or writes it. Texture skins are built lazily on first request and cached, while score and
 * launch count are read straight from preferences on each call. Store and install checks are
 * forwarded to the AdInterface supplied by the platform launcher.
 */
package ir.elronex.memfocus;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import ir.elronex.memfocus.audio.GameAudio;
import ir.elronex.memfocus.screens.GameScreen;

public class MyGame extends Game {

	/**
	 * Fixed logical size of the play area, returned by getWidth and getHeight whatever the real
	 * screen size is.
	 */
	private static final float WIDTH = 960, HEIGHT = 1600;
	private static final String PREF_STRING = "prefString";
	private static final String PREF_MAX_SCORE = "prefMaxScore";
	private static final String PREF_START_COUNT = "prefStartCount";

	/**
	 * Platform callbacks supplied at construction; the three store methods at the end delegate to
	 * it, so it must not be null.
	 */
	private AdInterface adInterface;

	private Preferences prefs;
	private GameAudio gameAudio;

	private BitmapFont uiFont;

	private Skin gameSkin = null;
	private Skin uiSkin = null;
	private Skin helpDialogSkin = null;
	private Skin adDialogSkin = null;

	public MyGame(AdInterface adInterface) {
		this.adInterface = adInterface;
	}

	@Override
	public void create () {
		// Loaded first because GameAudio and increaseStartCount below both read and write this
		// Preferences file.
		prefs = Gdx.app.getPreferences(PREF_STRING);
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx
				.files.internal("fonts/CAC.TTF"));
		FreeTypeFontParameter parameter = new FreeTypeFontParameter();
		parameter.size = 100;
		parameter.shadowOffsetX = 2;
		parameter.shadowOffsetY = 2;
		parameter.minFilter = Texture.TextureFilter.Linear;
		parameter.magFilter = Texture.TextureFilter.Linear;
        // The font is rasterised once at size 100 with a 2-pixel shadow and linear filtering so it
        // stays smooth when scaled.
        uiFont = generator.generateFont(parameter);
		// The generator is only needed to produce the font, so it is released right away while
		// uiFont stays usable.
		generator.dispose();

		gameAudio = new GameAudio(prefs);
		// Runs on every create, so the stored count grows by one per launch.
		increaseStartCount();
		setScreen(new GameScreen(this));
	}

	public float getWidth() {
		return WIDTH;
	}

	public float getHeight() {
		return HEIGHT;
	}

	public Skin getGameSkin() {
        // Built on first call and cached; later calls return the same Skin, so these textures are
        // loaded only once.
        if (gameSkin == null) {
			gameSkin = new Skin();

			Texture circleTexture = new Texture(
					Gdx.files.internal("graphics/game/circle.png"));
			circleTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			gameSkin.add("circle", circleTexture);

			Texture overlayTexture = new Texture(
					Gdx.files.internal("graphics/game/overlay.png"));
			gameSkin.add("overlay", overlayTexture);
		}
		return gameSkin;
	}

	public Skin getUISkin() {
		if (uiSkin == null) {
			uiSkin = new Skin();

			Texture headerBackgroundTexture = new Texture(
					Gdx.files.internal("graphics/ui/header_background.png"));
			headerBackgroundTexture.setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
			uiSkin.add("header_background", headerBackgroundTexture);

			Texture btnMuteTexture = new Texture(
					Gdx.files.internal("graphics/ui/mute_button.png"));
			btnMuteTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			uiSkin.add("mute_button", btnMuteTexture);

			Texture btnUnmuteTexture = new Texture(
					Gdx.files.internal("graphics/ui/unmute_button.png"));
			btnUnmuteTexture.setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
			uiSkin.add("unmute_button", btnUnmuteTexture);
		}
		return uiSkin;
	}

	public Skin getHelpDialogSkin() {
		if (helpDialogSkin == null) {
			helpDialogSkin = new Skin();

			Texture background = new Texture(
					Gdx.files.internal("graphics/ui/help_background.png"));
			background.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			helpDialogSkin.add("help_background", background);

			Texture helpCheckButton = new Texture(
					Gdx.files.internal("graphics/ui/help_check_button.png"));
			helpCheckButton.setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
			helpDialogSkin.add("help_check_button", helpCheckButton);

			Texture helpCheckButtonPressed = new Texture(
					Gdx.files
							.internal("graphics/ui/help_check_button_pressed.png"));
			helpCheckButtonPressed.setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
			helpDialogSkin
					.add("help_check_button_pressed", helpCheckButtonPressed);
		}
		return helpDialogSkin;
	}

	public Skin getAdDialogSkin() {
		if (adDialogSkin == null) {
			adDialogSkin = new Skin();

			Texture background = new Texture(
					Gdx.files.internal("graphics/ui/ad_background.png"));
			background.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			adDialogSkin.add("ad_background", background);

			Texture adDialogButton = new Texture(
					Gdx.files.internal("graphics/ui/ad_download_button.png"));
			adDialogButton.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			adDialogSkin.add("ad_download_button", adDialogButton);

			Texture adDialogButtonPressed = new Texture(
					Gdx.files
							.internal("graphics/ui/ad_download_button_pressed.png"));
			adDialogButtonPressed.setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
			adDialogSkin
					.add("ad_download_button_pressed", adDialogButtonPressed);
		}
		return adDialogSkin;
	}

	public BitmapFont getUIFont(){
		return uiFont;
	}

	/**
	 * Defaults to 0 when no score has been saved yet.
	 */
	public int getMaxScore() {
		return prefs.getInteger(PREF_MAX_SCORE, 0);
	}

	public void setMaxScore(int maxScore) {
		prefs.putInteger(PREF_MAX_SCORE, maxScore);
		// Flushed immediately so the new best survives if the app is killed before exiting
		// normally.
		prefs.flush();
	}

	public GameAudio getGameAudio() {
		return gameAudio;
	}

	private void increaseStartCount(){
		// Read-then-write increment: on first launch getStartCount returns 0, so 1 is stored.
		prefs.putInteger(PREF_START_COUNT, getStartCount()+1);
		prefs.flush();
	}

	public int getStartCount(){
		return prefs.getInteger(PREF_START_COUNT, 0);
	}

	public boolean isMarketInstalled() {
		return adInterface.isMarketInstalled();
	}

	public boolean isJadvalInstalled() {
		return adInterface.isJadvalInstalled();
	}

	public void openJadvalInMarket() {
		adInterface.goToMarket();
	}

}
