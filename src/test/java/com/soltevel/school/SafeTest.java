/*
 * Drives the pick-up home screen, the attendance month screen and the message list against
 * messages written into TestEnv.store(). Each test stamps its messages with the current Unix
 * second and sets the safe and bus update times in AppManager's time preference, so whether a
 * message counts as new depends on those values. Screens are built with Robolectric's setup() and
 * checked through badge visibility, the latest toast and the intent the activity shadow recorded.
 */
package com.soltevel.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.app.AppManager;
import com.soltevel.bean.RecMsg;
import com.soltevel.ui.safe.RecordActivity;
import com.soltevel.ui.safe.SafeActivity;
import com.soltevel.ui.safe.SafeMsgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pick-up home: new attendance and bus messages badge the two entries; attendance opens, bus only tells. */
@RunWith(RobolectricTestRunner.class)
public class SafeTest {

	@Before
	public void setUp() {
		// Runs before every test, so each one starts logged in.
		TestEnv.loginThroughRequest();
	}

	@Test
	public void badgesForNewMessagesAndEntries() {
		int now = (int) (System.currentTimeMillis() / 1000);
		// Both last-update times are one minute before the messages (now - 60), so both messages
		// added at now are newer than what was last seen.
		AppManager.getInstance().getTimePref().setSafeUpdateTime(now - 60);
		AppManager.getInstance().getTimePref().setBusUpdateTime(now - 60);
		TestEnv.store().addAttendMsg(TestEnv.UID, "张小明已于07:50入园", 0, now);
		TestEnv.store().addBusMsg(TestEnv.UID, "校车已到达华强北站", now);

		SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
		View attendBadge = badge(safe.findViewById(R.id.safe_record_id));
		View busBadge = badge(safe.findViewById(R.id.bus_record_id));
		TestEnv.waitForMovingClock(() -> attendBadge.getVisibility() == View.VISIBLE && busBadge.getVisibility() == View.VISIBLE);

		TestEnv.tap(safe, R.id.bottom_layout_id);
		assertEquals(safe.getString(R.string.text_map_no_auth), ShadowToast.getTextOfLatestToast());
		// The shadow records the started intent without launching it, so only its target class is
		// checked.
		TestEnv.tap(safe, R.id.top_layout_id);
		assertEquals(RecordActivity.class.getName(), shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void messageListFromAttendanceScreen() {
		int now = (int) (System.currentTimeMillis() / 1000);
		// The nanoTime suffix makes the title unique, so the list lookup below can only match this
		// message.
		String title = "张小明已于08:12入园" + System.nanoTime();
		TestEnv.store().addAttendMsg(TestEnv.UID, title, 0, now);

		RecordActivity month = Robolectric.buildActivity(RecordActivity.class).setup().get();
		TestEnv.tap(month, R.id.right_text_id);
		Intent started = shadowOf(month).getNextStartedActivity();
		assertEquals(SafeMsgActivity.class.getName(), started.getComponent().getClassName());
		// Reset to 0 before the list opens, so the check at the end shows that the list screen
		// itself moved the update time up to at least now.
		AppManager.getInstance().getTimePref().setSafeUpdateTime(0);
		SafeMsgActivity msgs = TestEnv.open(started);
		ListView list = ((PullToRefreshListView) msgs.findViewById(R.id.common_list_view_id)).getRefreshableView();
		TestEnv.waitForMovingClock(() -> TestEnv.position(list, o -> ((RecMsg) o).getTitle(), title) > 0);
		assertTrue(AppManager.getInstance().getTimePref().getSafeUpdateTime() >= now);
	}

	/** BadgeView puts its target and itself into one frame. */
	private static View badge(View target) {
		return ((ViewGroup) target.getParent()).getChildAt(1);
	}
}
