/*
 * Lists the device's local photo folders. The parent activity gathers the image data and hands it
 * to postAction, which turns each folder into an ImageFolders row of cover image, name and image
 * count and binds the rows to the list view. Paths already chosen arrive as a string list extra
 * under the inherited TAG.
 */
package com.soltevel.ui.image;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.soltevel.R;
import com.soltevel.adapter.PhotoFoldersAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.ImageFolder;
import com.soltevel.bean.ImageFolders;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册文件夹列表，点击进入 PickPicActivity；其 RESULT_OK("image_fetch_tag" 图片路径)原样传回，
 * 结果请求码 101。已选的图片路径随 getPathsCache() 传给下一层，保持选中。
 */
@HandleTitleBar(showBackBtn = true, showTitleText = R.string.choose_photo_folder)
public class PhotoFoldersActivity extends PhotoFolderActivity {

	/**
	 * Starts for a result; list holds the image paths chosen so far.
	 */
	public static void startActivity_(Activity activity, ArrayList<String> list) {
		activity.startActivityForResult(new Intent(activity, PhotoFoldersActivity.class)
				.putStringArrayListExtra(TAG, list), 101);
	}

	@Override
	public void postAction(ImageDataCenter result) {
		List<ImageFolders> folders = new ArrayList<ImageFolders>();
		for (ImageFolder folder : result.getAllFolder()) {
			folders.add(new ImageFolders(folder.getCoverImage(), folder.getName(), folder.getImageNum()));
		}
		// The adapter isn't kept in a field; its constructor receives the list view and the rows.
		new PhotoFoldersAdapter(this, (ListView) findViewById(R.id.image_folder_list_view), folders);
	}
}
