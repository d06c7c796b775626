package com.soltevel.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltevel.TestEnv;
import com.soltevel.app.AppManager;
import com.soltevel.bean.LocalUser;
import com.soltevel.bean.User;
import com.soltevel.request.LoginRequest;
import com.soltevel.stub.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the school-area tests: sign in as the seeded parent, wait with a moving clock, find rows. */
final class SchoolEnv {

	static final String PHONE = "13800000001", PASSWORD = "123456";
	/** The seeded parent's child, school and a teacher of the child's class (data.json). */
	static final int UID = 301, SCHOOL = 1, TEACHER = 21;

	private SchoolEnv() {
	}

	static Store store() {
		return TestEnv.server().store();
	}

	/** Signs in through the real login request and stores the account as the login screen does. */
	static void login() {
		TestEnv.server();
		final Object[] result = new Object[1];
		new LoginRequest("school-test", PHONE, PASSWORD, true, (data, id, o) -> result[0] = data, null,
				(msg, code, id, o) -> result[0] = "fail " + code + " " + msg);
		waitFor(() -> result[0] != null);
		if (!(result[0] instanceof User)) {
			throw new AssertionError("login: " + result[0]);
		}
		AppManager.getInstance().getAccount().updateAccount(new LocalUser(PHONE, PASSWORD, (User) result[0]));
	}

	/** Like TestEnv.waitFor, but moves the main looper's clock too (lists start loading after a delay). */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Position (header row included) of the first list item whose toString or title holds the text, or -1. */
	static int position(ListView list, java.util.function.Function<Object, String> title, String text) {
		if (list.getAdapter() == null) {
			return -1;
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item != null && text.equals(title.apply(item))) {
				return i;
			}
		}
		return -1;
	}

	/** Waits for the row, then clicks it the way a tap does. */
	static void clickRow(ListView list, java.util.function.Function<Object, String> title, String text) {
		waitFor(() -> position(list, title, text) >= 0);
		int pos = position(list, title, text);
		list.performItemClick(null, pos, list.getAdapter().getItemId(pos));
	}

	/** Starts the activity named by an intent the app started. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The popup window shown last, and a click on one of its views. */
	static void clickInPopup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup == null || !popup.isShowing()) {
			throw new AssertionError("no popup showing");
		}
		popup.getContentView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** All visible texts under a view, joined by '|' (to check what a page shows). */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	static String now(int daysAgo, String time) {
		return String.format("%tY-%<tm-%<td %s", System.currentTimeMillis() - daysAgo * 86400000L, time);
	}
}
