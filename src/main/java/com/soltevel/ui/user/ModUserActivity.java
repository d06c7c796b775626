/*
 * Shows the current user's editable profile: avatar, name with relation, and a row leading to the
 * password screen, with the school and class rows hidden. Tapping the avatar opens an UpImgWindow,
 * which is created once and reused. The avatar and the local wallpaper are reloaded in onResume,
 * so changes made elsewhere appear when the user returns.
 */
package com.soltevel.ui.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.User;
import com.soltevel.ui.widget.CircleImageView;
import com.soltevel.ui.window.UpImgWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.title_modify_user_info)
public class ModUserActivity extends BaseFragmentActivity implements View.OnClickListener {

	private ImageLoader imageLoader;

	private DisplayImageOptions options;
	
	private CircleImageView imageView;

	private UpImgWindow window;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.modify_user_info_layout);
		User user = getApp().getCurrentUser();
		// Empty URIs and loads still in progress show the default avatar; images are downsampled
		// by powers of two, decoded as RGB_565, cached in memory and on disk, and faded in over
		// 500 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_avatar1)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(false).showImageOnLoading(R.drawable.default_avatar1).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(500)).build();
		imageView = (CircleImageView) findViewById(R.id.user_avatar_id);
		imageView.setOnClickListener(this);
		imageLoader = ImageLoader.getInstance();
		((TextView) findViewById(R.id.user_name_id)).setText(String.format("%1$s(%2$s)", user.getUserName(), user.getRelateName()));
		findViewById(R.id.user_school_id).setVisibility(View.GONE);
		findViewById(R.id.user_class_id).setVisibility(View.GONE);
		findViewById(R.id.modify_psw_layout_id).setOnClickListener(this);
		findViewById(R.id.upload_img_text_id).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageLoader.displayImage(getApp().getCurrentUser().getBigHeadPic(), imageView, options);
		if (TextUtils.isEmpty(getApp().getAccount().getLocalUser().getWallpaper()))
			return;
		ImageLoader.getInstance().displayImage("file:///".concat(getApp().getAccount().getLocalUser().getWallpaper()),
				(ImageView) findViewById(R.id.user_bg_info_id), getApp().getDefWallpaperOp());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_avatar_id:
			if (null == window) {
				// Kept in the field so later taps reuse the same window.
				window = new UpImgWindow(this);
			}
			window.showAtTop(this);
			break;
		case R.id.modify_psw_layout_id:
			startActivity(new Intent(this, ModPswActivity.class));
			break;
		}
	}

}
