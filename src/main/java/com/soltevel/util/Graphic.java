/*
 * Bitmap helpers for uploads. One decodes a local image, shrunk by a power-of-two sample size to
 * fit a longest-side limit. Another re-encodes it as JPEG at falling quality until it is under
 * MAX_BYTES, and a third converts dip to pixels.
 */
package com.soltevel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片解码、压缩与尺寸换算
 */
public class Graphic {

	/** 上传图片的最长边 */
	private static final int MAX_SIDE = 1280;
	/** 缩略图的最长边 */
	private static final int THUMB_SIDE = 320;
	/** 压缩后的目标大小 */
	private static final int MAX_BYTES = 200 * 1024;

	/**
	 * 省内存的解码参数（RGB_565）
	 */
	public static BitmapFactory.Options getByOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}

	/**
	 * 按最长边缩小解码本地图片
	 *
	 * @param thumb true 解码为缩略图，false 解码为上传尺寸
	 */
	public static Bitmap getByOptionsBitmap(String path, boolean thumb) {
		BitmapFactory.Options options = getByOptions();
		// The first pass only reads the dimensions and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int maxSide = thumb ? THUMB_SIDE : MAX_SIDE;
		int sample = 1;
		// Example: a 4000x3000 image with MAX_SIDE 1280 checks 4000, 2000, then 1000 at sample 4,
		// giving about 1000x750. As a thumbnail it stops at sample 16, where the longest side is
		// 250.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 压缩为 JPEG，逐步降低质量直到不超过 MAX_BYTES（最低质量 10）
	 */
	public static byte[] compressImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps through 90, 80, and so on down to 10. At quality 10 the output is returned
		// even if it is still above MAX_BYTES.
		while (out.size() > MAX_BYTES && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		return out.toByteArray();
	}

	/**
	 * dip 转像素
	 */
	public static int dipToPixels(Context context, int dip) {
		// Rounds half away from zero: at density 1.5, 3 dip becomes 5 px and -3 dip becomes -5 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + (dip < 0 ? -0.5f : 0.5f));
	}
}
