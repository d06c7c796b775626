/*
 * Drives the push path end to end. After login, with the main screen open and push handling
 * started, a notice added to the Store must show up both as notification 1 and as the badge on the
 * main screen's notice entry. The notification's saved intent then opens NoticeDetActivity.
 * Showing the main screen again must then drop the badge. Last, a homework row is given the
 * notice's id, and reading it must leave both kinds marked read.
 */
package com.soltevel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.read.ReadTbHandler;
import com.soltevel.stub.server.Store;
import com.soltevel.ui.send.homework.HWDetActivity;
import com.soltevel.ui.send.notice.NoticeDetActivity;
import com.soltevel.ui.start.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A notice the school posts is pushed: the main screen's badge rises, the notification opens the notice, which stays read. */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {

	@After
	public void tearDown() {
		// Runs after every test so that no open screen or push loop carries into the next one.
		TestEnv.closeScreensAndStopPush();
	}

	@Test
	public void pushedNoticeRaisesBadgeAndNotificationOpensIt() throws Exception {
		Store store = MainEnv.login();
		ActivityController<MainActivity> controller = TestEnv.openUntilEnd(MainActivity.class, new Intent());
		MainActivity main = controller.get();
		MainEnv.runPush();
		TextView badge = MainEnv.badge(main, R.id.main_notice_id);
		assertFalse(MainEnv.shows(badge));

		int id = store.addNotice(TestEnv.TEACHER, "运动会通知", "本周五上午举行亲子运动会。", "");

		// Both conditions are awaited together because the notification and the badge may change
		// at different moments of the push handling.
		TestEnv.waitForMovingClock(() -> MainEnv.notification(1) != null && MainEnv.shows(badge));
		assertEquals("1", badge.getText().toString());
		Notification n = MainEnv.notification(1);
		assertEquals("运动会通知", shadowOf(n).getContentTitle().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(NoticeDetActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getIntExtra(NoticeDetActivity.TAG, -1));

		// opening the notice clears the count, and the main screen drops the badge when shown again
		NoticeDetActivity det = TestEnv.openUntilEnd(NoticeDetActivity.class, open).get();
		TextView title = (TextView) det.findViewById(R.id.tv_notice_title);
		TestEnv.waitForMovingClock(() -> "运动会通知".equals(title.getText().toString()));
		// Pausing and resuming runs the main screen's show-again path, which is where the badge is
		// counted anew.
		controller.pause().resume();
		assertFalse(MainEnv.shows(badge));

		// homework numbered like the notice (the school numbers each kind apart): reading it leaves the notice read
		store.addHomework(TestEnv.TEACHER, "画一幅秋天", "用蜡笔画出秋天的颜色。", "", "2025-10-20 08:00:00");
		// Gives the homework just added (the last homework row) the notice's id, so that both
		// kinds share one number.
		store.rows("homework").get(store.rows("homework").size() - 1).put("id", id);
		HWDetActivity hw = TestEnv.openUntilEnd(HWDetActivity.class, new Intent().putExtra(HWDetActivity.TAG, id)).get();
		TestEnv.waitForMovingClock(() -> "画一幅秋天".equals(TestEnv.text(hw, R.id.tv_homeWork_title)));
		ReadTbHandler read = DataBaseFactory.getInstance().getReadDbHelper().getTbHandler();
		assertTrue(read.queryReadHw(id));
		// Read marks are kept apart by kind, so marking the homework read must not clear the
		// notice's mark.
		assertTrue(read.queryReadNt(id));
	}
}
