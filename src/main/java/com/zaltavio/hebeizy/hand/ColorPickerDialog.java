/*
 * Shows one equal-width button for each entry in COLORS. Tapping a button passes its colour to the
 * listener and closes the dialog.
 */
package com.zaltavio.hebeizy.hand;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Offers a few pen colours; the one picked goes to the OnColorChangedListener.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    /**
     * ARGB ints as taken by setBackgroundColor. Their order here is the left-to-right order of the
     * buttons.
     */
    private static final int[] COLORS = {0xff000000, 0xffff0000, 0xff0000ff, 0xff008000};
    private final OnColorChangedListener mListener;

    public ColorPickerDialog(Context context, OnColorChangedListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout row = new LinearLayout(getContext());
        // The loop variable is final so each click listener captures its own colour.
        for (final int color : COLORS) {
            Button swatch = new Button(getContext());
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.colorChanged(color);
                    dismiss();
                }
            });
            // Width 0 with weight 1 splits the row equally among the buttons, and each one is 120
            // pixels high.
            row.addView(swatch, new LinearLayout.LayoutParams(0, 120, 1));
        }
        setContentView(row);
        setTitle("选择颜色");
    }
}
