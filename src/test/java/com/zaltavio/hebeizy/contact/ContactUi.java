/*
 * Reads and taps list rows the way a user sees them. rows turns each adapter row into its visible
 * texts joined by '|'. row and tapRow find the first row containing a text, failing the test when
 * none does. next pops the activity that was started, checks its class and builds it.
 */
package com.zaltavio.hebeizy.contact;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** What a user sees and taps on the contact screens. */
public final class ContactUi {
    private ContactUi() {
    }

    /** The rows' texts (each row's TextViews joined by '|'). */
    public static List<String> rows(ListView list) {
        // getView(i, null, list) inflates each row fresh, with no recycled view, so hidden
        // children reflect only that row's binding.
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    public static String texts(View view) {
        StringBuilder b = new StringBuilder();
        collect(view, b);
        return b.toString();
    }

    private static void collect(View view, StringBuilder b) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // The separator goes only between texts, so two texts read "a|b" with no leading '|'.
            if (b.length() > 0) b.append('|');
            b.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), b);
        }
    }

    /** The index of the first row whose texts contain the text. */
    public static int row(ListView list, String text) {
        List<String> rows = rows(list);
        // Substring match on the joined texts: a name also matches a longer row text that contains
        // it, and the first such row wins.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains(text)) return i;
        // fail throws, so the -1 is never returned.
        fail("no row " + text + " in " + rows);
        return -1;
    }

    /** Taps the row as the ListView does. */
    public static void tapRow(ListView list, String text) {
        int i = row(list, text);
        // performItemClick with a fresh row view, its position and the adapter's id calls the
        // list's OnItemClickListener as a real tap would.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    /** The activity the given one started, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // The intent is removed from the shadow's queue, so a second call sees the next start, if
        // any.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("started " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
