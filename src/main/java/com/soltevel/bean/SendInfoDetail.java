/*
 * Mutable holder for an outgoing message: school, class and sender ids, two lists of receiver ids,
 * title, content and photo ids, all as strings. Every field starts null and nothing is validated.
 * The setters start with a capital "Set" and store the list reference passed in, so later changes
 * to that list show up here.
 */
package com.soltevel.bean;

import java.util.List;

public class SendInfoDetail {

    /**	学校uid	**/
	private String schoolid; 
	/**	班级uid	**/
	private String classid;   
	/**	发送人uid	**/
	private String uid;
	/**	接收人对应uid	**/
	private List<String> receiveUserIds;
	/**	接收人uid 1,2,	**/
	private List<String> receiveTids;
	
	private String title;
	/**	内容**/
	private String content; 
	/**	图片路径**/
	private List<String> photoIds; 
	
	public SendInfoDetail() {
		super();
	}
	public String getSchoolId() {
		return schoolid;
	}
	public void SetSchoolId(String schoolId) {
		this.schoolid = schoolId;
	}
	public String getClassId() {
		return classid;
	}
	public void SetClassId(String classId) {
		this.classid = classId;
	}
	public String getUid() {
		return uid;
	}
	public void SetUid(String uid) {
		this.uid = uid;
	}
	public List<String> getReceiveUserIds() {
		return receiveUserIds;
	}
	/**
	 * This setter stores into receiveUserIds.
	 */
	public void SetReceiveUserIds(List<String> receiveUserIds) {
		this.receiveUserIds = receiveUserIds;
	}
	/**
	 * receiveTids and receiveUserIds are separate lists, and nothing here keeps their lengths or
	 * order in step.
	 */
	public List<String> getReceiveTids() {
		return receiveTids;
	}
	public void SetReceiveTids(List<String> receiveTids) {
		this.receiveTids = receiveTids;
	}
	public String getTitle() {
		return title;
	}
	public void SetTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void SetContent(String content) {
		this.content = content;
	}
	public List<String> getPhotoIds() {
		return photoIds;
	}
	public void SetPhotoIds(List<String> photoids) {
		this.photoIds = photoids;
	}
}
