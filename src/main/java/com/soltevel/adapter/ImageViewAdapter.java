/*
 * Shows a pager of full-size local images and keeps a selected flag for each entry. The
 * constructor copies the entries, inflates one page view per entry, attaches itself to the pager
 * and sets how many pages stay alive beside the current one. instantiateItem reuses the view at
 * the same index and loads the entry's file into its PhotoView, and tapping a photo sends a back
 * press to the hosting Activity. changeCurrentState toggles an entry's flag, while
 * getSelectedPaths, getSelectedCount and getCurSelectState read those flags.
 */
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
import com.soltevel.bean.BigImgEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图查看模块数据适配器
 */
public class ImageViewAdapter extends PagerAdapter implements
		PhotoViewAttacher.OnPhotoTapListener {

	private Context context;
	private ViewPager pager;
	/**
	 * Only the list is new: addAll copies references, so selection flags set here change the
	 * caller's entry objects too.
	 */
	private List<BigImgEntity> list = new ArrayList<BigImgEntity>();
	/**
	 * Holds one view per entry at the same index as list; instantiateItem and destroyItem both
	 * index into it.
	 */
	private List<View> views;
	private DisplayImageOptions options;

	public ImageViewAdapter(Context context, ViewPager pager,
			List<BigImgEntity> paths, int offscreenPageLimit) {
		this.context = context;
		this.pager = pager;
		// Starts from the app-wide loader defaults but decodes with ARGB_8888 for full colour.
		options = new DisplayImageOptions.Builder()
				.cloneFrom(AppManager.getInstance().getDefLoaderOp())
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		list.addAll(paths);
		views = new ArrayList<View>(list.size());
		for (int i = 0; i < list.size(); i++) {
			views.add(LayoutInflater.from(context).inflate(
					R.layout.image_sub_viewer, null));
		}

		// Runs after views is filled, so any page the pager asks for already has its view.
		this.pager.setAdapter(this);
		this.pager.setOffscreenPageLimit(offscreenPageLimit);
	}

	public ImageViewAdapter(Context context, ViewPager pager,
			List<BigImgEntity> paths) {
		// Keeps up to 9 pages on each side of the current one alive.
		this(context, pager, paths, 9);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(views.get(position));
		PhotoView imageView = (PhotoView) view
				.findViewById(R.id.big_image_photo_view);
		imageView.setOnPhotoTapListener(this);
		// Turns the entry's stored path into a file URI for the loader.
		ImageLoader.getInstance().displayImage("file:///"+list.get(position).getData(),
				imageView, options);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; it stays in views and is added again if the page returns.
		container.removeView(views.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	public String getItemPath(int position) {
		// Out-of-range positions give an empty string instead of throwing.
		return (position >= 0 && position < list.size()) ? list.get(position)
				.getData() : "";
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		// Only acts when the adapter was built with an Activity.
		if (context instanceof Activity)
			((Activity) context).onBackPressed();
	}

	public void changeCurrentState(int position) {

		// Positions at or past the end are ignored; notifyDataSetChanged lets observers refresh
		// after the flag flips.
		if (position < list.size()) {
			BigImgEntity bigImgEntity = list.get(position);
			bigImgEntity.setSelected(!bigImgEntity.isSelected());
			notifyDataSetChanged();
		}

	}

	public ArrayList<BigImgEntity> getSelectedPaths() {
		// Builds a new list on each call, keeping the adapter's order.
		ArrayList<BigImgEntity> newList = new ArrayList<BigImgEntity>();
		for (BigImgEntity bigImgEntity : list) {
			if (bigImgEntity.isSelected()) {
				newList.add(bigImgEntity);
			}
		}
		return newList;
	}

	public ArrayList<BigImgEntity> getPaths() {
		// Returns the internal list itself, so changes to it change the adapter's data.
		return (ArrayList<BigImgEntity>) list;
	}

	public boolean getCurSelectState(int position) {
		return position < list.size() ? list.get(position).isSelected()
				: false;
	}

	public int getSelectedCount() {
		int count = 0;
		for (BigImgEntity bigImgEntity : list) {
			if (bigImgEntity.isSelected()) {
				count++;
			}
		}
		return count;
	}

}
