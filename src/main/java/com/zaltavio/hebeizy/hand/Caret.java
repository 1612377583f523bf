/*
 * Caret state: pos indexes the stroke list for insertion, while each draw recomputes row and col.
 */
package com.zaltavio.hebeizy.hand;

public class Caret {
	public int row = 0;
	public int col = 0;
	public int pos = 0;
	
}
