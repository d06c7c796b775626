/*
 * Shows one folder's images in a grid with a selection toggle per cell, keeping each cell in step
 * with the hosting PickPhotoActivity's list of selected paths. Each Image is wrapped as an
 * unselected BigImgEntity, and initView reads the selected state from the activity's list on every
 * bind, so that list, not the flags, decides what is selected. A tap on a toggle goes through the
 * listener to change that list and then redraws; a tap on the cell itself opens ImageViewer over
 * the whole folder.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.action.OnSelectListener;
import com.soltevel.app.AppManager;
import com.soltevel.bean.BigImgEntity;
import com.soltevel.bean.Image;
import com.soltevel.ui.image.ImageViewer;
import com.soltevel.ui.image.PickPhotoActivity;
import com.soltevel.ui.window.ImageOverFlowWindow;
import com.soltevel.util.Graphic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PhotoListAdapter extends BaseCusAdapter<BigImgEntity, PhotoListAdapter.Holder> implements OnItemClickListener,
		View.OnClickListener {

	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cloneFrom(AppManager.getInstance().getDefLoaderOp()).showImageOnLoading(0).cacheInMemory(false)
			.cacheOnDisk(false).decodingOptions(Graphic.getByOptions()).displayer(new SimpleBitmapDisplayer()).build();

	private PickPhotoActivity activity;

	private OnSelectListener listener;

	private ImageOverFlowWindow window;

	public PhotoListAdapter(PickPhotoActivity context, GridView gridView, List<Image> dataList) {
		this(context, gridView, dataList, null);
	}

	public PhotoListAdapter(PickPhotoActivity context, GridView gridView, List<Image> dataList,
			OnSelectListener listener) {
		super(context);
		activity = context;
		for (Image entity : dataList) {
			this.dataList.add(new BigImgEntity(false, entity));
		}
		gridView.setOnItemClickListener(this);
		gridView.setAdapter(this);
		this.listener = listener;
	}

	@Override
	public View getRawView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.grid_view_item_photo, null);
	}

	@Override
	public Holder initHolder(View view) {
		Holder holder = new Holder();
		holder.imageView = (ImageView) view.findViewById(R.id.image_photo_list_item_image_view);
		holder.textView = (TextView) view.findViewById(R.id.image_photo_list_item_text_view);
		// One adapter instance handles every toggle; the cell position travels in the view's tag.
		holder.textView.setOnClickListener(this);
		return holder;
	}

	@Override
	public void initView(Holder holder, int position, View convertView, ViewGroup parent, BigImgEntity entity) {
		// fall back to an empty element so the cell can still be bound
		if (entity == null) {
			entity = new BigImgEntity(false, new Image());
		}
		ImageLoader.getInstance().displayImage(
				entity.getData() == null ? "" : "file:///".concat(entity.getData()), holder.imageView,
				options);
		// Membership is checked by path, and the entity's flag and the toggle's look are
		// overwritten on every bind.
		boolean selected = activity.getBuffList().contains(entity.getData());
		entity.setSelected(selected);
		holder.textView.setSelected(selected);
		// onClick reads this tag back to find the cell's entity.
		holder.textView.setTag(position);
	}

	@Override
	public void onClick(View v) {
		BigImgEntity element = getItem((Integer) v.getTag());
		// Only adding is blocked at the limit: with a limit of 9 and 9 paths already held, tapping
		// an unselected cell shows the overflow window, while tapping a selected one still
		// deselects it.
		if (!element.isSelected() && activity.getBuffList().size() >= activity.getImgCount()) {
			// The window is built on first need and reused afterwards.
			if (window == null) {
				window = new ImageOverFlowWindow(activity, activity.getImgCount());
			}
			window.showAtTop(activity);
		} else {
			if (listener != null)
				listener.onSelectAction(element.getData());
			// Redrawing makes initView re-read the selection from the activity's list.
			notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Request code 100 equals PickPhotoActivity.DETAIL_REQUEST_CODE, so the viewer's result is
		// handled there; the cast needs dataList to be an ArrayList at runtime.
		ImageViewer.startActivity_(activity, position, (ArrayList<BigImgEntity>) dataList, 100,
				activity.getImgCount());
	}

	/**
	 * @param list
	 *            将要选中元素的位置
	 */
	public void changeSelectState(List<Integer> list) {
		if (list != null) {
			// Every flag is cleared first, so only the given positions end up selected; each
			// position must be a valid index into dataList.
			for (BigImgEntity element : dataList) {
				element.setSelected(false);
			}
			for (Integer i : list) {
				dataList.get(i.intValue()).setSelected(true);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * @return 所有元素
	 */
	public ArrayList<BigImgEntity> getDataList() {
		return (ArrayList<BigImgEntity>) dataList;
	}

	/**
	 * @return 所有选中元素
	 */
	public ArrayList<BigImgEntity> getSelList() {
		// Keeps grid order; the capacity covers the case where every element is selected.
		ArrayList<BigImgEntity> list = new ArrayList<BigImgEntity>(dataList.size());
		for (BigImgEntity entity : dataList) {
			if (entity.isSelected()) {
				list.add(entity);
			}
		}
		return list;
	}

	static class Holder {
		ImageView imageView;
		TextView textView;
	}
}
