/*
 * Callback for a tapped action view; GroupTeamFragment starts team creation here.
 */
package com.zaltavio.hebeizy.group;

public interface IOnActionViewClickedListener {
    void onActionViewClicked();
}
