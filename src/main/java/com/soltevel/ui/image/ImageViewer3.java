/*
 * Swipeable viewer for a list of image URLs, view only, with a "position/total" counter. Three
 * static entry points cover a single URL, a URL within a list, and an explicit start index; all
 * end in one intent builder. ImageAdapter is attached to the pager in initView and not kept, and
 * the counter updates through the page listener.
 */
package com.soltevel.ui.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.adapter.ImageAdapter;

import java.util.ArrayList;

/**
 * 网络大图浏览，只看不选；点击图片退出
 */
public class ImageViewer3 extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

	private static final String POSITION_TAG = "position_tag";
	private static final String URLS_TAG = "image_urls_tag";

	private TextView indexText;
	private int count;

	public static void _startActivity(Context context, String url) {
		ArrayList<String> list = new ArrayList<String>(1);
		list.add(url);
		// A single URL becomes a one-item list opened at index 0.
		_startActivity(context, 0, list);
	}

	/**
	 * 从 url 在列表中的位置开始浏览
	 */
	public static void _startActivity(Context context, String url, ArrayList<String> list) {
		// An URL not found in the list starts at the first image instead of -1.
		_startActivity(context, Math.max(0, list.indexOf(url)), list);
	}

	public static void _startActivity(Context context, int position, ArrayList<String> list) {
		Intent intent = new Intent(context, ImageViewer3.class).putExtra(POSITION_TAG, position)
				.putStringArrayListExtra(URLS_TAG, list);
		// Starting an activity from a context that is not an Activity, such as the application,
		// requires a new task.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.net_image_viewer_layout);
		ArrayList<String> urls = getIntent().getStringArrayListExtra(URLS_TAG);
		// Cached for the counter text, which needs the total on every page change.
		count = urls.size();
		indexText = (TextView) findViewById(R.id.image_index_text_id);
		ViewPager pager = (ViewPager) findViewById(R.id.image_view_pager_id);
		new ImageAdapter(this, pager, urls);
		pager.addOnPageChangeListener(this);
		int position = getIntent().getIntExtra(POSITION_TAG, 0);
		pager.setCurrentItem(position);
		// Called directly because setCurrentItem fires no callback when the position is already
		// current, such as 0.
		onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		indexText.setText(String.format("%d/%d", position + 1, count));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
