/*
 * Groups Image objects under a folder name with an optional cover image. The cover is put first in
 * imageList, followed by the given images.
 */
package com.soltevel.bean;

import java.util.ArrayList;
import java.util.List;

public class ImageFolder {
	
	private ArrayList<Image> imageList = new ArrayList<Image>();
	
	private Image coverImage;
	
	private String name;
	
	public ImageFolder(List<Image> imageList, Image coverImage, String name) {
		this.coverImage = coverImage;
		this.name = name;
		// A cover that also appears in the passed list is added twice, and getImageNum counts it
		// twice.
		if(this.coverImage != null) {
			this.imageList.add(coverImage);
		}
		if(null != imageList) {
			this.imageList.addAll(imageList);
		}
	}
	
	public ImageFolder(Image coverImage, String name) {
		this(new ArrayList<Image>(0), coverImage, name);
	}

	/**
	 * Only setImageList(null) can leave the field null; this replaces it with an empty list so
	 * callers get a list.
	 */
	public ArrayList<Image> getImageList() {
		if(null == imageList) {
			imageList = new ArrayList<Image>();
		}
		return imageList;
	}
	
	public void setImageList(ArrayList<Image> imageList) {
		this.imageList = imageList;
	}

	public Image getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(Image coverImage) {
		this.coverImage = coverImage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public int getImageNum(){
		return null == imageList ? 0 : imageList.size();
	}

	
	
}
