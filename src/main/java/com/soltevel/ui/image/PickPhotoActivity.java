/*
 * Lets the user pick images from one folder, up to a limit, keeping the chosen file paths in
 * buffList, which starts from the paths selected earlier and can hold paths from other folders.
 * PhotoListAdapter reads buffList to draw each cell and reports toggles through onSelectAction;
 * the preview button opens ImageViewer, whose edits come back in onActivityResult and are merged
 * into buffList. Each change updates the count on the confirm button and the state of cancel-all
 * and preview. Confirming returns buffList with RESULT_OK under "image_fetch_tag".
 */
package com.soltevel.ui.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.action.OnSelectListener;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.adapter.PhotoListAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.BigImgEntity;
import com.soltevel.bean.Image;

import java.util.ArrayList;
import java.util.List;

@HandleTitleBar(showRightText=R.string.text_select_nothing,showBackBtn=true,showTitleText=R.string.choose_photo_folder)
public class PickPhotoActivity extends BaseFragmentActivity implements View.OnClickListener, OnSelectListener {

	public static final String TAG = "folder_element_list";
	public static final String SELECTED_TAG = "selected_list_tag";
	public static final String DETAIL_CALLBACK_TAG = "view_detail_callback_tag";
	public static final String MAX_TAG = "max_image_count_tag";

	/**
	 * Request code for ImageViewer; PhotoListAdapter uses the same value 100 as a literal.
	 */
	public static final int DETAIL_REQUEST_CODE = 100;
	/**
	 * Request code this screen is started with, and also a viewer result code that means merge and
	 * stay.
	 */
	public static final int CALLBACK_RESULT_CODE = 101;
	public static final int COMPLETE_RESULT_CODE = 102;

	private TextView confirm, preview, rightText;
	private PhotoListAdapter adapter;
	protected int imgCount = 0;

	private ArrayList<String> buffList = new ArrayList<String>();
	private ArrayList<Image> list = new ArrayList<Image>();

	public static void startActivity_(Context context, ArrayList<Image> list, ArrayList<String> cache) {
		startActivity_(context, list, cache, 9);
	}

	public static void startActivity_(Context context, ArrayList<Image> list, ArrayList<String> cache, int count) {
		((Activity) context).startActivityForResult(
				new Intent(context, PickPhotoActivity.class).putParcelableArrayListExtra(TAG, list)
						.putStringArrayListExtra(SELECTED_TAG, cache).putExtra(MAX_TAG, count), CALLBACK_RESULT_CODE);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.photo_album);

		confirm = (TextView) findViewById(R.id.image_right_text_view_id);
		preview = (TextView) findViewById(R.id.image_left_text_view_id);
		rightText = (TextView) findViewById(R.id.right_text_id);
		confirm.setOnClickListener(this);
		preview.setOnClickListener(this);
		rightText.setOnClickListener(this);
		GridView gridView = (GridView) findViewById(R.id.photo_album_grid_view);
		Intent data = getIntent();
		list = data.getParcelableArrayListExtra(TAG);
		imgCount = data.getIntExtra(MAX_TAG, 9);
		// The adapter is built before buffList is filled; cells read buffList only when they bind,
		// which happens after this method returns.
		adapter = new PhotoListAdapter(this, gridView, list, this);
		// The selected-paths extra must be present, since addAll throws NullPointerException on a
		// null list.
		buffList.addAll(data.getStringArrayListExtra(SELECTED_TAG));
		confirm.setText(String.format("添加(%d)", buffList.size()));
		updateCancelAndPreview();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The title shows the folder name taken from the first image.
		if (list != null && list.size() > 0) {
			((TextView) findViewById(R.id.text_title_id)).setText(list.get(0).getBucketDisplayName());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		buffList.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_left_text_view_id:
			ImageViewer.startActivity_(this, 0, adapter.getSelList(), DETAIL_REQUEST_CODE);
			break;
		case R.id.image_right_text_view_id:
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("image_fetch_tag", buffList));
			finish();
			break;
		case R.id.right_text_id:
			buffList.removeAll(adapter.getDataList());
			// Cancel-all drops only this folder's paths from buffList, so selections made in other
			// folders are kept.
			for (BigImgEntity element : adapter.getDataList()) {
				buffList.remove(element.getData());
			}
			adapter.notifyDataSetChanged();
			confirm.setText(String.format("添加(%d)", buffList.size()));
			// Nothing in this folder is selected now, so cancel-all hides and preview turns off
			// without a rescan.
			rightText.setVisibility(View.INVISIBLE);
			preview.setEnabled(false);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case DETAIL_REQUEST_CODE:
			// Result codes other than the two below, such as a plain back from the viewer, leave
			// buffList unchanged.
			switch (resultCode) {
			case CALLBACK_RESULT_CODE:
			case COMPLETE_RESULT_CODE:
				ArrayList<BigImgEntity> tempList = data.getParcelableArrayListExtra(DETAIL_CALLBACK_TAG);
				if (tempList != null) {
					// Returned entries are merged by path: with buffList [a, b], a returned
					// unselected and c returned selected, buffList becomes [b, c], and the
					// contains check keeps a path from being added twice.
					for (BigImgEntity element : tempList) {
						String path = element.getData();
						if (!element.isSelected()) {
							buffList.remove(path);
						} else {
							if (!buffList.contains(path))
								buffList.add(path);
						}
					}
					// COMPLETE returns the merged list right away, while CALLBACK only refreshes
					// the grid, the count, preview and cancel-all.
					if (resultCode == COMPLETE_RESULT_CODE) {
						setResult(RESULT_OK, new Intent().putStringArrayListExtra("image_fetch_tag", buffList));
						finish();
					} else {
						confirm.setText(String.format("添加(%d)", buffList.size()));
						adapter.notifyDataSetChanged();
						updateCancelAndPreview();
					}
				}
				break;
			}
			break;
		}
	}

	@Override
	public void onSelectAction(String data) {
		// Toggles one path: with buffList [a], passing a empties it and passing b gives [a, b];
		// the adapter checks the limit before calling this.
		if (buffList.contains(data)) {
			buffList.remove(data);
		} else {
			buffList.add(data);
		}
		confirm.setText(String.format("添加(%d)", buffList.size()));
		updateCancelAndPreview();
	}

	public List<String> getBuffList() {
		// Returns the live list, so the adapter's checks see the current selection.
		return buffList;
	}

	public int getImgCount() {
		return imgCount;
	}

	private void updateCancelAndPreview() {
		// Only this folder's images are scanned, stopping at the first selected one, so paths from
		// other folders never enable cancel-all or preview.
		boolean folderHasSelection = false;
		for (Image element : list) {
			if (buffList.contains(element.getData())) {
				folderHasSelection = true;
				break;
			}
		}
		rightText.setVisibility(folderHasSelection ? View.VISIBLE : View.INVISIBLE);
		preview.setEnabled(folderHasSelection);
	}
}
