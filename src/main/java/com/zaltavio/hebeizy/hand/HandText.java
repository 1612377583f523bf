/*
 * One handwritten stroke: a path, a color, an effect type, and effect parameters in datas that
 * HandTextView reads for BLUR or EMBOSS. Every constructor chains to the default one, so unset
 * values stay black, NORMAL and the shared empty path.
 */
package com.zaltavio.hebeizy.hand;

import android.graphics.Color;
import android.graphics.Path;

public class HandText {
    public static enum TextType {
        NORMAL(0), BLUR(1), EMBOSS(2);
        final int native_int;

        TextType(int value) {
            this.native_int = value;
        }
    }

    public static Path empty = new Path();
    public VectorGraphic vectorGraphic;
    public Path path;
    public float[] datas;
    public int color;
    public TextType type;

    public HandText() {
        vectorGraphic = VectorGraphic.sington;
        path = empty;
        color = Color.BLACK;
        type = HandText.TextType.NORMAL;
    }

    public HandText(int color) {
        this();
        this.color = color;
    }

    public HandText(Path path) {
        this();
        this.path = path;
    }

    public HandText(Path path, int color) {
        this();
        this.path = path;
        this.color = color;
    }

    //转换矢量图形为路径
    public void VG2Path() {
        // Replaces path with the one taken from the shared vectorGraphic.
        path = vectorGraphic.getPath();
    }
}
