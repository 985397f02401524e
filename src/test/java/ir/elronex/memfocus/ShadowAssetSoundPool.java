package ir.elronex.memfocus;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Robolectric's SoundPool, which records what is played, taught to load an asset's descriptor
 * as libGDX does: the sound is known by its offset in the APK, see {@link GameRun#played}.
 */
@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {

	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) {
		return load("@" + afd.getStartOffset(), priority);
	}
}
