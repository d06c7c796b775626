/*
 * Adds a notice with a unique title, clicks its row in NoticeListActivity, and checks the started
 * intent: request code 100 and the notice's id. It then opens NoticeDetActivity from it and checks
 * the title, the content, the sender and the read mark. A second test opens the detail for an id
 * with no notice behind it and expects the screen to finish with RESULT_OK.
 */
package com.soltevel.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.bean.ClassNotice;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.ui.send.notice.NoticeDetActivity;
import com.soltevel.ui.send.notice.NoticeListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Notice list -> notice detail, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	@Before
	public void setUp() {
		TestEnv.loginThroughRequest();
	}

	@Test
	public void listRowOpensDetailAndMarksRead() {
		// The nanoTime suffix keeps the title unique among notices added in earlier runs.
		String title = "秋游通知" + System.nanoTime();
		int id = TestEnv.store().addNotice(TestEnv.TEACHER, title, "周五去植物园秋游，请带水壶。", "");

		NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.common_list_view_id);
		TestEnv.clickRow(ptr.getRefreshableView(), o -> ((ClassNotice) o).getTitle(), title);

		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(100, started.requestCode);
		assertEquals(id, started.intent.getIntExtra(NoticeDetActivity.TAG, -1));

		NoticeDetActivity det = TestEnv.open(started.intent);
		TextView content = (TextView) det.findViewById(R.id.notice_detail_content_all);
		// The detail fills its fields only after loading, so the content is awaited first.
		TestEnv.waitForMovingClock(() -> content.getText().length() > 0);
		assertEquals(title, ((TextView) det.findViewById(R.id.tv_notice_title)).getText().toString());
		assertEquals("周五去植物园秋游，请带水壶。", content.getText().toString());
		// The sender line ends with the teacher's name; only the ending is checked.
		assertTrue(((TextView) det.findViewById(R.id.send_info_send_name)).getText().toString().endsWith("王老师"));
		// Opening the detail marks the notice read under kind 0.
		assertTrue(DataBaseFactory.getInstance().getReadDbHelper().getTbHandler().query(0, id));
	}

	@Test
	public void goneNoticeClosesWithOk() {
		NoticeDetActivity det = Robolectric.buildActivity(NoticeDetActivity.class,
				new Intent().putExtra(NoticeDetActivity.TAG, 987654)).setup().get();
		TestEnv.waitForMovingClock(det::isFinishing);
		// The screen still finishes with RESULT_OK when the notice is gone.
		assertEquals(Activity.RESULT_OK, shadowOf(det).getResultCode());
	}
}
