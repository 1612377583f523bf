/*
 * Builds a chat Content of scene "workiteminfo" whose object_id and relation encode a work item,
 * shows it in an ObjectView as an OBJECT message, and clicks the view. With a handle of 2 in the
 * relation, the click opens OASinglePageActivity with each part of the ids in its own extra. With
 * a handle of 0, nothing is started and a toast explains why.
 */
package com.zaltavio.hebeizy.publicnumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.smack.Content;
import com.zaltavio.hebeizy.oa.OASinglePageActivity;
import com.zaltavio.hebeizy.publicnumber.view.ObjectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6 / 4: a public number's work item message opens the item's form page; one the phone cannot handle says so. */
@RunWith(RobolectricTestRunner.class)
public class ObjectViewTest {

    /**
     * Only the relation differs between the two tests; scene, title and object_id stay fixed, so
     * the outcome depends on the relation alone.
     */
    private static Content workItem(String relation) {
        Content content = new Content();
        content.scene = "workiteminfo";
        content.title = "采购请示待您审批";
        content.object_id = "{oa1}.W1";
        content.relation = relation;
        return content;
    }

    @Test
    public void aWorkItemMessageOpensTheFormPage() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ObjectView view = new ObjectView(chat);
        // Expected split, per the assertions below: "{oa1}.W1" gives FROM "oa1" and WORKITEMID
        // "W1", and "[oa1].F100:2" gives FLOWINSTANCEID "F100" and HANDLE 2.
        view.setContent(workItem("[oa1].F100:2"), ChatMessage.ContentType.OBJECT, false);
        view.performClick();
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(OASinglePageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("W1", opened.getStringExtra(OASinglePageActivity.WORKITEMID));
        assertEquals("oa1", opened.getStringExtra(OASinglePageActivity.FROM));
        assertEquals("F100", opened.getStringExtra(OASinglePageActivity.FLOWINSTANCEID));
        // The default of 0 matches the handle that is refused, so a missing HANDLE extra would
        // fail this check instead of passing silently.
        assertEquals(2, opened.getIntExtra(OASinglePageActivity.HANDLE, 0));
        assertEquals("采购请示待您审批", opened.getStringExtra(OASinglePageActivity.TITLE));
    }

    @Test
    public void aWorkItemThePhoneCannotHandleIsNotOpened() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ObjectView view = new ObjectView(chat);
        // The same message with a handle of 0 after the colon is the case the phone cannot handle.
        view.setContent(workItem("[oa1].F100:0"), ChatMessage.ContentType.OBJECT, false);
        view.performClick();
        // A null here means the click started no activity at all, not merely a different one.
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertEquals("此待办在移动端无法处理", ShadowToast.getTextOfLatestToast());
    }
}
