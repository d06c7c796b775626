/*
 * Preview of already chosen images where the user may unselect some; it always returns the paths
 * still selected with RESULT_OK. Opening uses request code 199, and the start page is the given
 * current path's position in the list.
 */
package com.soltevel.ui.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soltevel.R;
import com.soltevel.adapter.ImageAdapter;
import com.soltevel.annotation.HandleTitleBar;

import java.util.ArrayList;

/**
 * 已选图片的预览，可取消选中。退出时总是以请求码 199 返回 "view_image_tag"：仍选中的图片路径(去掉 file://)
 */
@HandleTitleBar(showBackBtn = true)
public class ImageViewer2 extends BaseImageViewer {

	public static final String TAG = "view_image_tag";
	private static final String CURRENT_TAG = "current_image_tag";

	private ImageAdapter adapter;

	public static void startActivity_(Activity activity, String current, ArrayList<String> paths) {
		activity.startActivityForResult(new Intent(activity, ImageViewer2.class)
				.putExtra(CURRENT_TAG, current).putStringArrayListExtra(TAG, paths), 199);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		ArrayList<String> paths = getIntent().getStringArrayListExtra(TAG);
		initViews();
		adapter = new ImageAdapter(this, pager, paths);
		// indexOf gives -1 when the current path is absent, which is clamped to the first page.
		showPage(Math.max(0, paths.indexOf(getIntent().getStringExtra(CURRENT_TAG))));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text_id:
			// No cap is checked here, since this screen only reviews images that were already
			// chosen.
			adapter.changeCurrentState(pager.getCurrentItem());
			onPageSelected(pager.getCurrentItem());
			break;
		case R.id.image_complete_text_id:
			finish();
			break;
		}
	}

	/**
	 * 任何方式退出都带回仍选中的图片
	 */
	@Override
	public void finish() {
		// Overriding finish means back presses and the complete button both return the same
		// result, because the default back handling ends in finish().
		setResult(RESULT_OK, new Intent().putStringArrayListExtra(TAG, adapter.getSelectedPaths()));
		super.finish();
	}

	@Override
	public void onPageSelected(int position) {
		showState(position, adapter.getCurSelectState(position), adapter.getSelectedCount());
	}
}
