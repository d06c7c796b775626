/*
 * Adds a selection flag and a parent id to Receiver, so a receiver can be picked in a list and
 * passed between Android components as a Parcelable. writeToParcel and CREATOR must keep the same
 * field order, because the parcel is read back by position into the 13-argument constructor. The
 * receive status is not written, so an unparcelled copy reports UNDELIVERED unless it is the
 * current user.
 */
package com.soltevel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverSelect extends Receiver implements Parcelable{
	

	private boolean selected = false;
	private int parentId;
	public ReceiverSelect(){
		super();
	}
	
	public ReceiverSelect(int uid, int schoolId, String userName, int userType,
			String phone, boolean firstLogin, String className,boolean selected,String letter,String avatar,
			int parentId,String relateName,int relateId) {
		super(uid, schoolId, userName, userType, phone, firstLogin, className,avatar,relateName,relateId);
		this.selected = selected;
		this.parentId = parentId;
		setSortLetters(letter);
	}
	
	public ReceiverSelect(JSONObject json)throws JSONException{
		this(json,false);
	}
	
	/**
	 * parentId is -1 when parentid is absent; the selection comes from the caller and is false
	 * through the one-argument constructor.
	 */
	public ReceiverSelect(JSONObject json,boolean selected)throws JSONException{
		super(json);
		parentId = json.has("parentid")?json.getInt("parentid"):-1;
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}	
	
	/**
	 * 获取联系人Id
	 */
	public int getContactId(){
		// User types 2, 3, 4 and -1 (the JSON default) are reached directly by uid; any other type
		// uses parentId, so a type-5 receiver with parentId 42 returns 42.
		return (getUserType() == 3 || getUserType() == 2 || getUserType() == -1 || getUserType() == 4) ? getUid() : getParentId();
	}
	public int getParentId() {
		return parentId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(getUid());
		dest.writeInt(getSchoolId());
		dest.writeString(getUserName());
		dest.writeInt(getUserType());
		dest.writeString(getPhone());
		// firstLogin is written as 3 or 1, so the reader's ==3 test restores it, matching the
		// clientlogin convention.
		dest.writeInt(isFirstLogin()?3:1);
		dest.writeString(getClassName());
		dest.writeInt(isSelected()?1:0);
		dest.writeString(getSortLetters());
		dest.writeString(getAvatar());
		dest.writeInt(getParentId());
		dest.writeString(getRelateName());
		dest.writeInt(getRelateId());
	}
	
	public static final Parcelable.Creator<ReceiverSelect> CREATOR = new Parcelable.Creator<ReceiverSelect>() {
		@Override
		public ReceiverSelect createFromParcel(Parcel source) {
			// Arguments are evaluated left to right and read in the order writeToParcel wrote
			// them; changing the order on either side shifts every field after the change.
			return new ReceiverSelect(source.readInt(),source.readInt(),source.readString(),source.readInt(),source.readString(),source.readInt()==3,
					source.readString(),source.readInt()==1,source.readString(),source.readString(),source.readInt(),source.readString(),source.readInt());
		}

		@Override
		public ReceiverSelect[] newArray(int size) {
			return new ReceiverSelect[size];
		}
	};
}
