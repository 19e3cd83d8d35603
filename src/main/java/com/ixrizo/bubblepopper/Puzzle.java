/*
 * Holds a bubble-popping board as a grid of cells, where each cell has a colour index and a
 * negative value marks an empty cell. A tap is hit-tested in GL coordinates and flood-filled into
 * a selection of same-coloured neighbours. The board is pushed onto the undo stack, then the
 * selection is deleted and scored by group size. After a deletion the caller repeats packPuzzle
 * until it returns false, so bubbles fall toward row 0 and whole columns shift right into empty
 * ones; only then does getGameState check whether any group remains. Each level requires a rising
 * share of empty cells, and a game can be written to a file and loaded back once.
 */
package com.ixrizo.bubblepopper;

import com.ixrizo.bubblepopper.Utils.FileUtils;
import com.ixrizo.bubblepopper.Utils.MyXmlParser;
import com.ixrizo.bubblepopper.Utils.Settings;

import java.util.Random;

public class Puzzle {
	
	/**
	 * Result of getGameState: play goes on while any group of at least Settings.elementsInGroup
	 * cells remains; otherwise the count of empty cells decides between passing and losing the
	 * level.
	 */
	public enum GameStateType
	{
		GAME_PLAY,
		NEXT_LEVEL,
		GAME_OVER
	}
	
	/**
	 * Indexed [row][column], with row 0 at the lowest y; allocated once at Settings.gameSizeY by
	 * Settings.gameSizeX and reused, so only the first sizeY rows and sizeX columns are live.
	 */
	public PuzzleCell[][] table = null;
	public int sizeX;	//в ячейках
	public int sizeY;   //в ячейках
	/**
	 * Cells receive colours 0 to colorsNumber-1.
	 */
	int colorsNumber;
	/**
	 * Side of a square cell, used for both width and height.
	 */
	float cellDX;	//размер на экране в ГЛ единицах
	/**
	 * Running total across levels, raised by bonuses at each level change; levelPoints counts only
	 * this level's deletions and is what the empty-board bonus pays out.
	 */
	Long points;
	Long levelPoints;
	private UnDo undo = null;
	Random random = new Random(System.currentTimeMillis());
	/**
	 * Re-entry guard for createPuzzle, true only while the grid is being rebuilt.
	 */
	public boolean isCreating = false;
	int currLevel;
	
	/**
	 * Precondition: sizex and sizey must not exceed Settings.gameSizeX and Settings.gameSizeY,
	 * since createPuzzle writes into the table allocated here.
	 */
	public Puzzle(int sizex, int sizey, int colors) {
		table = new PuzzleCell[Settings.gameSizeY][Settings.gameSizeX];
		for(int i=0; i<Settings.gameSizeY; i++)
			for(int j=0; j<Settings.gameSizeX; j++)
				table[i][j] = new PuzzleCell();
		createPuzzle(sizex, sizey, colors);
	}

	/**
	 * Resets every allocated cell, not just the live area, so cells outside a smaller board stay
	 * empty at colour -1 and parked at -3,-3; isCounted and staticAngle keep their values.
	 */
	private void clearTable()
	{
		for (int i=0; i<Settings.gameSizeY; i++)
			for (int j=0; j<Settings.gameSizeX; j++)
			{
				table[i][j].x = -3.0F;
				table[i][j].y = -3.0F;
				table[i][j].color = -1;
				table[i][j].isSelected = false;
				table[i][j].rotAngle = 0.0F;
			}
	}

	/**
	 * Rebuilds the board and restarts the score, the level and the undo history; nextLevel
	 * restores the score and level afterwards.
	 */
	public void createPuzzle(int sizex, int sizey, int colors)
	{
		if(isCreating)
			return;
		clearTable();
		isCreating = true;
		colorsNumber = colors;
		// Cells fill the screen width unless the grid would then be taller than the screen height
		// minus 0.5, in which case the height sets the cell size and the columns are centred.
		// Example with glScreenSizeX 2, glScreenSizeY 3 and 8 by 12 cells: DX 0.25 gives 3 > 2.5,
		// so DX becomes 2.5/12 ≈ 0.208 and shift (2 - 1.667)/2 ≈ 0.167.
		float DX = Settings.glScreenSizeX/sizex;
		float shift = 0;
		if(sizey*DX > Settings.glScreenSizeY - 0.5F)
		{
			DX = (Settings.glScreenSizeY - 0.5F)/sizey;
			shift = (Settings.glScreenSizeX - DX*sizex)/2f; 
		}
		cellDX = DX;
		float shiftY = 0.025F;
		float w = Settings.glScreenSizeX/2;
		float h = Settings.glScreenSizeY/2;
		// Rows start just above the bottom edge -h, and row i sits i cells higher; column j sits j
		// cells right of -w plus any centring shift.
		for(int i=0; i<sizey; i++)
		{
			for(int j=0; j<sizex; j++)
			{
				table[i][j].x= -w + j*DX + shift;
				table[i][j].y= -h + i*DX + shiftY;
				table[i][j].staticAngle = 45f;
				// nextInt throws if colorsNumber is not positive.
				table[i][j].color = random.nextInt(colorsNumber);
			}
		}
		sizeX = sizex;
		sizeY = sizey;
		points = 0L;
		// A new UnDo discards the previous board's history.
		undo = new UnDo();
		isCreating = false;
		levelPoints = 0L;
		currLevel = 1;
	}
	
	/**
	 * Maps board width 6, 8 and 10 to 0, 1 and 2; any other width also yields 0.
	 */
	public int getSizeID()
	{
		int size = 0;
		switch (sizeX) {
		case 6:
			size = 0;
			break;
		case 8:
			size = 1;
			break;
		case 10:
			size = 2;
			break;			
		default:
			break;
		}
		return size;
	}
	
	/**
	 * Bonuses are read before createPuzzle because it refills the board and zeroes the points. The
	 * carried total is the old points plus both bonuses, and levelPoints starts again at 0. The
	 * new board takes its size and colours from Settings, not from the current board.
	 */
	public void nextLevel()
	{
		Long tmpPoints = points;
		int tmpLevel = currLevel;
		Long tmpBonus = getBonusPoints();
		Long tmpExBonus = getExBonusPoints();
		createPuzzle(Settings.gameSizeX, Settings.gameSizeY, Settings.gameColors);
		points = tmpPoints + tmpBonus + tmpExBonus;
		currLevel = tmpLevel + 1;	
	}
	
	public int getCurrentLevel()
	{
		return currLevel;
	}
	
	/**
	 * Percentage of cells that must be empty to pass: 70 on level 1, plus 5 per level, capped at
	 * 100 from level 7; level 4 gives 85.
	 */
	public int getLevelLimit()
	{
		int ret = (currLevel - 1) * 5 + 70;
		if(ret > 100)
			ret = 100;
		return ret; 
	}
	
	/**
	 * Only live cells are scanned; any negative colour counts as empty.
	 */
	public int countEmptyCells()
	{
		int count = 0;
		for(int i=0; i<sizeX; i++)
			for(int j=0; j<sizeY; j++)
				if(table[j][i].color < 0)
					count++; 
		return count;
	}

	/**
	 * Pays for cells emptied beyond the level's target as if they were one deleted group. On an 8
	 * by 10 board at level 1, 80*70/100 = 56 cells are required; with 60 empty, the 4 extra give
	 * getPointsForDeleted(4) = 12. Integer division rounds the target down.
	 */
	public Long getBonusPoints()
	{
		int cellsCount = sizeX*sizeY;
		int levelLim = cellsCount*getLevelLimit()/100;
		int empty = countEmptyCells(); 
		return (levelLim < empty)? getPointsForDeleted(empty-levelLim) : Long.valueOf(0L);
	}
	
	//дополнительные очки за пустое поле
	public Long getExBonusPoints()
	{
		// A fully cleared board pays the level's deletion points a second time; any other board
		// gives 0.
		return (countEmptyCells() == sizeX*sizeY)? levelPoints : Long.valueOf(0L);	
	}
	
	/**
	 * Only cells already spinning advance, meaning rotAngle above 0, which selectGroup starts at
	 * 5. Wrapping at 361 rather than 360 keeps the angle positive: from 5 in steps of 5 it reaches
	 * 365 and drops to 5, whereas landing on 0 would stop the spin.
	 */
	public void rotate(int i, int j, float angle)
	{
		if(table[i][j].rotAngle > 0){
			table[i][j].rotAngle += angle;
			if(table[i][j].rotAngle >= 361f)  
				 table[i][j].rotAngle -= 360f;	
		}
	}
	
	public void stopRotate(int i, int j) {
		table[i][j].rotAngle = 0f; 
	}

	/**
	 * Adds the fixed 45-degree tilt set in createPuzzle to the current spin.
	 */
	public float getAngle(int y, int x)
	{
		return table[y][x].rotAngle + table[y][x].staticAngle;
	}
	
	public float getCellDX()
	{
		return cellDX;
	}
	
	/**
	 * Also stops every spin, because a spinning cell shows that it is selected.
	 */
	public void unselectCells()
	{
		for (int i=0; i<sizeY; i++)
			for (int j=0; j<sizeX; j++)
			{
				table[i][j].isSelected = false;
				stopRotate(i,j);
			}
	}
	
	/**
	 * Must run before a pass of checkGroup, which skips any cell already marked.
	 */
	public void unCountCells()
	{
		for (int i=0; i<sizeY; i++)
			for (int j=0; j<sizeX; j++)
				table[i][j].isCounted = false;
	}
	
	public void stopRotation()
	{
		for(int i=0; i<sizeY; i++)
			for(int j=0; j<sizeX; j++)
				stopRotate(i, j);
	}
	
	//проверка на связность одноцветных ячеек, возвращает размер группы
	public int checkGroup(int color, int i, int j)
	{
		// Recursive four-way flood fill from (i, j) that sets isCounted on each matching cell, so
		// no cell adds to the total twice. Empty cells (colour -1) and positions off the board add
		// 0. The recursion can go as deep as the group is large.
		int count = 0;
		if(i < 0 || i >= sizeY || j < 0 || j >= sizeX || color < 0)
			return 0;      //нарушение границ или избранный цвет <0
		int cellColor = table[i][j].color;
		if(cellColor != color || table[i][j].isCounted)  //цвета не совпадают или ячейка уже посчитана
			return 0; 
		setCountedState(i, j, true); // отметить ячейку как посчитанную
		count += 1 + checkGroup(color, i-1, j)+checkGroup(color, i, j-1)+ checkGroup(color, i+1, j)+checkGroup(color, i, j+1);
		return count;
	}
	
	/**
	 * Works like checkGroup but marks isSelected and starts each cell spinning at 5 degrees;
	 * because already-selected cells stop the fill, the caller must clear earlier selections
	 * first.
	 */
	public int selectGroup(int color, int i, int j)
	{
		int count = 0;        //счетчик, подсчитывает количество одноцветных ячеек в смежной группе.
		if(i < 0 || i >= sizeY || j < 0 || j >= sizeX || color < 0)
			return 0;         //нарушение границ или избранный цвет <0
		int cellColor = table[i][j].color;   //переменный цвет
		if(cellColor != color || isSelectedCell(i, j))  //цвета не совпадают или ячейка была проверена ранее
			return 0; 
		table[i][j].rotAngle = 5f;
		setSelectedState(i, j, true); // отметить ячейку как выбранную
		count += 1 + selectGroup(color, i-1, j)+selectGroup(color, i, j-1)+ selectGroup(color, i+1, j)+selectGroup(color, i, j+1);
		return count;
	}

	/**
	 * The level ends only when no group of at least Settings.elementsInGroup remains: on an
	 * 80-cell board at level 1, 56 or more empty cells mean NEXT_LEVEL and fewer mean GAME_OVER.
	 */
	public GameStateType getGameState()
	{
		GameStateType ret = GameStateType.GAME_PLAY;	
		int cellLimit = sizeX*sizeY*getLevelLimit()/100;
		int groups = countGroups();
		if(groups == 0)
		{
			ret = (countEmptyCells() >= cellLimit)? GameStateType.NEXT_LEVEL : GameStateType.GAME_OVER;
		}
		return ret;
	}
	
	/**
	 * Each uncounted cell starts a flood fill that marks its whole group, so every group is
	 * measured once, from its first cell in row-major order; empty cells and groups below
	 * Settings.elementsInGroup add nothing.
	 */
	public int countGroups()
	{
		int count = 0;
		unCountCells();
		for(int i=0; i<sizeY; i++)
			for(int j=0; j<sizeX; j++)
			{
				int tmpCnt = 0;
				int color = table[i][j].color;
				if(!table[i][j].isCounted)
				{
					tmpCnt = checkGroup(color, i, j);
				}
				if(tmpCnt >= Settings.elementsInGroup)
					count++;
			}
		return count;
	}
	
	/**
	 * Replaces any earlier selection with the group under (i, j). A group smaller than
	 * Settings.elementsInGroup is unselected again, but its size is still returned. An empty cell
	 * returns 0 and leaves the earlier selection in place.
	 */
	public int selectGroup(int i, int j) {
		int count = 0;        //счетчик, подсчитывает количество одноцветных ячеек в смежной группе.
		int color = table[i][j].color;
		if(color >= 0)
		{
			unselectCells();
			count = selectGroup(color, i, j);
			if(count < Settings.elementsInGroup)
				unselectCells();
		}
		return count;
	}
	
	public boolean isSelectedCell(int i, int j)
	{
		return table[i][j].isSelected;
	}
	
	public void setSelectedState(int i, int j, boolean state)
	{
		 table[i][j].isSelected = state;
	}
	
	public void setCountedState(int i, int j, boolean state)
	{
		 table[i][j].isCounted = state;
	}
	
	/**
	 * Tests the point against each cell's square, edges included, in row-major order. The first
	 * hit whose group is larger than one goes to deleteSelected, and that count is returned;
	 * otherwise the method returns 0.
	 */
	public int selectCell(float x, float y)
	{	
		for (int i=0; i<sizeY; i++)
			for (int j=0; j<sizeX; j++)
			{
				float cellY = table[i][j].y;
				float cellX = table[i][j].x;
				if(cellY <= y && cellX <= x && cellY + cellDX >= y && cellX + cellDX >= x)
				{
					if(selectGroup(i, j) > 1)
					{
						return deleteSelected();
					}
				}
			}
		return 0;
	}
	
	/**
	 * Total as if the level ended now, used for the best-results check.
	 */
	public Long getAllPoints()
	{
		return getBonusPoints() + getExBonusPoints() + getPoints();
	}
	public Long getPoints()
	{
		return points;
	}

	public Long getLevelPoints()
	{
		return levelPoints;
	}
	
	/**
	 * Scores a deleted group: 0 below two cells, 2 for two, 3 for three, otherwise n*(n-1), so 4
	 * cells give 12 and 10 cells give 90.
	 */
	public Long getPointsForDeleted(int group)
	{
		if(group < 2)
			return 0L;
		if(group == 2 || group == 3)
			return (long)group;
		return (long)(group-1)*group;
	}
	
	public void addPoints(int countDeleted)
	{
		Long pnt = getPointsForDeleted(countDeleted);
		points += pnt;
		levelPoints += pnt;
	}
	
	/**
	 * points takes the value returned by restoreTable, and levelPoints falls by the same drop, so
	 * going from 120 back to 100 lowers levelPoints by 20. An empty stack leaves the board as it
	 * is.
	 */
	public void unDo()
	{
		if(undo != null){
			unselectCells();
			UnDoElement elem = undo.pop();
			if(elem != null){
				Long oldPoints = points;
				points = elem.restoreTable(table);
				levelPoints -= oldPoints - points;
			}
		}
	}
	
	public int unDoCount()
	{
		return (undo == null) ? 0 : undo.getCount();		
	}
	
	/**
	 * The board and points are pushed before any cell changes, so unDo returns to the state before
	 * this deletion; undo exists once createPuzzle has run.
	 */
	public int deleteSelected()
	{
		int count = 0;
		undo.push(table, points);

		for(int i=0; i<sizeY; i++)
			for(int j=0; j<sizeX; j++)
			{
				if (isSelectedCell(i, j)){
					count++;
					//переключить цвет в отрицательные значения
					table[i][j].color = -1;
				}
			} 
		unselectCells();
		addPoints(count);
		return count;
	}
	

	//сдвигает ячейки в столбцах на одну позицию в пустые места.
	public boolean packPuzzleVertical()
	{
		// Each empty cell with a bubble directly above it (row i+1) swaps with that bubble.
		// Because rows are scanned upward, a gap can climb a whole column in one pass, yet each
		// call lowers any bubble by at most one row. Returns true while anything moved.
		boolean result = false;
		int oldColor = -1;
		for (int i=0; i<sizeY-1; i++)
		{
			for (int j=0; j<sizeX; j++)
				if (table[i][j].color < 0 && table[i+1][j].color >= 0)
				{
					oldColor = table[i][j].color;
					table[i][j].color = table[i+1][j].color;
					table[i+1][j].color = oldColor;
					result = true;
				}
		}
		return result;
	}

	//пытается упаковать пазл в горизонтальном направлении.
	public boolean packPuzzleHorizontal()
	{
		// Mirrors the vertical step along rows: an empty cell takes the bubble on its left, so
		// each call moves bubbles one column toward higher j.
		boolean result = false;
		for (int i=0; i<sizeY; i++)
		{
			for (int j=sizeX-1; j>0; j--){
				int oldColor = -1;
				if (table[i][j].color < 0 && table[i][j-1].color >= 0)
				{
					oldColor = table[i][j].color;
					table[i][j].color = table[i][j-1].color;
					table[i][j-1].color = oldColor;
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Moves whole columns right by one per call: a column with no bubbles swaps all its cells with
	 * the column on its left when that column holds any bubble. Scanning from the right lets a run
	 * of columns each move one step in the same call.
	 */
	public boolean packPuzzleColumns()
	{
		boolean isChanged = false;
		for (int j=sizeX-1; j>0; j--){
			boolean isEmptyColumn = true;
			boolean leftHasBubbles = false;
			for (int i=0; i<sizeY; i++)
			{
				if (table[i][j].color >= 0)
					isEmptyColumn = false;
				if (leftHasBubbles || table[i][j-1].color >= 0)
					leftHasBubbles = true;
			}
			if (isEmptyColumn && leftHasBubbles){
				for (int i=0; i<sizeY; i++)
				{
					int oldColor = table[i][j].color;
					table[i][j].color = table[i][j-1].color;
					table[i][j-1].color = oldColor;
				}
				isChanged = true;
			}
		}
		return isChanged;
	}
	
	
	/**
	 * Falling runs first; columns shift only on a call where no bubble fell. Returns true while
	 * either step moved something.
	 */
	public boolean packPuzzle()
	{
		if(!packPuzzleVertical())
			return packPuzzleColumns();
		else
			return true;
	}
	
	/**
	 * Checks rez against the best results for Settings.gameColors, passing toAdd through, and
	 * saves the list only when the check returns true.
	 */
	public boolean isInBestResults(Long rez, boolean toAdd){
		BestResults bestResults = new BestResults();
		boolean result = bestResults.isInBestResults(rez, Settings.gameColors, toAdd);
		if (result)
			bestResults.Save();
		return result;
	}
	

	//сохранение игры 
	private static String getFileName(){
		return "bubblepopper.game";
	}

	/**
	 * Writes the sizes, the scores and each live cell's x, y and colour as empty elements with a
	 * value attribute. Each tag joins column, row and field, so column 3, row 2 gives x3y2x, x3y2y
	 * and x3y2color. Spin, selection and undo history are not written, and the fixed file name
	 * allows one saved game at a time.
	 */
	public void Save(){
		StringBuffer xml = new StringBuffer(0);
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		xml.append(("<bubblepopper>\n"));
		xml.append(("<savedgame>\n"));

		xml.append("<sizeX value=\"" + sizeX + "\" />\n");
		xml.append("<sizeY value=\"" + sizeY + "\" />\n");
		xml.append("<colorsNumber value=\"" + colorsNumber + "\" />\n");
		xml.append("<points value=\"" + points + "\" />\n");
		xml.append("<currLevel value=\"" + currLevel + "\" />\n");
		xml.append("<levelPoints value=\"" + levelPoints + "\" />\n");
		
		for(int y=0; y<sizeY; y++)
			for(int x=0; x<sizeX; x++)
			{
				StringBuffer key = new StringBuffer();
				key.append("x" + x);
				key.append("y" + y);
				xml.append("<" + key + "x value=\"" + table[y][x].x + "\" />\n");
				xml.append("<" + key + "y value=\"" + table[y][x].y + "\" />\n");
				xml.append("<" + key + "color value=\"" + table[y][x].color + "\" />\n");
			}
		xml.append(("</savedgame>\n"));
		xml.append(("</bubblepopper>\n"));
		FileUtils.savePrefs(getFileName(), xml.toString());
	}

	/**
	 * An empty string from loadPrefs means no saved game, and the method returns false. Otherwise
	 * the table is cleared and refilled from the tags Save writes, then the file is deleted, so a
	 * game is restored only once. The saved sizes must fit the table the constructor allocated.
	 */
	public boolean Load(){
		String xml = FileUtils.loadPrefs(getFileName());
		if(xml.length() != 0){
			MyXmlParser parser = new MyXmlParser();
			parser.Load(xml);
			clearTable();

			String strValue = parser.getAttribute("sizeX", "value");
			sizeX = Settings.getInt(strValue);
			sizeY = Settings.getInt(parser.getAttribute("sizeY", "value"));
			colorsNumber = Settings.getInt(parser.getAttribute("colorsNumber", "value"));
			points = Settings.getLong(parser.getAttribute("points", "value"));
			currLevel = Settings.getInt(parser.getAttribute("currLevel", "value"));
			levelPoints = Settings.getLong(parser.getAttribute("levelPoints", "value"));
			
			for(int y=0; y<sizeY; y++)
				for(int x=0; x<sizeX; x++)
				{
					StringBuffer key = new StringBuffer();
					key.append("x" + x);
					key.append("y" + y);
					strValue = parser.getAttribute(key + "x", "value");
					table[y][x].x = Settings.getFloat(strValue);
					strValue = parser.getAttribute(key + "y", "value");
					table[y][x].y = Settings.getFloat(strValue);
					strValue = parser.getAttribute(key + "color", "value");
					table[y][x].color = Settings.getInt(strValue);
				}
			FileUtils.deletePrefs(getFileName());
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Reports whether a saved game is waiting for Load.
	 */
	public static boolean checkSavedFile(){
		return FileUtils.isExistsPrefs(getFileName());
	} 
}
