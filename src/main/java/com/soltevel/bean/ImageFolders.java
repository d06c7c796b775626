/*
 * Describes an image folder by its cover image, its name and a separately supplied image count,
 * without holding the images themselves.
 */
package com.soltevel.bean;

public class ImageFolders {

	private Image coverImage;

	private String name;
	
	private String folderID;
	
	private int imageCount;

	public ImageFolders(Image coverImage, String name, int imageCount) {
		this.coverImage = coverImage;
		this.name = name;
		// The folder id is taken from the cover's bucket id, so coverImage must be non-null here;
		// later setCoverImage calls do not update folderID.
		this.folderID = coverImage.getBucketId();
		this.imageCount = imageCount;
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

	public String getFolderID() {
		return folderID;
	}

	public void setFolderID(String folderID) {
		this.folderID = folderID;
	}

	public int getImageCount() {
		return imageCount;
	}

	public void setImageCount(int imageCount) {
		this.imageCount = imageCount;
	}

	
	
}
