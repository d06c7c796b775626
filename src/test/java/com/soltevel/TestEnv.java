package com.soltevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltevel.app.AppManager;
import com.soltevel.bean.LocalUser;
import com.soltevel.bean.User;
import com.soltevel.push.PushUtil2;
import com.soltevel.request.LoginRequest;
import com.soltevel.stub.server.Store;
import com.soltevel.stub.server.StubServer;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Shared by the tests: the server stand-in on a free port, the seeded parent's login, opening and following
 * screens, typing and tapping, toasts, lists, pictures, cleanup after a test, and waits that run the main looper.
 */
public final class TestEnv {

	/** The seeded parent 张伟 (爸爸, parent 101) of 张小明 (uid 301) in class 11 (data.json). */
	public static final String PHONE = "13800000001", PASSWORD = "123456";
	/** The seeded parent's child, and a teacher of the child's class (data.json). */
	public static final int UID = 301, TEACHER = 21;

	/**
	 * Created lazily by server() and kept for the whole JVM, so every test class shares one store
	 * and one port.
	 */
	private static StubServer server;
	/**
	 * Controllers from openUntilEnd, kept until closeScreensAndStopPush takes them down. The list
	 * is static, so entries stay until that method is called.
	 */
	private static final List<ActivityController<?>> screensToClose = new ArrayList<>();

	private TestEnv() {
	}

	/** Starts the server stand-in once per JVM and points the app's server, sign-in and file settings at it. */
	public static synchronized StubServer server() {
		// synchronized together with this null check makes the start happen once. Port 0 asks for
		// a free port, and getPort then reports the real number.
		if (server == null) {
			server = StubServer.start(0);
			// All three base URLs point at the same local server on the loopback address, and each
			// ends in a slash.
			System.setProperty("soltevel.server", "http://127.0.0.1:" + server.getPort() + "/");
			System.setProperty("soltevel.signin", "http://127.0.0.1:" + server.getPort() + "/");
			System.setProperty("soltevel.files", "http://127.0.0.1:" + server.getPort() + "/");
		}
		return server;
	}

	public static Store store() {
		return server().store();
	}

	// ---------------------------------------------------------------- login

	/** The server store reset to the seed data. */
	public static Store freshStore() {
		// reset returns the store to the seed data, so posts, parents and messages added earlier
		// in the same JVM are gone afterwards.
		Store store = store();
		store.reset();
		return store;
	}

	/** A fresh server store, and the seeded parent signed in on it and stored as the login screen does. */
	public static Store login() {
		freshStore();
		return signIn(PHONE, PASSWORD);
	}

	/** Signs the account in on the server as it is and stores it in the Account as the login screen does. */
	public static Store signIn(String phone, String password) {
		Store store = store();
		// store.login signs in directly on the store with a fixed device name and bypasses the
		// app's request code. A JSONException here becomes an AssertionError, so callers need no
		// throws clause.
		try {
			storeAccount(phone, password, new User(store.login(phone, "test-device")));
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
		return store;
	}

	/** Signs the seeded parent in through the real (forced) login request and stores the account as the login screen does. */
	public static void loginThroughRequest() {
		server();
		// A one-slot array lets the callbacks hand back the outcome: a User on success, or the
		// string "fail code msg" on failure.
		final Object[] result = new Object[1];
		new LoginRequest("test-device", PHONE, PASSWORD, true, (data, id, o) -> result[0] = data, null,
				(msg, code, id, o) -> result[0] = "fail " + code + " " + msg);
		// The request answers on another thread, so this wait both idles and advances the looper
		// until one of the callbacks has written the slot.
		waitForMovingClock(() -> result[0] != null);
		// Anything other than a User, including the failure string, fails the caller's test and
		// puts the result in the message.
		if (!(result[0] instanceof User)) {
			throw new AssertionError("login: " + result[0]);
		}
		storeAccount(PHONE, PASSWORD, (User) result[0]);
	}

	private static void storeAccount(String phone, String password, User user) {
		// Stored through the app's own Account, the same place the login screen keeps it, so
		// screens opened afterwards find this login.
		AppManager.getInstance().getAccount().updateAccount(new LocalUser(phone, password, user));
	}

	// ---------------------------------------------------------------- screens

	public static <T extends Activity> T open(Class<T> type) {
		// An empty intent, so the activity gets no extras.
		return open(type, new Intent());
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup drives the activity through create, start, resume and visible before it is
		// returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity named by an intent the app started. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			// The class is looked up from the intent's component name, so the intent must name a
			// component. The cast is unchecked, so a wrong T only shows up where the caller uses
			// the result.
			return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens a screen that closeScreensAndStopPush() closes again (its receivers stay registered with the shared broadcast manager otherwise). */
	public static <T extends Activity> ActivityController<T> openUntilEnd(Class<T> type, Intent intent) {
		// Added to screensToClose so that closeScreensAndStopPush can later pause, stop and
		// destroy it.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		screensToClose.add(controller);
		return controller;
	}

	/** After a test: stop push and close the screens the test opened with openUntilEnd. */
	public static void closeScreensAndStopPush() {
		// Push stops first, then each screen is taken down in lifecycle order.
		PushUtil2.stop();
		for (ActivityController<?> controller : screensToClose) {
			try {
				// A controller whose activity the test already finished or destroyed can throw
				// here. The exception is ignored so the remaining screens still close.
				controller.pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// already finished by the test
			}
		}
		// Cleared so the next test starts with no screens to close.
		screensToClose.clear();
	}

	/** Waits until the screen starts another one and returns its intent. */
	public static Intent next(Activity activity) {
		// peek leaves the intent queued and get then removes it, so a later next() sees only newer
		// starts.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits until the screen starts another one and returns its intent, which must name the expected class. */
	public static Intent next(Activity activity, Class<?> expected) {
		return expectClass(next(activity), expected);
	}

	/** Opens the screen the intent names (the class must be the one expected). */
	public static <T extends Activity> T follow(Intent intent, Class<T> expected) {
		return open(expected, expectClass(intent, expected));
	}

	/** Waits until the screen starts the expected one and opens it. */
	public static <T extends Activity> T follow(Activity activity, Class<T> expected) {
		return open(expected, next(activity, expected));
	}

	private static Intent expectClass(Intent intent, Class<?> expected) {
		// Compared by full class name, so starting the wrong screen fails with both names in the
		// message.
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
		}
		return intent;
	}

	// ---------------------------------------------------------------- typing, tapping, reading

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * performClick runs the listener at once without idling the looper. Tests wait afterwards for
	 * any work it posted.
	 */
	public static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** A finger tap (down, up) as the touch listeners see it. */
	public static void touch(View view) {
		// Both events share one down time. The up comes 50 ms later at the same point (5, 5) in
		// the view's own coordinates, so a touch listener sees a tap with no movement.
		long time = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0);
		MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5, 5, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		// The events go back to MotionEvent's pool once dispatched and must not be used after
		// this.
		down.recycle();
		up.recycle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The whole text is compared, so a partial match keeps waiting until the 10 s run out.
	 */
	public static void waitText(Activity activity, int id, String text) {
		waitFor(() -> text.equals(text(activity, id)));
	}

	public static void waitToast(String text) {
		// Only the latest toast counts. An earlier toast with this text does not end the wait if
		// another toast followed it.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The first TextView under root showing exactly this text, or null. */
	public static TextView findText(View root, String text) {
		// Depth-first: a TextView that matches exactly is returned before its children are
		// searched, and null means nothing in the subtree matched.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static PopupWindow popup() {
		// The popup shown most recently in the application, whether or not it is still showing.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A tap on a view of the popup window shown last (it must be showing), then the main looper runs. */
	public static void tapInPopup(int id) {
		PopupWindow popup = popup();
		// Asserts instead of waiting, so the popup must already be showing when this is called.
		if (popup == null || !popup.isShowing()) {
			throw new AssertionError("no popup showing");
		}
		popup.getContentView().findViewById(id).performClick();
		// Idles so that whatever the click posted runs before the test continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a showing popup of the given class and taps the view with this id in it. */
	public static void tapInPopup(Class<? extends PopupWindow> type, int id) {
		// Waits until the latest popup is of the given class and is showing. Unlike
		// tapInPopup(int), the click here is not followed by an idle.
		waitFor(() -> {
			PopupWindow popup = popup();
			return popup != null && type.isInstance(popup) && popup.isShowing();
		});
		popup().getContentView().findViewById(id).performClick();
	}

	// ---------------------------------------------------------------- lists

	/** Position (header rows included) of the first list item whose text (by the given function) is the wanted text, or -1. */
	public static int position(ListView list, Function<Object, String> text, String wanted) {
		// The adapter is checked again on every pass, and a list without an adapter gives -1.
		// Positions include header rows because they are part of the ListView's adapter, so with
		// one header the first data row is at position 1. Null items are skipped, so the text
		// function only sees real items.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item != null && wanted.equals(text.apply(item))) {
				return i;
			}
		}
		return -1;
	}

	/** Waits (clock moving) for the row, then clicks it the way a tap does. */
	public static void clickRow(ListView list, Function<Object, String> text, String wanted) {
		// Waits first because the list loads in the background. The position is then computed
		// again because the lambda's result is not kept.
		waitForMovingClock(() -> position(list, text, wanted) >= 0);
		int position = position(list, text, wanted);
		// With a null view the click goes straight to the item click listener, with the adapter's
		// id for that position.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	/** The list's rows without its header and footer rows. */
	public static int rows(ListView list) {
		// For example, 13 adapter entries with two headers and one footer give 10. A list with no
		// adapter gives 0.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	// ---------------------------------------------------------------- pictures

	/** A new 64x40 JPEG on disk, as the album or the camera gives it. */
	public static File photo() throws IOException {
		// nanoTime in the name keeps each photo in its own file in the app's cache directory.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick_" + System.nanoTime() + ".jpg");
		try (OutputStream out = new FileOutputStream(file)) {
			// A blank ARGB bitmap compressed as JPEG at quality 90. Its 64x40 size is what
			// waitForPhoto later looks for.
			Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** The seeded parent's avatar on the server: a photo() uploaded there. */
	public static void giveAvatar(Store store) throws IOException, JSONException {
		// The value putFile returns for the upload becomes the parent's headpic field.
		store.parentByPhone(PHONE).put("headpic", store.putFile("avatar.jpg", Files.readAllBytes(photo().toPath())));
	}

	/** Waits (clock moving) until the view shows photo() itself at its own size, not a placeholder. */
	public static void waitForPhoto(Supplier<ImageView> view) {
		waitForMovingClock(() -> {
			// view.get() is called again on every try because the ImageView may appear later. Only
			// a BitmapDrawable of exactly 64 by 40 counts as the photo; anything else is taken as
			// a placeholder.
			Drawable d = view.get() == null ? null : view.get().getDrawable();
			return d instanceof BitmapDrawable && d.getIntrinsicWidth() == 64 && d.getIntrinsicHeight() == 40;
		});
	}

	// ---------------------------------------------------------------- waiting

	/** Runs the main looper until the condition holds (requests answer on background threads). */
	public static void waitFor(BooleanSupplier condition) {
		// Idles before each check so that work already posted runs. The looper's clock does not
		// move, so delayed messages stay pending.
		retry(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return condition.getAsBoolean();
		});
	}

	/** Like waitFor, but moves the main looper's clock too (lists load after a delay; broadcasts come from threads). */
	public static void waitForMovingClock(BooleanSupplier condition) {
		retry(() -> {
			// Checks first, so a condition that already holds costs no clock movement. Otherwise
			// each try moves 50 ms of looper time and runs the delayed messages that fall due.
			if (condition.getAsBoolean()) {
				return true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return false;
		});
	}

	private static void retry(BooleanSupplier attempt) {
		// The deadline is about 10 s of wall-clock time, checked only between tries, so one long
		// try can overshoot it.
		long end = System.currentTimeMillis() + 10000;
		while (!attempt.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			try {
				// 20 ms between tries lets background threads post their results. An interrupt
				// turns into a test failure.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
