package com.ixrizo.bubblepopper;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.ixrizo.bubblepopper.Utils.MySounds;
import com.ixrizo.bubblepopper.Utils.Settings;

/**
 * The launcher: a GLSurfaceView drawn by MyRenderer above the banner strip, which stays empty.
 */
public class MainActivity extends Activity {

	GLSurfaceView surfaceView;
	MyRenderer renderer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Settings.setNewDisplayResolution(dm.widthPixels, dm.heightPixels, dm.density);
		setContentView(R.layout.main);

		renderer = new MyRenderer(this);
		surfaceView = (GLSurfaceView) findViewById(R.id.SurfaceView01);
		surfaceView.setRenderer(renderer);
		// Taps are mapped against screenSizeY, so the surface is that high.
		surfaceView.getLayoutParams().height = (int) Settings.screenSizeY;
		surfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					synchronized (renderer.lockSurface) {
						renderer.onTouch(event.getX(), event.getY());
					}
				}
				return true;
			}
		});
		MySounds.LoadSounds(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		renderer.onPause();
		surfaceView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		surfaceView.onResume();
		renderer.onResume();
		// Each start counts the rate prompt down; when it is due, the prompt comes first.
		if (Settings.toShowRateView())
			renderer.currentScreen = 9;
	}
}
