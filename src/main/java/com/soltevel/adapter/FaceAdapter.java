/*
 * Grid adapter for one page of faces. Positions 0 to n-1 map to face names, which FaceResource
 * turns into drawables; one extra last cell shows the delete icon. It is also the grid's click
 * listener and turns a position into either a delete signal or a face name for the caller.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.soltevel.R;
import com.soltevel.singleton.FaceResource;

import java.util.List;

/**
 * 一页表情的网格适配器：前面是表情，最后一格是删除键。
 */
public class FaceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	/**
	 * 表情点击：isLast 为 true 表示点的是删除键，否则 name 是表情名（如 ex_000）
	 */
	public interface OnFaceItemClickListener {
		void onClick(boolean isLast, String name);
	}

	private final Context context;
	private final List<String> faces;
	private final OnFaceItemClickListener listener;
	private final int size;

	public FaceAdapter(Context context, List<String> faces, OnFaceItemClickListener listener) {
		this.context = context;
		this.faces = faces;
		this.listener = listener;
		// The cell side is 32dp in pixels, e.g. 64 px at density 2.0; every cell uses this fixed
		// square size.
		this.size = (int) (32 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		// One more cell than there are faces, for delete; an empty face list still gives the
		// single delete cell.
		return faces.size() + 1;
	}

	@Override
	public String getItem(int position) {
		// null marks the delete cell; getView uses it to choose face_del_icon.
		return position < faces.size() ? faces.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		String name = getItem(position);
		imageView.setImageResource(name == null ? R.drawable.face_del_icon
				: FaceResource.getFaceRes(context, name));
		return imageView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			// The last position is always delete, e.g. with 20 faces position 20 gives isLast true
			// and a null name.
			boolean isLast = position == getCount() - 1;
			listener.onClick(isLast, isLast ? null : getItem(position));
		}
	}
}
