package com.soltevel.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltevel.TestEnv;
import com.soltevel.app.AppManager;
import com.soltevel.bean.LocalUser;
import com.soltevel.bean.User;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.push.BbaClientService;
import com.soltevel.push.PushUtil2;
import com.soltevel.stub.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the main-screen and push tests. */
final class MainEnv {

	static final String PHONE = "13800000001", PASSWORD = "123456";
	/** The seeded parent (13800000001): parent 101, child 301; another parent of the class: 102. */
	static final int PARENT = 101, OTHER_PARENT = 102, TEACHER = 21;

	private MainEnv() {
	}

	/** Resets the server stand-in and stores the logged-in account as the login screen does. */
	static Store login() throws Exception {
		// the login screen closes the last user's databases first (a new test has a new app)
		DataBaseFactory.getInstance().cleanDB();
		Store store = TestEnv.server().store();
		store.reset();
		User user = new User(store.login(PHONE, "main-test"));
		AppManager.getInstance().getAccount().updateAccount(new LocalUser(PHONE, PASSWORD, user));
		return store;
	}

	/** Runs the push service the main screen asked for (Robolectric records startService, it does not run it). */
	static ServiceController<BbaClientService> runPush() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (intent == null || !BbaClientService.class.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("push service not started: " + intent);
		}
		return Robolectric.buildService(BbaClientService.class, intent).create().startCommand(0, 1);
	}

	private static final List<ActivityController<?>> opened = new ArrayList<>();

	/** Opens a screen; end() closes it again (its receivers stay registered with the shared broadcast manager otherwise). */
	static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller;
	}

	/** After each test: stop push and close the screens the test opened. */
	static void end() {
		PushUtil2.stop();
		for (ActivityController<?> c : opened) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// already finished by the test
			}
		}
		opened.clear();
	}

	/** Waits with the main looper's clock moving (lists load after a delay; broadcasts come from threads). */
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

	static Notification notification(int id) {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(id);
	}

	/** The badge the main screen put over an entry (the second child of the wrapper around it). */
	static TextView badge(Activity main, int entryId) {
		return (TextView) ((ViewGroup) main.findViewById(entryId).getParent()).getChildAt(1);
	}

	static boolean shows(View v) {
		return v.getVisibility() == View.VISIBLE;
	}
}
