/*
 * An Image with a selection flag; it goes to a parcel by writing the flag after Image's own
 * fields.
 */
package com.soltevel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选图界面里的一张图片及其是否选中。
 */
public class BigImgEntity extends Image {

	private boolean selected;

	public BigImgEntity(boolean selected, Image image) {
		super(image.getData(), image.getBucketId(), image.getBucketDisplayName());
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written after the superclass fields, so CREATOR must read those first and this int last.
		dest.writeInt(selected ? 1 : 0);
	}

	public static final Parcelable.Creator<BigImgEntity> CREATOR = new Parcelable.Creator<BigImgEntity>() {
		@Override
		public BigImgEntity createFromParcel(Parcel source) {
			// Reads three strings in the order the Image constructor takes them, then the flag;
			// this only works if Image writes those three strings in that same order.
			Image image = new Image(source.readString(), source.readString(), source.readString());
			// 1 means selected; any other value reads as not selected.
			return new BigImgEntity(source.readInt() == 1, image);
		}

		@Override
		public BigImgEntity[] newArray(int size) {
			return new BigImgEntity[size];
		}
	};
}
