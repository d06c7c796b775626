/*
 * Drives the app from its splash screen, following at most five screens that the app starts on its
 * own and printing the visible texts of each one. Each pass prints the current activity and taps
 * through the guide. The first time the login screen shows and a phone property is set, it also
 * fills in the credentials. It then waits until the screen finishes or starts another, and opens
 * the started intent as the next screen. If a screen neither finishes nor starts anything within
 * the wait, the run ends quietly instead of failing.
 */
package com.soltevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soltevel.ui.start.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (README): starts the server stand-in, opens SplashActivity, lets
 * the app route itself and prints each screen that shows with its visible texts. With
 * -Dphone=... -Dpassword=... it goes through the guide, types them on the login screen and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		TestEnv.server();
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		String phone = System.getProperty("phone");
		boolean typed = false;
		// Five passes cap the walk so a screen loop cannot run forever. screen becomes null when a
		// screen finishes without starting another.
		for (int i = 0; i < 5 && screen != null; i++) {
			print(screen);
			// A final copy for the wait lambda below, because screen is reassigned at the end of
			// each pass.
			final Activity current = screen;
			if (current.getClass().getSimpleName().equals("GuideActivity")) {
				turnToLastPageAndTap(current.getWindow().getDecorView());
			}
			// typed keeps the credentials from being entered a second time if the login screen
			// comes back.
			if (!typed && phone != null && current.getClass().getSimpleName().equals("LoginActivity")) {
				typed = true;
				TestEnv.type(current, R.id.login_account_edt_id, phone);
				TestEnv.type(current, R.id.login_psw_edt_id, System.getProperty("password", ""));
				TestEnv.tap(current, R.id.login_text_view_id);
			}
			try {
				// waitFor throws AssertionError after about 10 s. Here that only means the screen
				// stays put, so the walk stops instead of failing.
				TestEnv.waitFor(() -> current.isFinishing() || shadowOf(current).peekNextStartedActivity() != null);
			} catch (AssertionError stays) {
				break;
			}
			Intent next = shadowOf(current).getNextStartedActivity();
			screen = next == null ? null : TestEnv.<Activity>open(next);
		}
	}

	/** As a user on the guide: turns to its last page and taps the button there. */
	private static boolean turnToLastPageAndTap(View view) {
		// Searches the view tree depth-first for the first ViewPager. It returns true only when a
		// button on that pager was tapped, which also stops the loops in the callers above.
		if (view instanceof ViewPager) {
			ViewPager pager = (ViewPager) view;
			// Jumps straight to the last page without smooth scrolling. Idling the main looper
			// runs the pending work before the button search starts.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			shadowOf(Looper.getMainLooper()).idle();
			return tapButton(pager);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (turnToLastPageAndTap(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Taps the first view, in depth-first order, that has a click listener, prints its text, and
	 * reports whether performClick handled the click.
	 */
	private static boolean tapButton(View view) {
		if (view.hasOnClickListeners()) {
			System.out.println("   (tapped: " + ((TextView) view).getText() + ")");
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (tapButton(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private static void print(Activity activity) {
		System.out.println("== screen: " + activity.getClass().getSimpleName());
		texts(activity.getWindow().getDecorView());
	}

	/**
	 * Prints the text of every visible TextView, depth-first. A view that is not VISIBLE hides its
	 * whole subtree, which is why the return comes before the recursion.
	 */
	private static void texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty view falls back to its hint, so an unfilled login field still shows what it
			// asks for. EditTexts are marked [field].
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("   " + (view instanceof EditText ? "[field] " : "") + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts(group.getChildAt(i));
			}
		}
	}
}
