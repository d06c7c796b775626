/*
 * Checks the info screen's two tabs. An article added to the Store under category 1 lists on the
 * safety tab, and one added under category 2 lists only on the parenting tab. Clicking the safety
 * row marks it read and passes the Information on to InfoDetActivity. The detail page's WebView
 * loads the content url for that id, and its showImage bridge opens ImageViewer3 with a full url
 * built on the server base.
 */
package com.soltevel.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.bean.Information;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.ui.info.InfoActivity;
import com.soltevel.ui.info.ParentalFragment;
import com.soltevel.ui.info.SafetyInfoFragment;
import com.soltevel.ui.image.ImageViewer3;
import com.soltevel.ui.info.detail.InfoDetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Info: the safety and parenting tabs list their own articles; a row opens the article page. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	@Before
	public void setUp() {
		TestEnv.loginThroughRequest();
		// on Wi-Fi (the page opens without the carrier proxy); Robolectric's default network has no type name
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// newInstance leaves the type name unset, so it is written in directly.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
	}

	@Test
	public void tabsListArticlesAndRowOpensPage() {
		// The shared nanoTime suffix keeps both titles unique across runs.
		long n = System.nanoTime();
		String safety = "防走失小贴士" + n, parenting = "睡前故事怎么讲" + n;
		int safetyId = TestEnv.store().addArticle(1, safety, "牢记家长电话。", "<p>教孩子记住电话</p>", "", "");
		TestEnv.store().addArticle(2, parenting, "声音放轻一点。", "<p>每晚一个故事</p>", "", "");

		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		// Both tab fragments are looked up once InfoActivity is set up, so each tab's list view is
		// already there.
		ListView safetyList = list(info, SafetyInfoFragment.class);
		ListView parentingList = list(info, ParentalFragment.class);
		// The wait is on the parenting list; the safety row is clicked directly afterwards.
		TestEnv.waitForMovingClock(() -> TestEnv.position(parentingList, o -> ((Information) o).getTitle(), parenting) > 0);
		// -1 means the row is absent, so the safety article must not appear on the parenting tab.
		assertEquals(-1, TestEnv.position(parentingList, o -> ((Information) o).getTitle(), safety));

		TestEnv.clickRow(safetyList, o -> ((Information) o).getTitle(), safety);
		Intent started = shadowOf(info).getNextStartedActivity();
		Information picked = started.getParcelableExtra(InfoDetActivity.TAG);
		assertEquals(safetyId, picked.getId());
		// The read mark under kind 5 is set at the click, before the page opens.
		assertTrue(DataBaseFactory.getInstance().getReadDbHelper().getTbHandler().query(5, safetyId));

		InfoDetActivity page = TestEnv.open(started);
		WebView web = (WebView) page.findViewById(R.id.web_information);
		// The page loads the content url built from the server base and the article's id.
		assertEquals(TestEnv.server().base() + "api_parent_content_show.do?cid=" + safetyId,
				shadowOf(web).getLastLoadedUrl());

		// the page's script shows a picture through the "showImage" bridge
		page.showImageView(new String[] { "files/bus1.png" }, 0);
		Intent viewer = shadowOf(page).getNextStartedActivity();
		assertEquals(ImageViewer3.class.getName(), viewer.getComponent().getClassName());
		assertTrue(String.valueOf(viewer.getExtras()),
				viewer.getExtras().toString().contains(TestEnv.server().base() + "files/bus1.png"));
	}

	private static ListView list(InfoActivity info, Class<? extends Fragment> type) {
		for (Fragment f : info.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return ((PullToRefreshListView) f.getView().findViewById(R.id.lv_safe)).getRefreshableView();
			}
		}
		// Fails when neither tab holds a fragment of the asked type.
		throw new AssertionError("no tab page " + type.getSimpleName());
	}
}
