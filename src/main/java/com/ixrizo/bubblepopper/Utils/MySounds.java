/*
 * Keeps one shared SoundPool of up to 20 streams and caches the pool id of each of four effect
 * types in static fields, where -1 means not loaded. The asset manager must be set through
 * SetMySoundsContext or LoadSounds before any load, or openFd throws and the load reports -1.
 * PlaySound does nothing when Settings.playSound is off; otherwise it loads the effect on first
 * use, then plays it. UnloadSounds resets every id to -1, so the next PlaySound reloads from the
 * assets.
 */
package com.ixrizo.bubblepopper.Utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

public class MySounds {
	
	public enum MySoundTypes {
		BACK, BEST, MOVE, WIN;
	}
	
	private static SoundPool soundPool = new SoundPool( 20, AudioManager.STREAM_MUSIC, 0 );
	private static AssetManager assetManager = null;
	private static int backID = -1;
	private static int bestID = -1;
	private static int moveID = -1;
	private static int winID = -1;
	
	public static void SetMySoundsContext(Context context)
	{
		assetManager = context.getAssets();
	}
	
	/**
	 * Loads the asset file for one type, stores its pool id in the matching field and returns it.
	 * try-with-resources closes the descriptor once SoundPool.load has taken it. Any failure
	 * returns -1 and leaves that type's field unchanged.
	 */
	public static int LoadSound(MySoundTypes soundType)
	{
		int id = -1; 
		
		try {
			
			switch (soundType)
			{
			case BACK:
				try (AssetFileDescriptor afd = assetManager.openFd("back.wav")) {
					backID = soundPool.load(afd, 1);
				}
				id = backID;
				break;
			case BEST:
				try (AssetFileDescriptor afd = assetManager.openFd("best.wav")) {
					bestID = soundPool.load(afd, 1);
				}
				id = bestID;
				break;
			case MOVE:
				try (AssetFileDescriptor afd = assetManager.openFd("move.wav")) {
					moveID = soundPool.load(afd, 1);
				}
				id = moveID;
				break;
			case WIN:
				try (AssetFileDescriptor afd = assetManager.openFd("win.wav")) {
					winID = soundPool.load(afd, 1);
				}
				id = winID;
				break;
			default:
				break;
			}
			
		} catch (Exception e) {
			id = -1;
		}
		
		return id;
	}


	public static void PlaySound(MySoundTypes soundType) {
		if (Settings.playSound) {
			int id = -1;
			
			switch (soundType) {
			case BACK:
				id = backID;
				break;
			case BEST:
				id = bestID;
				break;
			case MOVE:
				id = moveID;
				break;
			case WIN:
				id = winID;
				break;
			default:
				id = -1;
				break;
			}
			
			// Lazy load on first play, or after UnloadSounds.
			if (id < 0) id = LoadSound(soundType);
			
			// Plays at full left and right volume, priority 0, no loop (loop 0) and normal rate
			// (1).
			if (id > -1)
				soundPool.play(id, 1, 1, 0, 0, 1);
		}
	}

	public static void UnloadSounds()
	{
		soundPool.unload(backID); backID = -1;
		soundPool.unload(bestID); bestID = -1;
		soundPool.unload(moveID); moveID = -1;
		soundPool.unload(winID);  winID = -1;
	}

	public static void LoadSounds(Context context) {
		assetManager = context.getAssets();
		
		LoadSound(MySoundTypes.BACK);
		LoadSound(MySoundTypes.BEST);
		LoadSound(MySoundTypes.MOVE);
		LoadSound(MySoundTypes.WIN);
	}
}
