/*
 * Drives the attendance screens against the Store. One test adds today's record, finds its row in
 * RecordActivity, opens SafeDetActivity from the started intent, and checks the arrival tab, the
 * departure tab and the read mark. The other adds a record in last month, picks that month on the
 * title's wheel popup, and waits for the record's row to show.
 */
package com.soltevel.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.bean.Record;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.ui.safe.RecordActivity;
import com.soltevel.ui.safe.SafeDetActivity;
import com.soltevel.ui.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Attendance: this month's list -> one record's detail with its arrival and departure tabs. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

	@Before
	public void setUp() {
		TestEnv.loginThroughRequest();
	}

	@Test
	public void monthRowOpensDetailTabs() {
		// The timestamps use the form yyyy-MM-dd HH:mm:ss, which the substrings below rely on.
		String in = SchoolEnv.now(0, "07:48:00"), out = SchoolEnv.now(0, "16:52:00");
		int id = TestEnv.store().addAttendance(TestEnv.UID, in, out, "外婆", "外公", "", "");

		RecordActivity month = Robolectric.buildActivity(RecordActivity.class).setup().get();
		assertEquals(String.format("%tY年%<tm月", System.currentTimeMillis()),
				((TextView) month.findViewById(R.id.common_time_text_id)).getText().toString());
		PullToRefreshListView ptr = (PullToRefreshListView) month.findViewById(R.id.common_list_view_id);
		TestEnv.clickRow(ptr.getRefreshableView(), o -> String.valueOf(((Record) o).getId()), String.valueOf(id));

		Intent started = shadowOf(month).getNextStartedActivity();
		assertEquals(id, started.getIntExtra(SafeDetActivity.TAG, -1));
		SafeDetActivity det = TestEnv.open(started);
		TextView detail = (TextView) det.findViewById(R.id.common_time_text_id);
		TestEnv.waitForMovingClock(() -> detail.getText().toString().contains("外婆"));
		// Builds the arrival line from the timestamp. For example, yyyy-MM-dd 07:48:00 becomes
		// "入园时间: MM月dd日 07:48".
		assertTrue(detail.getText().toString(), detail.getText().toString().startsWith("入园时间: "
				+ in.substring(5, 7) + "月" + in.substring(8, 10) + "日 07:48"));

		// The right tab switches the same text view over to the departure time and its pickup
		// person.
		TestEnv.tap(det, R.id.attend_text_id_right);
		assertTrue(detail.getText().toString(), detail.getText().toString().contains("16:52")
				&& detail.getText().toString().endsWith("接送人: 外公"));
		// Opening the detail marks the record read under kind 6.
		assertTrue(DataBaseFactory.getInstance().getReadDbHelper().getTbHandler().query(6, id));
	}

	@Test
	public void monthWindowLoadsThatMonth() {
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		// Day 10 exists in every month, so this date is always valid.
		last.set(Calendar.DAY_OF_MONTH, 10);
		String day = String.format("%tY-%<tm-%<td", last);
		int id = TestEnv.store().addAttendance(TestEnv.UID, day + " 08:01:00", "", "舅舅", "", "", "");

		RecordActivity month = Robolectric.buildActivity(RecordActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) month.findViewById(R.id.common_list_view_id)).getRefreshableView();
		TestEnv.tap(month, R.id.common_time_text_id);
		WheelView months = (WheelView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.wheel_mid_id);
		// When last month is December, it falls in the previous year, so the year wheel is moved
		// back by one before the month is picked.
		if (last.get(Calendar.MONTH) == Calendar.DECEMBER) {
			WheelView years = (WheelView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
					.getContentView().findViewById(R.id.wheel_left_id);
			years.setCurrentItem(years.getCurrentItem() - 1);
		}
		// Calendar.MONTH counts from 0, and it is used here directly as the wheel item index.
		months.setCurrentItem(last.get(Calendar.MONTH));
		TestEnv.tapInPopup(R.id.wheel_window_confirm);

		assertEquals(String.format("%tY年%<tm月", last),
				((TextView) month.findViewById(R.id.common_time_text_id)).getText().toString());
		// position returns -1 for an absent row; the wait ends once the record's row is listed.
		TestEnv.waitForMovingClock(() -> TestEnv.position(list, o -> String.valueOf(((Record) o).getId()), String.valueOf(id)) > 0);
	}
}
