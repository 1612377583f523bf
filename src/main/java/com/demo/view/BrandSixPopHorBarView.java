/*
 * Shows a title and three rows, each made of a name, a value text and a bar whose width is scaled
 * to the value. The sum setters both display the value and store it in Mone, Mtwo and Mthree.
 * setBarLen then registers a one-shot layout listener that, once the views have widths, sizes the
 * three bars against the largest absolute value and turns negative rows red. The sums must
 * therefore be set before the layout pass that follows setBarLen, and all three must be present
 * for any bar to be sized.
 */
package com.demo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.demo.R;

import java.util.Arrays;
import java.util.Collections;

public class BrandSixPopHorBarView extends RelativeLayout {
    private TextView bSixPopTitle,
            bSixPopNameOne, bSixPopLenOne, bSixPopSumOne,
            bSixPopNameTwo, bSixPopLenTwo, bSixPopSumTwo,
            bSixPopNameThree, bSixPopLenThree, bSixPopSumThree;

    public BrandSixPopHorBarView(Context context) {
        this(context, null);
    }

    public BrandSixPopHorBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandSixPopHorBarView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        View view = View.inflate(context, R.layout.brand_six_pop_hor_bar_layout, this);
        bSixPopTitle = (TextView) view.findViewById(R.id.bSixPopTitle);
        bSixPopNameOne = (TextView) view.findViewById(R.id.bSixPopNameOne); //初始化
        bSixPopLenOne = (TextView) view.findViewById(R.id.bSixPopLenOne);
        bSixPopSumOne = (TextView) view.findViewById(R.id.bSixPopSumOne);
        bSixPopNameTwo = (TextView) view.findViewById(R.id.bSixPopNameTwo); //初始化
        bSixPopLenTwo = (TextView) view.findViewById(R.id.bSixPopLenTwo);
        bSixPopSumTwo = (TextView) view.findViewById(R.id.bSixPopSumTwo);
        bSixPopNameThree = (TextView) view.findViewById(R.id.bSixPopNameThree); //初始化
        bSixPopLenThree = (TextView) view.findViewById(R.id.bSixPopLenThree);
        bSixPopSumThree = (TextView) view.findViewById(R.id.bSixPopSumThree);
    }

    public BrandSixPopHorBarView setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            bSixPopTitle.setText(title);
        } else {
            bSixPopTitle.setText("");
        }
        return this;
    }

    public BrandSixPopHorBarView setNameOne(String name) {
        if (!TextUtils.isEmpty(name)) {
            bSixPopNameOne.setText(name);
        } else {
            bSixPopNameOne.setText("");
        }
        return this;
    }

    /**
     * Only a non-empty sum is stored in Mone; an empty one blanks the text but leaves any earlier
     * stored value in place.
     */
    public BrandSixPopHorBarView setSumOne(String sum) {
        if (!TextUtils.isEmpty(sum)) {
            bSixPopSumOne.setText(sum);
            Mone = sum;
        } else {
            bSixPopSumOne.setText("");
        }
        return this;
    }

    public BrandSixPopHorBarView setNameTwo(String name) {
        if (!TextUtils.isEmpty(name)) {
            bSixPopNameTwo.setText(name);
        } else {
            bSixPopNameTwo.setText("");
        }
        return this;
    }

    public BrandSixPopHorBarView setSumTwo(String sum) {
        if (!TextUtils.isEmpty(sum)) {
            bSixPopSumTwo.setText(sum);
            Mtwo = sum;
        } else {
            bSixPopSumTwo.setText("");
        }
        return this;
    }

    public BrandSixPopHorBarView setNameThree(String name) {
        if (!TextUtils.isEmpty(name)) {
            bSixPopNameThree.setText(name);
        } else {
            bSixPopNameThree.setText("");
        }
        return this;
    }

    /**
     * Raw sum strings kept for the listener in setBarLen; they must parse as floats once all three
     * are set.
     */
    private String Mone, Mtwo, Mthree;

    public BrandSixPopHorBarView setSumThree(String sum) {
        if (!TextUtils.isEmpty(sum)) {
            bSixPopSumThree.setText(sum);
            Mthree = sum;
        } else {
            bSixPopSumThree.setText("");
        }
        return this;
    }

    /**
     * Bar widths need the measured width of bSixPopSumOne, which is zero before layout, so the
     * work is deferred to the next global layout and done once. Returns this for chaining.
     */
    public BrandSixPopHorBarView setBarLen() {
        ViewTreeObserver vtoFive = bSixPopLenOne.getViewTreeObserver();
        vtoFive.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs only once; below API 16 only the
                // older removal method exists.
                if (Build.VERSION.SDK_INT < 16) {
                    bSixPopLenOne.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    bSixPopLenOne.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // If any stored sum is missing, the bars keep their layout widths and no colours
                // change.
                if (!TextUtils.isEmpty(Mone) && !TextUtils.isEmpty(Mtwo) && !TextUtils.isEmpty(Mthree)) {
                    float gt1 = Float.parseFloat(Mone);
                    float gt2 = Float.parseFloat(Mtwo);
                    float gt3 = Float.parseFloat(Mthree);
                    float g1 = Math.abs(gt1);
                    float g2 = Math.abs(gt2);
                    float g3 = Math.abs(gt3);
                    Float[] numbers = new Float[]{g1, g2, g3};
                    // Example: sums 3, -6 and 1.5 give absolute values 3, 6 and 1.5, so the max is
                    // 6. With bSixPopSumOne 200 px wide, maxWidth is 180, the bars become 90, 180
                    // and 45 px, and only the second row turns red.
                    float max = Collections.max(Arrays.asList(numbers));
                    // All three bars scale against the first row's value text width, and 90
                    // percent of that width is the full-length bar.
                    int maxWidth = (int) (bSixPopSumOne.getWidth() * 0.9);
                    int oneBarWidth = (int) (maxWidth * g1 / max);
                    bSixPopLenOne.setWidth(oneBarWidth);
                    // A negative value colours both its text and its bar red; non-negative rows
                    // keep their existing colours.
                    if (gt1 < 0) {
                        bSixPopSumOne.setTextColor(getResources().getColor(R.color.home_page_list_item_text_red_color));
                        bSixPopLenOne.setBackgroundResource(R.color.home_page_list_item_text_red_color);
                    }
                    int twoBarWidth = (int) (maxWidth * g2 / max);
                    bSixPopLenTwo.setWidth(twoBarWidth);
                    if (gt2 < 0) {
                        bSixPopSumTwo.setTextColor(getResources().getColor(R.color.home_page_list_item_text_red_color));
                        bSixPopLenTwo.setBackgroundResource(R.color.home_page_list_item_text_red_color);
                    }
                    int threeBarWidth = (int) (maxWidth * g3 / max);
                    bSixPopLenThree.setWidth(threeBarWidth);
                    if (gt3 < 0) {
                        bSixPopSumThree.setTextColor(getResources().getColor(R.color.home_page_list_item_text_red_color));
                        bSixPopLenThree.setBackgroundResource(R.color.home_page_list_item_text_red_color);
                    }
                }
            }
        });
        return this;
    }
}
