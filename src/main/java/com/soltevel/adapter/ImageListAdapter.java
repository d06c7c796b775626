package com.soltevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltevel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表
 * 
 */
public class ImageListAdapter extends
		BaseCusAdapter<String, ImageListAdapter.Holder> {
	private DisplayImageOptions options;
	private ImageLoader loader;
	/**
	 * "+" marks the add-image cell, kept as the last row.
	 */
	public static final String TAG = "+";
	private int limit;

	public ImageListAdapter(Context context, DisplayImageOptions options) {
		this(context, options, 9);
	}

	public ImageListAdapter(Context context, DisplayImageOptions options,
			int limit) {
		super(context);
		this.options = options;
		this.limit = limit;
		loader = ImageLoader.getInstance();
		// The list starts with only the add cell.
		dataList.add(TAG);
	}

	@Override
	public View getRawView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.image_list_item,
				null);
	}

	@Override
	public Holder initHolder(View view) {
		Holder holder = new Holder();
		holder.imageView = (ImageView) view.findViewById(R.id.imageview);
		return holder;
	}

	@Override
	public void initView(Holder holder, int position, View convertView,
			ViewGroup parent, String entity) {
		loader.displayImage(
				TAG.equals(entity) ? String.format("drawable://%d",
						R.drawable.add_image_icon) : entity,
				holder.imageView, options);
	}

	/**
	 * 
	 * @param pathList
	 *            文件路径列表，缺少"file://"前缀时自动补上
	 */
	public void notifyDataSetChanged(List<String> pathList) {
		if (pathList != null) {
			// A list over the limit is rejected whole with a toast, and the current rows stay. The
			// limit counts paths only, so with a limit of 9 there can be 10 rows.
			if (pathList.size() <= limit) {
				dataList.clear();
				for (String path : pathList)
					dataList.add(path.startsWith("file://") ? path : String
							.format("file://%s", path));
				// The add cell is re-appended last.
				dataList.add(TAG);
				notifyDataSetChanged();
			} else
				displayToast(String.format("最多只能选取%d张", limit));
		}

	}

	/**
	 * 获取图片列表
	 */
	public List<String> getPaths() {
		List<String> pathlist;
		// A copy without the add cell is returned. If no add cell is present, the live dataList
		// itself is returned.
		if (dataList.contains(TAG)) {
			pathlist = new ArrayList<String>();
			pathlist.addAll(dataList);
			pathlist.remove(TAG);
		} else
			pathlist = dataList;
		return pathlist;
	}

	static class Holder {
		public ImageView imageView;
	}

}
