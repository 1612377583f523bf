/*
 * Custom view that lays out handwritten strokes left to right like characters, wraps to a new row
 * when a stroke would pass the right margin, and draws a blinking caret. Strokes live in mStack at
 * indexes set by caret.pos, and removed strokes go to undoList, from which undo reinserts them.
 * onDraw leaves dx, dy and caret.row behind, and the bitmap exports size their output from those
 * values.
 */
package com.zaltavio.hebeizy.hand;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class HandTextView extends View {
    private class MyTimerTask extends TimerTask {
        public void run() {
            even = !even;
            postInvalidate();
        }

    }

    private VGDocument document = new VGDocument();
    /**
     * Strokes in display order, used as a list because insertion and removal happen at caret.pos,
     * not only at the top.
     */
    private Stack<HandText> mStack;
    /**
     * Removed strokes, newest on top; the oldest entry is dropped once the stack holds 20.
     */
    private Stack<HandText> undoList;
    private Rect margin;
    private Paint paint;
    private Caret caret;

    private int charSpace;
    private int rowSpace;
    private int rowHeight;
    private int caretColor;
    private int bgColor;
    private boolean paintCaret = true;
    private Timer timer;
    private MyTimerTask task;

    /**
     * Caret pixel position and layout cursor from the latest onDraw; dx and dy end at the last
     * stroke's position and are used to size exported bitmaps.
     */
    private int caretX = 0;
    private int caretY = 0;
    private int dx = 0;
    private int dy = 0;

    boolean even = false;

    public HandTextView(Context context) {
        super(context);
        margin = new Rect(5, 5, 5, 5);
        caret = new Caret();
        charSpace = 15;
        rowSpace = 15;
        rowHeight = 40;
        caretColor = Color.RED;
        bgColor = 0x00FFFFFF;
        init();
    }

    public HandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = new Rect(5, 5, 5, 5);
        caret = new Caret();
        charSpace = 15;
        rowSpace = 15;
        rowHeight = 40;
        caretColor = Color.RED;
        bgColor = 0x00FFFFFF;
        init();
    }

    public HandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        margin = new Rect(5, 5, 5, 5);
        caret = new Caret();
        charSpace = 15;
        rowSpace = 15;
        rowHeight = 40;
        caretColor = Color.RED;
        bgColor = 0x00FFFFFF;
        init();
    }

    protected void init() {
        paint = new Paint();
        paint.setColor(bgColor);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        mStack = new Stack<>();
        undoList = new Stack<>();
        timer = new Timer();
        task = new MyTimerTask();
        timer.schedule(task, 100, 500);
    }


    public void addText(HandText t) {
        // Caps the text at five strokes; any further stroke is dropped without notice.
        if (mStack.size() > 4)
            return;
        mStack.add(caret.pos, t);
        caret.pos++;
        postInvalidate();
    }

    public HandText removeCaretText() {
        HandText t = null;
        if (mStack.size() > 0 && caret.pos > 0) {
            t = mStack.remove(caret.pos - 1);
            // Keeps the restore history at 20 by discarding the oldest (bottom) entry before
            // pushing.
            if (undoList.size() >= 20)
                undoList.remove(0);
            undoList.push(t);
            caret.pos--;
            postInvalidate();
        }
        return t;
    }

    public HandText removeLastText() {
        HandText t = null;
        if (mStack.size() > 0) {
            t = mStack.pop();
            if (undoList.size() >= 20)
                undoList.remove(0);
            undoList.push(t);
            caret.pos--;
            postInvalidate();
        }
        return t;
    }

    public void undo() {
        if (undoList.size() > 0) {
            // Goes through addText, so the restored stroke is inserted at the caret and is subject
            // to the five-stroke cap.
            addText(undoList.pop());
        }
    }

    public void removeAllText() {
        // Pops from the end, so the first stroke ends on top of undoList and repeated undo
        // rebuilds the text in its original order.
        while (mStack.size() > 0) {
            if (undoList.size() >= 20)
                undoList.remove(0);
            undoList.push(mStack.pop());
        }
        caret.pos = 0;
    }

    public void moveCaret(int dir) {
        if (dir < 0) {
            if (caret.pos != 0)
                caret.pos--;
        } else if (dir > 0) {
            if (mStack.size() != caret.pos)
                caret.pos++;
        }
    }

    /**
     * Maps a touch point to a caret index by replaying onDraw's layout. Each stroke spans from ldx
     * to its right edge plus charSpace, and the caret goes before it for x in the left half and
     * after it otherwise. For example, a first stroke 100 wide with a left margin of 5 spans 5 to
     * 120, with integer midpoint 62, so x 60 gives pos 0 and x 70 gives pos 1.
     */
    public void moveCaret(float x, float y) {
        RectF r = new RectF();
        int dx = margin.left;
        int dy = margin.top;
        int ldx = margin.left;
        int ldy = margin.top;
        int width = getWidth();
        for (int i = 0; i < mStack.size(); i++) {
            HandText t = mStack.get(i);
            t.path.computeBounds(r, true);
            if (dx + r.width() + margin.right > width) {
                dy += rowHeight + rowSpace;
                dx = margin.left;
            }
            dx += r.width() + charSpace;
            // A point outside every span, such as one past the last stroke, leaves the caret
            // unchanged.
            if (x < dx && y < dy + rowHeight && x >= ldx && y >= ldy) {
                if (x < (dx + ldx) / 2)
                    caret.pos = i;
                else
                    caret.pos = i + 1;

                this.postInvalidate();
                break;
            }
            ldx = dx;
            ldy = dy;
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0x00FFFFFF);
        RectF r = new RectF();
        dx = margin.left;
        dy = margin.top;
        caretX = dx;
        caretY = dy;
        caret.col = 0;
        caret.row = 0;
        int width = getWidth();
        for (int i = 0; i < mStack.size(); i++) {
            HandText t = mStack.get(i);
            t.path.computeBounds(r, true);
            Matrix matrix = new Matrix();
            paint.setColor(t.color);
            // If the stroke does not fit on the current row, move down by rowHeight plus rowSpace
            // and restart at the left margin before drawing.
            if (dx + r.width() + margin.right <= width) {
                caret.col++;
            } else {
                dy += rowHeight + rowSpace;
                dx = margin.left;
                caret.row++;
                caret.col = 0;
            }

            Path pp = new Path();
            matrix.postTranslate(dx, dy);
            t.path.transform(matrix, pp);
            switch (t.type) {
                case BLUR:
                    // BLUR reads datas[0] as the radius and datas[1] as an index into the
                    // BlurMaskFilter.Blur values, so datas must be set for this type.
                    paint.setMaskFilter(new BlurMaskFilter(t.datas[0],
                            BlurMaskFilter.Blur.values()[(int) (t.datas[1])]));
                    paint.setStrokeWidth(3);
                    break;
                case EMBOSS:
                    // EMBOSS takes the light direction from the first three entries of datas, then
                    // ambient, specular and blur radius from entries 3 to 5, so it needs at least
                    // six values.
                    paint.setMaskFilter(new EmbossMaskFilter(t.datas, t.datas[3], t.datas[4], t.datas[5]));
                    paint.setStrokeWidth(3);
                    break;
                case NORMAL:
                default:
                    paint.setMaskFilter(null);
                    paint.setStrokeWidth(2);
                    break;
            }
            canvas.drawPath(pp, paint);
            dx += r.width() + charSpace;
            if (i + 1 == caret.pos) {
                caretX = dx;
                caretY = dy;

            }
        }

        // paintCaret is false during export, so the caret is painted in the fully transparent
        // bgColor and does not appear in the image.
        if (even && paintCaret)
            paint.setColor(caretColor);
        else
            paint.setColor(bgColor);

        canvas.drawLine(caretX, caretY, caretX, caretY + rowHeight, paint);
    }

    public boolean saveAsVG(File file) {
        return false;
    }

    public int getNumber() {
        return mStack.size();
    }

    public boolean saveAsImage(File file, Bitmap.CompressFormat format, int quality) {
        paintCaret = false;
        // Uses dx and dy from the last onDraw: a single row is cut at the end of the text, and
        // several rows take the full view width. The height here adds rowSpace below the last row.
        Bitmap bitmap = Bitmap.createBitmap(caret.row < 1 ? dx : getWidth(), dy + rowHeight + rowSpace,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        try {
            FileOutputStream out = new FileOutputStream(file);
            //bitmap中为压缩图片代码
            if (bitmap.compress(format, quality, out)) {
                out.flush();
                out.close();
                paintCaret = true;
                return true;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        paintCaret = true;
        return false;
    }

    public Bitmap getBitmap(Bitmap.CompressFormat format) {
        paintCaret = false;
        // Sized like saveAsImage but with margin.bottom under the last row; one row ending at dx
        // 120 with a top margin of 5 gives a 120 by 50 image.
        Bitmap bitmap = Bitmap.createBitmap(caret.row < 1 ? dx : getWidth(), dy + rowHeight + margin.bottom,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        paintCaret = true;
        return bitmap;
    }

    public void destroyTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        task = null;

    }

}
