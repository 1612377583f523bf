/*
 * Base of the grid icons: subclasses supply identity, drawing, click action and availability. This
 * class keeps the position as page and location, plus a type label, and orders icons by location
 * for sorting.
 */
package com.zaltavio.android.myentity;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An icon of the document center's grid (a channel or an installed app): where it sits (page and
 * location), how it draws itself and what a click on it opens.
 */
public abstract class MyIcon implements Comparable<MyIcon> {
	/**
	 * Set once at construction: a Channel starts as "channel", and any other subclass starts as
	 * null until setIconType is called.
	 */
	private String iconType = this instanceof Channel ? "channel" : null;
	private int location;
	private int pageId;

	public abstract int getId();

	public abstract void setId(int id);

	public abstract String getCode();

	public abstract String getName();

	/** Opens what the icon stands for; cls is the screen that shows a channel's documents. */
	public abstract void beClicked(Context context, Class<?> cls);

	/** Draws the icon and its label, defaultResId until its own picture is there. */
	public abstract void beDraw(Context context, ImageView imageView, TextView textView, int defaultResId);

	/** Whether the user may use it. */
	public abstract boolean isAvalible(Context context);

	/** The code of the client app the icon belongs to. */
	public String getOwnerApp() {
		return null;
	}

	/** Icons sort by location. */
	@Override
	public int compareTo(MyIcon another) {
		// Compares location only, so icons on different pages with the same location compare
		// equal; e.g. location 2 against 5 gives -1.
		return location < another.location ? -1 : (location == another.location ? 0 : 1);
	}

	/** "channel", "installedApp" or the app's type. */
	public String getIconType() {
		return iconType;
	}

	public void setIconType(String iconType) {
		this.iconType = iconType;
	}

	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}
}
