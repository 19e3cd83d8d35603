/*
 * Static helpers for the GL renderer and for saving data. getIntBuffer and getFloatBuffer wrap
 * arrays in direct, native-order buffers so GL can read them. loadTexture decodes a drawable,
 * flips it vertically and uploads it as a 2D texture. The prefs methods keep string values in one
 * SharedPreferences file, keyed by the filename argument, and reach it through
 * MyRenderer.rendContext, which must be set before they are called. Each prefs method catches
 * every exception and reports failure as false or "" instead of throwing.
 */
package com.ixrizo.bubblepopper.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLUtils;
import android.os.Environment;

import com.ixrizo.bubblepopper.MyRenderer;
import com.ixrizo.bubblepopper.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class FileUtils {

	/**
	 * sz is a count of ints, not bytes, so sz = 6 allocates 24 bytes. If d is given, it is copied
	 * in and the position is rewound to 0 so GL reads from the first element; a d longer than sz
	 * overflows the buffer.
	 */
	public static IntBuffer getIntBuffer(int sz, int[] d) {
		
		IntBuffer intBuffer = null;
		
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(sz * 4);
		// Use native byte order
		byteBuffer.order(ByteOrder.nativeOrder());
		// Create buffer
		intBuffer = byteBuffer.asIntBuffer();

		if (d != null) {
			intBuffer.put(d);
			intBuffer.position(0);
		}
		return intBuffer;
	}

	/**
	 * Same layout as getIntBuffer: 4 bytes per float, native order, and the position is rewound
	 * after the copy.
	 */
	public static FloatBuffer getFloatBuffer(int sz, float[] d) {
		
		FloatBuffer floatBuffer = null;
		
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(sz * 4);
		// Use native byte order
		byteBuffer.order(ByteOrder.nativeOrder());
		// Create buffer

		floatBuffer = byteBuffer.asFloatBuffer();

		if (d != null) {
			floatBuffer.put(d);
			floatBuffer.position(0);
		}
		return floatBuffer;
	}

	public static String getPathToData() {
		return "";
	}

	/**
	 * Uploads the two tile textures and returns their GL names in the order tiles, tiles1.
	 */
	public static int[] loadTextures(Context context, GL10 gl) {
		int[] textures = new int[2];
		textures[0] = loadTexture(context, gl, R.drawable.tiles)[0];
		textures[1] = loadTexture(context, gl, R.drawable.tiles1)[0];
		return textures;
	}
	
	/**
	 * Generates one texture name, binds it, and sets linear filtering with edge clamping before
	 * uploading mip level 0. The bitmap is recycled after texImage2D because GL now holds its own
	 * copy. The result is a one-element array, or null when no bitmap could be made.
	 */
	public static int[] loadTexture(Context context, GL10 gl, int resource) {
		int[] textures = null;

		gl.glEnable(GL10.GL_TEXTURE_2D);

		textures = new int[1];
		gl.glGenTextures(1, textures, 0);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);

		Bitmap bitmap = getTextureFromBitmapResource(context, resource);

		if (bitmap == null) {

			textures = null;

		} else {

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

			bitmap.recycle();
		}

		return textures;
	}

	public static Bitmap getTextureFromBitmapResource(Context context, int resource) {
		
		Bitmap textureCopy = null;
		
		Matrix m = new Matrix();
		// A vertical flip, postScale(1, -1), turns the image upside down so its rows match GL
		// texture coordinates, which start at the bottom.
		m.postScale(1, -1);

		Bitmap texture = null;
		
		try {
		
			texture = BitmapFactory.decodeResource(context.getResources(),
				resource);
		
			textureCopy = Bitmap.createBitmap(texture, 0, 0,
				texture.getWidth(), texture.getHeight(), m, false);
		
		} finally {
			// Only the decoded original is recycled; the flipped copy made by createBitmap is a
			// separate bitmap and is the one returned.
			if (texture != null) {
				texture.recycle();
			}
		}
		
		return textureCopy;
	}

	private static final String PREFS_NAME = "com.ixrizo.bubblepopper.prefs";
	
	private static final String settingPathName = Environment.getExternalStorageDirectory()
            .toString() + "/bubblepopper";
	
	private static final String settingFileName = "settings";
	
	/**
	 * Returns true if the folder already existed or mkdir created it. mkdir creates only the last
	 * path element, and any exception yields false.
	 */
	public static boolean checkDir()
	{
		boolean dirExists = false;

		try {
			File saveDir = new File(settingPathName);

			if(!saveDir.exists()) {
                dirExists = saveDir.mkdir();
            } else
            {
            	dirExists = true;
            }
			
		} catch (Exception e) {
		}

		return dirExists;
	}
	
	
	public static boolean savePrefs(String filename, String xml)
	{
		boolean result = false;
		
		try {
			
			// Mode 0 is the private mode, and every prefs method opens this same PREFS_NAME file.
			SharedPreferences settings = MyRenderer.rendContext.getSharedPreferences(PREFS_NAME, 0);
	        
			SharedPreferences.Editor editor = settings.edit();
	        editor.putString(filename, xml);

	        // commit writes synchronously and returns whether the write succeeded, which becomes
	        // the result.
	        result = editor.commit();
	        
		} catch (Exception e) {
		}
		
		return result;
	}
	
	public static String loadPrefs(String filename)
	{
		String result = "";
		
		try {
	        
			SharedPreferences settings = MyRenderer.rendContext.getSharedPreferences(PREFS_NAME, 0);
			
			// A missing key and a failure both give "", so use isExistsPrefs to tell "absent"
			// apart from "stored empty".
			result = settings.getString(filename, "");
			
		} catch (Exception e) {
		}
		
		return result;
	}
	
	public static boolean deletePrefs(String filename)
	{
		boolean result = false;
		
		try {
			 
			SharedPreferences settings = MyRenderer.rendContext.getSharedPreferences(PREFS_NAME, 0);
	        
			SharedPreferences.Editor editor = settings.edit();
	        editor.remove(filename);
			
	        result = editor.commit();
	        
		} catch (Exception e) {
		}
		
		return result;
	}
	
	public static boolean isExistsPrefs(String filename)
	{
		boolean result = false;
		
		try {
	        
			SharedPreferences settings = MyRenderer.rendContext.getSharedPreferences(PREFS_NAME, 0);
			result = settings.contains(filename);
			
		} catch (Exception e) {
		}
		
		return result;
	}
}
