/*
 * Cursor adapter base that groups rows into sections for a list with a pinned section header.
 * Subclasses implement initSections, which is expected to set sectionIndexer from the given
 * cursor, because every section helper reads through it. The indexer is rebuilt in the
 * constructor, in changeCursor before the base class takes the new cursor, and in
 * notifyDataSetChanged. getPinnedHeaderState and configurePinnedHeader use the section lookups to
 * decide how the pinned header is drawn and what it shows.
 */
package com.zaltavio.android.uis;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

public abstract class GroupListAdapter extends ResourceCursorAdapter{
	/**
	 * Public and assigned by the subclass in initSections; it must be set before any section
	 * method is called.
	 */
	public SectionIndexer sectionIndexer;

	public GroupListAdapter(Context context, int layout, Cursor c) {
		super(context, layout, c);
		// Runs after the base constructor, using the cursor passed in, so the indexer matches the
		// initial data.
		initSections(c);
	}
	
	/*****************************************************************
	 * 
	 * 												Section Methods
	 * 
	 *****************************************************************/
	public final static int PINNED_HEADER_GONE = 0;
	public final static int PINNED_HEADER_VISIBLE = 1;
	public final static int PINNED_HEADER_PUSHED_UP = 2;

	/**
	 * Example: sections start at positions 0 and 5; position 4 is in section 0 and is the row just
	 * before position 5, so it returns pushed up; position 3 returns visible. If the next
	 * section's position is -1, no row is ever pushed up.
	 */
	public int getPinnedHeaderState(int position) {
		if (position < 0 || getCount() == 0) {
			return PINNED_HEADER_GONE;
		}
		
		int section = getSectionForPosition(position);
		int nextSectionPosition = getPositionForSection(section + 1);
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}

		return PINNED_HEADER_VISIBLE;
	}

	public void configurePinnedHeader(View header, int position, int alpha) {
		TextView lSectionHeader = (TextView) header;
		lSectionHeader.setText(getSection(position));
		// The alpha goes in the top byte of an ARGB colour, so the background and text fade
		// together: 255 is opaque and 0 is fully transparent.
		lSectionHeader.setBackgroundColor(alpha << 24 | 0x00BBFFBB);
		lSectionHeader.setTextColor(alpha << 24 | 0x00000000);
	}

	public boolean isSectionPosition(int position) {
		int section = getSectionForPosition(position);
		int sectionPosition = getPositionForSection(section);
		// True only for the first row of each section.
		return sectionPosition == position;
	}

	public int getSectionForPosition(int position) {
		return sectionIndexer.getSectionForPosition(position);
	}

	public int getPositionForSection(int section) {
		return sectionIndexer.getPositionForSection(section);
	}

	public String getSection(int position) {
		int section = getSectionForPosition(position);
		
		// -1 means the position belongs to no section, so null is returned instead of indexing the
		// sections array.
		if (section != -1)
			return sectionIndexer.getSections()[section].toString();
		else
			return null;
	}

	public abstract String getGroupBy(final Cursor c);
	
	public abstract void initSections(final Cursor c);
	
	/****************************************************************
	 * 
	 * 										Rewrite Super Class Methods
	 * 
	 ****************************************************************/
	
	@Override
	public void changeCursor(final Cursor cursor) {
		// The indexer is rebuilt before the base class switches cursors and notifies observers, so
		// redraws already see matching sections.
		initSections(cursor);
		super.changeCursor(cursor);
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilt from the current cursor before observers are told the data changed.
		initSections(this.getCursor());
		
		super.notifyDataSetChanged();
	}
}
