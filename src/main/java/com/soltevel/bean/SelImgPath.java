/*
 * Pairs an image path with a selection flag. The path is fixed at construction and the flag can
 * change. The one-argument constructor starts unselected.
 */
package com.soltevel.bean;

public class SelImgPath {

	private boolean selected;
	private String path;
	
	public SelImgPath(String path){
		this(false,path);
	}
	
	public SelImgPath(boolean selected,String path){
		this.selected = selected;
		this.path = path;
	}
	
	public boolean isSelected() {
		return selected;
	}
	public String getPath() {
		return path;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
