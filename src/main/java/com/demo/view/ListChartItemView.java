/*
 * Shows three rows of figures, each made of a value text, a direction triangle and a signed
 * percentage, plus three name labels, all taken from list_chart_item_layout. The constructor
 * inflates the layout into this view and caches each child; setDatas then fills the rows from
 * parallel string arrays. The sign of each percentage picks that row's colour and triangle. The
 * getters and setters expose the cached references, so outside code can restyle the rows or change
 * which views setDatas writes to.
 */
package com.demo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.demo.R;

public class ListChartItemView extends AbstractChartLayout {
    /**
     * Each row N (1 to 3) uses three views: mOneDataViewN holds the value, mTwoDataViewN is the
     * triangle image, and mThreeDataViewN holds the percentage.
     */
    private TextView mOneDataView1;
    private TextView orderTwoName;
    private ImageView mTwoDataView1;
    private TextView mThreeDataView1;

    private TextView mOneDataView2;
    private ImageView mTwoDataView2;
    private TextView mThreeDataView2;

    private TextView mOneDataView3;
    private ImageView mTwoDataView3;
    private TextView mThreeDataView3;

    /**
     * Name labels for the three rows. They are bound in the constructor, and callers reach them
     * only through the getters below, since setDatas never writes to them.
     */
    private TextView lable1;
    private TextView lable2;
    private TextView lable3;

    /**
     * Every setter below replaces only the cached reference and does not add the view to the
     * layout, so later setDatas calls write to the view that was passed in.
     */
    public TextView getmOneDataView1() {
        return mOneDataView1;
    }

    public void setmOneDataView1(TextView mOneDataView1) {
        this.mOneDataView1 = mOneDataView1;
    }

    public ImageView getmTwoDataView1() {
        return mTwoDataView1;
    }

    public void setmTwoDataView1(ImageView mTwoDataView1) {
        this.mTwoDataView1 = mTwoDataView1;
    }

    public TextView getmThreeDataView1() {
        return mThreeDataView1;
    }

    public void setmThreeDataView1(TextView mThreeDataView1) {
        this.mThreeDataView1 = mThreeDataView1;
    }

    public TextView getmOneDataView2() {
        return mOneDataView2;
    }

    public void setmOneDataView2(TextView mOneDataView2) {
        this.mOneDataView2 = mOneDataView2;
    }

    public ImageView getmTwoDataView2() {
        return mTwoDataView2;
    }

    public void setmTwoDataView2(ImageView mTwoDataView2) {
        this.mTwoDataView2 = mTwoDataView2;
    }

    public TextView getmThreeDataView2() {
        return mThreeDataView2;
    }

    public void setmThreeDataView2(TextView mThreeDataView2) {
        this.mThreeDataView2 = mThreeDataView2;
    }

    public TextView getmOneDataView3() {
        return mOneDataView3;
    }

    public void setmOneDataView3(TextView mOneDataView3) {
        this.mOneDataView3 = mOneDataView3;
    }

    public ImageView getmTwoDataView3() {
        return mTwoDataView3;
    }

    public void setmTwoDataView3(ImageView mTwoDataView3) {
        this.mTwoDataView3 = mTwoDataView3;
    }

    public TextView getmThreeDataView3() {
        return mThreeDataView3;
    }

    public void setmThreeDataView3(TextView mThreeDataView3) {
        this.mThreeDataView3 = mThreeDataView3;
    }

    public TextView getOrderTwoName() {
        return orderTwoName;
    }

    public void setOrderTwoName(TextView orderTwoName) {
        this.orderTwoName = orderTwoName;
    }

    public ListChartItemView(Context context) {
        this(context, null);
    }

    public ListChartItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with this view as its root, so every findViewById below searches this
     * item's own children.
     */
    public ListChartItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = inflate(context, R.layout.list_chart_item_layout, this);

        // mTitleView is inherited from AbstractChartLayout, and setDatas writes the title string
        // to it.
        mTitleView = (TextView) view.findViewById(R.id.popICPieQtyOne);
        mOneDataView1 = (TextView) view.findViewById(R.id.popICPieQtyOne);  //标题

        orderTwoName = (TextView) view.findViewById(R.id.orderTwoName);
        mTwoDataView1 = (ImageView) view.findViewById(R.id.popICPieIVOne);
        mThreeDataView1 = (TextView) view.findViewById(R.id.popICPieQtyGqOne);

        mOneDataView2 = (TextView) view.findViewById(R.id.popICPieQtyTwo); //标题2
        mTwoDataView2 = (ImageView) view.findViewById(R.id.popICPieIVTwo);
        mThreeDataView2 = (TextView) view.findViewById(R.id.popICPieQtyGqTwo);

        mOneDataView3 = (TextView) view.findViewById(R.id.popICPieQtyThree); //标题3
        mTwoDataView3 = (ImageView) view.findViewById(R.id.popICPieIVThree);
        mThreeDataView3 = (TextView) view.findViewById(R.id.popICPieQtyGqThree);

        lable1 = (TextView) view.findViewById(R.id.popICPieNameOne);
        lable2 = (TextView) view.findViewById(R.id.popICPieNameTwo);
        lable3 = (TextView) view.findViewById(R.id.popICPieNameThree);

    }

    public TextView getLable1() {
        return lable1;
    }

    public void setLable1(TextView lable1) {
        this.lable1 = lable1;
    }

    public TextView getLable2() {
        return lable2;
    }

    public void setLable2(TextView lable2) {
        this.lable2 = lable2;
    }

    public TextView getLable3() {
        return lable3;
    }

    public void setLable3(TextView lable3) {
        this.lable3 = lable3;
    }

    /**
     * Each of oneDatas and threeDatas needs at least three entries, or indexing throws
     * ArrayIndexOutOfBoundsException. Each entry of threeDatas must parse as a float, or
     * Float.parseFloat throws.
     */
    public void setDatas(String title, String[] oneDatas, String[] twoDatas, String[] threeDatas) {
        mTitleView.setText(title);
        mOneDataView1.setText(oneDatas[0]);
        mOneDataView2.setText(oneDatas[1]);
        mOneDataView3.setText(oneDatas[2]);

        // Only a strictly negative value gets the wine-red colour and the down triangle. Zero and
        // positive values get blue-green and the up triangle. For example, "-3.5" is shown wine
        // red with a down triangle, while "0" is shown blue-green with an up triangle.
        if (Float.parseFloat(threeDatas[0]) < 0) {
            mThreeDataView1.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
            mTwoDataView1.setBackgroundResource(R.drawable.triangle_wine_red_down);
        } else {
            mThreeDataView1.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
            mTwoDataView1.setBackgroundResource(R.drawable.triangle_blue_green_up);
        }

        // Row 2 follows the same sign rule, using threeDatas[1].
        if (Float.parseFloat(threeDatas[1]) < 0) {
            mThreeDataView2.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
            mTwoDataView2.setBackgroundResource(R.drawable.triangle_wine_red_down);
        } else {
            mThreeDataView2.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
            mTwoDataView2.setBackgroundResource(R.drawable.triangle_blue_green_up);
        }

        // Row 3 follows the same sign rule, using threeDatas[2].
        if (Float.parseFloat(threeDatas[2]) < 0) {
            mThreeDataView3.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
            mTwoDataView3.setBackgroundResource(R.drawable.triangle_wine_red_down);
        } else {
            mThreeDataView3.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
            mTwoDataView3.setBackgroundResource(R.drawable.triangle_blue_green_up);
        }

        // The raw string is shown with a percent sign added and is not reformatted, so "-3.5"
        // shows as "-3.5%".
        mThreeDataView1.setText(threeDatas[0] + "%");
        mThreeDataView2.setText(threeDatas[1] + "%");
        mThreeDataView3.setText(threeDatas[2] + "%");
    }

}
