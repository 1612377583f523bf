/*
 * Shows up to four labelled rows, each with a formatted value, a total and a horizontal bar whose
 * width is scaled to its value. setDatas fills the texts at once and then calls
 * computeAndGenerateBarView, which waits for a one-shot global layout callback so the reference
 * width of the first row's bar area is measured before the bars are sized. The row view arrays are
 * filled by setIndexVisible, which the constructor calls before setDatas can use them. A value
 * with a leading "x" is parsed without the prefix and reverses which sign turns its row red.
 */
package com.demo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.demo.R;
import com.demo.bean.BaseBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;

/**
 * 横条柱状图，mDataBarViews:号码条在父View中的相对大小。 注意：参与计算的布局需要都准备完毕，可以参考 computeAndGenerateBarView()。
 */
public class HorizontalBarView extends LinearLayout {

    // 最前面梯度序号
    public static final int INDEX_VISIBLE = 0;
    // 最前面梯度序号
    public static final int INDEX_GONE = 4;
    /**
     * Inflating with this view as root returns the root, so this refers to the view itself; every
     * row lookup goes through it.
     */
    private View mMainLayout;
    private Context mContext;
    /**
     * Ids of the four row containers; their order fixes the row index shared by all four view
     * arrays and by the arrays passed to setDatas.
     */
    private int[] mLineIds = new int[]{R.id.line1, R.id.line2, R.id.line3,
            R.id.line4};
    private TextView[] mLabelViews = new TextView[4];
    private TextView[] mDataViews = new TextView[4];
    /**
     * Bars whose pixel width is set after layout; index 0 also supplies the ViewTreeObserver used
     * for the deferred sizing.
     */
    private TextView[] mDataBarViews = new TextView[4];
    private TextView[] mSumDatalViews = new TextView[4];

    private TextView mHorizontalBarTitle;
    private TextView mHorizontalBarTag;
    /**
     * Raw value strings kept from setDatas so the deferred layout callback can parse them again.
     */
    private String[] mDatas;
    /**
     * Bar area of the first row; 43% of its measured width becomes the length of the longest bar.
     */
    private View mHorizontalBarLineLayout;

    public HorizontalBarView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public HorizontalBarView(Context context, AttributeSet atts) {
        this(context, atts, 0);
        this.mContext = context;
    }

    public HorizontalBarView(Context context, AttributeSet atts, int defStyle) {
        super(context, atts, defStyle);
        this.mContext = context;
        mMainLayout = View.inflate(context,
                R.layout.list_horizontal_bar_layout, this);
        mHorizontalBarTitle = (TextView) mMainLayout.findViewById(R.id.titleView)
                .findViewById(R.id.title);
        mHorizontalBarTag = (TextView) mMainLayout
                .findViewById(R.id.horizontalBarTag);
        TypedArray ta = this.mContext.obtainStyledAttributes(atts, R.styleable.HorizontalBarView);
        // The indexVisible attribute defaults to 0, which leaves the index views as laid out; 4
        // (INDEX_GONE) hides them.
        int indexVisible = ta.getInteger(R.styleable.HorizontalBarView_indexVisible, 0);
        ta.recycle();
        setIndexVisible(indexVisible);
        mHorizontalBarLineLayout = mMainLayout.findViewById(R.id.line1).findViewById(R.id.horBarLayout);

    }

    /**
     * Looks up each row's views into the arrays and, only for INDEX_GONE, hides that row's index
     * view; any other value leaves visibility unchanged and cannot show views hidden earlier.
     */
    public void setIndexVisible(final int visible) {
        for (int i = 0; i < mLineIds.length; i++) {
            ViewGroup parent = (ViewGroup) mMainLayout
                    .findViewById(mLineIds[i]);
            mLabelViews[i] = (TextView) parent
                    .findViewById(R.id.horBarItemName);
            mDataViews[i] = (TextView) parent
                    .findViewById(R.id.horBarItemIncrement);
            mDataBarViews[i] = (TextView) parent
                    .findViewById(R.id.horBarItemWidth);
            mSumDatalViews[i] = (TextView) parent
                    .findViewById(R.id.horBarItemTotal);
            if (visible == INDEX_GONE) {
                parent.findViewById(R.id.horBarItemIndex).setVisibility(
                        View.GONE);
            }
        }
    }

    /**
     * labels decides how many rows are filled, so datas and sumDatas need at least as many entries
     * and labels at most four; the later bar step also reads the first four entries of datas.
     */
    public void setDatas(String title, String tag, String[] labels,
                         String[] datas, String[] sumDatas) {
        mDatas = datas;
        mHorizontalBarTitle.setText(title == null ? "" : title);
        mHorizontalBarTag.setText(tag == null ? "" : tag);

        for (int i = 0; i < labels.length; i++) {
            mLabelViews[i].setText(labels[i] == null ? "" : labels[i]);
            // A null or empty value clears the row's value text.
            if (TextUtils.isEmpty(datas[i])) {
                mDataViews[i].setText("");
            } else {
                float d = 0;
                // The leading x is dropped before parsing; a remainder that is not a number throws
                // NumberFormatException.
                if (datas[i].startsWith("x")) {
                    String tempData = datas[i].substring(1);
                    d = Float.parseFloat(tempData);
                } else {
                    d = Float.parseFloat(datas[i]);
                }
                // The value is rounded half up to one decimal, e.g. "x3.26" is parsed as 3.26 and
                // shown as "3.3", without the prefix.
                BigDecimal b = new BigDecimal(d);
                d = b.setScale(1, RoundingMode.HALF_UP).floatValue();
                mDataViews[i].setText("" + d);
            }
            if (TextUtils.isEmpty(sumDatas[i])) {
                mSumDatalViews[i].setText("");
            } else {
                // Totals are formatted through BaseBean.getDecimal with the "0.00" pattern.
                BaseBean bb = new BaseBean();
                mSumDatalViews[i].setText(bb.getDecimal(sumDatas[i], "0.00"));
            }
        }

        // 计算柱状图大小
        computeAndGenerateBarView();
    }

    /**
     * 根据第一根号码条的宽度计算最大号码条，完成最大号码条之后，按比例（数值大小）计算其它号码条的大小。
     */
    private HorizontalBarView computeAndGenerateBarView() {
        // The listener is attached to the first bar's observer and fires after the next layout
        // pass, when the reference width is known; the method itself returns straight away.
        ViewTreeObserver vto = mDataBarViews[0].getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call makes the sizing run once for each
                // setDatas call.
                mDataBarViews[0].getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                // Bars are sized only when the first four values are all non-empty; otherwise
                // widths and colors stay as they were.
                if (!TextUtils.isEmpty(mDatas[0]) && !TextUtils.isEmpty(mDatas[1])
                        && !TextUtils.isEmpty(mDatas[2]) && !TextUtils.isEmpty(mDatas[3])) {

                    Float[] floats = new Float[mDatas.length];
                    Float[] floatAbs = new Float[mDatas.length];
                    for (int i = 0; i < mDatas.length; i++) {
                        if (mDatas[i].startsWith("x")) {
                            floats[i] = Float.parseFloat(mDatas[i].substring(1));
                        } else {
                            floats[i] = Float.parseFloat(mDatas[i]);
                        }
                        floatAbs[i] = Math.abs(floats[i]);
                    }

                    // Widths follow absolute values: with a 1000px bar area maxW is 430, and
                    // values 2, -4, 1, 4 give widths 215, 430, 107 (107.5 truncated) and 430. If
                    // every value is 0, 0/0 is NaN and the int cast gives width 0.
                    float maxData = Collections.max(Arrays.asList(floatAbs));
                    int maxW = (int) (mHorizontalBarLineLayout.getWidth() * 0.43);
                    for (int i = 0; i < mDataBarViews.length; i++) {
                        int temp = (int) (maxW * floatAbs[i] / maxData);
                        mDataBarViews[i].setWidth(temp);
                        // For x-prefixed values a positive number turns the value text and bar
                        // red; for plain values a negative one does. Rows that do not match keep
                        // their current colors.
                        if (mDatas[i].startsWith("x")) {
                            if (floats[i] > 0) {
                                mDataViews[i].setTextColor(mContext.getResources()
                                        .getColor(R.color.home_page_list_item_text_red_color));
                                mDataBarViews[i].setBackgroundResource(R.color.home_page_list_item_text_red_color);
                            }
                        } else {
                            if (floats[i] < 0) {
                                mDataViews[i].setTextColor(mContext.getResources()
                                        .getColor(R.color.home_page_list_item_text_red_color));
                                mDataBarViews[i].setBackgroundResource(R.color.home_page_list_item_text_red_color);
                            }
                        }
                    }
                }
            }
        });

        return this;
    }
}
