package com.ixrizo.bubblepopper;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Robolectric leaves SoundPool.load(AssetFileDescriptor, int) unshadowed (it returns 0 for every
 * sound): this hands it to load(String, int), named by the asset's offset in the apk, so that
 * each sound gets its own id and a test can see which was played.
 */
@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {

	static String pathOf(AssetFileDescriptor afd) {
		return "asset@" + afd.getStartOffset();
	}

	@Implementation
	protected int load(AssetFileDescriptor afd, int priority) {
		return load(pathOf(afd), priority);
	}
}
