/*
 * Loads three sound effects and plays them at a shared volume that mute and unmute switch between
 * 0 and 1, persisting the choice in the Preferences passed in.
 */
package ir.elronex.memfocus.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;

public class GameAudio {

	private static final String PREFS_SOUND_VOLUME = "soundVolumePrefs";
	/**
	 * Static, so every instance shares it; each constructor call reloads it from preferences,
	 * defaulting to full volume.
	 */
	private static float soundVolume;
	Preferences prefs;

	private Sound clickSound;
	private Sound touchSound;
	private Sound gameOverSound;

	public GameAudio(Preferences prefs) {
		this.prefs = prefs;
		clickSound = Gdx.audio.newSound(Gdx.files.internal("sounds/click.wav"));
		touchSound = Gdx.audio.newSound(Gdx.files.internal("sounds/pop.wav"));
		gameOverSound = Gdx.audio.newSound(Gdx.files.internal("sounds/game_over.wav"));

		// Loading Prefs
		soundVolume = prefs.getFloat(PREFS_SOUND_VOLUME, 1f);
	}

	public boolean isMute() {
		// Exact comparison works for values set here, since mute writes exactly 0f.
		return soundVolume == 0f;
	}

	public void mute() {
		soundVolume = 0f;
		prefs.putFloat(PREFS_SOUND_VOLUME, soundVolume);
		prefs.flush();
	}

	public void unmute() {
		soundVolume = 1f;
		prefs.putFloat(PREFS_SOUND_VOLUME, soundVolume);
		prefs.flush();
	}

	public void playClickSound() {
		clickSound.play(soundVolume);
	}

	public void playTouchSound() {
		touchSound.play(soundVolume);
	}

	public void playGameOverSound() {
		gameOverSound.play(soundVolume);
	}

}
