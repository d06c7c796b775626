/*
 * Logs in, opens the shop, and waits until its WebView has loaded the address the store builds for
 * files/shop.html. It then checks that Back starts MainActivity and finishes the shop screen.
 */
package com.soltevel.device;

import static com.soltevel.TestEnv.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.soltevel.R;
import com.soltevel.stub.server.Store;
import com.soltevel.ui.shop.BabyShopActivity;
import com.soltevel.ui.start.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop: a web page at the address the server gives. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	@Test
	public void shopLoadsServerUrlAndBackGoesHome() throws Exception {
		Store store = login();
		BabyShopActivity shop = open(BabyShopActivity.class);
		WebView web = (WebView) shop.findViewById(R.id.baby_shop_webview);
		String url = store.url("files/shop.html");
		// The address comes from a server reply, so the test polls until it has been loaded.
		waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()));

		shop.onBackPressed();
		next(shop, MainActivity.class);
		assertTrue(shop.isFinishing());
	}
}
