package com.soltevel.blog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.soltevel.TestEnv;
import com.soltevel.app.AppManager;
import com.soltevel.bean.LocalUser;
import com.soltevel.bean.User;
import com.soltevel.request.LoginRequest;
import com.soltevel.stub.server.Store;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the blog tests: sign in as a seeded parent, wait with a moving clock, read the store. */
final class BlogEnv {

	/** The seeded parent 张伟 (爸爸) of 张小明, uid 301 in class 11; a classmate's mother is uid 302 / relateid 2. */
	static final String PHONE = "13800000001", PASSWORD = "123456";
	static final int UID = 301, RELATE = 1, OTHER_UID = 302, OTHER_RELATE = 2;

	private BlogEnv() {
	}

	static Store store() {
		return TestEnv.server().store();
	}

	/** Signs in through the real login request and stores the account as the login screen does. */
	static void login() {
		TestEnv.server();
		final Object[] result = new Object[1];
		new LoginRequest("blog-test", PHONE, PASSWORD, true, (data, id, o) -> result[0] = data, null,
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

	/** The stored blog post with this id. */
	static JSONObject blog(int id) {
		for (JSONObject o : store().rows("blogs")) {
			if (o.optInt("id") == id) {
				return o;
			}
		}
		return null;
	}

	/** Position (header rows included) of the first list item whose text holds the given text, or -1. */
	static int position(ListView list, java.util.function.Function<Object, String> text, String wanted) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item != null && wanted.equals(text.apply(item))) {
				return i;
			}
		}
		return -1;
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

	/** A click on a view of the popup window shown last. */
	static void clickInPopup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup == null || !popup.isShowing()) {
			throw new AssertionError("no popup showing");
		}
		popup.getContentView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
