/*
 * Replacement for the cube-sdk "mints" demo base fragment (in.srain.cube.mints.base, not served by
 * any registry): a support Fragment with a title bar above the content the subclass builds in
 * createView. Written from the app's callers (WithRecycleview*): createView, getTitleHeaderBar,
 * getContext_2.
 */
package in.srain.cube.mints.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class TitleBaseFragment extends Fragment {
    private TextView mTitleHeaderBar;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleHeaderBar = new TextView(inflater.getContext());
        root.addView(mTitleHeaderBar, new LinearLayout.LayoutParams(-1, -2));
        View content = createView(inflater, root, savedInstanceState);
        root.addView(content, new LinearLayout.LayoutParams(-1, -1));
        return root;
    }

    public View getTitleHeaderBar() {
        return mTitleHeaderBar;
    }

    /** The context the fragment is attached to (its activity). */
    public Context getContext_2() {
        return getActivity();
    }
}
