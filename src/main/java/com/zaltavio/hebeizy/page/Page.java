/*
 * Holds one page's id and its ordered list of icons, with index-based operations for filling and
 * rearranging the grid.
 */
package com.zaltavio.hebeizy.page;

import com.zaltavio.android.myentity.MyIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of the document center's icon grid.
 */
public class Page {
	private int id;
	private List<MyIcon> items = new ArrayList<MyIcon>();

	public Page() {
	}

	public Page(int id, List<MyIcon> items) {
		this.id = id;
		// The list passed in is kept as is, not copied, so later changes made through the caller's
		// reference show up here.
		this.items = items;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }

	public List<MyIcon> getItems() { return items; }
	public void setItems(List<MyIcon> items) { this.items = items; }

	public int getItemsCount() { return items.size(); }

	public MyIcon getItem(int index) { return items.get(index); }

	public void addItem(MyIcon item) { items.add(item); }

	/**
	 * removeItem returns the removed icon and deleteItem drops it; both shift later icons down one
	 * index and throw on an index out of range.
	 */
	public MyIcon removeItem(int index) { return items.remove(index); }

	public void deleteItem(int index) { items.remove(index); }

	public void swapItems(int item1, int item2) { Collections.swap(items, item1, item2); }
}
