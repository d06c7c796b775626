package com.soltevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.bean.SelImgPath;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图显示
 * 
 */
public class ImageAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {

	// 所需要的资源图片
	private List<SelImgPath> list = new ArrayList<SelImgPath>();

	/**
	 * One page view is inflated per image up front. Pages are looked up by position, so this list
	 * must stay the same size as list.
	 */
	private List<View> views;

	private DisplayImageOptions options;

	private Context context;

	private ViewPager pager;

	public ImageAdapter(Context context, ViewPager pager, List<String> imgs,
			int offscreenPageLimit) {
		super();
		this.context = context;
		this.pager = pager;
		options = new DisplayImageOptions.Builder().cloneFrom(
				AppManager.getInstance().getDefLoaderOp())
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		for (String path : imgs) {
			// Every image starts out selected.
			list.add(new SelImgPath(true, path));
		}
		views = new ArrayList<View>(list.size());
		for (int i = 0; i < list.size(); i++) {
			views.add(LayoutInflater.from(context).inflate(
					R.layout.image_sub_viewer, null));
		}
		pager.setAdapter(this);
		// This is the number of pages kept alive on each side of the current one; the short
		// constructor uses 9.
		pager.setOffscreenPageLimit(offscreenPageLimit);
	}

	public ImageAdapter(Context context, ViewPager pager, List<String> imgs) {
		this(context, pager, imgs, 9);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is keyed by its own prebuilt view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A prebuilt view is reused, so destroyItem must detach it before it can be added again.
		container.addView(views.get(position));
		PhotoView photoView = (PhotoView) view
				.findViewById(R.id.big_image_photo_view);
		photoView.setOnPhotoTapListener(this);
		ImageLoader.getInstance().displayImage(list.get(position).getPath(),
				photoView, options);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// A tap on the photo closes the viewer only when the context is an Activity.
		if (context instanceof Activity) // 退出
			((Activity) context).onBackPressed();
	}

	// -------------------------图片选择---------------------------------------------

	/**
	 * 选中或取消当前项
	 */
	public void changeCurrentState(int position) {
		// Positions at or past the end are ignored.
		if (position < list.size()) {
			SelImgPath newEntity = list.get(position);
			newEntity.setSelected(!newEntity.isSelected());
			// getItemPosition keeps the default POSITION_UNCHANGED, so pages are not rebuilt by
			// this call.
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 获取选中的图片列表
	 */
	public ArrayList<String> getSelectedPaths() {
		ArrayList<String> newList = new ArrayList<String>();
		for (SelImgPath entity : list) {
			if (entity.isSelected())
				newList.add(entity.getPath().replaceFirst("file://", ""));
		}
		return newList;
	}

	/**
	 * 选中的数量
	 */
	public int getSelectedCount() {
		int count = 0;
		for (SelImgPath entity : list) {
			if (entity.isSelected())
				count++;
		}
		return count;
	}

	/**
	 * 获取当前项的选中状态
	 */
	public boolean getCurSelectState(int position) {
		return (position < list.size()) && list.get(position).isSelected();
	}
}
