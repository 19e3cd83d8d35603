/*
 * Drives the game's OpenGL ES 1.x rendering and its switching between screens. One integer,
 * currentScreen, picks which view is drawn each frame and which view gets touches. onTouch and
 * onDrawFrame both read and change it, and onResume sets it back to the first screen.
 * onSurfaceCreated sets the fixed GL state and builds every view, so the views exist only after
 * the surface has been created. Touch positions are converted to GL units through Settings and
 * passed to the active view. The view returns the next screen code, or -1 to stay where it is.
 */
package com.ixrizo.bubblepopper;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import com.ixrizo.bubblepopper.Utils.Settings;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyRenderer implements GLSurfaceView.Renderer {
	
	private PuzzleView puzzleView = null;
	private FirstView firstView = null;
	private GameOverView gameOverView = null;
	private NextLevelView nextLevelView = null;
	private BestResultsView bestResultsView = null;
	private SettingsView settingsView = null;
	private HelpView helpView = null;
	private RateView rateView = null;
    
	/**
	 * This field is static, so each construction overwrites the context that all instances share.
	 */
	public static Context rendContext;
    /**
     * Both switches use these screen codes: 0 first view, 2 puzzle, 3 game over, 4 best results, 5
     * settings, 6 help, 8 next level, 9 rate. Code 1 is turned into 2 once a new puzzle has been
     * built.
     */
    int currentScreen = 0;
    MyButton backPicture;
    /**
     * This lock is held for the whole of onDrawFrame.
     */
    Object lockSurface = new Object();
    private long lastTouchTime = 0;
    
    public MyRenderer(Context context) {
        rendContext = context;
        currentScreen = 0;
        Settings.loadSettings();
    }

    private void lightsON(GL10 gl) {
        //установка источников света
        FloatBuffer lightPosition = ByteBuffer.allocateDirect(16).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lightPosition.put(new float[]{0.0f, 5.0f, 2.0f, 1.0f});
        ((Buffer) lightPosition).position(0);

        FloatBuffer lightAmbient = ByteBuffer.allocateDirect(16).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lightAmbient.put(new float[]{1.0f, 1.0f, 1.0f, 1.0f});
        ((Buffer) lightAmbient).position(0);

        FloatBuffer lightDiffuse = ByteBuffer.allocateDirect(16).order(ByteOrder.nativeOrder()).asFloatBuffer();
        lightDiffuse.put(new float[]{1.0f, 1.0f, 1.0f, 1.0f});
        ((Buffer) lightDiffuse).position(0);

        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightAmbient);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightDiffuse);

        gl.glEnable(GL10.GL_LIGHTING);
        gl.glEnable(GL10.GL_LIGHT0);
    
    }
	 
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		// MyButton lists each quad's corners counterclockwise as a triangle strip, so the front
		// faces survive back-face culling.
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);
		
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		
		gl.glEnable(GL10.GL_BLEND);
		// The source colour is added without scaling, so textures are expected to carry
		// premultiplied alpha.
		gl.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA);

        lightsON(gl);
        
        RectF rect = new RectF();
        
        // The background rectangle covers the whole ortho volume and is placed at the far plane, z
        // -0.5.
        rect.left = -Settings.glScreenSizeX/2;
        rect.right = Settings.glScreenSizeX/2;
        rect.top = Settings.glScreenSizeY/2;
        rect.bottom = -Settings.glScreenSizeY/2;

        backPicture = new MyButton(rendContext,gl,rect, R.drawable.background);
        backPicture.setZ(-0.5f);
        
        puzzleView = new PuzzleView(rendContext,gl);
        
        firstView = new FirstView(rendContext,gl);
        gameOverView = new GameOverView(rendContext,gl);
        
        nextLevelView = new NextLevelView(rendContext,gl);
        bestResultsView = new BestResultsView(rendContext,gl);
        settingsView = new SettingsView(rendContext,gl);
        helpView = new HelpView(rendContext,gl);
        rateView = new RateView(rendContext,gl);
        
        
	}
	
    public void onTouch(float x, float y) {
    	
    	int newScreen;
    	
    	long tm = System.currentTimeMillis();
    	// A touch that arrives less than 30 ms after the last accepted one is dropped. The
    	// timestamp is updated before the coordinate check, so a rejected non-positive point still
    	// resets the timer.
    	if (tm-lastTouchTime < 30) return;
    	lastTouchTime = tm;
    	
        if((x<=0)||(y<=0)) return;
    	
    	PointF pnt = Settings.convertScreenToGL(x, y);
		switch (currentScreen) {
		case 0: 
			newScreen = firstView.onTouch(pnt.x,pnt.y);
			if  (newScreen>-1) currentScreen = newScreen;
			
			// The first view may return an action code rather than a screen to draw. Code 4
			// reloads the results and 2 loads a saved puzzle. Code 1 builds a new puzzle and
			// switches to 2. Codes 7, 10 and 11 open external pages, and currentScreen keeps that
			// code.
			if (currentScreen == 4)
				bestResultsView.reLoad();
			else if (currentScreen == 2)
				puzzleView.LoadPuzzle();
			else if (currentScreen == 1) {
				puzzleView.createPuzzle();
				
				currentScreen = 2;
			}
			else if (currentScreen == 7)
				Settings.openMarketSearch(rendContext);
			else if (currentScreen == 10)
				Settings.openURL(rendContext, "https://twitter.com/examplegames");
			else if (currentScreen == 11)
				Settings.openURL(rendContext, "https://www.facebook.com/examplegames");
			
			break;
		case 2: 
			newScreen = puzzleView.selectCell(pnt);
			if  (newScreen>-1) currentScreen = newScreen;
			break;
		case 3:
			newScreen = gameOverView.onTouch(pnt);
			// Only 0 and 1 are acted on; any other result leaves the game-over screen showing.
			if (newScreen == 0)
				currentScreen = 0;
			else if (newScreen == 1) {
				puzzleView.createPuzzle();
				currentScreen = 2;
			}
			break;
		case 4:
			newScreen = bestResultsView.clickedView(pnt);
			if  (newScreen>-1) currentScreen = newScreen;
			break;
		case 5:
			newScreen = settingsView.clickedView(pnt);
			if  (newScreen>-1) currentScreen = newScreen;
			break;
		case 6: 
			newScreen = helpView.clickedView(pnt);
			if  (newScreen>-1) currentScreen = newScreen;
			break;
		case 8:
			newScreen = nextLevelView.clickedView(pnt);
			// Going back to the main menu saves the best result first. Choosing the next level
			// builds it and returns to play.
			if (newScreen == 0) {
				currentScreen = 0;
				puzzleView.saveBestResult();
			}
			else if (newScreen == 1) {
				puzzleView.createNextLevel();
				currentScreen = 2;
			}
			break;
		case 9:
			newScreen = rateView.clickedView(pnt);
			// A result of 1 opens the store page and returns to screen 0 rather than becoming a
			// screen code.
			if  (newScreen>-1)
				if  (newScreen == 1) {
					Settings.openMarketDetails(rendContext);
					currentScreen = 0;
				}
				else
					currentScreen = newScreen;
			break;
		}
    }
    
    
	@Override
	public void onDrawFrame(GL10 gl) {
		
		synchronized(lockSurface) {
			
	        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	        
	        float mXResolution = Settings.glScreenSizeX/2;
	        float mYResolution = Settings.glScreenSizeY/2;
	        
	        gl.glOrthof(-mXResolution, mXResolution, -mYResolution, mYResolution, -0.5f, 0.5f);
	        gl.glMatrixMode(GL10.GL_MODELVIEW);
	        gl.glLoadIdentity();
	        gl.glBlendFunc(GL10.GL_ONE,GL10.GL_ONE_MINUS_SRC_ALPHA);
	        
	        // The background is drawn first in every frame, under the active view.
	        backPicture.draw(gl);

	        
	        switch (currentScreen) {
	        case 0: firstView.draw(gl);
	        		break;
	        case 2: puzzleView.draw(gl);
	        		// The puzzle moves once per frame, after it is drawn, and its state is checked
	        		// right away. Scores are copied into the target view before the switch, so
	        		// that view's first frame already shows them.
	        		puzzleView.move();
	        		
	        		Puzzle.GameStateType gameState = puzzleView.getGameState();
	        		if (gameState == Puzzle.GameStateType.GAME_OVER) {
	        			gameOverView.points = puzzleView.getPoints();
	        			currentScreen = 3;
	        		} else if (gameState == Puzzle.GameStateType.NEXT_LEVEL) {
	        			nextLevelView.points = puzzleView.getLevelPoints();
	        			nextLevelView.pointsBonus = puzzleView.getBonusPoints();
	        			nextLevelView.pointsExBonus = puzzleView.getExBonusPoints();
	        			currentScreen = 8;
	        		}
	        		
	        		break;
	        case 3: gameOverView.draw(gl);
					break;
	        case 4: bestResultsView.draw(gl);
			break;
	        case 5: settingsView.draw(gl);
			break;
	        case 6: helpView.draw(gl);
			break;
	        case 8: nextLevelView.draw(gl);
			break;
	        case 9: rateView.draw(gl);
			break;
	        }
		}
	}
	

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		  // A height of zero becomes 1 so the viewport is never empty.
		  gl.glViewport(0, 0, width, height == 0 ? 1 : height);

	        float mXResolution = Settings.glScreenSizeX/2;
	        float mYResolution = Settings.glScreenSizeY/2;
	        
	        // make adjustments for screen ratio
		    gl.glMatrixMode(GL10.GL_PROJECTION);
		    gl.glLoadIdentity();
		    
		    // The ortho extents come from Settings, not from width and height, so the same GL
		    // units fill the viewport at any pixel size.
		    gl.glOrthof(-mXResolution, mXResolution, -mYResolution, mYResolution, -0.5f, 0.5f);
		    gl.glMatrixMode(GL10.GL_MODELVIEW);

		
	}

	public void onPause() {
		// Only a game in progress on screen 2 is saved.
		if (currentScreen == 2) {
			puzzleView.SavePuzzle();
		}
			
	}

	public void onResume() {
        // Every resume returns to the first screen, whatever was showing before the pause.
        currentScreen = 0;
	}

}
