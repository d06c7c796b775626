/*
 * Drives the album picker end to end. Media answers MediaStore queries with three images in two
 * buckets. The folder list groups them, and a click on the Camera folder starts PickPicActivity
 * for a result. One cell is ticked there, and the result is passed back through
 * PhotoFoldersActivity to a bare host activity. Media must be registered in setUp before any
 * picker screen queries MediaStore. Paths picked earlier and handed to startActivity_ come first
 * in the final list, ahead of new picks.
 */
package com.soltevel.blog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.ui.image.PhotoFoldersActivity;
import com.soltevel.ui.image.PickPicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;

/** The album picker used by SendBlogActivity and chat: folders -> one folder's grid -> picked paths. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	/**
	 * The phone's images, as MediaStore lists them (newest first): two folders. A query gets the columns it
	 * asks for (all, in the provider's order, when it names none), and one image's uri (…/media/id) its row
	 * alone. A scan (Android runs one on a camera's output file) hands the file's own uri back.
	 */
	public static class Media extends ContentProvider {
		/**
		 * query copies row[i] under COLUMNS[i], so every ROWS entry must keep this column order.
		 * Rows with ids 3 and 1 share bucket_id "1", which gives the Camera folder two images.
		 */
		private static final String[] COLUMNS = { "_id", "bucket_id", "_data", "bucket_display_name" };
		/**
		 * Newest id first. The test ticks grid cell 1 and expects a.jpg back, which relies on the
		 * grid keeping this order: b.jpg at 0, a.jpg at 1.
		 */
		private static final Object[][] ROWS = { { 3, "1", "/sdcard/DCIM/Camera/b.jpg", "Camera" },
				{ 2, "2", "/sdcard/Pictures/Screenshots/s.png", "Screenshots" },
				{ 1, "1", "/sdcard/DCIM/Camera/a.jpg", "Camera" } };

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// With a narrower projection, MatrixCursor.RowBuilder.add(name, value) ignores names
			// the cursor lacks, so the loop below can always add all four columns.
			MatrixCursor c = new MatrixCursor(projection == null ? COLUMNS : projection);
			for (Object[] row : ROWS) {
				// A numeric last segment is taken as an image id and keeps only that row:
				// …/media/2 returns the screenshot row alone. Any other uri returns all three
				// rows.
				if (!uri.getLastPathSegment().matches("\\d+") || uri.getLastPathSegment().equals(row[0].toString())) {
					MatrixCursor.RowBuilder b = c.newRow();
					for (int i = 0; i < COLUMNS.length; i++) {
						b.add(COLUMNS[i], row[i]);
					}
				}
			}
			return c;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes change nothing: insert gives null, and delete and update report 0 rows, so ROWS
		 * stays the same across tests.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		TestEnv.loginThroughRequest();
		// Binds Media to MediaStore's authority, so every resolver call aimed at MediaStore in
		// this test reaches ROWS.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	@Test
	public void picksFromAFolderKeepingEarlierPicks() {
		// A plain Activity is used as host so its shadow records the startActivityForResult that
		// startActivity_ makes.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<String> earlier = new ArrayList<String>();
		// A screenshot picked earlier, from the folder the test never opens. It must survive the
		// round trip.
		earlier.add("/sdcard/Pictures/Screenshots/s.png");
		PhotoFoldersActivity.startActivity_(host, earlier);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		// 101 is the request code the folder picker is started with; SendBlogTest expects the same
		// code.
		assertEquals(101, started.requestCode);
		PhotoFoldersActivity folders = TestEnv.open(started.intent);

		ListView list = (ListView) folders.findViewById(R.id.image_folder_list_view);
		// The folder list fills asynchronously. The wait ends once both buckets, Camera and
		// Screenshots, are listed.
		TestEnv.waitForMovingClock(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// The test does not assume an order of folders, so it finds Camera's position first.
		int camera = "Camera".equals(((com.soltevel.bean.ImageFolders) list.getAdapter().getItem(0)).getName()) ? 0 : 1;
		// Two rows carry bucket_id "1": b.jpg and a.jpg.
		assertEquals(2, ((com.soltevel.bean.ImageFolders) list.getAdapter().getItem(camera)).getImageCount());
		list.performItemClick(null, camera, camera);
		ShadowActivity.IntentForResult pick = shadowOf(folders).getNextStartedActivityForResult();
		assertEquals(PickPicActivity.class.getName(), pick.intent.getComponent().getClassName());

		PickPicActivity pic = TestEnv.open(pick.intent);
		GridView grid = (GridView) pic.findViewById(R.id.photo_album_grid_view);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Camera", ((TextView) pic.findViewById(R.id.text_title_id)).getText().toString());
		// Builds cell 1 (a.jpg) straight from the adapter. Clicking its text view ticks that
		// image.
		View cell = grid.getAdapter().getView(1, null, grid);
		cell.findViewById(R.id.image_photo_list_item_text_view).performClick();
		TextView confirm = (TextView) pic.findViewById(R.id.image_right_text_view_id);
		// The count in the confirm label is 2: the earlier screenshot plus a.jpg.
		assertEquals("添加(2)", confirm.getText().toString());
		confirm.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pic).getResultCode());

		// The shadow does not deliver results between activities, so PickPicActivity's result
		// intent is handed to the folder screen by hand.
		shadowOf(folders).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(pic).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(folders).getResultCode());
		// Paths come back under "image_fetch_tag", earlier picks first, then the new ones.
		ArrayList<String> paths = shadowOf(folders).getResultIntent().getStringArrayListExtra("image_fetch_tag");
		assertEquals(2, paths.size());
		assertEquals("/sdcard/Pictures/Screenshots/s.png", paths.get(0));
		assertEquals("/sdcard/DCIM/Camera/a.jpg", paths.get(1));
	}
}
