/*
 * Base screen that builds a shared layout with an action bar and a content container, then fills
 * the container in one of two ways. onCreate calls the beforeOnCreate hook, sets the layout, binds
 * the bar views and attaches click handling, then inflates getLayoutResId into the container or,
 * if no layout is given, places getFragment there with a fragment transaction. Back clicks finish
 * the activity, and clicks on both the action text and add-friend are passed to the fragment when
 * it implements IOnActionViewClickedListener. Activity results are forwarded to that fragment.
 */
package com.zaltavio.hebeizy.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;

public abstract class BasicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sentinel from getLayoutResId meaning no layout, which selects the fragment path.
     */
    protected final static int INVALID_LAYOUT_ID = -1;

    protected ViewGroup actionbarView;
    protected View backView;
    protected TextView titleView;
    protected TextView actionView;
    protected ImageView addFriend;
    protected ViewGroup contentView;

    protected Activity activity;
    protected Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        // Runs before setContentView, so the view fields are still null inside beforeOnCreate.
        beforeOnCreate();

        setContentView(R.layout.activity_basic);
        // Must precede setContent, which adds to the contentView bound here.
        bindViews();
        setContent();
    }

    protected void beforeOnCreate() {

    }

    private void bindViews() {

        actionbarView = (ViewGroup) findViewById(R.id.actionbar);
        backView = findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        actionView = (TextView) findViewById(R.id.btn_ok);
        addFriend = (ImageView) findViewById(R.id.add_friend);
        contentView = (ViewGroup) findViewById(R.id.content);

        if (backView != null) {
            backView.setOnClickListener(this);
        }

        if (actionView != null) {
            actionView.setOnClickListener(this);
        }

        if (addFriend != null) {
            addFriend.setOnClickListener(this);
        }
    }

    private void setContent() {

        boolean isContentSet = false;

        // 首先考虑子类是否传递了布局ID
        final int layoutResID = getLayoutResId();
        if (layoutResID != INVALID_LAYOUT_ID) {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root means the layout's root layout_* attributes are not
            // applied; addView then gives the view the container's default layout params.
            View contentView = inflater.inflate(layoutResID, null);
            if (contentView != null) {
                this.contentView.addView(contentView);
                isContentSet = true;
            }
        }

        // The fragment is only requested when no layout was inflated, so on the layout path
        // fragment stays null and action clicks and activity results go nowhere.
        if (!isContentSet) {
            fragment = getFragment();
            bindFragment(R.id.content, fragment);
        }
    }

    protected final void bindFragment(int containerViewId, Fragment frag) {
        if (frag != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(containerViewId, frag)
                    .commit();
        }
    }

    protected int getLayoutResId() {
        return INVALID_LAYOUT_ID;
    }

    protected Fragment getFragment() {
        return null;
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if (viewId == R.id.back) {
            onBackViewClicked();
        } else if (viewId == R.id.btn_ok) {
            // Both buttons trigger the same callback, so the fragment cannot tell them apart.
            if (fragment instanceof IOnActionViewClickedListener) {
                ((IOnActionViewClickedListener) fragment).onActionViewClicked();
            }
        } else if (viewId == R.id.add_friend) {
            if (fragment instanceof IOnActionViewClickedListener) {
                ((IOnActionViewClickedListener) fragment).onActionViewClicked();
            }
        }
    }

    protected void setActionText(@StringRes int textResId) {
        if (actionView != null) {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(textResId);
        }
    }

    protected void setTitleText(@StringRes int textResId) {

        if (titleView != null) {
            titleView.setText(textResId);
        }
    }

    protected void setAddFriendBackground(@DrawableRes Drawable drawable){
        if (addFriend != null){
            addFriend.setVisibility(View.VISIBLE);
            addFriend.setBackground(drawable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Subclasses override this to change what the back button does; by default it closes the
     * activity.
     */
    protected void onBackViewClicked() {
        finish();
    }
}
