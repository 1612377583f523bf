/*
 * Walks one forward from start to end: a received text in ME's chat with PEER is long-pressed, the
 * context menu returns a forward request, the forward picker chooses the conversation with the
 * wangwu account, and the test waits until ImServer records a message from ME to that account with
 * the same text. Every hop builds the next activity from the intent the previous one started, and
 * results go back with receiveResult, so the steps must run in the order a user would take them.
 * setUp resets, logs ME in and starts IM before each test.
 */
package com.zaltavio.hebeizy.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.activity.ChatForwardSelectActivity;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.view.ContextMenu;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.im.ImServer;

/** Job 5: forward a received message to another conversation. */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {

    /**
     * Runs once for the class, before any setUp.
     */
    @BeforeClass
    public static void standIns() {
        ChatWorld.standIns();
    }

    @Before
    public void setUp() throws Exception {
        ChatWorld.reset();
        ChatWorld.login(ChatWorld.ME);
        ChatWorld.startIm();
    }

    @Test
    public void forwardsAMessageToAnotherConversation() {
        // A local conversation with the wangwu account is inserted so it appears among the
        // picker's recent targets; without it the search below leaves the index at -1.
        ChatDBHelper.getInstant(RuntimeEnvironment.getApplication()).insertConversation("wangwu", ChatMessage.ChatType.Chat.getDes());
        // Stores a text from PEER to ME; the content is a JSON array whose first entry carries the
        // text as its title.
        ChatWorld.stored(ImServer.send(ChatWorld.PEER, "PMSG", ChatWorld.ME, "[{\"title\":\"请转给王五\"}]", "TXT"));
        ChatActivity chat = ChatActivityTest.open(ChatWorld.PEER, ChatMessage.ChatType.Chat.getDes());
        ChatWorld.waitFor(() -> ChatActivityTest.shown(chat).contains("请转给王五"));

        // Builds row 0, the only message, through the chat's adapter and long-presses its content
        // view.
        View row = chat.getAdapter().getView(0, null, (ListView) chat.findViewById(R.id.chat_act_list));
        row.findViewById(R.id.message_content).performLongClick();
        // The long press must start ContextMenu for a result; that intent builds the menu.
        Intent menuIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ContextMenu.class.getName(), menuIntent.getComponent().getClassName());
        ContextMenu menu = Robolectric.buildActivity(ContextMenu.class, menuIntent).setup().get();
        // forward is called with a null view, then the menu's result code and intent are handed
        // back to the chat as if the menu had finished, which should make the chat start the
        // forward picker.
        menu.forward(null);
        shadowOf(chat).receiveResult(menuIntent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());

        Intent selectIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ChatForwardSelectActivity.class.getName(), selectIntent.getComponent().getClassName());
        // The picker intent captured from the chat builds ChatForwardSelectActivity with whatever
        // the chat put into it.
        Activity select = Robolectric.buildActivity(ChatForwardSelectActivity.class, selectIntent).setup().get();
        ListView targets = (ListView) select.findViewById(R.id.listview_forword_recent);
        // Finds the target row by uid rather than by position, since the test does not fix the
        // order of recent conversations; if several match, the last one wins, and -1 remains when
        // none does.
        int wangwu = -1;
        for (int i = 0; i < targets.getAdapter().getCount(); i++) {
            if ("wangwu".equals(((com.zaltavio.hebeizy.chat.smack.ChatConversation) targets.getAdapter().getItem(i)).getOpposite().getUid())) wangwu = i;
        }
        targets.performItemClick(null, wangwu, wangwu);
        // Clicking the row should raise a confirm dialog; pressing its positive button sends the
        // forward.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the intent it finds, since locals captured by a
        // lambda must be effectively final.
        Intent[] toWangwu = new Intent[1];
        ChatWorld.waitFor(() -> {
            // Drains the picker's started-activity queue, skipping other intents, until a
            // ChatActivity intent appears; each poll continues where the last one stopped.
            for (Intent next; toWangwu[0] == null && (next = shadowOf(select).getNextStartedActivity()) != null; ) {
                if (ChatActivity.class.getName().equals(next.getComponent().getClassName())) toWangwu[0] = next;
            }
            return toWangwu[0] != null;
        });
        // The new chat must be opened on the wangwu account, read from the oppositeUid extra.
        assertEquals("wangwu", toWangwu[0].getStringExtra("oppositeUid"));
        Robolectric.buildActivity(ChatActivity.class, toWangwu[0]).setup();

        // Polls every message on ImServer for one from ME to wangwu that still contains the
        // forwarded text.
        ChatWorld.waitFor(() -> {
            for (ImServer.Msg m : ImServer.messages()) {
                if (m.from.equals(ChatWorld.ME) && m.to.equals("wangwu") && m.content.contains("请转给王五")) return true;
            }
            return false;
        });
    }
}
