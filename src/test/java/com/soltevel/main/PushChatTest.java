/*
 * Runs chat through push in both directions. When another parent's client sends to this parent,
 * the test checks the stored row, the notification that opens the chat, the main screen's unread
 * badge and the reached receipt the sender polls. When this parent sends from the chat screen, the
 * test follows the row through the echo and the other client's read feedback. Both tests log in,
 * open the main screen and run push before any message moves.
 */
package com.soltevel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import com.lbslm.client.PushClient;
import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.bean.ChatMsg;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.chat.ChatTbHandler;
import com.soltevel.stub.server.Store;
import com.soltevel.ui.send.chat.ChatActivity;
import com.soltevel.ui.start.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Chat through push: a message from another parent arrives; a message sent is echoed, then reached and read. */
@RunWith(RobolectricTestRunner.class)
public class PushChatTest {

	@After
	public void tearDown() {
		TestEnv.closeScreensAndStopPush();
	}

	@Test
	public void chatFromAnotherParentIsNotifiedAndStored() throws Exception {
		Store store = MainEnv.login();
		MainActivity main = TestEnv.openUntilEnd(MainActivity.class, new Intent()).get();
		MainEnv.runPush();

		PushClient other = MainEnv.otherParent(store);
		// Arguments: this parent's id as target, the title the notification will show, the text,
		// no image and the fixed time 1234567.
		other.send(String.valueOf(MainEnv.PARENT), "刘小红(妈妈)", "明天一起去公园吗？", "", 1234567L);

		ChatTbHandler chat = DataBaseFactory.getInstance().getChatDbHelper().getChatTbHandler();
		// Waits for both the notification under id 99 and exactly one stored row, because the two
		// may finish in either order.
		TestEnv.waitForMovingClock(() -> MainEnv.notification(99) != null && chat.queryLatest(MainEnv.OTHER_PARENT, 10).size() == 1);
		ChatMsg msg = chat.queryLatest(MainEnv.OTHER_PARENT, 10).get(0);
		assertEquals("明天一起去公园吗？", msg.getContent());
		assertTrue(!msg.isSelf());
		Notification n = MainEnv.notification(99);
		assertEquals("刘小红(妈妈)", shadowOf(n).getContentTitle().toString());
		// The notification's pending intent opens the chat with the other parent.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(MainEnv.OTHER_PARENT, open.getIntExtra(ChatActivity.TAG, -1));
		// unread chat count on the main screen
		TextView badge = MainEnv.badge(main, R.id.main_chat_id);
		TestEnv.waitForMovingClock(() -> MainEnv.shows(badge));
		// One message gives the badge the text "1".
		assertEquals("1", badge.getText().toString());

		// the receipt went back to the sender as "reached"
		TestEnv.waitForMovingClock(() -> {
			// poll's checked exceptions are wrapped in AssertionError inside the lambda. The wait
			// holds only when exactly one event with stateCode 2 arrived.
			try {
				JSONArray events = other.poll();
				return events.length() == 1 && events.getJSONObject(0).getInt("stateCode") == 2;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void sentMessageIsEchoedThenRead() throws Exception {
		Store store = MainEnv.login();
		TestEnv.openUntilEnd(MainActivity.class, new Intent());
		MainEnv.runPush();
		PushClient other = MainEnv.otherParent(store);

		// the chat list loads the class members, then the chat with the other parent
		MainEnv.openChatList();
		ChatActivity chat = TestEnv.openUntilEnd(ChatActivity.class,
				new Intent().putExtra(ChatActivity.TAG, MainEnv.OTHER_PARENT)).get();
		TestEnv.type(chat, R.id.common_edit_text_id, "好的，明天见");
		TestEnv.tap(chat, R.id.common_send_id);

		ChatTbHandler rows = DataBaseFactory.getInstance().getChatDbHelper().getChatTbHandler();
		// The sent row must first reach status 3 before the other side sees it.
		TestEnv.waitForMovingClock(() -> rows.queryLatest(MainEnv.OTHER_PARENT, 10).get(0).getStatus() == 3);

		// the other parent gets it and reads it: the sender's row becomes "read"
		final JSONObject[] got = new JSONObject[1];
		// got is a one-element array so the lambda can fill it, and the first non-empty poll sets
		// it.
		TestEnv.waitForMovingClock(() -> {
			try {
				JSONArray events = other.poll();
				if (events.length() > 0) {
					got[0] = events.getJSONObject(0).getJSONObject("msg");
				}
				return got[0] != null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals("好的，明天见", got[0].getString("content"));
		assertEquals(String.valueOf(MainEnv.PARENT), got[0].getString("bUsrAlias"));
		// The other client reports state 3 for that notice and user id, and the sender's row then
		// moves to status 1.
		other.feedback(got[0].getInt("noticeId"), got[0].getInt("bUserId"), 3);
		TestEnv.waitForMovingClock(() -> rows.queryLatest(MainEnv.OTHER_PARENT, 10).get(0).getStatus() == 1);
		List<ChatMsg> mine = rows.queryLatest(MainEnv.OTHER_PARENT, 10);
		// One row, sent by oneself: the echo and the feedback updated the sent row instead of
		// adding rows.
		assertEquals(1, mine.size());
		assertTrue(mine.get(0).isSelf());
	}
}
