/*
 * Logs in, opens the messages list from the mine tab, and follows one message from unread through
 * its detail and back to read. Paging is checked along the way by scrolling to the end. The first
 * row's title is captured early and reused to show that the detail and the returned list refer to
 * the same message. Looper idling lets the smooth scroll and the layout settle before rows are
 * read.
 */
package com.evtara.hmcx.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.evtara.hmcx.R;
import com.evtara.hmcx.framine.MineTabHarness;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Messages (job 29): the logged-in user's list by ID card, paging, a message's detail and its read mark on return. */
public class MessageRemindActivityTest extends MineTabHarness {

    @Test
    public void messagesPageAndShowReadOnReturn() {
        logIn("zhangsan", "123456");
        Activity messages = tap(R.id.tv_message);
        assertEquals("消息提醒", text(messages, R.id.title_tv));
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        // Eleven items means the first ten messages plus one trailing row; the child count check
        // makes sure a row is laid out before getChildAt(0) is called.
        waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 0);
        View first = list.getChildAt(0);
        String title = text(first, R.id.message_title);
        assertEquals("未读", text(first, R.id.message_state));
        assertTrue(title, title.endsWith("发放通知"));

        // scrolling to the end loads the next page of 10 (30 messages in all)
        list.smoothScrollToPosition(10);
        // Idling the main looper lets the smooth scroll finish, so the end-of-list load can fire.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        // Scrolls back to the top so the first child is again the message whose title was
        // captured.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        Activity detail = tap(list.getChildAt(0));
        waitFor(() -> text(detail, R.id.message_detail_content).length() > 0);
        assertEquals(title, text(detail, R.id.message_detail_title));
        assertTrue(text(detail, R.id.message_detail_content).startsWith("林春生：您"));
        // A false return means the detail screen does not consume the volume key.
        assertFalse("a volume key keeps its own handling", detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Closes the detail with its own back button; back() is then needed before the list is
        // checked.
        detail.findViewById(R.id.back_ll).performClick();
        back();
        // The first message now reads 已读 and keeps the same title, so opening it changed its state
        // without reordering the list.
        waitFor(() -> list.getChildCount() > 0 && "已读".equals(text(list.getChildAt(0), R.id.message_state)));
        assertEquals(title, text(list.getChildAt(0), R.id.message_title));
    }
}
