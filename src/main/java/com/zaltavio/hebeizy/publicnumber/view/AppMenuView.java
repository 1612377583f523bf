/*
 * Builds one menu button in code: a left divider line, then a centred pair made of an arrow icon
 * and the menu name. setData binds an AppMenu. If the menu has sub-menus, a click opens a popup
 * list of them; if it has none, the arrow is hidden and a click goes straight to the
 * OnMenuClickListener. Picking a popup entry also reports that entry to the listener and closes
 * the popup. Both paths call the listener without a null check, so it must be set before the first
 * click.
 */
package com.zaltavio.hebeizy.publicnumber.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltavio.android.myentity.AppMenu;
import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.hebeizy.R;

import java.util.List;

public class AppMenuView extends LinearLayout {
    private OnMenuClickListener mRealClickListener;
    /**
     * Built on the first showPop call and reused on every later call.
     */
    private PopupWindow mChildMenu;
    private TextView mMenuName;
    private ImageView mChildOption;
    private ChildMenuPopAdapter mChildMenuAdapter;

    public AppMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public AppMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AppMenuView(Context context) {
        super(context);
        initView(context);
    }

    public void setOnMenuClickListener(OnMenuClickListener l) {
        mRealClickListener = l;
    }

    private void initView(Context context) {
        // The divider is 1px wide and fills the full height. Both line views share these params.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
        TextView lineLeft = new TextView(context);
        lineLeft.setBackgroundResource(R.color.bottombar_linecolor);
        lineLeft.setLayoutParams(lineParams);

        TextView lineRight = new TextView(context);
        lineRight.setBackgroundResource(R.color.bottombar_linecolor);
        lineRight.setLayoutParams(lineParams);

        //child
        LinearLayout layout = new LinearLayout(context);
        // A 16dp square arrow icon with 4dp margins on its left and right.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                MathUtil.dip2px(context, 16), MathUtil.dip2px(getContext(), 16));
        imageParams.setMargins(MathUtil.dip2px(getContext(), 4), 0, MathUtil.dip2px(getContext(), 4), 0);

        mChildOption = new ImageView(context);
        mChildOption.setImageResource(R.drawable.child_option);
        mChildOption.setLayoutParams(imageParams);

        // A width of 0 with weight 1 lets the inner row take all the width left over after the
        // divider.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;

        mMenuName = new TextView(context);
        mMenuName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mMenuName.setTextColor(context.getResources().getColor(R.color.darkgold));


        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(layoutParams);
        layout.addView(mChildOption);
        layout.addView(mMenuName);

        addView(lineLeft);
        addView(layout);

        setBackgroundResource(R.drawable.frontset_menu_item_selector);
    }

    public interface OnMenuClickListener {
        public void onClick(AppMenu menu);
    }

    public void setData(AppMenu menu) {
        // The bound menu is kept as the view's tag.
        this.setTag(menu);
        mMenuName.setText(menu.menuName);
        // A null or empty subMenu is treated as a leaf menu.
        if (menu.subMenu != null && menu.subMenu.size() > 0) {
            final AppMenu appMenu = menu;
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPop(appMenu.subMenu);
                }
            });
        } else {
            mChildOption.setVisibility(View.GONE);
            final AppMenu appMenu = menu;
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRealClickListener.onClick(appMenu);
                }
            });
        }
    }

    /**
     * 显示子菜单弹出框
     */
    private void showPop(List<AppMenu> menus) {
        // The popup and its adapter are built only on the first call, using that call's list.
        // Later calls reuse them.
        if (mChildMenu == null) {
            // The popup width is fixed to this view's width at the moment the popup is first
            // shown.
            mChildMenu = new PopupWindow(getWidth(), LayoutParams.WRAP_CONTENT);
            View viewPop = View.inflate(getContext(), R.layout.menu_pop_view, null);
            ListView listView = (ListView) viewPop.findViewById(R.id.listview);
            mChildMenuAdapter = new ChildMenuPopAdapter(menus);
            listView.setAdapter(mChildMenuAdapter);

            mChildMenu.setContentView(viewPop);
            // A focusable popup with a non-null background can be dismissed by touching outside it
            // or by pressing back.
            mChildMenu.setFocusable(true);
            mChildMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mChildMenu.update();

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AppMenu childAppMenu = mChildMenuAdapter.getItem(position);
                    mRealClickListener.onClick(childAppMenu);
                    mChildMenu.dismiss();
                }
            });
        }

        // With BOTTOM|LEFT gravity, the y offset counts up from the window's bottom edge. The x
        // offset is the view's left edge plus 48dp plus 2px, so at density 2 and left 0 it is
        // 98px. Both offsets use coordinates relative to the parent.
        mChildMenu.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT,
                getLeft() + MathUtil.dip2px(getContext(), 48) + 2, getBottom() + 2);
    }

    class ChildMenuPopAdapter extends BaseAdapter {
        private List<AppMenu> menus;

        public ChildMenuPopAdapter(List<AppMenu> _menus) {
            menus = _menus;
        }

        @Override
        public int getCount() {
            // A null list shows zero rows instead of failing.
            return menus != null ? menus.size() : 0;
        }

        @Override
        public AppMenu getItem(int position) {
            return menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are plain TextViews with 8dp padding and 16sp text. A recycled row is cast
            // straight back to TextView.
            if (convertView == null) {
                TextView view = new TextView(getContext());
                int padding = MathUtil.dip2px(getContext(), 8);
                view.setPadding(padding, padding, padding, padding);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                convertView = view;
            }

            TextView viewHolder = (TextView) convertView;
            viewHolder.setText(getItem(position).menuName);

            return convertView;
        }
    }
}
