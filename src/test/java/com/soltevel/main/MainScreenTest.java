/*
 * Tests the main screen reached after login. It greets the user, asks for the push service and
 * starts each module's screen. It refuses module entries when the account has no module codes, and
 * its header shows an avatar changed while it was stopped. The opens helper taps one entry, waits
 * for the started intent and consumes it, so each successive entry sees only its own intent.
 */
package com.soltevel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.push.BbaClientService;
import com.soltevel.request.UserInfoReq;
import com.soltevel.stub.server.Store;
import com.soltevel.ui.blog.BlogListFragment;
import com.soltevel.ui.login.LoginActivity;
import com.soltevel.ui.send.chat.ChatMainActivity;
import com.soltevel.ui.send.food2.FoodDetActivity;
import com.soltevel.ui.start.MainActivity;
import com.soltevel.ui.window.UpImgWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** After login the main screen shows, starts push and opens each module; modules need their auth code; its header follows the user. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@After
	public void tearDown() {
		TestEnv.closeScreensAndStopPush();
	}

	/**
	 * Returns the component's short name relative to the app package, for example
	 * ".ui.setting.SettingActivity".
	 */
	private String opens(MainActivity main, int entry) {
		TestEnv.tap(main, entry);
		TestEnv.waitForMovingClock(() -> shadowOf(main).peekNextStartedActivity() != null);
		// get, not peek, removes the intent, so the next call waits for a new one.
		return shadowOf(main).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void afterLoginMainShowsAndOpensEachModule() {
		TestEnv.freshStore();
		// The Store is reset first, then any open databases are closed, so the login starts from
		// no user.
		DataBaseFactory.getInstance().cleanDB();
		LoginActivity login = TestEnv.openUntilEnd(LoginActivity.class, new Intent()).get();
		TestEnv.type(login, R.id.login_account_edt_id, TestEnv.PHONE);
		TestEnv.type(login, R.id.login_psw_edt_id, TestEnv.PASSWORD);
		TestEnv.tap(login, R.id.login_text_view_id);
		// The login goes through the Store, so the test waits for the started intent rather than
		// reading it at once.
		TestEnv.waitForMovingClock(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// The main screen is built from the login screen's own intent.
		MainActivity main = TestEnv.openUntilEnd(MainActivity.class, next).get();
		assertEquals("张小明(爸爸)", ((TextView) main.findViewById(R.id.main_user_name_id)).getText().toString());
		// The main screen's push start is only recorded here, and it is the next started service.
		Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(BbaClientService.class.getName(), push.getComponent().getClassName());

		assertEquals(".ui.send.notice.NoticeListActivity", opens(main, R.id.main_notice_id));
		assertEquals(".ui.send.homework.HWListActivity", opens(main, R.id.main_homework_id));
		assertEquals(".ui.info.InfoActivity", opens(main, R.id.main_info_id));
		assertEquals(".ui.safe.SafeActivity", opens(main, R.id.main_safe_id));
		assertEquals(".ui.bus.BusMapActivity", opens(main, R.id.main_bus_id));
		assertEquals(".ui.send.chat.ChatMainActivity", opens(main, R.id.main_chat_id));
		assertEquals(".ui.login.WdCodeLoginActivity", opens(main, R.id.main_wristband_id));
		assertEquals(".ui.shop.BabyShopActivity", opens(main, R.id.main_shop_id));
		assertEquals(".ui.setting.SettingActivity", opens(main, R.id.main_setting_id));
		assertEquals(".ui.user.UserMainPageActivity", opens(main, R.id.main_user_layout_id));

		// The contacts entry's intent is present right after the tap with no wait, and it opens
		// the chat main screen on its contacts tab.
		TestEnv.tap(main, R.id.main_contacts_id);
		Intent contacts = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatMainActivity.TAB_CONTACTS, contacts.getIntExtra(ChatMainActivity.TAB_TAG, -1));

		// meals: the school's latest recipe
		TestEnv.tap(main, R.id.main_food_id);
		TestEnv.waitForMovingClock(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent food = shadowOf(main).getNextStartedActivity();
		assertEquals(FoodDetActivity.class.getName(), food.getComponent().getClassName());
		// The food intent must carry a positive recipe id under TAG; the default -1 makes a
		// missing extra fail.
		assertTrue(food.getIntExtra(FoodDetActivity.TAG, -1) > 0);

		// class blog: shown over the main screen, its back hides it again
		TestEnv.tap(main, R.id.main_blog_id);
		// The blog shows as a fragment in a container over the main screen, not as a new screen,
		// so the test waits for that fragment to be resumed.
		TestEnv.waitForMovingClock(() -> {
			Fragment blog = main.getSupportFragmentManager().findFragmentByTag(BlogListFragment.TAG);
			return blog != null && blog.isResumed();
		});
		assertTrue(MainEnv.shows(main.findViewById(R.id.main_blog_container_id)));
		// Back hides the container while the main screen stays open.
		main.onBackPressed();
		TestEnv.waitForMovingClock(() -> !MainEnv.shows(main.findViewById(R.id.main_blog_container_id)));
	}

	@Test
	public void moduleWithoutAuthCodeIsRefused() {
		DataBaseFactory.getInstance().cleanDB();
		TestEnv.freshStore();
		// a child in no class: the account has no module codes
		TestEnv.store().addParent("13800000099", "123456", "赵六", "赵小小", 0, "爸爸", false);
		// Signs in as the parent without codes before the main screen opens.
		TestEnv.signIn("13800000099", "123456");
		MainActivity main = TestEnv.openUntilEnd(MainActivity.class, new Intent()).get();

		TestEnv.tap(main, R.id.main_notice_id);
		// Both taps are refused: the latest toast is the no-auth text, and neither tap started a
		// screen.
		TestEnv.tap(main, R.id.main_chat_id);
		assertEquals(main.getString(R.string.main_text_no_auth), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		// settings need no code
		assertEquals(".ui.setting.SettingActivity", opens(main, R.id.main_setting_id));
	}

	@Test
	public void headerShowsTheAvatarChangedMeanwhile() throws Exception {
		Store store = MainEnv.login();
		ActivityController<MainActivity> screen = TestEnv.openUntilEnd(MainActivity.class, new Intent());
		ImageView avatar = (ImageView) screen.get().findViewById(R.id.main_user_avatar_id);
		// Pausing and stopping puts the main screen in the background while the avatar changes.
		screen.pause().stop();

		// Settings → 个人信息: the avatar is uploaded, and the upload window stores the user the server now gives
		TestEnv.giveAvatar(store);
		UpImgWindow.ResultFragment upload = new UpImgWindow.ResultFragment();
		// A UserInfoReq is built with the upload window's ResultFragment as both arguments;
		// success is judged by the toast that follows.
		new UserInfoReq(upload, upload);
		TestEnv.waitToast("头像修改成功");

		screen.restart().start().resume();
		// The avatar view found before the stop must show a rounded drawable after the return, so
		// the header reloads the user on resume.
		TestEnv.waitForMovingClock(() -> avatar.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}
}
