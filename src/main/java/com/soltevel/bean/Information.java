package com.soltevel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一篇资讯（安全播报 / 育儿天地的列表项，也是资讯推送的 params）。
 * JSON 键：id、title、description（摘要）、thumb（缩略图地址）、dateline（"yyyy-MM-dd HH:mm:ss"）。
 * 只实现 Parcelable（放进 Intent 的 "information_detail"）。
 */
public class Information implements Parcelable {

	private int id = -1;

	private String title, time, description, thumb;

	public Information() {
	}

	/**
	 * 缺少的键：id 为 -1，字符串为 ""。
	 */
	public Information(JSONObject json) throws JSONException {
		this.id = json.has("id") ? json.getInt("id") : -1;
		this.title = json.has("title") ? json.getString("title") : "";
		this.description = json.has("description") ? json.getString("description") : "";
		this.thumb = json.has("thumb") ? json.getString("thumb") : "";
		this.time = json.has("dateline") ? json.getString("dateline") : "";
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getDescription() {
		return description;
	}

	public String getThumb() {
		return thumb;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 与 CREATOR 的读取顺序一致
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(time);
		dest.writeString(description);
		dest.writeString(thumb);
	}

	public static final Parcelable.Creator<Information> CREATOR = new Parcelable.Creator<Information>() {
		@Override
		public Information createFromParcel(Parcel source) {
			Information info = new Information();
			info.id = source.readInt();
			info.title = source.readString();
			info.time = source.readString();
			info.description = source.readString();
			info.thumb = source.readString();
			return info;
		}

		@Override
		public Information[] newArray(int size) {
			return new Information[size];
		}
	};
}
