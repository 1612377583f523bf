/*
 * Follows the channel editor round trip. The main screen's more-columns button starts
 * ChannelActivity. Unchecking the second box and pressing done starts a fresh MainActivity, whose
 * tab strip must then hold only the channel still checked. Each started intent is read from
 * Robolectric's record and its activity is built by hand.
 */
package com.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 2: the channels shown as tabs are the ones the user keeps. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @Before
    public void setUp() throws Exception {
        StatTestSupport.reset();
    }

    @Test
    public void hiddenChannelLeavesTheTabs() {
        MainActivity main = StatTestSupport.openMain();
        main.findViewById(R.id.button_more_columns).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), edit.getComponent().getClassName());

        ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, edit).setup().get();
        List<CheckBox> boxes = StatTestSupport.views(channels.getWindow().getDecorView(), CheckBox.class);
        assertEquals(2, boxes.size());
        assertEquals("资讯", boxes.get(1).getText().toString());
        // Clicking toggles the second channel's box off.
        boxes.get(1).performClick();
        StatTestSupport.views(channels.getWindow().getDecorView(), Button.class).stream()
                .filter(b -> "完成".contentEquals(b.getText())).findFirst().get().performClick();

        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(channels).getNextStartedActivity()).setup().get();
        // The tabs are filled after setup, so the test waits for at least one child before
        // counting; counting earlier would see zero.
        StatTestSupport.await(() -> ((LinearLayout) again.findViewById(R.id.mRadioGroup_content)).getChildCount() > 0);
        LinearLayout tabs = again.findViewById(R.id.mRadioGroup_content);
        // Only the remaining channel, the home page, is left as a tab.
        assertEquals(1, tabs.getChildCount());
        assertEquals("首页", ((TextView) tabs.getChildAt(0)).getText().toString());
    }
}
