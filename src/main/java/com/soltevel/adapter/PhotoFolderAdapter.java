/*
 * Shows each image folder as a list row and opens the photo picker for the tapped folder. The
 * constructor fills the adapter's data, attaches the adapter to the ListView as both adapter and
 * click listener, and prepares the arrow drawable and loader options once. Rows are built in code
 * by getView, whose view ids are the ones initHolder looks up, and initView binds a folder's
 * cover, name and image count into those views. A tap hands the folder's images, along with the
 * hosting activity's selected paths and limit, to PickPhotoActivity.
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
import com.soltevel.bean.ImageFolder;
import com.soltevel.ui.image.PhotoFolderActivity;
import com.soltevel.ui.image.PickPhotoActivity;
import com.soltevel.util.Graphic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class PhotoFolderAdapter extends BaseCusAdapter<ImageFolder, PhotoFolderAdapter.Holder> implements OnItemClickListener {

	private Drawable drawable;
	private DisplayImageOptions options;
	private PhotoFolderActivity activity;

	public PhotoFolderAdapter(PhotoFolderActivity activity, ListView listView, List<ImageFolder> list) {
		super(activity);
		this.activity = activity;
		dataList.addAll(list);
		listView.setOnItemClickListener(this);
		listView.setAdapter(this);

		drawable = activity.getResources().getDrawable(R.drawable.forward_icon);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// here once to its minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

		// Copies the app-wide default loader options but shows no placeholder while loading, keeps
		// decoded covers out of the memory and disk caches, and decodes with the bitmap options
		// from Graphic.
		options = new DisplayImageOptions.Builder().cloneFrom(AppManager.getInstance().getDefLoaderOp())
				.showImageOnLoading(0).cacheInMemory(false).cacheOnDisk(false).decodingOptions(Graphic.getByOptions())
				.build();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageFolder element = getItem(position);
		// The picker is started for result from the hosting activity, so its outcome comes back to
		// PhotoFolderActivity.onActivityResult.
		PickPhotoActivity.startActivity_(context, element.getImageList(), activity.getPathsCache(), activity.getImgCount());
	}

	@Override
	public View getRawView(Context context) {
		return getView(context);
	}

	@Override
	public Holder initHolder(View view) {
		Holder holder = new Holder();
		holder.cover = (ImageView) view.findViewById(R.id.image_folder_cover_id);
		holder.folderName = (TextView) view.findViewById(R.id.image_folder_folder_name_id);
		holder.count = (TextView) view.findViewById(R.id.image_folder_folder_count_id);
		return holder;
	}

	@Override
	public void initView(Holder holder, int position, View convertView, ViewGroup parent, ImageFolder entity) {
		if (holder == null) {
			holder = new Holder();
		}
		// A null cover path becomes an empty URI string; otherwise the path is prefixed with the
		// file scheme so the loader reads it from local storage.
		ImageLoader.getInstance().displayImage(
				entity.getCoverImage().getData() == null ? "" : "file:///".concat(entity
						.getCoverImage().getData()), holder.cover, options);
		holder.folderName.setText(entity.getName() == null ? "" : entity.getName());
		// A folder with 12 images shows "(12)".
		holder.count.setText(String.format("(%d)", entity.getImageNum()));
	}

	private View getView(Context context) {
		int padding = AppManager.getInstance().getPadding();
		// All sizes scale with the app padding unit: with a padding of 2 the cover is 160 by 160
		// pixels with a 10 pixel gap to its right, and the arrow gets 20 pixels of right padding.
		LayoutParams coverParam = new LayoutParams(padding * 80, padding * 80);
		coverParam.rightMargin = padding * 5;
		LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		LayoutParams arrowParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		LinearLayout layout = new LinearLayout(context);
		layout.setId(R.id.image_folder_sub_layout);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		ImageView cover = new ImageView(context);
		// These ids must match the ones initHolder searches for, or the holder ends up with null
		// views.
		cover.setId(R.id.image_folder_cover_id);
		cover.setScaleType(ScaleType.CENTER_CROP);

		TextView folderName = new TextView(context);
		folderName.getPaint().setFakeBoldText(true);
		folderName.setId(R.id.image_folder_folder_name_id);
		folderName.setGravity(Gravity.CENTER);
		folderName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		folderName.setTextColor(Color.BLACK);

		TextView count = new TextView(context);
		count.setId(R.id.image_folder_folder_count_id);
		count.setGravity(Gravity.CENTER);
		count.setTextColor(context.getResources().getColor(R.color.gray_text_color));

		TextView arrows = new TextView(context);
		arrows.setPadding(0, 0, padding * 10, 0);
		arrows.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		arrows.setTextColor(Color.LTGRAY);
		arrows.setCompoundDrawables(null, null, drawable, null);

		layout.addView(cover, coverParam);
		// One params object serves both text views; each wraps its width and fills the row height.
		layout.addView(folderName, textParam);
		layout.addView(count, textParam);
		// The arrow view takes the remaining width, and its right gravity pushes the drawable to
		// the row's end.
		layout.addView(arrows, arrowParam);
		return layout;
	}

	// Keeps a row's child views so binding can skip repeated findViewById lookups.
	static class Holder {
		ImageView cover;
		TextView folderName;
		TextView count;
	}
}
