package com.soltevel.bean;

/**
 * 屏幕尺寸（像素）
 */
public class Screen {

	private int width;
	private int height;

	public Screen(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
