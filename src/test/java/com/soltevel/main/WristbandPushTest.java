package com.soltevel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.soltevel.TestEnv;
import com.soltevel.broadcast.bean.HandlePushMsg;
import com.soltevel.request.WdGpsRequest;
import com.soltevel.ui.start.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A locate answered by the wristband reaches the location screen's "LOCATION_ACTIVITY" broadcast, not the bar. */
@RunWith(RobolectricTestRunner.class)
public class WristbandPushTest {

	@After
	public void tearDown() {
		TestEnv.closeScreensAndStopPush();
	}

	@Test
	public void locatePushGoesToLocationScreen() throws Exception {
		MainEnv.login();
		TestEnv.openUntilEnd(MainActivity.class, new Intent());
		MainEnv.runPush();
		final List<HandlePushMsg> got = new ArrayList<>();
		// registered as LocationActivity registers its receiver
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				got.add((HandlePushMsg) intent.getSerializableExtra("pushMsg"));
			}
		}, new IntentFilter("LOCATION_ACTIVITY"));

		new WdGpsRequest(null, null, null);

		TestEnv.waitForMovingClock(() -> !got.isEmpty());
		assertEquals(4, got.get(0).getType());
		// the seeded wristband's position (data.json)
		assertEquals(22.544, got.get(0).getWd_x(), 1e-9);
		assertEquals(114.059, got.get(0).getWd_y(), 1e-9);
		assertNull(MainEnv.notification(7));
	}
}
