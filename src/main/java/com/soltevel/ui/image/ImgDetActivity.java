/*
 * Shows one image full screen in a zoomable PhotoView and closes on a tap. Callers go through
 * _startActivity, which passes the URL as an intent extra; initView reads it back and loads it
 * through the shared ImageLoader, using a copy of the app's default avatar options.
 */
package com.soltevel.ui.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看一张图片(头像)大图，点击退出
 */
public class ImgDetActivity extends BaseFragmentActivity implements PhotoViewAttacher.OnPhotoTapListener {

	private static final String URL_TAG = "image_url_tag";

	/**
	 * Opens the viewer for url. Starting an activity from a non-Activity context, such as the
	 * application, requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
	 */
	public static void _startActivity(String url, Context context) {
		Intent intent = new Intent(context, ImgDetActivity.class).putExtra(URL_TAG, url);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.image_sub_viewer);
		// Null when the activity was started without the extra; the load below passes an empty
		// string instead.
		String url = getIntent().getStringExtra(URL_TAG);
		PhotoView photoView = (PhotoView) findViewById(R.id.big_image_photo_view);
		photoView.setOnPhotoTapListener(this);
		// 圆角头像的 drawable 没有自身尺寸，会被拉满全屏：换成普通显示器，按图片本身比例显示
		ImageLoader.getInstance().displayImage(url == null ? "" : url, photoView, new DisplayImageOptions.Builder()
				.cloneFrom(getApp().getDefAvatarOp()).displayer(new SimpleBitmapDisplayer()).build());
	}

	/**
	 * Any tap on the photo closes the viewer; x and y are ignored.
	 */
	@Override
	public void onPhotoTap(View view, float x, float y) {
		finish();
	}
}
