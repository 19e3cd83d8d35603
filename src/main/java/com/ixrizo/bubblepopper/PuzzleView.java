/*
 * Draws the puzzle with OpenGL ES through GL10 and sends touches to it. The puzzle is static, so
 * every instance shares one board; the constructor drops it, and draw or LoadPuzzle builds a new
 * one when first needed. Each draw call shows the buttons, score, level and remaining-bubble
 * counter, then every non-empty cell as a textured square. A tap that deletes cells sets
 * toPackPuzzle, and each later frame runs one packPuzzle step until nothing moves; only then is
 * the game state read, so falls are animated and a half-collapsed board is never judged.
 */
package com.ixrizo.bubblepopper;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ixrizo.bubblepopper.Utils.DrawElements;
import com.ixrizo.bubblepopper.Utils.FileUtils;
import com.ixrizo.bubblepopper.Utils.MySounds;
import com.ixrizo.bubblepopper.Utils.Settings;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class PuzzleView {
	
	/**
	 * Quad vertices, normals and per-colour texture coordinates are shared by all instances and
	 * rebuilt by each constructor.
	 */
	private static FloatBuffer vertexBfr, normalsBfr;	
	private static FloatBuffer[] textureBfr = null;
	private static Puzzle puzzle = null;	
	private int[] texturesBuffer = null;
	/**
	 * Guards both creation paths against re-entry; toPackPuzzle is true while a deletion's
	 * collapse is still running.
	 */
	private boolean isCreatingPuzzle = false;
	private boolean toPackPuzzle = false;
	Puzzle.GameStateType gameState = Puzzle.GameStateType.GAME_PLAY;
	MyButton bMainMenu;
	MyButton bUnDo;
	MyButton levelLbl;
	Numbers numbers;
	/**
	 * Left and bottom of the level label's rect, the anchor for the score, level and bubble
	 * counters in draw.
	 */
	private float leftRes; //остаток
	private float bottomRes; //остаток
	MyButton bubblesLabel;

	/**
	 * One RectF is moved along the top-left corner to place each control in turn: menu and undo
	 * buttons 0.4 square and 0.05 apart, then a label strip 0.1 high lying inside the buttons'
	 * height band. Setting puzzle to null makes the first draw or LoadPuzzle build a fresh board.
	 */
	public PuzzleView(Context context, GL10 gl)
	{
		texturesBuffer = FileUtils.loadTextures(context, gl);
		vertexBfr = FileUtils.getFloatBuffer(DrawElements.squareVertices.length, DrawElements.squareVertices);
		normalsBfr = FileUtils.getFloatBuffer(DrawElements.normals.length, DrawElements.normals);
		textureBfr = getTextureCoord();
		RectF rect = new RectF();
		rect.left = -Settings.glScreenSizeX/2+0.05f;
		rect.right = rect.left + 0.4F;
		rect.top = Settings.glScreenSizeY/2-0.05f;
		rect.bottom = rect.top - 0.4F;		
		bMainMenu = new MyButton(context, gl, rect, R.drawable.menu);		
		rect.left = rect.right + 0.05f;
		rect.right = rect.left + 0.4F;		
		bUnDo = new MyButton(context, gl, rect, R.drawable.undo);
		numbers = new Numbers(context, gl, 0.095F);
		rect.bottom += 0.1F; rect.top = rect.bottom + 0.1F;
		rect.left = rect.right + 0.05f;
		rect.right = rect.left + 0.2F;
		levelLbl = new MyButton(context, gl, rect, R.drawable.level);
		leftRes = rect.left; 
		bottomRes = rect.bottom;
		// The level number, drawn at leftRes + 0.25, falls in the 0.25 gap between the end of the
		// level label and this label.
		rect.left += 0.45F; 
		rect.right = rect.left + 0.4F;
		bubblesLabel = new MyButton(context, gl, rect, R.drawable.bubbles);
		puzzle = null;
	}

	/**
	 * A board must exist before Load can overwrite its cells; when nothing was saved this returns
	 * false and leaves a fresh board in place.
	 */
	public boolean LoadPuzzle(){
		if(puzzle==null)
			createPuzzle();
		return puzzle.Load();
	}

	/**
	 * Only a board that still has a removable group is saved.
	 */
	public void SavePuzzle(){
		if(puzzle != null && puzzle.countGroups() !=0)
			puzzle.Save();
	}

	/**
	 * Builds one texture-coordinate set for each of 8 colours by shifting only the u values (even
	 * indices) by 0.125 per colour, so colour 3 starts at u + 0.375. Cell colours must stay below
	 * 8 to index this array.
	 */
	private FloatBuffer[] getTextureCoord()
	{
			FloatBuffer[] texBfr = new FloatBuffer[8];
			
			for(int color=0; color<8; color++ )
			{
				float[] textureCoord = new float[8];
				for (int j=0; j<8; j++){
					if(j%2 != 0)
						textureCoord[j] = DrawElements.squareTextureCoord[j] ;
					else
						textureCoord[j] = DrawElements.squareTextureCoord[j] + 0.125f*color;
				}
				texBfr[color] = FileUtils.getFloatBuffer(textureCoord.length, textureCoord);
			}
			return texBfr;
	}
	
	public Long getPoints()
	{
		return (puzzle == null) ? Long.valueOf(0L) : puzzle.getPoints();
	}
	
	public Long getLevelPoints()
	{
		return (puzzle == null) ? Long.valueOf(0L) : puzzle.getLevelPoints();
	}
	
	public Long getBonusPoints()
	{
		return (puzzle == null) ? Long.valueOf(0L) :puzzle.getBonusPoints();
	}
	
	public Long getExBonusPoints()
	{
		return (puzzle == null) ? Long.valueOf(0L) : puzzle.getExBonusPoints();	
	}
	
	public boolean createPuzzle()
	{
		return createPuzzle(Settings.gameSizeX, Settings.gameSizeY, Settings.gameColors);
	}
	
	/**
	 * Keeps the score and raises the level through Puzzle.nextLevel, drops any pending collapse
	 * and resumes play; returns false if a creation is already under way.
	 */
	public boolean createNextLevel()
	{
		boolean res = false;
		if(!isCreatingPuzzle)
		{
			isCreatingPuzzle = true;
			toPackPuzzle = false;
			if(puzzle == null)
				puzzle = new Puzzle(Settings.gameSizeX, Settings.gameSizeY, Settings.gameColors);
			puzzle.nextLevel();
			isCreatingPuzzle = false;
			gameState = Puzzle.GameStateType.GAME_PLAY;
			res = true;
		}
		return res;
	}
	
	/**
	 * Reuses any existing Puzzle, which also resets its score and level.
	 */
	private boolean createPuzzle(int sizex, int sizey, int colors)
	{
		boolean res = false;
		if(!isCreatingPuzzle)
		{
			isCreatingPuzzle = true;
			toPackPuzzle = false;
			if(puzzle == null)
				puzzle = new Puzzle(sizex, sizey, colors);
			else
				puzzle.createPuzzle(sizex, sizey, colors);
			isCreatingPuzzle = false;
			gameState = Puzzle.GameStateType.GAME_PLAY;
			res = true;
		}
		return res;
	}
	
	public boolean reloadPuzzle(Context context, GL10 gl){
		return true;
	}
	
	/**
	 * Builds a board on first use. Exceptions in the drawing block are swallowed, which skips the
	 * rest of that frame, including the disabling of the client arrays.
	 */
	public void draw(GL10 gl)
	{
		if(puzzle == null)
			createPuzzle();
		bMainMenu.drawStatus(gl, true);
		if(puzzle.unDoCount()>0)
			bUnDo.drawStatus(gl, true);
		if(!isCreatingPuzzle)
		{
			try {
				float glH = Settings.glScreenSizeY/2;
				PointF point = new PointF(leftRes, glH - 0.175F);
				numbers.drawAtPoint(gl, point, puzzle.getPoints(), 10);
		
				levelLbl.draw(gl);
				PointF tmpPnt = new PointF();
				tmpPnt.x = leftRes + 0.25F; tmpPnt.y = bottomRes;
				numbers.drawAtPoint(gl, tmpPnt, (long) puzzle.getCurrentLevel(), 2);
				
				bubblesLabel.draw(gl);
				// Bubbles still to clear for this level, floored at 0: on an 80-cell board at
				// level 1 with 50 empty cells, 56 - 50 = 6.
				int cellLimit = puzzle.sizeX*puzzle.sizeY*puzzle.getLevelLimit()/100;
				int left = cellLimit - puzzle.countEmptyCells();
				if(left < 0) left = 0;
				tmpPnt.x += 0.5;
				numbers.drawAtPoint(gl, tmpPnt, (long) left, 3);
				
				gl.glBindTexture(GL10.GL_TEXTURE_2D, texturesBuffer[Settings.selectedTiles]);
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBfr);
				gl.glNormalPointer(GL10.GL_FLOAT, 0, normalsBfr);
				for (int i=0; i<puzzle.sizeY; i++) {
					for (int j=0; j<puzzle.sizeX; j++ ){
						// Negative colours are empty cells and are skipped; each drawn cell's spin
						// then advances 5 degrees per frame.
						int color = puzzle.table[i][j].color;
						if(color > -1){
							gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBfr[color]);
							drawFigure(gl, i, j);
							puzzle.rotate(i, j, 5f);
						}
					}
				}
				
				// One packing step per frame animates the collapse. The game state is read only on
				// frames after packing has stopped, and while the state is GAME_OVER, gameOver
				// runs on every such frame.
				if(toPackPuzzle){
					toPackPuzzle = puzzle.packPuzzle();
				}
				else{
					gameState = puzzle.getGameState();
					if(gameState == Puzzle.GameStateType.GAME_OVER)
						gameOver();
					else if(gameState == Puzzle.GameStateType.NEXT_LEVEL)
						nextLevel();
				}		
				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			} catch (Exception e) {
			}
		}
	}
	
	public Puzzle.GameStateType getGameState()
	{
		return this.gameState;
	}
	
	
	public void nextLevel()
	{
		
	}
	
	/**
	 * Submits the total with bonuses to the best results and plays the win sound when it
	 * qualifies.
	 */
	private void gameOver(){
		if(puzzle.isInBestResults(puzzle.getAllPoints(), true))
			MySounds.PlaySound(MySounds.MySoundTypes.WIN);		
	}
	
	public void saveBestResult(){
		puzzle.isInBestResults(puzzle.getAllPoints(), true);
	}

	public void move()
	{
		
	}

	/**
	 * Returns 0 for the menu button and -1 otherwise, and ignores taps while a collapse is
	 * running. A board tap that deletes more than one cell plays the move sound and starts
	 * packing; any other board tap plays the back sound.
	 */
	public int selectCell(PointF point)
	{
			int ret = -1;
			if(!toPackPuzzle)
			{
				if(bMainMenu.pointInButton(point))
				{
					
					ret = 0;
				}
				else if(bUnDo.pointInButton(point))
				{
					if(puzzle != null)
						puzzle.unDo();
				}
				else
				{
				if(puzzle.selectCell(point.x, point.y) > 1)
				{
					MySounds.PlaySound(MySounds.MySoundTypes.MOVE);
					toPackPuzzle = true;			
				}
				else
				{
					MySounds.PlaySound(MySounds.MySoundTypes.BACK);
					toPackPuzzle = false;
				}
				}
			}
			return ret;
	}	

	public void drawFigure(GL10 gl, int i, int j)
	{
		// Push and pop keep each cell's transforms out of the next cell and the rest of the frame.
		gl.glPushMatrix();
		float dx = puzzle.getCellDX();
		float dy = puzzle.getCellDX();
		// Move to the cell's minimum corner, then half a cell further, and turn by the cell's spin
		// before scaling the unit shape by cellDX.
		gl.glTranslatef(puzzle.table[i][j].x, puzzle.table[i][j].y, 0);
		gl.glTranslatef(dx/2f, dy/2f, 0);
		gl.glRotatef(puzzle.table[i][j].rotAngle, 0, 0, 1);
		gl.glScalef(dx, dx, dx);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}
	
	
}
