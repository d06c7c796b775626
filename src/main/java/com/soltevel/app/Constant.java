/*
 * App-wide constants: paths under an app folder on external storage, a vibration pattern and
 * Chinese numerals for week labels. SD_ROOT is computed once when the class loads, so every path
 * keeps the storage location of that moment.
 */
package com.soltevel.app;

import android.os.Environment;

/**
 * 全局常量
 */
public final class Constant {

	/** 应用在SD卡上的根目录 */
	private static final String SD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/soltevel/parent/";

	/** 安装包下载目录 */
	public static final String SD_APK_PATH = SD_ROOT + "apk/";

	/** 图片缓存目录（ImageLoader 磁盘缓存） */
	public static final String SD_BUFF_PATH = SD_ROOT + "buff/";

	/** 拍照图片目录 */
	public static final String SD_IMG_CACHE = SD_ROOT + "img/";

	/** 裁剪后的壁纸文件 */
	public static final String WALLPAPER_PATH = SD_ROOT + "wallpaper.jpg";

	/** 震动节奏：等待、震动、等待、震动（毫秒） */
	public static final long[] pattern = { 0, 200, 100, 200 };

	/** 周次：第一周 .. 第二十周 */
	public static final String[] weekNum = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十",
			"十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十" };

	/**
	 * The private constructor keeps the class from being made into objects.
	 */
	private Constant() {
	}
}
