/*
 * Keeps the signed-in user's account data in a private preferences file and mirrors it in a
 * LocalUser built by init. Whole-account updates replace that object and write it back on a new
 * thread via SaveThread, while setters such as setPhone and setSession change the object and the
 * stored key together. Agent connection values and cn21 values are read straight from preferences
 * and never cached.
 */
package com.soltevel.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.soltevel.bean.LocalUser;
import com.soltevel.bean.User;
import com.soltevel.bean.UserInfoCn21;
import com.soltevel.util.DateUtil;
import com.soltevel.util.EncryptTool;
import com.cn21.clientccg.beans.AgentInfoBean;

public class Account extends BasePreference {

	private final String ACCOUNT_TAG = "account";
	private final String NAME_TAG = "name";
	private final String SCHOOL_ID_TAG = "school_id";
	private final String SCHOOL_NAME_TAG = "school_name";
	private final String UID_TAG = "uid";
	private final String CLASS_ID_TAG = "class_id";
	private final String CLASS_NAME_TAG = "class_name";
	private final String MODULE_ID_TAG = "module_ids";
	private final String HEAD_PIC_TAG = "head_pic";
	private final String PHONE_TAG = "phone";
	private final String FIRST_LOGIN_TAG = "first_login";
	private final String PASSWORD_TAG = "password";
	private final String GROUP_ID_TAG = "group_id";
	private final String RELATE_ID_TAG = "relate_id";
	private final String RELATE_NAME_TAG = "relate_name";
	private final String PARENT_NAME_TAG = "parent_name";
	private final String PARENT_ID_TAG = "parent_id";
	private final String WALLPAPER_TAG = "wallpaper";
	private final String SESSION_TAG = "session";
	private final String USER_INFO_VERSION_TAG = "user_info_version";
	/**
	 * Read by getPreferences during the base constructor; this works because the field is a
	 * compile-time constant, inlined rather than read from a field not yet initialized.
	 */
	private final String ACCOUNT_INFOS_TAG = "teacher_Infos2";
	private final String AGENT_TAG = "agent";
	private final String TOKEN_TAG = "token";
	private final String TIMESTAMP_TAG = "timestamp";
	private final String KEY_UA_TAG = "ua_key";
	private final String DOMAIN_TAG = "domain";
	private final String PORT_TAG = "port";
	private final String AGENT_TIME_TAG = "agenttime";

	private final String CN21_ACCESSTOKEN = "accessToken";
	private final String CN21_EXPIRESIN = "expiresIn";
	private final String CN21_PASSWORD = "cn21Password";
	private final String CN21_COIN = "cn21Coin";
	private final String CN21_SIGN = "cn21IsSign";
	private final String CN21_SIGN_TIME = "cn21IsSignTime";
	private final String CN21_SIGN_DAY = "cn21IsSignDay";
	private final String CN21_BINGDING_TIME = "cn21SignInTime";

	private LocalUser localUser;

	public Account(Context context) {
		super(context);
		init();
	}

	@Override
	public SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(ACCOUNT_INFOS_TAG, Context.MODE_PRIVATE);
	}

	@Override
	public void clear() {
		// The phone is read before clearing and written back after, so it is the one value kept;
		// init then rebuilds localUser from defaults.
		String phone = getUser().getPhone();
		super.clear();
		editString(PHONE_TAG, phone);
		init();
	}

	private void init() {
		String account = getString(ACCOUNT_TAG);
		String name = getString(NAME_TAG);
		// Missing ids default to -1, but relateId and parentId default to 0 and userInfoVersion to
		// 1.
		int schoolId = getInt(SCHOOL_ID_TAG, -1);
		String schoolName = getString(SCHOOL_NAME_TAG);
		int uid = getInt(UID_TAG, -1);
		int classId = getInt(CLASS_ID_TAG, -1);
		String className = getString(CLASS_NAME_TAG);
		String moduleId = getString(MODULE_ID_TAG);
		String headPIc = getString(HEAD_PIC_TAG);
		String phone = getString(PHONE_TAG);
		int relateId = getInt(RELATE_ID_TAG);
		String relateName = getString(RELATE_NAME_TAG);
		String parentName = getString(PARENT_NAME_TAG);
		int parentId = getInt(PARENT_ID_TAG);
		int groupId = getInt(GROUP_ID_TAG, -1);
		boolean firstLogin = getBoolean(FIRST_LOGIN_TAG);
		String wallpaper = getString(WALLPAPER_TAG);
		int userInfoVersion = getInt(USER_INFO_VERSION_TAG, 1);

		String savedPsw = getString(PASSWORD_TAG);
		// An empty stored password stays empty instead of being passed to AESDecrypt.
		String password = TextUtils.isEmpty(savedPsw) ? "" : EncryptTool.AESDecrypt(savedPsw);
		String sessionId = getString(SESSION_TAG);

		// Argument order must match LocalUser's constructor; many neighbouring arguments share a
		// type, so a swap would still compile.
		this.localUser = new LocalUser(account, password, userInfoVersion, classId, className, headPIc, schoolId, schoolName, uid, name, moduleId, phone, firstLogin, groupId, wallpaper, sessionId, relateId, relateName, parentName, parentId);
	}

	public LocalUser getLocalUser() {
		return localUser;
	}

	public User getUser() {
		return localUser.getUser();
	}

	/**
	 * 更新所有账户信息
	 */
	public synchronized void updateAccount(LocalUser localUser) {
		// Getters see the new object at once; the disk write happens later on its own thread.
		this.localUser = localUser;
		new Thread(new SaveThread()).start();
	}

	/**
	 * 更新所有信息，除了sessionId
	 */
	public synchronized void updateAccountRemainSession(LocalUser localUser) {
		// Copies the current session id into the incoming user before it replaces the stored one,
		// so the live session is kept.
		localUser.getUser().setSessionId(this.localUser.getUser().getSessionId());
		updateAccount(localUser);
	}

	public synchronized void updateUser(User user) {
		localUser.setUser(user);
		new Thread(new SaveThread()).start();
	}

	public synchronized void saveAccount(LocalUser localUser) {

		// Writes every LocalUser field except the wallpaper in one commit, with the version always
		// written as 3; being synchronized, a SaveThread waits while an update method holds the
		// lock.
		preferences.edit()
				.putString(ACCOUNT_TAG, localUser.getAccount())
				.putString(NAME_TAG, localUser.getUser().getUserName())
				.putInt(SCHOOL_ID_TAG, localUser.getUser().getSchoolId())
				.putString(SCHOOL_NAME_TAG, localUser.getUser().getSchoolName())
				.putInt(UID_TAG, localUser.getUser().getUid())
				.putInt(CLASS_ID_TAG, localUser.getUser().getClassId())
				.putString(CLASS_NAME_TAG, localUser.getUser().getClassName())
				.putString(MODULE_ID_TAG, localUser.getUser().getModuleIds())
				.putString(HEAD_PIC_TAG, localUser.getUser().getHeadPic())
				.putString(PHONE_TAG, localUser.getUser().getPhone())
				.putBoolean(FIRST_LOGIN_TAG, localUser.getUser().isFirstLogin())
				.putString(PASSWORD_TAG, EncryptTool.AESEncrypt(localUser.getPassword()))
				.putInt(GROUP_ID_TAG, localUser.getUser().getGroupId())
				.putInt(RELATE_ID_TAG, localUser.getUser().getRelateId())
				.putString(RELATE_NAME_TAG, localUser.getUser().getRelateName())
				.putString(PARENT_NAME_TAG, localUser.getUser().getParentName())
				.putInt(PARENT_ID_TAG, localUser.getUser().getParentId())
				.putString(SESSION_TAG, localUser.getUser().getSessionId())
				.putInt(USER_INFO_VERSION_TAG, 3)
				.commit();
	}

	/**
	 * 设置用户手机号
	 * 
	 * @param phone
	 *            手机号
	 */
	public void setPhone(String phone) {
		localUser.getUser().setPhone(phone);
		editString(PHONE_TAG, phone);
	}

	/**
	 * 设置用户壁纸的路径
	 * 
	 * @param path
	 *            壁纸路径
	 */
	public void setWallpaper(String path) {
		// Saved here directly because saveAccount leaves the wallpaper key out.
		localUser.setWallpaper(path);
		editString(WALLPAPER_TAG, path);
	}

	public void setPsw(String psw) {
		localUser.setPassword(psw);
		// stored encrypted, as read back by getPsw() and init()
		editString(PASSWORD_TAG, TextUtils.isEmpty(psw) ? "" : EncryptTool.AESEncrypt(psw));
	}

	public void disableAccount() {
			// Only the uid is reset to -1, in memory and on disk; all other fields stay.
			localUser.getUser().setUid(-1);
			 editInt(this.UID_TAG, -1);
	}

	public void setAlreadyLogin() {
		 editBoolean(FIRST_LOGIN_TAG, false);
	}

	public void clearSession() {
		setSession("");
	}

	public void setSession(String session) {
		localUser.getUser().setSessionId(session);
		editString(SESSION_TAG, session);
	}
	
	public String getAccount() {
		// Reads the phone key, not the account key written by saveAccount.
		return getString(PHONE_TAG);
	}

	public String getPsw() { 

		String savedPsw = getString(PASSWORD_TAG);
		// Decrypted from storage on each call, not taken from localUser.
		return TextUtils.isEmpty(savedPsw) ? "" : EncryptTool.AESDecrypt(savedPsw);

	}
	
	public int getUid() {
		// Reads storage, so it shows what is on disk even while a SaveThread write is pending.
		return getInt(UID_TAG, -1);
	}

	public void setAgent(boolean agent) {
		editBoolean(this.AGENT_TAG, agent);
	}

	public boolean getAgent() {
		return getBoolean(this.AGENT_TAG);
	}

	public int getVersionCode() {
		// Defaults to 0 here, whereas init treats a missing version as 1.
		return getInt(USER_INFO_VERSION_TAG);
	}
	
	public void setAgentTime(String time) {
		editString(this.AGENT_TIME_TAG, time);
	}
	
	public String getAgentTime() {
		return getString(this.AGENT_TIME_TAG);
	}

	public void setAgentParameters(AgentInfoBean resultBean) {
		preferences.edit()
				.putString(TOKEN_TAG, resultBean.getToken())
				.putString(TIMESTAMP_TAG, resultBean.getTimestamp())
				.putString(KEY_UA_TAG, resultBean.getUAkey())
				.putString(DOMAIN_TAG, resultBean.getDomain())
				.putString(PORT_TAG, resultBean.getPort())
				.commit();
	}

	public void setAgentParametersNull() {
		// Blanks the UA key, domain and port; token and timestamp stay stored.
		preferences.edit()
				.putString(KEY_UA_TAG, "")
				.putString(DOMAIN_TAG, "")
				.putString(PORT_TAG, "")
				.commit();
	}

	public String[] getAgentParameters() {
		// Order is domain, port, UA key; each is "" when unset.
		return new String[] { getString(DOMAIN_TAG), getString(PORT_TAG), getString(KEY_UA_TAG) };
	}

	public void setCn21AccessToken(String accessToken) {
		 editString(CN21_ACCESSTOKEN, accessToken);
	}

	public String getCn21AccessToken() {
		return getString(this.CN21_ACCESSTOKEN);
	}

	public void seCn21ExpiresIn(String expiresIn) {
		 editString(CN21_EXPIRESIN, expiresIn);
	}

	public String getCn21ExpiresIn() {
		return getString(CN21_EXPIRESIN);
	}

	public void setCn21Password(String password) {
		 editString(CN21_PASSWORD, password);
	}

	public String getCn21Password() {
		return getString(CN21_PASSWORD);
	}

	public void setCn21Coin(String coin) {
		editString(CN21_COIN, coin);
	}

	public String getCn21Coin() {
		return this.getString(CN21_COIN);
	}

	public void setCn21Sign(boolean isSign) {
		editBoolean(CN21_SIGN, isSign);
	}

	public Boolean getCn21Sign() {
		// Defaults to true when never set.
		return getBoolean(CN21_SIGN, true);
	}

	public void setCn21SignTime(String signTime) {
		editString(CN21_SIGN_TIME, signTime);
	}

	public String getCn21SignTime() {
		return getString(CN21_SIGN_TIME);
	}

	public void setCn21SignDay(int Day) {
		editInt(CN21_SIGN_DAY, Day);
	}

	public int getCn21SignDay() {
		// -1 when never set.
		return getInt(CN21_SIGN_DAY, -1);
	}
	
	public void setCn21BindingTime(long time) {
		editLong(CN21_BINGDING_TIME, time);
	}

	public Long getCn21BindingTime() {
		// Autoboxes the stored long, which is -1 when never set.
		return getLong(CN21_BINGDING_TIME);
	}

	/**
	 * 保存21cn的accessToken及当前时间
	 */
	public void setCn21Configure(UserInfoCn21 cn21) {
		// Stores DateUtil.getDateMillisecond() as a string under the expires-in key, not a value
		// taken from the UserInfoCn21 object.
		preferences.edit()
		.putString(CN21_ACCESSTOKEN, cn21.getAccessToken())
		.putString(CN21_EXPIRESIN, String.valueOf(DateUtil.getDateMillisecond()))
		.commit();
	}

	public class SaveThread implements Runnable {

		@Override
		public void run() {
			// Saves the localUser field as it is at run time, so an update made after the thread
			// started is the one written.
			saveAccount(localUser);
		}

	}
}
