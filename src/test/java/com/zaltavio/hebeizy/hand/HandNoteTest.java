/*
 * Drives the handwriting activity through Robolectric. Strokes go to the input overlay as
 * synthetic touch sequences, and each one is checked by the glyph count of the text view the
 * overlay writes into. The first test chains writing, colour and width changes, undo, redo, clear
 * and signing in one activity, so each later assertion depends on the count the earlier steps
 * left. The other tests check that a stored image type reaches the settings screen and that
 * signing with nothing written cancels.
 */
package com.zaltavio.hebeizy.hand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.View;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.work.WorkUi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The handwriting pad: written with the pen, colour and width changed, undone, signed and returned. */
@RunWith(RobolectricTestRunner.class)
public class HandNoteTest {

    /** One stroke from (x, y) across a 200 by 150 box; the pad turns it into a glyph after a pause. */
    private static void write(OverlayInputView pad, HandTextView text, float x, float y) {
        // The glyph count before the stroke is the baseline for the wait at the end, so the helper
        // works whatever has already been written.
        int before = text.getNumber();
        long t = SystemClock.uptimeMillis();
        pad.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 20 by 15 pixels each. From (50, 50) they step through (70, 65) up to
            // (250, 200), which is where the up event lands.
            pad.onTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x + 20 * i, y + 15 * i, 0));
        }
        pad.onTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x + 200, y + 150, 0));
        // Waits for the count to rise by exactly one, so a caller can assert on it straight after
        // the helper returns.
        WorkUi.until("glyph", () -> text.getNumber() == before + 1);
    }

    @Test
    public void writingUndoingAndSigningReturnsTheImage() {
        WorkUi.logIn("sunhao");
        // The VIEW_TAG extra set here is what the result intent must carry back after signing.
        ActivityController<HandNote> controller = Robolectric.buildActivity(HandNote.class,
                new android.content.Intent().putExtra(HandNote.VIEW_TAG, "column-7")).setup();
        HandNote note = controller.get();
        OverlayInputView pad = note.findViewById(R.id.handtextinputview);
        HandTextView text = note.findViewById(R.id.handtextview);

        write(pad, text, 50, 50);
        // The colour is set through the activity and the width straight on the pad's paint. Both
        // apply to the second stroke, which starts at (300, 60), clear of the first one's box.
        note.colorChanged(Color.RED);
        pad.getPaint().setStrokeWidth(4);
        write(pad, text, 300, 60);
        assertEquals(Color.RED, pad.getPaint().getColor());
        assertEquals(2, text.getNumber());

        // Undo and redo move one glyph at a time: 2 goes to 1, then back to 2.
        note.findViewById(R.id.undo).performClick();
        assertEquals(1, text.getNumber());
        note.findViewById(R.id.redo).performClick();
        assertEquals(2, text.getNumber());
        // Clear empties the view, and a redo after it restores one glyph, not the two that were
        // there before.
        note.findViewById(R.id.clear).performClick();
        assertEquals(0, text.getNumber());
        note.findViewById(R.id.redo).performClick();
        assertEquals(1, text.getNumber());

        View screen = note.getWindow().getDecorView();
        // Renders the whole window once into an off-screen ARGB_8888 bitmap the size of the decor
        // view before sign is clicked.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        note.findViewById(R.id.sign).performClick();
        // Signing with a glyph present finishes with RESULT_OK and hands back the tag and the
        // image under the "bitmap" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        assertEquals("column-7", shadowOf(note).getResultIntent().getStringExtra(HandNote.VIEW_TAG));
        Bitmap signature = shadowOf(note).getResultIntent().getParcelableExtra("bitmap");
        assertNotNull(signature);
        controller.destroy();
    }

    @Test
    public void settingsShowTheImageTypeKept() {
        // commit() writes the preference synchronously, so the value is stored before the settings
        // activity is built and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("net.flyingwind.handnote_preferences", Context.MODE_PRIVATE)
                .edit().putString("imagetype", "JPEG").commit();
        HandNoteSettings settings = Robolectric.buildActivity(HandNoteSettings.class).setup().get();
        assertEquals("JPEG", ((ListPreference) settings.findPreference("imagetype")).getValue());
    }

    /**
     * With no intent extras and no stroke written, signing gives RESULT_CANCELED instead of an
     * image.
     */
    @Test
    public void signingAnEmptyPadReturnsNothing() {
        WorkUi.logIn("sunhao");
        ActivityController<HandNote> controller = Robolectric.buildActivity(HandNote.class).setup();
        controller.get().findViewById(R.id.sign).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        controller.destroy();
    }
}
