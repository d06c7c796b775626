/*
 * Exercises the chat screens of a logged-in parent against the Store and a second parent's push
 * client. It covers pictures sent by the other parent and by oneself, shown in the chat and in the
 * viewer, and the chat list's receiver table. It also covers the contacts' letter bar, a chat
 * database in first-version shape, and a forwarded message surviving a recreate. Most tests follow
 * one order: MainEnv login, open the main screen so it asks for push, run the push service, then
 * open the chat list so the receiver table is filled before a chat opens. tearDown closes screens
 * and stops push so each test starts clean.
 */
package com.soltevel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lbslm.client.PushClient;
import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.bean.ChatMsg;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.chat.ChatTbHandler;
import com.soltevel.db.chat.ReceiverTbHandler;
import com.soltevel.stub.server.Store;
import com.soltevel.ui.image.ImageViewer3;
import com.soltevel.ui.send.chat.ChatActivity;
import com.soltevel.ui.send.chat.ChatMainActivity;
import com.soltevel.ui.send.chat.ReceiverFragment;
import com.soltevel.ui.start.MainActivity;
import com.soltevel.ui.window.MsgShareWindow;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** Chat: images through the file host, the chat list without oneself, the contacts' letter bar, an older chat database, forwarding. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@After
	public void tearDown() {
		TestEnv.closeScreensAndStopPush();
	}

	/**
	 * Three tests open the same chat, and the other parent's id travels under ChatActivity.TAG.
	 */
	private static ActivityController<ChatActivity> openChatWithOtherParent() {
		return TestEnv.openUntilEnd(ChatActivity.class, new Intent().putExtra(ChatActivity.TAG, MainEnv.OTHER_PARENT));
	}

	@Test
	public void imageFromAnotherParentShowsInTheChatAndTheViewer() throws Exception {
		Store store = MainEnv.login();
		TestEnv.openUntilEnd(MainActivity.class, new Intent());
		MainEnv.runPush();
		// the chat list offers the others only, not the parent's own account
		ReceiverTbHandler receivers = MainEnv.openChatList();
		assertNotNull(receivers.queryReceiver(MainEnv.OTHER_PARENT));
		assertNull(receivers.queryReceiver(MainEnv.PARENT));
		PushClient other = MainEnv.otherParent(store);
		// The other parent uploads the photo first and sends the returned address as the image
		// argument, with empty text and the fixed time 1234567.
		other.send(String.valueOf(MainEnv.PARENT), "刘小红(妈妈)", "", other.upload(TestEnv.photo()), 1234567L);
		ChatTbHandler rows = DataBaseFactory.getInstance().getChatDbHelper().getChatTbHandler();
		// One stored row for the other parent means the push message was received and saved before
		// the chat is opened.
		TestEnv.waitForMovingClock(() -> rows.queryLatest(MainEnv.OTHER_PARENT, 10).size() == 1);

		ChatActivity chat = openChatWithOtherParent().get();
		TestEnv.waitForPhoto(() -> (ImageView) chat.findViewById(R.id.image_view_content_id));
		// a long press opens the forward/delete window only: lifting the finger is no tap on the picture
		View image = chat.findViewById(R.id.image_view_content_id);
		// The up event reuses the down time as its downTime, so both belong to one gesture. Idling
		// the main looper a full second in between passes the platform's long-press timeout.
		long down = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		image.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(TestEnv.popup() instanceof MsgShareWindow && TestEnv.popup().isShowing());
		// Peek leaves the record in place, and it must be empty because the finger lift started no
		// screen.
		assertNull(shadowOf(chat).peekNextStartedActivity());
		// The window is closed before the plain tap, which must then open the viewer.
		TestEnv.popup().dismiss();
		TestEnv.tap(chat, R.id.image_view_content_id);
		ImageViewer3 viewer = TestEnv.follow(chat, ImageViewer3.class);
		// The viewer must load the same picture into its own image view.
		TestEnv.waitForPhoto(() -> (ImageView) viewer.findViewById(R.id.big_image_photo_view));
	}

	@Test
	public void ownImageStillShowsAfterTheChatIsReopened() throws Exception {
		MainEnv.login();
		TestEnv.openUntilEnd(MainActivity.class, new Intent());
		MainEnv.runPush();
		MainEnv.openChatList();
		ActivityController<ChatActivity> screen = openChatWithOtherParent();
		ChatActivity chat = screen.get();
		// The add-image button shows a chooser, and its album entry is found by its text only once
		// it has appeared.
		TestEnv.tap(chat, R.id.add_img_icon_idd);
		TestEnv.waitFor(() -> TestEnv.findText(chat.getWindow().getDecorView(), chat.getString(R.string.text_common_album)) != null);
		TestEnv.findText(chat.getWindow().getDecorView(), chat.getString(R.string.text_common_album)).performClick();
		// The album request is answered directly with RESULT_OK and an "image_fetch_tag" list
		// holding the test photo's path, as if the user had picked it.
		Intent album = TestEnv.next(chat);
		shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_fetch_tag",
				new ArrayList<>(Collections.singletonList(TestEnv.photo().getPath()))));

		// uploaded and echoed: the row now holds the remote address
		ChatTbHandler rows = DataBaseFactory.getInstance().getChatDbHelper().getChatTbHandler();
		// Waits on the newest row until its image address has become an http address and its
		// status is 3, the value the comment above ties to the echo.
		TestEnv.waitForMovingClock(() -> {
			ChatMsg sent = rows.queryLatest(MainEnv.OTHER_PARENT, 10).get(0);
			return sent.getImageUrl().startsWith("http") && sent.getStatus() == 3;
		});
		// Destroying the screen fully makes the reopened chat a new instance, which can only show
		// the picture from what was stored.
		screen.pause().stop().destroy();
		ChatActivity again = openChatWithOtherParent().get();
		TestEnv.waitForPhoto(() -> (ImageView) again.findViewById(R.id.image_view_content_id));
	}

	@Test
	public void letterBarPutsTheLettersFirstContactOnTop() throws Exception {
		Store store = MainEnv.login();
		// more teachers than the screen holds
		for (String name : new String[] { "安老师", "白老师", "陈老师", "丁老师", "方老师", "高老师", "何老师", "金老师", "孔老师",
				"马老师", "孙老师", "吴老师", "杨老师", "周老师" }) {
			// Both size() calls run before add, so with N rows the new teacher gets userid N+30
			// and phone "1390000"+N, and every added id and phone differs.
			store.rows("teachers").add(new JSONObject().put("userid", store.rows("teachers").size() + 30)
					.put("username", name).put("classid", 11).put("phone", "1390000" + store.rows("teachers").size()));
		}
		ChatMainActivity main = TestEnv.openUntilEnd(ChatMainActivity.class, new Intent()).get();
		TestEnv.tap(main, R.id.chat_main_tab_contacts_id);
		TestEnv.waitFor(() -> main.findViewById(R.id.receiver_list_view_id) != null);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.receiver_list_view_id)).getRefreshableView();
		// Waits for all 16 rows so the letter jump acts on a complete list.
		TestEnv.waitForMovingClock(() -> TestEnv.rows(list) == 16);

		((ReceiverFragment) main.getSupportFragmentManager().findFragmentByTag("chat_main_contacts")).onTouchingLetterChanged("H");
		// A first visible position above 0 shows the list scrolled, and the top child must be the
		// first contact filed under H.
		TestEnv.waitForMovingClock(() -> list.getFirstVisiblePosition() > 0);
		assertEquals("何老师", ((TextView) list.getChildAt(0).findViewById(R.id.receiver_name)).getText().toString());
	}

	@Test
	public void chatsOfTheFirstDatabaseVersionStayAfterTheUpgrade() throws Exception {
		MainEnv.login();
		// the chat database as the first version left it: no locTime yet
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath(MainEnv.PARENT + "_chat.db"), null);
		// The file sits at the app's database path, named by the parent id plus "_chat.db", which
		// here is 101_chat.db.
		old.execSQL("CREATE TABLE receiver(_id INTEGER PRIMARY KEY AUTOINCREMENT , contactId TEXT, uid INTEGER, "
				+ "schoolId INTEGER, userName TEXT, userType INTEGER, phone TEXT, firstLogin INTEGER, className TEXT, "
				+ "avatar TEXT, time INTEGER, content TEXT, parentId INTEGER, relation TEXT, relationId INTEGER, msg_count INTEGER)");
		old.execSQL("CREATE TABLE chat(_id INTEGER PRIMARY KEY AUTOINCREMENT , uid INTEGER, time INTEGER, showTime INTEGER, "
				+ "content TEXT, image_url TEXT, status INTEGER, msg_id INTEGER, audio TEXT, video TEXT, name TEXT, userType INTEGER)");
		// One receiver row for the other parent, contactId '102', with time 1234567 and one unread
		// message.
		old.execSQL("INSERT INTO receiver(contactId, uid, userName, userType, parentId, relation, time, content, msg_count) "
				+ "VALUES ('102', 302, '刘小红', 5, 102, '妈妈', 1234567, '明天见', 1)");
		old.execSQL("INSERT INTO chat(uid, time, showTime, content, image_url, status, msg_id, userType) "
				+ "VALUES (102, 1234567, 1234567, '明天见', '', 0, 7, 0)");
		// Version 1 and the close hand the file to the app exactly as the first version would have
		// left it.
		old.setVersion(1);
		old.close();

		// the chat list and the chat still show the old conversation
		ChatMainActivity list = TestEnv.openUntilEnd(ChatMainActivity.class, new Intent()).get();
		TestEnv.waitForMovingClock(() -> TestEnv.findText(list.getWindow().getDecorView(), "明天见") != null);
		// The upgraded receiver row must report locTime 1234567, the old time column's value, so
		// the first-version time carries over.
		assertEquals(1234567L, DataBaseFactory.getInstance().getChatDbHelper().getReceiverTbHandler()
				.queryReceiver(MainEnv.OTHER_PARENT).getLocTime());
		ChatActivity chat = openChatWithOtherParent().get();
		TestEnv.waitForMovingClock(() -> TestEnv.findText(chat.getWindow().getDecorView(), "明天见") != null);
	}

	@Test
	public void forwardedMessageIsSentOnceThoughTheChatIsRecreated() throws Exception {
		MainEnv.login();
		TestEnv.openUntilEnd(MainActivity.class, new Intent());
		MainEnv.runPush();
		MainEnv.openChatList();
		// the other parent's message forwarded to the teacher, as the forward picker opens the chat; then the screen turns
		ActivityController<ChatActivity> screen = TestEnv.openUntilEnd(ChatActivity.class, new Intent()
				.putExtra(ChatActivity.TAG, TestEnv.TEACHER)
				.putExtra(ChatActivity.MSG_TAG, new ChatMsg(MainEnv.OTHER_PARENT, "明天一起去公园吗？", 1234567L)));
		// The message under MSG_TAG is what the chat forwards, and recreate hands the same intent
		// to a new activity instance.
		screen.recreate();
		// An always-true waitFor runs one wait pass before the rows are counted.
		TestEnv.waitFor(() -> true);
		// Exactly one row for the teacher means only one of the two instances sent the forward.
		assertEquals(1, DataBaseFactory.getInstance().getChatDbHelper().getChatTbHandler().queryLatest(TestEnv.TEACHER, 10).size());
	}
}
