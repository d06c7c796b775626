/*
 * Loads every image on external storage from MediaStore once, in the constructor, and groups them
 * into folders. Images are read newest first by modification date, sorted by bucket id, and each
 * run of equal bucket ids becomes one folder whose first image is the cover. Since the query runs
 * in the constructor, creating an instance does disk work and the folder list is fixed afterwards.
 */
package com.soltevel.ui.image;

import android.database.Cursor;
import android.provider.MediaStore;

import com.soltevel.app.AppManager;
import com.soltevel.bean.Image;
import com.soltevel.bean.ImageFolder;
import com.soltevel.util.comparator.ImageComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本机图片数据：构造时(在后台线程)查询 MediaStore，按文件夹分组；文件夹内新的图片在前。
 */
public class ImageDataCenter {

	private List<ImageFolder> folders = new ArrayList<ImageFolder>();

	public ImageDataCenter() {
		List<Image> images = new ArrayList<Image>();
		Cursor cursor = AppManager.getInstance().getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Columns are read by index, matching the projection order: path, bucket id,
				// bucket name.
				images.add(new Image(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
			}
			cursor.close();
		}
		// 按文件夹 id 排序(稳定排序，文件夹内保持时间顺序)，相邻的同一文件夹归为一组，第一张作封面
		Collections.sort(images, new ImageComparator());
		List<Image> group = new ArrayList<Image>();
		for (int i = 0; i < images.size(); i++) {
			group.add(images.get(i));
			// A folder closes at the last image or where the next bucket id differs, e.g. ids A,
			// A, B close after index 1 and index 2.
			if (i == images.size() - 1 || !images.get(i + 1).getBucketId().equals(images.get(i).getBucketId())) {
				Image cover = group.get(0);
				// The cover is passed separately and the list holds only the remaining images; a
				// folder with one image gets an empty list.
				folders.add(new ImageFolder(group.subList(1, group.size()), cover, cover.getBucketDisplayName()));
				group = new ArrayList<Image>();
			}
		}
	}

	public List<ImageFolder> getAllFolder() {
		return folders;
	}
}
