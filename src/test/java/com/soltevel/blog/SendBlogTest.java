/*
 * Posts to the class blog through SendBlogActivity and checks the rows stored in the "blogs"
 * table. pickFromAlbum never opens the picker: it answers request 101 directly with a result
 * intent holding the given paths. The photo grid always has one cell more than there are photos,
 * and that extra cell, the "+" cell, comes last. A second camera cell must survive a recreation of
 * the screen, and deselecting a photo in the preview must remove it from the grid.
 */
package com.soltevel.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.ui.blog.SendBlogActivity;
import com.soltevel.ui.image.ImageViewer2;
import com.soltevel.ui.image.PhotoFoldersActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Posting to the class blog: text only, and text with a picked photo (uploaded first, then posted); photos kept across a recreation. */
@RunWith(RobolectricTestRunner.class)
public class SendBlogTest {

	@Before
	public void setUp() {
		TestEnv.loginThroughRequest();
	}

	/**
	 * Returns the first blog row whose message matches exactly, or null. The tests add a nanoTime
	 * suffix to each message, so rows left from other tests never match.
	 */
	private static JSONObject stored(String message) {
		for (JSONObject o : TestEnv.store().rows("blogs")) {
			if (message.equals(o.optString("message"))) {
				return o;
			}
		}
		return null;
	}

	/** "+" -> camera/album window -> album (the folder picker, request 101), which gives back these paths; the grid. */
	private static GridView pickFromAlbum(SendBlogActivity send, String... paths) {
		GridView grid = (GridView) send.findViewById(R.id.gv_image);
		// With no photos yet, position 0 is the "+" cell, which opens the camera/album popup.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// The middle popup button is the album; the upper one, used below, starts the camera.
		TestEnv.tapInPopup(R.id.text_view_mid_id);
		ShadowActivity.IntentForResult picker = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(PhotoFoldersActivity.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(101, picker.requestCode);
		// Answers the picker's request with the given paths as if the user had chosen them.
		shadowOf(send).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("image_fetch_tag", new ArrayList<String>(Arrays.asList(paths))));
		return grid;
	}

	@Test
	public void postsTextWithAPickedPhoto() throws Exception {
		SendBlogActivity send = Robolectric.buildActivity(SendBlogActivity.class).setup().get();
		// The nanoTime suffix makes the message unique, so stored() and the count below find only
		// this post.
		String text = "今天去了动物园" + System.nanoTime();
		TestEnv.type(send, R.id.common_edit_text_id, text);

		GridView grid = pickFromAlbum(send, TestEnv.photo().getAbsolutePath());
		// One photo plus the "+" cell.
		assertEquals(2, grid.getAdapter().getCount());

		// a second finger tap on "send" while the photo uploads posts nothing more
		TestEnv.touch(send.findViewById(R.id.right_text_id));
		// Running the queued main-thread work between the taps lets the first tap start its upload
		// before the second arrives. The second tap must then add no post.
		shadowOf(Looper.getMainLooper()).idle();
		TestEnv.touch(send.findViewById(R.id.right_text_id));
		TestEnv.waitForMovingClock(send::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
		JSONObject blog = stored(text);
		assertNotNull(blog);
		assertEquals(TestEnv.UID, blog.optInt("userid"));
		assertEquals(1, blog.getJSONArray("photo_list").length());
		// Lets one more second of main-looper time pass, so a duplicate post would already be
		// stored before the count.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int posts = 0;
		for (JSONObject o : TestEnv.store().rows("blogs")) {
			posts += text.equals(o.optString("message")) ? 1 : 0;
		}
		assertEquals(1, posts);
	}

	@Test
	public void photosSurviveTheScreenRecreatedWhileTheCameraRuns() throws Exception {
		// Registered so that MediaStore calls made while the camera result is handled reach
		// PickerTest.Media.
		Robolectric.setupContentProvider(PickerTest.Media.class, MediaStore.AUTHORITY);
		ActivityController<SendBlogActivity> controller = Robolectric.buildActivity(SendBlogActivity.class).setup();
		SendBlogActivity send = controller.get();
		String picked = TestEnv.photo().getAbsolutePath();
		GridView grid = pickFromAlbum(send, picked);
		// After one pick the photo sits at 0, so position 1 is the "+" cell.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		TestEnv.tapInPopup(R.id.text_view_up_id);
		ShadowActivity.IntentForResult camera = shadowOf(send).getNextStartedActivityForResult();
		// 100 is the camera's request code, which callOnActivityResult sends back below.
		assertEquals(100, camera.requestCode);

		// the system recreates the screen while the camera runs; the camera then writes its photo
		send = controller.recreate().get();
		// The output file is taken from the intent sent before the recreation. The new instance
		// must still know this path, since no result data will carry it.
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(TestEnv.photo().toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The result intent is null, so the photo can only be found through the output path kept
		// across the recreation.
		shadowOf(send).callOnActivityResult(100, Activity.RESULT_OK, null);
		grid = (GridView) send.findViewById(R.id.gv_image);
		// Old pick at 0, camera shot at 1, "+" cell at 2: photos keep the order in which they were
		// added.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("file://" + picked, grid.getAdapter().getItem(0));
		assertEquals("file://" + shot.getPath(), grid.getAdapter().getItem(1));
	}

	@Test
	public void previewDeselectDropsThePickedPhoto() throws Exception {
		SendBlogActivity send = Robolectric.buildActivity(SendBlogActivity.class).setup().get();
		String picked = TestEnv.photo().getAbsolutePath();
		// Two picks of the same file, so position 1 is the second photo cell rather than "+".
		GridView grid = pickFromAlbum(send, picked, TestEnv.photo().getAbsolutePath());

		// a picked cell opens the preview (199); deselecting the shown photo and leaving drops it
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		ShadowActivity.IntentForResult preview = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(199, preview.requestCode);
		ImageViewer2 viewer = TestEnv.open(preview.intent);
		// The title shows the second of two photos.
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.text_title_id)).getText().toString());
		TestEnv.tap(viewer, R.id.right_text_id);
		viewer.onBackPressed();
		// The viewer's own result code and intent are passed to the send screen by hand.
		shadowOf(send).receiveResult(preview.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		// One photo left plus the "+" cell.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("file://" + picked, grid.getAdapter().getItem(0));
	}

	@Test
	public void textOnlyPostIsSentAsTyped() {
		SendBlogActivity send = Robolectric.buildActivity(SendBlogActivity.class).setup().get();
		String text = "只有文字" + System.nanoTime();
		TestEnv.type(send, R.id.common_edit_text_id, text);
		TestEnv.tap(send, R.id.right_text_id);
		TestEnv.waitForMovingClock(send::isFinishing);
		JSONObject blog = stored(text);
		assertNotNull(blog);
		// A text-only post must store an empty photo_list. optJSONArray returns null when the key
		// is missing, and that would make this line throw.
		assertEquals(0, blog.optJSONArray("photo_list").length());
	}
}
