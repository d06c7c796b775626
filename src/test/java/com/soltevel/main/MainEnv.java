/*
 * Collects steps shared by the main-screen, chat and push tests. It logs in with the previous
 * user's databases closed, runs the push service that Robolectric only records, and gives the
 * other seeded parent its own push client. It also loads the chat list and reads notifications and
 * main-screen badges. Callers keep one order: login, open the main screen, runPush, then
 * openChatList before a chat, because runPush consumes the service start the main screen
 * requested.
 */
package com.soltevel.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lbslm.client.PushClient;
import com.soltevel.TestEnv;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.chat.ReceiverTbHandler;
import com.soltevel.push.BbaClientService;
import com.soltevel.stub.server.Store;
import com.soltevel.ui.send.chat.ChatMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Shared steps of the main-screen and push tests. */
final class MainEnv {

	/** The seeded parent (TestEnv.PHONE): parent 101, child 301; another parent of the class: 102. */
	static final int PARENT = 101, OTHER_PARENT = 102;

	private MainEnv() {
	}

	/** Closes the last user's databases as the login screen does first (a new test has a new app), then TestEnv.login(). */
	static Store login() {
		DataBaseFactory.getInstance().cleanDB();
		return TestEnv.login();
	}

	/** Runs the push service the main screen asked for (Robolectric records startService, it does not run it). */
	static ServiceController<BbaClientService> runPush() {
		// getNextStartedService removes the record, so a second call without a new start finds
		// null and fails.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		if (intent == null || !BbaClientService.class.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("push service not started: " + intent);
		}
		// Flags 0 and start id 1 deliver the command as a first start.
		return Robolectric.buildService(BbaClientService.class, intent).create().startCommand(0, 1);
	}

	/** The other parent (13800000002, parent 102) on its own push client. */
	static PushClient otherParent(Store store) throws Exception {
		// The other parent logs in on the Store directly with its own device tag, and the client
		// uses that session against the test server's base address.
		String session = store.login("13800000002", "other-phone").getString("sessionId");
		PushClient client = new PushClient(TestEnv.server().base(), session);
		// The client connects on "im" before the tests send and poll through it.
		client.connect("im");
		return client;
	}

	/** Opens the chat list and waits until it has loaded the class members into the receiver table. */
	static ReceiverTbHandler openChatList() {
		TestEnv.openUntilEnd(ChatMainActivity.class, new Intent());
		ReceiverTbHandler receivers = DataBaseFactory.getInstance().getChatDbHelper().getReceiverTbHandler();
		// The teacher's row appearing is taken as the sign that the member list has been loaded.
		TestEnv.waitForMovingClock(() -> receivers.queryReceiver(TestEnv.TEACHER) != null);
		return receivers;
	}

	static Notification notification(int id) {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the shadow's record by id and gives null when nothing was posted under that id.
		return shadowOf(nm).getNotification(id);
	}

	/** The badge the main screen put over an entry (the second child of the wrapper around it). */
	static TextView badge(Activity main, int entryId) {
		// Relies on the layout: the entry's parent must be a ViewGroup whose second child is a
		// TextView, or the casts fail.
		return (TextView) ((ViewGroup) main.findViewById(entryId).getParent()).getChildAt(1);
	}

	static boolean shows(View v) {
		return v.getVisibility() == View.VISIBLE;
	}
}
