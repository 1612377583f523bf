/*
 * Builds a member-list row: the two-argument constructor inflates the row layout into this frame
 * and shows the user's name followed by the peer ID in parentheses.
 */
package com.dalralia.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import info.emm.meeting.MeetingUser;
import info.emm.alrenex.meeting.R;

public class ListItemView extends FrameLayout{
	TextView m_tvName;
	
	/**
	 * Inflates nothing, so m_tvName stays null with this constructor.
	 */
	public ListItemView(Context context) {
		super(context);
	}
	
	public ListItemView(Context context, final MeetingUser mu) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated row is attached to this view, so it is drawn through it.
		View contentView = inflater.inflate(R.layout.meeting_member_item, this);
		
		m_tvName = (TextView)contentView.findViewById(R.id.textView_id);
	
		// mu must be non-null; a name "Ann" with peer ID 7 displays as "Ann(7)".
		m_tvName.setText(mu.getName() + "(" + mu.getPeerID() + ")");
	}
}
