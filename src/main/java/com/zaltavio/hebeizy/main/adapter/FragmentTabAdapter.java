/*
 * Links a RadioGroup to a list of fragments by index. When a check changes, it finds the index of
 * the checked button, shows the fragment at that index in the container, hides the one shown
 * before, and then tells the optional extra listener. currentTab holds the shown index and starts
 * at -1 for none, so the first switch hides nothing. A fragment is added to the container the
 * first time it is shown and is only hidden or shown after that.
 */
package com.zaltavio.hebeizy.main.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Shows one of the fragments in a container, the one whose radio button (same index in the group)
 * is checked; the others are hidden, not destroyed.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private RadioGroup rgs;
	private int fragmentContentId;
	private FragmentManager fragmentManager;
	private int currentTab = -1;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public FragmentTabAdapter(Activity activity, List<Fragment> fragments, int fragmentContentId, RadioGroup rgs,
			FragmentManager fragmentManager) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentContentId = fragmentContentId;
		this.fragmentManager = fragmentManager;
		rgs.setOnCheckedChangeListener(this);
	}

	/** Checks the index-th button, which shows its fragment. */
	public void setCheck(int index) {
		rgs.check(rgs.getChildAt(index).getId());
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		for (int i = 0; i < rgs.getChildCount(); i++) {
			// A button with no fragment at its index is ignored: with 4 buttons and 3 fragments,
			// checking the fourth changes nothing and the listener is not called.
			if (rgs.getChildAt(i).getId() == checkedId && i < fragments.size()) {
				showTab(i);
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
				}
				break;
			}
		}
	}

	private void showTab(int idx) {
		if (idx == currentTab) {
			return;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment fragment = fragments.get(idx);
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(fragmentContentId, fragment);
		}
		if (currentTab >= 0) {
			ft.hide(fragments.get(currentTab));
		}
		currentTab = idx;
		// commitAllowingStateLoss lets a switch go through even after the activity has saved its
		// state.
		ft.commitAllowingStateLoss();
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		this.onRgsExtraCheckedChangedListener = listener;
	}

	public interface OnRgsExtraCheckedChangedListener {
		public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}
}
