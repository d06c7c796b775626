/*
 * Checks the user's own profile page against a fresh store whose user has an avatar. The name,
 * class and bound-phone labels come from the logged-in account. The right text opens
 * ModUserActivity, and the avatar opens ImgDetActivity. That detail screen waits for its photo to
 * load and finishes on a single photo tap.
 */
package com.soltevel.blog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.stub.server.Store;
import com.soltevel.ui.image.ImgDetActivity;
import com.soltevel.ui.user.ModUserActivity;
import com.soltevel.ui.user.UserMainPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The own profile page reached from the blog (MyBlogActivity's avatar): shows the user, opens edit and avatar. */
@RunWith(RobolectricTestRunner.class)
public class UserMainPageTest {

	@Before
	public void setUp() throws Exception {
		// The store is reset and given an avatar before login, so the page reads this state and
		// not what earlier tests left behind.
		Store store = TestEnv.freshStore();
		TestEnv.giveAvatar(store);
		TestEnv.loginThroughRequest();
	}

	@Test
	public void showsTheUserAndOpensEditAndAvatar() {
		UserMainPageActivity page = Robolectric.buildActivity(UserMainPageActivity.class).setup().get();
		assertEquals("张小明(爸爸)", ((TextView) page.findViewById(R.id.user_name_id)).getText().toString());
		assertEquals("大一班", ((TextView) page.findViewById(R.id.user_class_id)).getText().toString());
		// The label holds a caption, a newline, then the bound number.
		assertEquals("绑定手机\n13800000001",
				((TextView) page.findViewById(R.id.bind_phone_text_view_id)).getText().toString());

		TestEnv.tap(page, R.id.right_text_id);
		assertEquals(ModUserActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		TestEnv.tap(page, R.id.user_avatar_id);
		Intent avatar = shadowOf(page).getNextStartedActivity();
		assertEquals(ImgDetActivity.class.getName(), avatar.getComponent().getClassName());
		ImgDetActivity det = TestEnv.open(avatar);
		// the avatar at its own proportions, not stretched over the screen
		TestEnv.waitForPhoto(() -> (ImageView) det.findViewById(R.id.big_image_photo_view));
		// A tap anywhere on the photo (null view, point 0,0) closes the detail screen.
		det.onPhotoTap(null, 0, 0);
		assertEquals(true, det.isFinishing());
	}
}
