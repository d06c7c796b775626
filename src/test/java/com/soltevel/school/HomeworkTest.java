/*
 * Adds a homework with a unique title and a due date two days back. It clicks its row in
 * HWListActivity and checks the started intent: request code 200 and the homework's id. It then
 * opens HWDetActivity from that intent and checks the title, the publisher, the due date and the
 * read mark.
 */
package com.soltevel.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.bean.Homework;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.ui.send.homework.HWDetActivity;
import com.soltevel.ui.send.homework.HWListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Homework list -> homework detail, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

	@Before
	public void setUp() {
		TestEnv.loginThroughRequest();
	}

	@Test
	public void listRowOpensDetailWithDates() {
		// The nanoTime suffix keeps the title unique, so the row click cannot land on an older
		// homework.
		String title = "画一幅秋天" + System.nanoTime();
		String due = SchoolEnv.now(-2, "08:00:00");
		int id = TestEnv.store().addHomework(TestEnv.TEACHER, title, "用蜡笔画出秋天的颜色。", "", due);

		HWListActivity list = Robolectric.buildActivity(HWListActivity.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.common_list_view_id);
		TestEnv.clickRow(ptr.getRefreshableView(), o -> ((Homework) o).getTitle(), title);

		// The detail is started for a result, so the result-intent record is read instead of the
		// plain one.
		ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(200, started.requestCode);
		assertEquals(id, started.intent.getIntExtra(HWDetActivity.TAG, -1));

		HWDetActivity det = TestEnv.open(started.intent);
		TextView content = (TextView) det.findViewById(R.id.homework_detail_content);
		// The detail's fields are filled only after its load returns, so the content text is
		// awaited first.
		TestEnv.waitForMovingClock(() -> content.getText().length() > 0);
		assertEquals(title, ((TextView) det.findViewById(R.id.tv_homeWork_title)).getText().toString());
		assertEquals("发布人:王老师", ((TextView) det.findViewById(R.id.homework_detail_send_name)).getText().toString());
		String dates = ((TextView) det.findViewById(R.id.homework_detail_commit_and_send_date)).getText().toString();
		// Only the date part of the due timestamp, its first 10 characters, is shown.
		assertTrue(dates, dates.endsWith("上交日期：" + due.substring(0, 10)));
		// Opening the detail marks the homework read under kind 1.
		assertTrue(DataBaseFactory.getInstance().getReadDbHelper().getTbHandler().query(1, id));
	}
}
