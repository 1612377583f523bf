/*
 * Screen for writing strokes by hand and returning them as an image. handleAction starts it for a
 * result and passes a tag. onCreate links the overlay input view to the HandTextView and binds the
 * editing buttons to that view. saveAsImage sends the tag back with a bitmap of the strokes, or
 * cancels when there are none.
 */
package com.zaltavio.hebeizy.hand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zaltavio.hebeizy.AppProtectLockSecurityActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.view.TopBar;

public class HandNote extends AppProtectLockSecurityActivity implements ColorPickerDialog.OnColorChangedListener {
    public static final String VIEW_TAG = "view.tag";
    public static final int HANDNOTE_REQUEST_CODE = 5;
    private HandTextView handTextView;
    private OverlayInputView overlay;
    private String tag;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handtext);

        // The tag is sent back unchanged in the result Intent.
        tag = getIntent().getStringExtra(VIEW_TAG);

        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setPageTitle("签　名");
        topBar.setTopBarListener(new TopBar.TopBarListener() {
            @Override
            public void onPageBackClick() {
                finish();
                // Called right after finish so that closing uses the slide animation instead of
                // the default one.
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
            }

            @Override
            public void onPageHelpClick() {

            }
        });

        overlay = (OverlayInputView) findViewById(R.id.handtextinputview);
        handTextView = (HandTextView) findViewById(R.id.handtextview);
        // Links the overlay to the stroke view before any input arrives.
        overlay.setHandTextView(handTextView);

        Button br = (Button) findViewById(R.id.undo);
        br.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Deletes the stroke to the left of the caret and pushes it onto the view's
                // restore stack.
                handTextView.removeCaretText();
            }
        });

        Button rb = (Button) findViewById(R.id.redo);
        rb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Restores the most recently removed stroke at the caret position.
                handTextView.undo();
            }
        });

        Button cb = (Button) findViewById(R.id.clear);
        cb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Moves every stroke to the restore stack, so the restore button can bring them
                // back one at a time.
                handTextView.removeAllText();
            }
        });

        Button lb = (Button) findViewById(R.id.left);
        lb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Steps the caret one stroke left here, or right below; the view stops it at
                // either end.
                handTextView.moveCaret(-1);
            }
        });

        Button right = (Button) findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handTextView.moveCaret(1);
            }
        });

        Button ok = (Button) findViewById(R.id.sign);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveAsImage();
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stops both views' timers so they do not keep firing after the screen is gone.
        overlay.destroyTimer();
        handTextView.destroyTimer();
    }


    public void colorChanged(int color) {
        overlay.getPaint().setColor(color);
    }

    public void saveAsImage() {
        // With no strokes, the caller gets RESULT_CANCELED and no data.
        if (handTextView.getNumber() > 0) {
            Bitmap bitmap = handTextView.getBitmap(Bitmap.CompressFormat.PNG);
            Intent data = new Intent();//返回要提交的数据
            data.putExtra(VIEW_TAG, tag);
            Bundle bundle = new Bundle();
            // The bitmap travels as a Parcelable under the key "bitmap", next to the tag.
            bundle.putParcelable("bitmap", bitmap);
            data.putExtras(bundle);
            this.setResult(RESULT_OK, data);
        } else {
            this.setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * context must be an Activity, because it is cast to start this screen for a result with
     * HANDNOTE_REQUEST_CODE. The caller's onActivityResult then receives the tag and the bitmap.
     */
    public static void handleAction(Context context, String tag) {
        Intent intent = new Intent(context, HandNote.class);
        intent.putExtra(VIEW_TAG, tag);
        ((Activity) context).startActivityForResult(intent, HANDNOTE_REQUEST_CODE);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
