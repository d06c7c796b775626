/*
 * Holds a user's stored login: account, password, wallpaper, a version number, the User object and
 * a set of permitted module codes parsed from a comma-separated list. checkAuthCode answers
 * permission checks against that set.
 */
package com.soltevel.bean;

import android.text.TextUtils;

import com.soltevel.app.AppManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LocalUser {
	
	private String account, password, wallpaper;
	
	private int userVersion;
	
	private Set<Integer> authCode;
	
	private User user;
	
	public LocalUser(String account, String password, User user) {
		this.account = account;
		this.password = password;
		// The version is fixed at 3 for users built from a User object.
		this.userVersion = 3;
		// Carries over the wallpaper of the account currently held by AppManager, so that chain
		// must be set up before this constructor runs.
		this.wallpaper = AppManager.getInstance().getAccount().getLocalUser().getWallpaper();
		this.user = user;
		setAuthCode(user.getModuleIds());
	}
	
	public LocalUser(String account, String password, int userVersion,
			int classId, String classname, String headPic,
			int schoolId, String schoolName, int uid, String username,
			String moduleIds, String phone, boolean firstLogin,
			int groupId, String wallpaper, String sessionId, int relateId, 
			String relateName, String parentName, int parentId) {
		this.account = account;
		this.password = password;
		this.userVersion = userVersion;
		this.wallpaper = wallpaper;
		setAuthCode(moduleIds);
		this.user = new User(classId, classname, headPic, schoolId, schoolName, uid, username, 
				moduleIds, phone, firstLogin, groupId, relateId, relateName, parentName,
				parentId,sessionId);
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public User getUser() {
		return user;
	}
	
	public void setUser(User user) {
		this.user = user;
	}
	
	public int getUserVersion() {
		return userVersion;
	}
	
	public String getWallpaper() {
		return wallpaper;
	}
	
	public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }
	
	public boolean checkAuthCode(int resCode) {
		// authCode is null when the module list given at construction was null, so this needs a
		// non-null list.
		return authCode.contains(resCode);
	}
	
	private void setAuthCode(String modulelList) {
		if (null != modulelList) {
			String[] authStrArr = modulelList.split(",");
			this.authCode = new HashSet<Integer>(authStrArr.length);
			// The catch sits outside the loop, so parsing stops at the first bad token and keeps
			// the earlier codes. For example, "3,,7,x,9" yields {3, 7}: the empty token is
			// skipped, but "x" ends the loop.
			try {
				for (String authStr : Arrays.asList(authStrArr)) {
					if (!TextUtils.isEmpty(authStr)) {
						authCode.add(Integer.parseInt(authStr.trim()));
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
}
