/*
 * Base for list entries sorted by name: userName is filled by subclasses, and sortLetters is the
 * sort key set before sorting.
 */
package com.soltevel.bean;

/**
 * 可按姓名拼音首字母排序的条目（联系人等）。sortLetters 为 "A"–"Z" 或 "#"（"@" 排在最前），
 * 由 CallUtil.setListSortLetters 设置，排序前必须已设。
 */
public class BaseSort {

	/**
	 * Protected because subclasses fill it from their own data; no setter exists here.
	 */
	protected String userName;

	private String sortLetters;

	public String getUserName() {
		return userName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
