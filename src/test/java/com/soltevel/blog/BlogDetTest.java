package com.soltevel.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.ui.blog.BlogDetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** One post in BlogDetActivity: like, comment, delete, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BlogDetTest {

	private Activity host;

	@Before
	public void setUp() {
		// Signs in through the real login request, so the detail screen runs with the seeded
		// parent logged in.
		TestEnv.loginThroughRequest();
		// A bare activity to start the detail screen from, so its started intent and request code
		// can be read.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private BlogDetActivity open(int id) {
		BlogDetActivity._startActivity(host, id);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		// The helper must start the detail screen for a result with request code 134.
		assertEquals(134, started.requestCode);
		BlogDetActivity det = TestEnv.open(started.intent);
		TextView content = (TextView) det.findViewById(R.id.common_content_text_id);
		// Waits with the clock moving until the post's text appears, which marks the post as
		// loaded.
		TestEnv.waitForMovingClock(() -> content.getText().length() > 0);
		return det;
	}

	@Test
	public void likeAndCommentOnAClassmatesPost() throws Exception {
		int id = TestEnv.store().addBlog(BlogEnv.OTHER_UID, BlogEnv.OTHER_RELATE, "小红画了一幅画", 0);
		BlogDetActivity det = open(id);
		TextView like = (TextView) det.findViewById(R.id.blog_like_text_id);
		// A new post starts with a like count of 0.
		assertEquals("赞(0)", like.getText().toString());

		like.performClick();
		// After the like, the label changes to its other form with a count of 1, and the store
		// records the child's uid as the liker.
		TestEnv.waitForMovingClock(() -> "取消赞(1)".equals(like.getText().toString()));
		assertEquals(TestEnv.UID, BlogEnv.blog(id).getJSONArray("like_list").getJSONObject(0).getInt("userid"));

		// The comment has spaces around it. Both the shown row and the stored msg are expected
		// without them.
		TestEnv.type(det, R.id.common_edit_text_id, "  画得真好  ");
		TestEnv.tap(det, R.id.blog_send_text_id);
		LinearLayout comments = (LinearLayout) det.findViewById(R.id.blog_comment_layout_id);
		TestEnv.waitForMovingClock(() -> comments.getChildCount() == 1);
		assertEquals("张小明(爸爸): 画得真好", ((TextView) comments.getChildAt(0)).getText().toString());
		assertEquals("画得真好", BlogEnv.blog(id).getJSONArray("comment_list").getJSONObject(0).getString("msg"));
		// the post's owner gets a like and a comment message
		int messages = 0;
		// Counts the stored messages whose did is this post. The like and the comment should give
		// two.
		for (org.json.JSONObject m : TestEnv.store().rows("blog_msgs")) {
			messages += m.optInt("did") == id ? 1 : 0;
		}
		assertEquals(2, messages);
		// After the changes, the screen sets RESULT_OK for its opener.
		assertEquals(Activity.RESULT_OK, shadowOf(det).getResultCode());
	}

	@Test
	public void replyToAClassmatesCommentThenDeleteMyOwn() throws Exception {
		int id = TestEnv.store().addBlog(TestEnv.UID, BlogEnv.RELATE, "周末去爬山", 0);
		BlogDetActivity det = open(id);
		// a classmate's mother commented on my post
		BlogEnv.blog(id).getJSONArray("comment_list").put(new org.json.JSONObject().put("id", 9001).put("did", id)
				.put("userid", BlogEnv.OTHER_UID).put("relateid", BlogEnv.OTHER_RELATE).put("username", "刘小红")
				.put("relatename", "妈妈").put("msg", "好棒").put("ctime", System.currentTimeMillis() / 1000));
		// After this tap the screen must show the comment added above as its only row.
		TestEnv.tap(det, R.id.blog_like_text_id);
		LinearLayout comments = (LinearLayout) det.findViewById(R.id.blog_comment_layout_id);
		TestEnv.waitForMovingClock(() -> comments.getChildCount() == 1);

		// Clicking the classmate's comment makes the next send a reply to that commenter.
		comments.getChildAt(0).performClick();
		TestEnv.type(det, R.id.common_edit_text_id, "谢谢");
		TestEnv.tap(det, R.id.blog_send_text_id);
		TestEnv.waitForMovingClock(() -> comments.getChildCount() == 2);
		assertEquals("张小明(爸爸) 回复 刘小红: 谢谢", ((TextView) comments.getChildAt(1)).getText().toString());

		// Clicking one's own comment brings up a dialog, and its positive button confirms the
		// delete.
		comments.getChildAt(1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		TestEnv.waitForMovingClock(() -> comments.getChildCount() == 1);
		// Only the classmate's comment is left in the store.
		assertEquals(1, BlogEnv.blog(id).getJSONArray("comment_list").length());
	}

	@Test
	public void ownerDeletesThePost() {
		int id = TestEnv.store().addBlog(TestEnv.UID, BlogEnv.RELATE, "要删掉的动态", 0);
		BlogDetActivity det = open(id);
		TestEnv.tap(det, R.id.blog_delete_text_id);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The screen finishes once the delete is done, and the post is then gone from the store.
		TestEnv.waitForMovingClock(det::isFinishing);
		assertTrue(BlogEnv.blog(id) == null);
		assertEquals(Activity.RESULT_OK, shadowOf(det).getResultCode());
	}
}
