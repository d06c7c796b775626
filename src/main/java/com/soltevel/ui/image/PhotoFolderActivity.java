/*
 * Loads the device's image folders off the main thread and lists them, as the first of two picker
 * screens whose result it passes back to its caller. ImageFetcherTask is built with this activity
 * as its AsyncTaskAction, so doInBackground builds the ImageDataCenter and postAction hands its
 * folders to a new PhotoFolderAdapter. The selected paths and the limit from the launching intent
 * are kept here for the adapter to pass on to PickPhotoActivity.
 */
package com.soltevel.ui.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.soltevel.R;
import com.soltevel.action.AsyncTaskAction;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.adapter.PhotoFolderAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.task.ImageFetcherTask;

import java.util.ArrayList;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.choose_photo_folder)
public class PhotoFolderActivity extends BaseFragmentActivity implements AsyncTaskAction<ImageDataCenter> {

	public static final String TAG = PhotoFolderActivity.class.getSimpleName();
	public static final String MAX_TAG = "max_image_count_tag";

	/**
	 * Result code that closes this screen as cancelled.
	 */
	public static final int backCode = 100;
	private PhotoFolderAdapter adapter;
	private ArrayList<String> pathsCache;
	protected int imgCount = 0;

	public static void startActivity_(Context context, ArrayList<String> list) {
		startActivity_(context, list, 9);
	}

	/**
	 * Starts for result with request code 101; the caller gets RESULT_OK with the picker's data,
	 * or RESULT_CANCELED.
	 */
	public static void startActivity_(Context context, ArrayList<String> list, int count) {
		((Activity) context).startActivityForResult(new Intent(context, PhotoFolderActivity.class)
				.putStringArrayListExtra(TAG, list).putExtra(MAX_TAG, count), 101);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.photo_folder_picker_layout);

		Intent data = getIntent();
		pathsCache = data.getStringArrayListExtra(TAG);
		// Nine images is the limit when the intent carries none.
		imgCount = data.getIntExtra(MAX_TAG, 9);
		new ImageFetcherTask(this).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked: RESULT_OK forwards the picker's data unchanged,
		// backCode cancels, and any other code leaves this screen open.
		switch (resultCode) {
		case Activity.RESULT_OK:
			setResult(Activity.RESULT_OK, data);
			finish();
			break;
		case PhotoFolderActivity.backCode:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		}
	}

	@Override
	public void preAction() {

	}

	@Override
	public ImageDataCenter doInBackground() {
		return new ImageDataCenter();
	}

	@Override
	public void postAction(ImageDataCenter result) {
		adapter = new PhotoFolderAdapter(this, (ListView) findViewById(R.id.image_folder_list_view),
				result.getAllFolder());
	}

	public ArrayList<String> getPathsCache() {
		return pathsCache;
	}

	public int getImgCount() {
		return imgCount;
	}
}
