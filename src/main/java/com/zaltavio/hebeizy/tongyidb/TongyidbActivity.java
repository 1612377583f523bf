/*
 * Hosts a two-page screen: a ViewPager with two fragments, two clickable tab labels and an
 * indicator image that marks the selected page. Tab clicks and page swipes both end in resetTitle,
 * which moves the indicator by tabWidth per page and resets every tab's color and icon before
 * highlighting the chosen one. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. Leaving by the back arrow or the back key sets HomePageFragment.IS_HUOQUTYEBNO to
 * false and posts an OA event first.
 */
package com.zaltavio.hebeizy.tongyidb;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.HomePageFragment;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.work.entity.MyFirstEventEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TongyidbActivity extends BaseActivity {

    @Bind(R.id.page_back) Button btn_back;
    @Bind(R.id.page_title) TextView tv_title;
    @Bind(R.id.atydb_vp) ViewPager mViewPager;
    @Bind(R.id.img_tabLine) ImageView img_tabLine;
    @Bind(R.id.fdsp_tv_db)TextView tv_db;
    @Bind(R.id.fdsp_tv_yb)TextView tv_yb;
    @Bind(R.id.fdsp_tv_wfq)TextView tv_wfq;


    public static int NO_DAISHENP = 0;
    public static int NO_DAICHAY = 0;

    private DisplayMetrics dm = new DisplayMetrics();
    /**
     * Half the screen width in pixels, set in initData; it is both the indicator's width and the
     * indicator's offset per page.
     */
    private int tabWidth;


    private MyDealFragmentAdapter adapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_tongyidb);
        ButterKnife.bind(this);
        // onDestroy unregisters, so the bus no longer delivers to this activity after it is
        // destroyed.
        EventBus.getDefault().register(this);
        initData();



    }

    private void initData() {
        tv_title.setText("统一待办");
        adapter = new MyDealFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // Swipes reach PageListener, which keeps the tab highlight in step with the page.
        mViewPager.setOnPageChangeListener(new PageListener());
        // Page 0 shows first, so its tab is highlighted here directly rather than through
        // resetTitle.
        tv_db.setTextColor(getResources().getColor(R.color.green_textcolor));
        Drawable nav_up = getResources().getDrawable(R.drawable.daiban_icon1);
        // setCompoundDrawables draws nothing unless bounds are set, so each drawable is first
        // given its own minimum size.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_db.setCompoundDrawables(nav_up, null, null, null);

        //获取手机屏幕的宽度
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // On a 1080-pixel-wide screen tabWidth is 540, so the indicator spans one of the two tabs.
        tabWidth = dm.widthPixels / 2;

        // An 8-pixel-high bitmap, one tab wide and filled with one color, serves as the indicator;
        // resetTitle moves it through the image matrix.
        Bitmap bitmap2 = Bitmap.createBitmap(tabWidth, 8, Bitmap.Config.ARGB_8888);
        bitmap2.eraseColor(Color.parseColor("#21aa83"));
        img_tabLine.setImageBitmap(bitmap2);

    }
    /**
     * getCount is 2, so getItem is asked only for positions 0 and 1 and its null default is never
     * returned.
     */
    public class MyDealFragmentAdapter extends FragmentPagerAdapter {

        public MyDealFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment m = null;
            switch (position) {
                case 0:
                    m = new DaishenpFrg();
                    break;
                case 1:
                    m = new DaichayFrg();
                    break;
                default:
                    break;
            }
            return m;
        }

        @Override
        public int getCount() {
            return 2;
        }
        /**
         * The body is empty and super is not called, so pages that move out of range are not
         * destroyed by the base class.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }
    public class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Whether a page changes by swipe or by setCurrentItem from a tab click, this
            // re-applies the indicator and tab colors through resetTitle.
            switch (position) {
                case 0:
                    mViewPager.setCurrentItem(0);

                    resetTitle(0);
                    break;
                case 1:
                    mViewPager.setCurrentItem(1);

                    resetTitle(1);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        MyLogUtils.showLog("zzz","统一代办界面onDestroy");
    }

    /**
     * Receives EventbusDbyb posts while registered and only logs their message.
     */
    @Subscribe
    public void onEventMainThread(EventbusDbyb event) {
        String msg = "TongyidbActivity onEventMainThread收到了消息：" + event.getMsg();
        MyLogUtils.showLog("eventbus接受消息", msg);
    }

    /**
     * A tab click sets the page and also calls resetTitle. setCurrentItem fires onPageSelected
     * when the page actually changes, so the highlight can be applied by both paths.
     */
    @OnClick({R.id.page_back, R.id.fdsp_tv_db, R.id.fdsp_tv_yb})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_back:
                MyLogUtils.showLog("TongyidbActivity", "按下了左箭头");
                // Same steps as the back key in onKeyDown, so both exits leave the flag false and
                // post one OA event before closing.
                HomePageFragment.IS_HUOQUTYEBNO=false;
                EventBus.getDefault().post(new MyFirstEventEntity(MyFirstEventEntity.WHICH_EVENT_OA));
                finish();
                break;
            case R.id.fdsp_tv_db://待办
                mViewPager.setCurrentItem(0);
                resetTitle(0);
                break;

            case R.id.fdsp_tv_yb://已办
                mViewPager.setCurrentItem(1);
                resetTitle(1);
                break;
        }
    }
    /**
     * 重置标题及指示条位置，当前没有动画效果
     *
     * @param position 选中的页
     */
    private void resetTitle(int position) {
        // The matrix shifts the indicator by tabWidth per page; with tabWidth 540, page 1 draws it
        // from x = 540.
        Matrix matrix = new Matrix();
        switch (position) {
            case 0:
                matrix.setTranslate(0, 0);
                break;
            case 1:
                matrix.setTranslate(tabWidth, 0);
                break;
            case 2:
                matrix.setTranslate(tabWidth * 2, 0);
                break;
        }

        img_tabLine.setImageMatrix(matrix);

        // resetTab runs first in each case, so only the chosen tab ends up highlighted.
        switch (position) {
            case 0:
                resetTab();
                tv_db.setTextColor(getResources().getColor(R.color.green_textcolor));
                tv_db.setTextColor(getResources().getColor(R.color.green_textcolor));
                Drawable nav_up = getResources().getDrawable(R.drawable.daiban_icon1);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tv_db.setCompoundDrawables(nav_up, null, null, null);
                break;
            case 1:
                resetTab();
                tv_yb.setTextColor(getResources().getColor(R.color.green_textcolor));
                Drawable nav_up3 = getResources().getDrawable(R.drawable.yiban_icon1);
                nav_up3.setBounds(0, 0, nav_up3.getMinimumWidth(), nav_up3.getMinimumHeight());
                tv_yb.setCompoundDrawables(nav_up3, null, null, null);
                break;
            case 2:
                resetTab();
                tv_wfq.setTextColor(getResources().getColor(R.color.green_textcolor));
                break;
        }
    }

    /**
     * 重置所有文本的选中状态
     */
    private void resetTab() {
        // Returns both tab labels to the unselected text color and icons, and the third label to
        // the black color resource.
        tv_db.setTextColor(0xFF898787);
        Drawable nav_up = getResources().getDrawable(R.drawable.daiban_icon);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_db.setCompoundDrawables(nav_up, null, null, null);

        tv_yb.setTextColor(0xFF898787);
        Drawable nav_up1 = getResources().getDrawable(R.drawable.yiban_icon);
        nav_up1.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_yb.setCompoundDrawables(nav_up1, null, null, null);


        tv_wfq.setTextColor(getResources().getColor(R.color.black));




    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets the flag and posts the event. super still receives the key, so
        // back still closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyLogUtils.showLog("TongyidbActivity", "按下了back键");
            HomePageFragment.IS_HUOQUTYEBNO=false;
            EventBus.getDefault().post(new MyFirstEventEntity(MyFirstEventEntity.WHICH_EVENT_OA));
        }
        return super.onKeyDown(keyCode, event);
    }


}
