/*
 * Covers the launch flow before any login: splash to guide on the first run, splash to login once
 * the installed flag is set, and the guide's last page to login. Each test builds an activity with
 * Robolectric, reads the intent it starts, and where the next screen matters builds that activity
 * from the same intent. The Config installed flag is the shared state that picks the splash's
 * branch, and setUp calls TestEnv.server() before every test.
 */
package com.soltevel.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.app.AppManager;
import com.soltevel.preference.Config;
import com.soltevel.ui.login.LoginActivity;
import com.soltevel.ui.start.GuideActivity;
import com.soltevel.ui.start.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: splash -> guide (first run) or login (later runs), guide -> login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		TestEnv.server();
	}

	@Test
	public void firstStartShowsSplashThenGuideAndSetsInstalledFlag() {
		// The guide branch needs the installed flag still unset when the splash starts.
		assertFalse(AppManager.getInstance().getConfig().isInstalled());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		View root = splash.findViewById(android.R.id.content);
		assertNotNull(TestEnv.findText(root, "家长端 V1.0"));

		Intent next = TestEnv.next(splash);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(49, find(root, ProgressBar.class).getProgress());
		assertTrue(splash.isFinishing());

		// Built from the splash's own intent, so the guide sees whatever extras the splash put
		// there.
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = find(guide.findViewById(android.R.id.content), ViewPager.class);
		assertEquals(5, pager.getAdapter().getCount());
		// The flag is set by the time the guide is up, which is what sends a later start to login.
		assertTrue(AppManager.getInstance().getConfig().isInstalled());
	}

	@Test
	public void guideLastPageButtonOpensLoginWithPhoneAndPassword() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		View content = guide.findViewById(android.R.id.content);
		// Last of the five pages, without the scroll animation; idling the main looper then runs
		// the pager's posted work before the button is searched for.
		find(content, ViewPager.class).setCurrentItem(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		TestEnv.findText(content, guide.getString(R.string.text_preview_4_up)).performClick();

		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		assertTrue(login.findViewById(R.id.login_account_edt_id) instanceof EditText);
		assertTrue(login.findViewById(R.id.login_psw_edt_id) instanceof EditText);
		assertEquals(login.getString(R.string.app_name),
				((TextView) login.findViewById(R.id.text_title_id)).getText().toString());
		// Opened from the guide, the login screen shows no cancel button.
		assertEquals(View.GONE, login.findViewById(R.id.cancel_btn).getVisibility());
	}

	@Test
	public void laterStartWithoutUserGoesStraightToLogin() {
		AppManager.getInstance().getConfig().setInstalledFlag();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		Intent next = TestEnv.next(splash);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void settingsResetAtLoginKeepsInstalledFlag() {
		Config config = AppManager.getInstance().getConfig();
		config.setInstalledFlag();
		config.setSound(false);
		// Defaults bring sound back on but must leave the installed flag alone, which the splash's
		// jump to login below proves.
		config.setDefaultSetting();
		assertTrue(config.isSound());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), TestEnv.next(splash).getComponent().getClassName());
	}

	/**
	 * Depth-first search that checks the view itself before its children and returns the first
	 * match, or null when nothing in the tree has the type.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
