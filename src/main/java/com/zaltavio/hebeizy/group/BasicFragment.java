/*
 * Base fragment for the group screens: it inflates the layout named by the subclass and keeps the
 * host activity in activity from onAttach on.
 */
package com.zaltavio.hebeizy.group;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 群组界面的 Fragment 基类：子类给出布局，activity 为所依附的界面（与 BasicActivity 对应）
 */
public abstract class BasicFragment extends Fragment {

    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null until the fragment is attached.
        activity = getActivity();
    }

    /**
     * This method is package-private, so only subclasses in this package can implement it.
     */
    abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }
}
