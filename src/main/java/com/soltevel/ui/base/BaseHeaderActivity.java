/*
 * Builds a screen around a pull-to-refresh list. A vertical header holds the shared user header
 * and the subclass's content; its background info area is hidden and it shows the current user's
 * avatar. The header is added to the inner ListView as a row that cannot be selected. On every
 * resume the wallpaper is loaded again from a local file path.
 */
package com.soltevel.ui.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 这个类只针对布局为公共头部的布局去的
 * 
 *
 */
public abstract class BaseHeaderActivity extends BaseFragmentActivity {
	protected PullToRefreshListView listView;
	
	protected DisplayImageOptions avatarOptions;//头像显示options
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		//1.找大视图
		setContentView(R.layout.commen_blog_list_layout);
		// The layout must contain a PullToRefreshListView with this id, or the cast throws.
		listView = (PullToRefreshListView) findViewById(R.id.common_list_view_id);
		
		//2. add头部View
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutInflater inflater = LayoutInflater.from(this);
		View headerView = inflater.
				inflate(R.layout.user_main_page_header, null);
		layout.addView(headerView);
		
		//3.由子类添加头部内容
		addHeader(layout);
		
		//4.隐藏背景信息区域
		View view = layout.findViewById(R.id.user_bg_info_layout_id);
		// This search runs after addHeader, so it also covers views the subclass added. The shared
		// header must contain this id, or this line throws.
		view.setVisibility(View.GONE);
		
		//5. 加载头像
		ImageLoader imageLoader = ImageLoader.getInstance();
		String url = getApp().getCurrentUser().getBigHeadPic();
		ImageView iv = (ImageView) layout.findViewById(R.id.user_avatar_id);
		// The options are built only on first use, so a subclass that sets avatarOptions earlier
		// keeps its own.
		if(avatarOptions==null)
			avatarOptions = new DisplayImageOptions.Builder()//设置默认头像
					.cloneFrom(getApp().getDefAvatarOp())
					.displayer(new SimpleBitmapDisplayer())
					.build();
		imageLoader.displayImage(url, iv, avatarOptions);
		
		//添加为ListView的头部
		listView.getRefreshableView().addHeaderView(layout, null, false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//加载背景
		loadWallpaper();
	}
	
	/**
	 * 加载背景
	 */
	protected void loadWallpaper(){
		// Nothing is loaded when the stored wallpaper path is null or empty.
		if(!TextUtils.isEmpty(getApp().getAccount().getLocalUser().getWallpaper())){//加载背景
			ImageLoader imageLoader = ImageLoader.getInstance();
			String wallpaperUrl = "file:///".concat(getApp().getAccount().getLocalUser().getWallpaper());
			ImageView wallpaperView = (ImageView) findViewById(R.id.user_bg_info_id);
			imageLoader.displayImage(wallpaperUrl, wallpaperView, getApp().getDefWallpaperOp());
		}
	}
	
	/**
	 * 添加头部View
	 * 
	 * @param view
	 */
	public abstract void addHeader(LinearLayout view);
}
