/*
 * Picks up to nine pictures from a single album folder by reusing the parent picker screen. Before
 * the parent sets itself up, initView finds the folder whose cover image has the requested bucket
 * id and stores that folder's images in the launching intent, where the parent reads its image
 * list.
 */
package com.soltevel.ui.image;

import android.content.Intent;
import android.os.Bundle;

import com.soltevel.R;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.Image;
import com.soltevel.bean.ImageFolder;

import java.util.ArrayList;

/**
 * 一个相册文件夹的图片选择(最多 9 张)：按文件夹 id 取出图片后交给 PickPhotoActivity 的选择界面，
 * 返回 RESULT_OK + "image_fetch_tag"。标题取自图片的文件夹名(与 folderName 相同)。
 */
@HandleTitleBar(showRightText = R.string.text_select_nothing, showBackBtn = true, showTitleText = R.string.choose_photo_folder)
public class PickPicActivity extends PickPhotoActivity {

	private static final String FOLDER_ID_TAG = "folder_id_tag";

	public static void startActivity_(PhotoFoldersActivity activity, ArrayList<String> cache, String folderName,
			String folderId) {
		// The selected paths, the limit of 9 and the folder id travel as extras; the result goes
		// back to the calling PhotoFoldersActivity under CALLBACK_RESULT_CODE.
		activity.startActivityForResult(new Intent(activity, PickPicActivity.class).putStringArrayListExtra(SELECTED_TAG, cache)
				.putExtra(MAX_TAG, 9).putExtra(FOLDER_ID_TAG, folderId),
				CALLBACK_RESULT_CODE);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// 该文件夹的图片作为父类的 folder_element_list
		ArrayList<Image> images = new ArrayList<Image>();
		String folderId = getIntent().getStringExtra(FOLDER_ID_TAG);
		// Builds a fresh ImageDataCenter and scans every folder, stopping at the first whose cover
		// image's bucket id equals folderId; if none matches, or folderId is null, images stays an
		// empty list.
		for (ImageFolder folder : new ImageDataCenter().getAllFolder()) {
			if (folder.getCoverImage().getBucketId().equals(folderId)) {
				images = folder.getImageList();
				break;
			}
		}
		// Must happen before super.initView so the parent finds the list under TAG.
		getIntent().putParcelableArrayListExtra(TAG, images);
		super.initView(savedInstanceState);
	}
}
