/*
 * Base for expandable lists that also drive a pinned group header in HeardExpandableListView. It
 * converts between group and child pairs and a flat child index by walking the children counts of
 * the groups in order. It also reports the header state, writes the group name into the header,
 * and keeps a per-group click status. Subclasses supply the groups and children.
 */
package com.zaltavio.hebeizy.cms.adapter;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.cms.HeardExpandableListView;

import java.util.HashMap;

public abstract class CMSTreeAdapter extends BaseExpandableListAdapter implements HeardExpandableListView.HeaderAdapter {

    private ExpandableListView mListView;
    private HashMap<Integer, Integer> groupStatusMap = new HashMap<>();

    public CMSTreeAdapter(ExpandableListView listView) {
        this.mListView = listView;

    }

    /**
     * The flat index counts the children of all earlier groups; with child counts 3 and 2, group 1
     * child 0 gives 3.
     */
    public int getPosition(int groupPosition, int childPosition) {
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            position += getChildrenCount(i);
        }
        return position + childPosition;
    }

    /**
     * Inverse walk: position 4 with counts 3 and 2 gives 4-3=1, then 1-2 is below 0, so it stops
     * at group 1. A position past the last child returns getGroupCount().
     */
    public int getGroupPosition(int position) {
        int groupPosition = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            position -= getChildrenCount(i);
            if (position < 0) {
                break;
            }
            groupPosition++;
        }
        return groupPosition;
    }

    /**
     * Same walk, but the count of the group where it stops is added back; position 4 with counts 3
     * and 2 gives child 1.
     */
    public int getChildPosition(int position) {
        for (int i = 0; i < getGroupCount(); i++) {
            position -= getChildrenCount(i);
            if (position < 0) {
                position += getChildrenCount(i);
                break;
            }
        }
        return position;
    }

    /**
     * 根据控件的协议确定要返回的状态，
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // groupPosition -1 gives 0. The last child gives 2 (childCount 3, childPosition 2), any
        // other child or an expanded group gives 1, and anything else gives 0. A group with no
        // children and childPosition -1 gives 2, since childCount-1 is -1.
        int state = 0;
        if (groupPosition != -1) {
            int childCount = getChildrenCount(groupPosition);
            if (childPosition == childCount - 1) {
                state = 2;
            } else if (childPosition != -1
                    || mListView.isGroupExpanded(groupPosition)) {
                state = 1;
            }
        }
        return state;
    }

    @Override
    public void configureHeader(View header, int groupPosition,
                                int childPosition, int qfAlpha) {
        TextView name = (TextView) header.findViewById(R.id.group_name);
        name.setText(getGroup(groupPosition).toString());
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // A group whose status was never set reports 0.
        return groupStatusMap.containsKey(groupPosition) ? groupStatusMap.get(groupPosition) : 0;
    }


}
