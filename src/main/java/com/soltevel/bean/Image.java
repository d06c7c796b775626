package com.soltevel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机上的一张图片（MediaStore 的一行）：data 为文件路径（_data），bucketId / bucketDisplayName
 * 为所在文件夹的 id 和名字。
 */
public class Image implements Parcelable {

	private String data, bucketId, bucketDisplayName;

	public Image() {
	}

	public Image(String data, String bucketId, String bucketDisplayName) {
		this.data = data;
		this.bucketId = bucketId;
		this.bucketDisplayName = bucketDisplayName;
	}

	public String getData() {
		return data;
	}

	public String getBucketId() {
		return bucketId;
	}

	public String getBucketDisplayName() {
		return bucketDisplayName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(data);
		dest.writeString(bucketId);
		dest.writeString(bucketDisplayName);
	}

	public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
		@Override
		public Image createFromParcel(Parcel source) {
			return new Image(source.readString(), source.readString(), source.readString());
		}

		@Override
		public Image[] newArray(int size) {
			return new Image[size];
		}
	};
}
