package com.soltevel.ui.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.adapter.ImageAdapter;
import com.soltevel.annotation.HandleTitleBar;

import java.util.ArrayList;

/**
 * 已选图片的预览，可取消选中。退出时总是以请求码 199 返回 "view_image_tag"：仍选中的图片路径(去掉 file://)
 */
@HandleTitleBar(showBackBtn = true)
public class ImageViewer2 extends BaseFragmentActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	public static final String TAG = "view_image_tag";
	private static final String CURRENT_TAG = "current_image_tag";

	private ImageAdapter adapter;
	private ViewPager pager;
	private TextView title, select, complete;

	public static void startActivity_(Activity activity, String current, ArrayList<String> paths) {
		activity.startActivityForResult(new Intent(activity, ImageViewer2.class)
				.putExtra(CURRENT_TAG, current).putStringArrayListExtra(TAG, paths), 199);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.image_viewer_layout);
		ArrayList<String> paths = getIntent().getStringArrayListExtra(TAG);
		title = (TextView) findViewById(R.id.text_title_id);
		title.setVisibility(View.VISIBLE);
		select = (TextView) findViewById(R.id.right_text_id);
		select.setVisibility(View.VISIBLE);
		select.setOnClickListener(this);
		complete = (TextView) findViewById(R.id.image_complete_text_id);
		complete.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.image_view_pager_id);
		adapter = new ImageAdapter(this, pager, paths);
		pager.addOnPageChangeListener(this);
		int position = Math.max(0, paths.indexOf(getIntent().getStringExtra(CURRENT_TAG)));
		pager.setCurrentItem(position);
		onPageSelected(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_text_id:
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
		setResult(RESULT_OK, new Intent().putStringArrayListExtra(TAG, adapter.getSelectedPaths()));
		super.finish();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		title.setText(String.format("%d/%d", position + 1, adapter.getCount()));
		select.setText(adapter.getCurSelectState(position) ? R.string.text_image_unselect
				: R.string.text_image_select);
		complete.setText(String.format("完成(%d)", adapter.getSelectedCount()));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
