package com.soltevel.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.app.AppManager;
import com.soltevel.bean.Blog;
import com.soltevel.ui.blog.BlogListFragment;
import com.soltevel.ui.blog.MyBlogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The class feed (BlogListFragment, hosted here in a plain FragmentActivity), own posts (MyBlogActivity) and a wallpaper from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class BlogListTest {

	private FragmentActivity host;
	private BlogListFragment fragment;

	@Before
	public void setUp() {
		TestEnv.loginThroughRequest();
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		fragment = new BlogListFragment();
		// Added to the content frame and run at once by executePendingTransactions, so the
		// fragment's view exists when setUp returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, BlogListFragment.TAG)
				.commit();
		host.getSupportFragmentManager().executePendingTransactions();
	}

	private ListView list() {
		// The pull-to-refresh wrapper holds the ListView that the list helpers read.
		return ((PullToRefreshListView) fragment.getView().findViewById(R.id.common_list_view_id)).getRefreshableView();
	}

	@Test
	public void feedShowsClassPostsNewestFirst() {
		String older = "运动会照片" + System.nanoTime(), newer = "今天的手工" + System.nanoTime();
		// The older post gets a time 60 s in the past, and the newer one passes 0 as its time.
		TestEnv.store().addBlog(BlogEnv.OTHER_UID, BlogEnv.OTHER_RELATE, older, System.currentTimeMillis() / 1000 - 60);
		TestEnv.store().addBlog(TestEnv.UID, BlogEnv.RELATE, newer, 0);

		TestEnv.waitForMovingClock(() -> TestEnv.position(list(), o -> ((Blog) o).getMessage(), older) >= 0);
		// Newest first means the newer post has the smaller position.
		assertTrue(TestEnv.position(list(), o -> ((Blog) o).getMessage(), newer)
				< TestEnv.position(list(), o -> ((Blog) o).getMessage(), older));
		// the header (name(relate), wallpaper, avatar) shows once the feed has posts
		TextView name = (TextView) fragment.getView().findViewById(R.id.username);
		// The name's third ancestor is the header block, which must be visible once posts exist.
		assertEquals(View.VISIBLE, ((View) name.getParent().getParent().getParent()).getVisibility());
		assertEquals("张小明(爸爸)", name.getText().toString());
	}

	@Test
	public void ownPostsOpenFromTheAvatar() {
		String mine = "我家的" + System.nanoTime(), theirs = "别人家的" + System.nanoTime();
		TestEnv.store().addBlog(TestEnv.UID, BlogEnv.RELATE, mine, 0);
		TestEnv.store().addBlog(BlogEnv.OTHER_UID, BlogEnv.OTHER_RELATE, theirs, 0);
		TestEnv.waitForMovingClock(() -> TestEnv.position(list(), o -> ((Blog) o).getMessage(), mine) >= 0);

		fragment.getView().findViewById(R.id.user_avatar_id).performClick();
		// The avatar click must start MyBlogActivity with the child's uid in ID_TAG.
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(TestEnv.UID, started.getIntExtra(MyBlogActivity.ID_TAG, -1));
		MyBlogActivity my = TestEnv.open(started);
		ListView rows = ((PullToRefreshListView) my.findViewById(R.id.common_list_view_id)).getRefreshableView();
		// Rows that are not MyBlog items, such as headers, give an empty text, so they never
		// match.
		TestEnv.waitForMovingClock(() -> TestEnv.position(rows, o -> o instanceof com.soltevel.bean.MyBlog
				? ((com.soltevel.bean.MyBlog) o).getMessage() : "", mine) >= 0);
		// The classmate's post must not appear on the own-posts screen.
		assertEquals(-1, TestEnv.position(rows, o -> o instanceof com.soltevel.bean.MyBlog
				? ((com.soltevel.bean.MyBlog) o).getMessage() : "", theirs));
		assertEquals("我的动态", ((TextView) my.findViewById(R.id.text_title_id)).getText().toString());

		// a parent whose relate name holds a percent sign opens the own blog the same way
		TestEnv.store().addParent("13800000017", "123456", "钱七", "钱小七", 0, "干爹%", false);
		TestEnv.signIn("13800000017", "123456");
		fragment.getView().findViewById(R.id.user_avatar_id).performClick();
		assertEquals("钱小七(干爹%)", shadowOf(host).getNextStartedActivity().getStringExtra(MyBlogActivity.NAME_TAG));
	}

	@Test
	public void galleryWallpaperIsStoredByItsFilePath() {
		// Registers PickerTest.Media as the provider for the MediaStore authority, so the image
		// uris below resolve against it.
		Robolectric.setupContentProvider(PickerTest.Media.class, MediaStore.AUTHORITY);
		String mine = "我家的" + System.nanoTime();
		TestEnv.store().addBlog(TestEnv.UID, BlogEnv.RELATE, mine, 0);
		TestEnv.waitForMovingClock(() -> TestEnv.position(list(), o -> ((Blog) o).getMessage(), mine) >= 0);

		// header background -> wallpaper window -> album: the gallery answers with one image's uri
		fragment.getView().findViewById(R.id.user_bg_info_id).performClick();
		// This tap in the wallpaper popup must lead to a gallery pick started for a result.
		TestEnv.tapInPopup(R.id.text_view_mid_id);
		ShadowActivity.IntentForResult gallery = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// The gallery's answer is fed straight back to the host. Image id 1 must end up as its
		// file path in the local user's wallpaper.
		shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
		assertEquals("/sdcard/DCIM/Camera/a.jpg", AppManager.getInstance().getAccount().getLocalUser().getWallpaper());

		// the same on the own blog screen
		fragment.getView().findViewById(R.id.user_avatar_id).performClick();
		MyBlogActivity my = TestEnv.open(shadowOf(host).getNextStartedActivity());
		ListView rows = ((PullToRefreshListView) my.findViewById(R.id.common_list_view_id)).getRefreshableView();
		// The background view is tapped only after the own-posts list has more than one header
		// row.
		TestEnv.waitForMovingClock(() -> rows.getHeaderViewsCount() > 1);
		my.findViewById(R.id.user_bg_info_id).performClick();
		TestEnv.tapInPopup(R.id.text_view_mid_id);
		// This time the result goes to the own-posts screen itself, and image id 3 must give the
		// other file path.
		gallery = shadowOf(my).getNextStartedActivityForResult();
		shadowOf(my).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3)));
		assertEquals("/sdcard/DCIM/Camera/b.jpg", AppManager.getInstance().getAccount().getLocalUser().getWallpaper());
	}
}
