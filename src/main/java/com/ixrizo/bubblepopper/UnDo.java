/*
 * Keeps a last-in, first-out stack of board snapshots (UnDoElement) so moves can be taken back one
 * by one. push appends to the end of the list, and pop removes and returns that same end element.
 * pop returns null once the stack is empty, so callers must check for it.
 */
package com.ixrizo.bubblepopper;

import java.util.ArrayList;

//////////////////////////////////////////////////////////////////////////////////////////
//UNDO - Vector with USED cells
//////////////////////////////////////////////////////////////////////////////////////////

public class UnDo {

	private ArrayList<UnDoElement> elems = null;

	public UnDo() {
		elems = new ArrayList<UnDoElement>();
	}

	public int getCount() {
		if (elems == null){
			return 0;
		}

		return elems.size();
	}

	public void push(UnDoElement newEl) {
		elems.add(newEl);
	}

	/**
	 * Takes the snapshot immediately, so later changes to tbl do not affect the stored element.
	 */
	public void push(PuzzleCell tbl[][], Long pnts) {
		UnDoElement newEl = new UnDoElement(tbl, pnts);
		push(newEl);
	}

	public UnDoElement pop() {
		if (this.getCount() == 0) 

			return null;

		else {

			UnDoElement elem = elems.get(elems.size() - 1);

			elems.remove(elems.size() - 1);

			return elem;
		}
	}

	public void clear() {
		if (elems != null)
			elems.clear();
	}
}
