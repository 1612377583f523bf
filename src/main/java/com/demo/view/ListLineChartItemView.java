/*
 * Builds one list item that pairs a WebView line chart with a figures panel, chosen from three
 * panels in list_line_chart_item_layout. The constructor inflates the layout and applies optional
 * XML attributes for the title and tag texts. setViewType must be called before setDatas, because
 * it hides the unused panels and binds mDataView and the two tag views. setDatas reads all child
 * views from mDataView and fills them from a ViewItemVO in the way mViewType selects. It then
 * hands the chart arrays to BaseTools to render into the WebView.
 */
package com.demo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.demo.R;
import com.demo.bean.vo.ViewItemVO;
import com.demo.tool.BaseTools;

import java.math.BigDecimal;

/**
 * Item--折线图
 */

public class ListLineChartItemView extends AbstractChartLayout {

    //右边为柱状图布局
    public static final int VIEW_TYPE_RIGHT_BAR = 0;
    //左边为 progress
    public static final int VIEW_TYPE_LEFT = 4;
    //两边均为value 上显示主要数据，下显示百分比
    public static final int VIEW_TYPE_RIGHT = 8;
    //两边均为value 上显示主要数据，下显示百分比--库存品质
    public static final int VIEW_TYPE_STK = 9;
    /**
     * These constants are compared with the argument of setViewType and with mViewType in
     * setDatas. Any other value leaves mDataView and the tag views unbound.
     */
    public static final int VIEW_TYPE_CENTER = 5;// 两边均为value
    //该item View 类型
    private int mViewType;
    //左侧数据Tag
    private TextView mTagLeftView;
    //右侧数据View
    private TextView mTagRightView;
    //第一个数据View
    private TextView mTagOneView;
    //第二个数据View
    private TextView mTagTwoView;
    //左侧数据布局
    private View mDataView;
    //总数据布局
    private View mOneDataView;
    //累计数据布局
    private View mTwoDataView;
    //进度条布局
    private View mProgressView;
    //折线图布局
    private View mLineChartView;

    public ListLineChartItemView(Context context) {
        this(context, null);
    }

    public ListLineChartItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only the title, chart and panel views are bound here. The tag views and mDataView are bound
     * later, in setViewType.
     */
    public ListLineChartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.list_line_chart_item_layout, this);

        mOneDataView = view.findViewById(R.id.oneDataView);
        mTwoDataView = view.findViewById(R.id.twoDataView);
        mProgressView = view.findViewById(R.id.progessView);
        mLineChartView = view.findViewById(R.id.lineChartView);

        // mChartView and mTitleView are fields inherited from AbstractChartLayout. The WebView is
        // looked up inside the line-chart panel.
        mChartView = (WebView) mLineChartView.findViewById(R.id.chartView);
        mTitleView = (TextView) view.findViewById(R.id.title);

        // Reads this view's styleable attributes from XML. The TypedArray is recycled at the end
        // of the constructor, once every value has been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ListLineChartItemView);
        int tmpType = ta.getInteger(R.styleable.ListLineChartItemView_itemType, 0);
        // itemType is read from XML only to decide whether tagOne and tagTwo are applied here. It
        // does not set mViewType.
        if (tmpType == VIEW_TYPE_RIGHT) {
            String tagOne = ta.getString(R.styleable.ListLineChartItemView_tagOne);
            String tagTwo = ta.getString(R.styleable.ListLineChartItemView_tagTwo);
            if (!TextUtils.isEmpty(tagOne) && mTagOneView != null) {
                mTagOneView.setText(tagOne);
            }
            if (!TextUtils.isEmpty(tagTwo) && mTagTwoView != null) {
                mTagTwoView.setText(tagTwo);
            }
        }
        String tagLeft = ta.getString(R.styleable.ListLineChartItemView_tagLeft);
        String tagRight = ta.getString(R.styleable.ListLineChartItemView_tagRight);
        String title = ta.getString(R.styleable.ListLineChartItemView_title);
        if (!TextUtils.isEmpty(tagLeft) && mTagLeftView != null) {
            mTagLeftView.setText(tagLeft);
        }
        if (!TextUtils.isEmpty(tagRight) && mTagRightView != null) {
            mTagRightView.setText(tagRight);
        }
        // The XML title is applied only when it is non-empty, so the title from the layout stays
        // otherwise.
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
        ta.recycle();

    }

    /**
     * 设置该view类型
     */
    public void setViewType(int viewType) {
        // The type is stored for setDatas, which picks its branch by mViewType.
        mViewType = viewType;
        // Each branch hides the panels the type does not use and binds mDataView to the one that
        // remains. The two tags also swap sides: for RIGHT_BAR and LEFT the data tag is on the
        // left, and for the other three types the chart tag is on the left.
        if (viewType == VIEW_TYPE_RIGHT_BAR) {
            mOneDataView.setVisibility(GONE);
            mTwoDataView.setVisibility(GONE);
            mDataView = mProgressView;
            mTagLeftView = (TextView) mDataView.findViewById(R.id.dataTag);
            mTagRightView = (TextView) mLineChartView.findViewById(R.id.chartTag);
        } else if (viewType == VIEW_TYPE_LEFT) {
            mProgressView.setVisibility(GONE);
            mOneDataView.setVisibility(GONE);
            mDataView = mTwoDataView;
            mTagLeftView = (TextView) mDataView.findViewById(R.id.dataTag);
            mTagRightView = (TextView) mLineChartView.findViewById(R.id.chartTag);
        } else if (viewType == VIEW_TYPE_RIGHT) {
            mTwoDataView.setVisibility(GONE);
            mProgressView.setVisibility(GONE);
            mDataView = mOneDataView;
            mTagLeftView = (TextView) mLineChartView.findViewById(R.id.chartTag);
            mTagRightView = (TextView) mDataView.findViewById(R.id.dataTag);
        } else if (viewType == VIEW_TYPE_STK) {
            mTwoDataView.setVisibility(GONE);
            mProgressView.setVisibility(GONE);
            mDataView = mOneDataView;
            mTagLeftView = (TextView) mLineChartView.findViewById(R.id.chartTag);
            mTagRightView = (TextView) mDataView.findViewById(R.id.dataTag);
        } else if (viewType == VIEW_TYPE_CENTER) {
            mTwoDataView.setVisibility(GONE);
            mProgressView.setVisibility(GONE);
            mDataView = mOneDataView;
            mTagLeftView = (TextView) mLineChartView.findViewById(R.id.chartTag);
            mTagRightView = (TextView) mDataView.findViewById(R.id.dataTag);
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * @param labels   x轴数据
     * @param datas    y轴数据
     * @param sumDatas 总数据
     */
    public void setDatas(ViewItemVO itemVO, String[] labels, String[] datas, String[] sumDatas) {
        // Every child view is looked up in mDataView on each call, so the lookups follow whichever
        // panel setViewType bound.
        TextView bigData = (TextView) mDataView.findViewById(R.id.bigData); //总数据
        TextView percent = (TextView) mDataView.findViewById(R.id.percent); // %
        final ImageView upOrDown = (ImageView) mDataView.findViewById(R.id.upOrDown);//上下箭头
        TextView smallData = (TextView) mDataView.findViewById(R.id.smallData);//比率
        TextView smallData1 = (TextView) mDataView.findViewById(R.id.smallData1);//累计

        final TextView progessData = (TextView) mDataView.findViewById(R.id.progessData);//进度条上方的数据

        TextView progessPercent = (TextView) mDataView.findViewById(R.id.progessPercent);//进度条右上角百分比%

        TextView percentData = (TextView) mDataView.findViewById(R.id.percentData);//累计上方的比率
        TextView dataPercent = (TextView) mDataView.findViewById(R.id.dataPercent);// %

        final TextView grayProgress = (TextView) mDataView.findViewById(R.id.grayProgress);//进度条背景灰色
        final TextView blueProgress = (TextView) mDataView.findViewById(R.id.blueProgress);//进度条红蓝
        final LinearLayout percentLayout = (LinearLayout) mDataView.findViewById(R.id.percentLayout);//悬浮上方布局
        // In the bar type, dataTwo sets the coloured rate above the bar and dataThree sets how far
        // the bar is filled.
        if (mViewType == VIEW_TYPE_RIGHT_BAR) {
            mTagLeftView.setText("年累计");
            mTagRightView.setText("日走势");
            bigData.setText(itemVO.getDataOne());
            /**进度条上方红色数据*/
            String insProdQtyYAGr = itemVO.getDataTwo();
            // An empty or null rate hides both the percent sign and the arrow and clears the text,
            // so no stale value from an earlier call remains.
            if (!TextUtils.isEmpty(insProdQtyYAGr)) {
                percentData.setText(insProdQtyYAGr);
                dataPercent.setVisibility(VISIBLE);
                upOrDown.setVisibility(VISIBLE);
                // Only a strictly positive rate is blue-green with an up arrow. Zero and negative
                // rates are wine red with a down arrow.
                if (Float.parseFloat(insProdQtyYAGr) > 0) {
                    percentData.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));// 蓝绿
                    dataPercent.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                    upOrDown.setBackgroundResource(R.drawable.triangle_blue_green_up);
                } else {
                    percentData.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));//酒红
                    dataPercent.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                    upOrDown.setBackgroundResource(R.drawable.triangle_wine_red_down);
                }

            } else {
                percentData.setText("");
                dataPercent.setVisibility(GONE);
                upOrDown.setVisibility(GONE);
            }

            /****设置进度条百分比*/
            final String insProdSche = itemVO.getDataThree();
            if (!TextUtils.isEmpty(insProdSche)) {
                progessData.setText(insProdSche);
                percentLayout.setVisibility(VISIBLE);
                progessPercent.setVisibility(View.VISIBLE);
                // The gray bar's width is known only after layout, so the fill width is computed
                // in a global layout listener and not directly here.
                ViewTreeObserver vtoOne = grayProgress.getViewTreeObserver();
                vtoOne.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so the fill is computed
                        // once for each setDatas call. The method name used depends on the API
                        // level, switching at API 16.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { //API 16
                            grayProgress.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            grayProgress.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        int grayWidth = grayProgress.getWidth();//灰色进度条的宽度
                        int blueWidth;
                        if (!TextUtils.isEmpty(insProdSche)) {
                            // The fill is the percentage share of the gray width. For example, a
                            // gray width of 300 px with dataThree "40" gives 300 * 40 / 100 = 120
                            // px. The label layout is padded by that same width so it sits above
                            // the end of the fill.
                            blueWidth = (int) (grayWidth * Float.parseFloat(insProdSche) / 100);
                            blueProgress.setWidth(blueWidth);
                            percentLayout.setPadding(blueWidth, 0, 0, 0);
                        }
                    }
                });

            } else {
                progessData.setText("");
                // With no progress value, the fill is reset to zero width and the floating label
                // is hidden.
                blueProgress.setWidth(0);
                percentLayout.setVisibility(GONE);
                progessPercent.setVisibility(View.GONE);
            }

        } else if (mViewType == VIEW_TYPE_LEFT) {
            // In the left type, dataTwo goes to the cumulative text and dataThree goes to the
            // coloured rate.
            mTagLeftView.setText("工商库存");
            mTagRightView.setText("日走势");
            bigData.setText(itemVO.getDataOne());
            smallData1.setText(itemVO.getDataTwo());
            String icStkQtyGq = itemVO.getDataThree();

            if (!TextUtils.isEmpty(icStkQtyGq)) {
                upOrDown.setVisibility(View.VISIBLE);
                smallData.setText(icStkQtyGq);
                // This colour rule is reversed from the other types. A negative value is
                // blue-green with a down triangle, and zero or a positive value is wine red with
                // an up triangle.
                if (Float.parseFloat(icStkQtyGq) < 0) {
                    smallData.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));//蓝绿
                    upOrDown.setBackgroundResource(R.drawable.triangle_blue_green_down);
                } else {
                    smallData.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));//酒红
                    upOrDown.setBackgroundResource(R.drawable.triangle_wine_red_up);
                }

            } else {
                smallData.setText("");
                upOrDown.setVisibility(View.GONE);
            }
        } else if (mViewType == VIEW_TYPE_CENTER) {
            // In the center type, the rate is computed from the data and not read from it: it is
            // the relative change of dataOne against dataThree.
            mTagLeftView.setText("存销比走势");
            mTagRightView.setText("库存量");
            bigData.setText(itemVO.getDataOne());
            String icStkQtyGq = itemVO.getDataThree();
            Log.e("icStkQtyGq", "" + icStkQtyGq);
            float f1 = 0;
            if (!TextUtils.isEmpty(icStkQtyGq) && Float.parseFloat(icStkQtyGq) != 0) {
                upOrDown.setVisibility(View.VISIBLE);
                Log.e("itemVO.getDataOne()", itemVO.getDataOne());
                // The rate is (dataOne - dataThree) / dataThree. For example, dataOne "120" and
                // dataThree "100" give (120 - 100) / 100 = 0.2. dataOne must parse as a float, or
                // this throws.
                f1 = Float.parseFloat(itemVO.getDataOne()) - Float.parseFloat(icStkQtyGq);
                f1 = f1 / Float.parseFloat(icStkQtyGq);
                // A dataThree of 0 is handled like an empty value above, since f1 would become
                // Infinity or NaN, which the BigDecimal constructor rejects.
                BigDecimal b = new BigDecimal(f1);
                // The result is rounded half up to two decimals and shown without a percent sign.
                // For example, 0.12345 becomes 0.12 and is shown as "0.12".
                f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                smallData.setText("" + f1);
                Log.e("f1", "" + f1);
                // A negative computed rate is blue-green with an up triangle. Zero or a positive
                // rate is wine red with a down triangle.
                if (f1 < 0) {
                    smallData.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));//蓝绿
                    upOrDown.setBackgroundResource(R.drawable.triangle_blue_green_up);
                } else {
                    smallData.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));//酒红
                    upOrDown.setBackgroundResource(R.drawable.triangle_wine_red_down);
                }

            } else {
                smallData.setText("");
                upOrDown.setVisibility(View.GONE);
            }
        } else if (mViewType == VIEW_TYPE_RIGHT) {
            // In the right type, dataTwo is shown as the rate next to a visible percent sign. A
            // strictly positive value is blue-green with an up triangle, and zero or a negative
            // value is wine red with a down triangle.
            mTagLeftView.setText("日走势");
            mTagRightView.setText("年累计");
            bigData.setText(itemVO.getDataOne());
            String comSalAmtYAGr = itemVO.getDataTwo();
            if (!TextUtils.isEmpty(comSalAmtYAGr)) {
                percent.setVisibility(View.VISIBLE);
                upOrDown.setVisibility(VISIBLE);
                smallData.setText(comSalAmtYAGr);
                if (Float.parseFloat(comSalAmtYAGr) > 0) {
                    percent.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));//蓝绿
                    smallData.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));//蓝绿
                    upOrDown.setBackgroundResource(R.drawable.triangle_blue_green_up);
                } else {
                    percent.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));//酒红
                    smallData.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));//酒红
                    upOrDown.setBackgroundResource(R.drawable.triangle_wine_red_down);
                }

            } else {
                smallData.setText("");
                percent.setVisibility(View.GONE);
                upOrDown.setVisibility(View.GONE);
            }

        } else if (mViewType == VIEW_TYPE_STK) {
            // The STK type fills the panel exactly as the right type does and differs only in the
            // two tag texts.
            mTagLeftView.setText("存销比走势");
            mTagRightView.setText("库存量");
            bigData.setText(itemVO.getDataOne());
            String comSalAmtYAGr = itemVO.getDataTwo();
            if (!TextUtils.isEmpty(comSalAmtYAGr)) {
                percent.setVisibility(View.VISIBLE);
                upOrDown.setVisibility(VISIBLE);
                smallData.setText(comSalAmtYAGr);
                if (Float.parseFloat(comSalAmtYAGr) > 0) {
                    percent.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));//蓝绿
                    smallData.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));//蓝绿
                    upOrDown.setBackgroundResource(R.drawable.triangle_blue_green_up);
                } else {
                    percent.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));//酒红
                    smallData.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));//酒红
                    upOrDown.setBackgroundResource(R.drawable.triangle_wine_red_down);
                }

            } else {
                smallData.setText("");
                percent.setVisibility(View.GONE);
                upOrDown.setVisibility(View.GONE);
            }

        }
        // This runs for every view type, including one that matched no branch above. It passes the
        // page text from "charts/line.htm" and the labels, datas and sumDatas arrays to BaseTools
        // to draw the line chart in mChartView.
        BaseTools.loadChartHtml(BaseTools.readHtml(getContext(), "charts/line.htm"), mChartView, labels, datas,
                sumDatas);
    }


}
