/*
 * Full-screen viewer over local images that lets the user toggle selection, capped at a maximum
 * count. It returns every image with its selection flag rather than only the selected ones, and
 * the result code tells whether the user finished (102) or went back (101). Selection state lives
 * in ImageViewAdapter; this class enforces the cap and refreshes the header after each change.
 */
package com.soltevel.ui.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soltevel.R;
import com.soltevel.adapter.ImageViewAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.BigImgEntity;

import java.util.ArrayList;

/**
 * 本地图片大图浏览，可切换选中状态。返回 101(继续选择/返回) 或 102(完成)，
 * 并带回 "view_detail_callback_tag"：带选中标记的全部图片。
 */
@HandleTitleBar(showBackBtn = true)
public class ImageViewer extends BaseImageViewer {

	public static final String TAG = "view_detail_callback_tag";
	private static final String POSITION_TAG = "position_tag";
	private static final String MAX_TAG = "max_image_count_tag";

	public static final int CALLBACK_RESULT_CODE = 101;
	public static final int COMPLETE_RESULT_CODE = 102;

	private ImageViewAdapter adapter;
	private int max;

	public static void startActivity_(Activity activity, int position, ArrayList<BigImgEntity> list,
			int requestCode) {
		// Without an explicit cap the limit is 9.
		startActivity_(activity, position, list, requestCode, 9);
	}

	public static void startActivity_(Activity activity, int position, ArrayList<BigImgEntity> list,
			int requestCode, int max) {
		activity.startActivityForResult(new Intent(activity, ImageViewer.class)
				.putExtra(POSITION_TAG, position).putParcelableArrayListExtra(TAG, list)
				.putExtra(MAX_TAG, max), requestCode);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		ArrayList<BigImgEntity> list = getIntent().getParcelableArrayListExtra(TAG);
		// Also defaults to 9 if the extra is missing.
		max = getIntent().getIntExtra(MAX_TAG, 9);
		initViews();
		// The adapter is given pager, which it must attach itself to before showPage reads the
		// page count.
		adapter = new ImageViewAdapter(this, pager, list);
		showPage(getIntent().getIntExtra(POSITION_TAG, 0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text_id:
			int position = pager.getCurrentItem();
			// 已达上限时不能再选中新的图片
			if (!adapter.getCurSelectState(position) && adapter.getSelectedCount() >= max) {
				displayToast(String.format("最多只能选择%d张图片", max));
				return;
			}
			adapter.changeCurrentState(position);
			// Called by hand because toggling does not change the page, so no page callback would
			// refresh the title and counts.
			onPageSelected(position);
			break;
		case R.id.image_complete_text_id:
			back(COMPLETE_RESULT_CODE);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is not a cancel: the current selections are still returned, with code 101.
		back(CALLBACK_RESULT_CODE);
	}

	private void back(int resultCode) {
		setResult(resultCode, new Intent().putParcelableArrayListExtra(TAG, adapter.getPaths()));
		finish();
	}

	@Override
	public void onPageSelected(int position) {
		showState(position, adapter.getCurSelectState(position), adapter.getSelectedCount());
	}
}
