package com.soltevel.blog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.bean.BlogMsg;
import com.soltevel.ui.blog.BlogDetActivity;
import com.soltevel.ui.blog.BlogMsgActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Likes and comments on my posts (BlogMsgActivity): the list, a row to the post, and clearing all. */
@RunWith(RobolectricTestRunner.class)
public class BlogMsgTest {

	@Before
	public void setUp() {
		TestEnv.loginThroughRequest();
	}

	/** A message to me (uid 301) from the classmate's mother, as the server stores one. */
	private static void message(int did, int type, String msg) throws Exception {
		// Builds the row with the fields a stored message has, and uses nanoTime to keep the ids
		// distinct within the run.
		TestEnv.store().rows("blog_msgs").add(new JSONObject().put("id", System.nanoTime()).put("uid", TestEnv.UID)
				.put("did", did).put("type", type).put("userid", BlogEnv.OTHER_UID).put("avatar", "")
				.put("username", "刘小红").put("relatename", "妈妈").put("msg", msg)
				.put("ctime", System.currentTimeMillis() / 1000).put("thumb", "").put("message", "我的动态")
				.put("read", 0));
	}

	@Test
	public void listsMessagesOpensThePostAndClears() throws Exception {
		int did = TestEnv.store().addBlog(TestEnv.UID, BlogEnv.RELATE, "我的动态", 0);
		// Two messages on the same post: type 2 with an empty msg and type 1 with text. Only the
		// one with text can be found by msg below.
		message(did, 2, "");
		message(did, 1, "好可爱");

		BlogMsgActivity activity = Robolectric.buildActivity(BlogMsgActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.common_list_view_id)).getRefreshableView();
		// Waits with the clock moving, because the list loads from the server after a delay.
		TestEnv.waitForMovingClock(() -> TestEnv.position(list, o -> ((BlogMsg) o).getMsg(), "好可爱") >= 0);

		int pos = TestEnv.position(list, o -> ((BlogMsg) o).getMsg(), "好可爱");
		// The position doubles as the id. The row click must start BlogDetActivity for a result
		// with request code 134, the same code BlogDetTest expects.
		list.performItemClick(null, pos, pos);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BlogDetActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(134, started.requestCode);

		// The right title button asks for confirmation, and the dialog's positive button clears
		// the messages.
		TestEnv.tap(activity, R.id.right_text_id);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The row disappearing shows the list was refreshed. The store is then checked for any
		// message still addressed to uid 301.
		TestEnv.waitForMovingClock(() -> TestEnv.position(list, o -> ((BlogMsg) o).getMsg(), "好可爱") < 0);
		int left = 0;
		for (JSONObject m : TestEnv.store().rows("blog_msgs")) {
			left += m.optInt("uid") == TestEnv.UID ? 1 : 0;
		}
		assertEquals(0, left);
	}
}
