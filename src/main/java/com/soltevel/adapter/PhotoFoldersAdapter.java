/*
 * Lists image folders for a folder-picking screen. The constructor copies the folders, attaches
 * itself and its click listener to a plain ListView, and prepares a forward arrow and loader
 * options. Rows are built in code by getView rather than inflated, and initHolder finds their
 * parts by the ids getView sets. initView loads the folder's cover from its file path and shows
 * the folder name and the image count. Tapping a row opens PickPicActivity with the activity's
 * cached paths and the folder's name and id.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.bean.ImageFolders;
import com.soltevel.ui.image.PhotoFoldersActivity;
import com.soltevel.ui.image.PickPicActivity;
import com.soltevel.util.Graphic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PhotoFoldersAdapter extends
		BaseCusAdapter<ImageFolders, PhotoFoldersAdapter.Holder> implements
		OnItemClickListener {

	/**
	 * Forward arrow drawn at the right of every row, using its natural minimum size as bounds.
	 */
	private Drawable drawable;
	private DisplayImageOptions options;
	private PhotoFoldersActivity activity;

	public PhotoFoldersAdapter(PhotoFoldersActivity context,
			ListView plv_photo_list, List<ImageFolders> list) {
		super(context);
		activity = context;
		dataList.addAll(list);
		plv_photo_list.setOnItemClickListener(this);
		plv_photo_list.setAdapter(this);
		drawable = context.getResources().getDrawable(R.drawable.forward_icon);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		// Cloned from the defaults, with no loading placeholder (resource 0), no memory or disk
		// caching, and decoding settings from Graphic.getByOptions.
		options = new DisplayImageOptions.Builder()
				.cloneFrom(AppManager.getInstance().getDefLoaderOp())
				.showImageOnLoading(0).cacheInMemory(false).cacheOnDisk(false)
				.decodingOptions(Graphic.getByOptions()).build();
	}

	@Override
	public View getRawView(Context context) {
		// No layout resource is inflated; the row is built in code.
		return getView(context);
	}

	@Override
	public Holder initHolder(View rawView) {
		Holder holder = new Holder();
		holder.cover = (ImageView) rawView
				.findViewById(R.id.image_folder_cover_id);
		holder.folderName = (TextView) rawView
				.findViewById(R.id.image_folder_folder_name_id);
		holder.count = (TextView) rawView
				.findViewById(R.id.image_folder_folder_count_id);
		return holder;
	}

	@Override
	public void initView(Holder holder, int position, View convertView,
			ViewGroup parent, ImageFolders folder) {
		if (holder == null) {
			holder = new Holder();
		}
		// folder and its cover image must not be null. A null path loads an empty URI; any other path
		// is given the file scheme.
		ImageLoader.getInstance().displayImage(
				folder.getCoverImage().getData() == null ? "" : "file:///"
						+ folder.getCoverImage().getData(), holder.cover, options);
		holder.folderName.setText(folder.getName() == null ? "" : folder.getName());
		// For example, a folder with 12 images shows "(12)".
		int count = folder.getImageCount();
		holder.count.setText(String.format("(%d)", count));
	}

	static class Holder {
		ImageView cover;
		TextView folderName;
		TextView count;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is used directly as the data index, with no header offset.
		PickPicActivity.startActivity_(activity, activity.getPathsCache(),
				getItem(position).getName(), getItem(position).getFolderID());
	}

	private View getView(Context context) {
		// The app padding is a scale unit: with a padding of 2, the cover is 160px square, has a
		// 10px right margin, and the arrow gets 20px of right padding.
		int padding = AppManager.getInstance().getPadding();
		LayoutParams iconParam = new LayoutParams(padding * 80, padding * 80);
		iconParam.rightMargin = padding * 5;
		// The name and count take their text's width and the row's height, while the arrow's view
		// fills the remaining width.
		LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		LayoutParams forwardParam = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		LinearLayout linearLayout = new LinearLayout(context);
		// These ids must match the lookups in initHolder, or the holder fields come back null.
		linearLayout.setId(R.id.image_folder_sub_layout);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		ImageView icon = new ImageView(context);
		icon.setId(R.id.image_folder_cover_id);
		icon.setScaleType(ScaleType.CENTER_CROP);

		TextView folderName = new TextView(context);
		// The name is drawn fake-bold at 20sp in black.
		folderName.getPaint().setFakeBoldText(true);
		folderName.setId(R.id.image_folder_folder_name_id);
		folderName.setGravity(Gravity.CENTER);
		folderName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		folderName.setTextColor(Color.BLACK);

		TextView count = new TextView(context);
		count.setId(R.id.image_folder_folder_count_id);
		count.setGravity(Gravity.CENTER);
		count.setTextColor(context.getResources().getColor(R.color.gray_text_color));

		TextView forwardIcon = new TextView(context);
		forwardIcon.setPadding(0, 0, 10 * padding, 0);
		forwardIcon.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		forwardIcon.setTextColor(Color.LTGRAY);
		forwardIcon.setCompoundDrawables(null, null, drawable, null);

		// Views are added left to right: cover, name, count, then the arrow.
		linearLayout.addView(icon, iconParam);
		linearLayout.addView(folderName, textParam);
		linearLayout.addView(count, textParam);
		linearLayout.addView(forwardIcon, forwardParam);
		return linearLayout;
	}

}
