/*
 * Static helpers over Android system services: device identifiers, package version and APK install
 * intents, foreground-task and running-service checks, screen/vibration/sound alerts, and logout.
 * getDeviceId chains the identifier getters in a fixed fallback order and hashes the first
 * non-blank value with MD5.getDigest2Up. logout stops push, cancels notifications, clears the
 * account session and then uses isTopActivity to decide whether LoginActivity must be opened. Most
 * methods take a Context, while logout uses the AppManager singleton as its context.
 */
package com.soltevel.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.soltevel.app.AppManager;
import com.soltevel.app.Constant;
import com.soltevel.push.PushUtil2;
import com.soltevel.ui.login.LoginActivity;

import java.io.File;
import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

public class AppUtil {
	
	/**
	 * macAdress :
	 * <uses-permission android:name="android.permission.ACCESS_WIFI_STATE"></uses-permission>
	 * @param context
	 * @return
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	
	/**
	 * Tel :
	 * <uses-permission android:name="android.permission.READ_PHONE_STATE"/>
	 * @return
	 */
	public static String getPhoneId(Context context) {
		TelephonyManager telephonyManager  = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
	
	/**
	 * 唯一 android 系统里的android号
	 * 针对不同用户和同一用户的不同手机，系统会随机保存。 如果用户的厂商将手机恢复出厂设置，这个值将会被删除。
	 * @param context
	 * @return
	 */
	public static String getAndroidId(Context context){
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
	}
	
	/**
	 * 手机系统里的序列号 Build.SERIAL，API 9 及以上返回 ""
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD) 
	public static String getSerial() {
		// Build.SERIAL is returned only below API 9; every newer level yields an empty string.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? "" : Build.SERIAL;
	}
	
	/**
	 * 手机厂商
	 * @return
	 */
	public static String getPhoneName() {
		return Build.MANUFACTURER;
	}
	
	/**
	 * 手机型号
	 * @return
	 */
	public static String getPhoneModule() {
		return Build.MODEL; 
	}
	
	/**
	 * 手机系版本
	 * @return
	 */
	public static String getPhoneVer() {
		return Build.VERSION.RELEASE;
	}
	
	
	
	/**
	 * DeviceId
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		
		 //优先使用serial
		String serial = getSerial();
		// Fallback order is serial, Android ID, Wi-Fi MAC, telephony device ID, then build
		// constants. Each candidate is mapped from null to "" and trimmed only for the blank test,
		// so a whitespace-only value falls through, while the untrimmed value is what gets hashed.
		LogUtil.d("DeviceId_serial", serial == null ? "" : serial);
		// Since getSerial returns "" from API 9 on, this branch is taken only on older devices.
		if (!TextUtils.isEmpty((serial == null ? "" : serial).trim())) {
			return MD5.getDigest2Up(serial);
		}
		//serial 为null或者为""
		
		//通过手机android id 
		String androidId = getAndroidId(context);
		LogUtil.d("DeviceId_androidId", androidId == null ? "" : androidId);
		if (!TextUtils.isEmpty((androidId == null ? "" : androidId).trim())) {
			return MD5.getDigest2Up(androidId);
		} 
		
		//android id 为null或者为""
		
		 //通过 wifi mac地址获取
		String macAdd = getMacAddress(context);
		LogUtil.d("DeviceId_macAdd", macAdd == null ? "" : macAdd);
		if (!TextUtils.isEmpty((macAdd == null ? "" : macAdd).trim())) {
			return MD5.getDigest2Up(macAdd);
		} 
		
		//wifi mac地址为null或者为""
		 //通过deviceId获取
		String phoneId = getPhoneId(context);
		LogUtil.d("DeviceId_phoneId", phoneId == null ? "" : phoneId);
		if (!TextUtils.isEmpty((phoneId == null ? "" : phoneId).trim())) {
			return MD5.getDigest2Up(phoneId);
		}
		
		//还是没获取到依据手机厂商、型号、系统版本获取唯一信息
		StringBuffer sb = new StringBuffer();
		// Built only from manufacturer, OS release and model, so two phones of the same model and
		// release get the same hash here.
		sb.append(getPhoneName()).append(getPhoneVer()).append(getPhoneModule());
		return MD5.getDigest2Up(sb.toString()); 
	}
	

	
	public static void installApk(Context context){
	    // The fixed file name is appended without a separator, so it resolves inside that
	    // directory only when SD_APK_PATH ends with one.
	    String apk_path = Constant.SD_APK_PATH.concat("parent_ad.apk");
		installApk(context, apk_path);
	}
	
	public static void installApk(Context context, String apk_path){
		Intent intent = getInstallIntent(apk_path);
		// A missing file makes getInstallIntent return null, and the call silently does nothing.
		if (intent != null)
			context.startActivity(intent);
	}
	
	public static Intent getInstallIntent(String apk_path){
		Intent intent = null;
		File apkfile = new File(apk_path);
		if (apkfile.exists()) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
		}
		return intent;
	}
	
	
	public static String getVersion(Context context){
		String version = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Returns "" when the package lookup fails; getVersionCode returns 0 in the same case.
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	public static int getVersionCode(Context context){
		
		int code = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			code = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}
	
	/**
	 * 由随机数和当前时间生成sessionId
	 * @return
	 */
	public static String getSessionId(){

		// Joins a SecureRandom double with the current millis and returns the lowercase MD5, so
		// two calls in the same millisecond still differ.
		return MD5.getDigest2Low( String.valueOf( new SecureRandom().nextDouble())  + String.valueOf(System.currentTimeMillis()) );
	}
	
	
	/**
	 * 判断当前类是否处于前台task
	 * @param cmdName 类名
	 * @return
	 */
	public static boolean isTopActivity(String cmdName, Context context){
		
		String cmpNameTemp = null; 

		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);          
		// Only the most recent task is requested; an empty list or a null top activity makes the
		// result false rather than throwing.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);      
		if(null != runningTaskInfos && runningTaskInfos.size() > 0){ 
			ComponentName activityName = runningTaskInfos.get(0).topActivity;
			if(activityName != null){
				cmpNameTemp = (activityName.getClassName());
			}
		} 	
		
		if(null == cmpNameTemp){
			return false;
		}
		
		return cmpNameTemp.equals(cmdName); 
		
	}
	
	public static boolean isTopPacket(Context context){
		
		String cmpNameTemp = null; 

		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);          
		// Same lookup as isTopActivity, but compares package names, so any activity of this app on
		// top counts as true.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);      
		if(null != runningTaskInfos && runningTaskInfos.size() > 0){ 
			ComponentName activityName = runningTaskInfos.get(0).topActivity;
			if(activityName != null){
				cmpNameTemp = (activityName.getPackageName());
			}
		} 	
		
		if(null == cmpNameTemp){
			return false;
		}
		
		return cmpNameTemp.equals(context.getPackageName()); 
		
	}
	
	//开屏幕
	public static void ScreenLightOn(Context context){
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

		// ACQUIRE_CAUSES_WAKEUP is what turns the screen on. acquire(3000) releases the lock by
		// itself after three seconds, so no release call is needed.
		int flags = PowerManager.FULL_WAKE_LOCK
		        | PowerManager.ACQUIRE_CAUSES_WAKEUP;
		PowerManager.WakeLock wakeLock  = pm.newWakeLock(flags, "");  
		wakeLock.acquire(3000);
	}
	
	//震动
	public static void makeVibrator(Context context){
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);  
		// Repeat index -1 plays Constant.pattern once without looping.
		vibrator.vibrate(Constant.pattern,-1);                               
	}
	
	//声音
	public static void makeSound(Context context){
		NotificationManager mgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// An otherwise empty notification carrying only DEFAULT_SOUND plays the default sound. The
		// random ID makes it unlikely that one call replaces an earlier one, and logout's
		// cancelAll removes them all.
		Notification nt = new Notification();
		nt.defaults = Notification.DEFAULT_SOUND;
		int soundId = new Random( System.currentTimeMillis() ).nextInt(Integer.MAX_VALUE); 
		mgr.notify(soundId, nt);
	} 
	
	//声音震动
	public static void makeVibraAndSound(Context context){
		makeVibrator(context);
		makeSound(context);
	}
	
	
	
	/**
	 * Synchronized on the class, so concurrent logouts run one after another; each call still
	 * repeats every step.
	 */
	public synchronized static void logout(){

		AppManager context = AppManager.getInstance();
		// Push is stopped and notifications cancelled before the session is cleared.
		PushUtil2.stop();
		
		NotificationManager manger=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		manger.cancelAll();
		
		context.getAccount().clearSession();		//清除SESSION
		
		// Login opens only when LoginActivity is not already on top, so a second login screen is
		// not stacked. FLAG_ACTIVITY_NEW_TASK lets the start come from the non-activity AppManager
		// context.
		if(!AppUtil.isTopActivity(LoginActivity.class.getName(), context)){
			Intent it = new Intent(context, LoginActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			it.putExtra("re_login", "re_login");
			context.startActivity(it);
		}
		 
	}
	
	
	 
	
	/**
	 * service  onCreate , onStartCommand , onStart , onBind
	 * @param context
	 * @param service
	 * @return
	 */
	public static boolean isServiceRunning(Context context, Class<? extends Service> service) { 
		return isServiceRunning(context, service.getName());
	}
	
	/**
	 * service  onCreate , onStartCommand , onStart , onBind
	 * @param context
	 * @param serviceClassName
	 * @return
	 */
	public static boolean isServiceRunning(Context context, String serviceClassName) {  
		boolean flag = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); 
		// Only the first 50 running services reported are scanned, so a match beyond that count
		// reads as not running. The match is by class name alone.
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(50);
		for (ActivityManager.RunningServiceInfo info : list) {
			if (TextUtils.equals(info.service.getClassName(), serviceClassName)) {
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	public static void setTextDrawable(TextView textview, int resId){
		Drawable drawable = textview.getResources().getDrawable(resId);
		// setCompoundDrawables does not size the drawable itself, so bounds are set from its
		// minimum size before it is placed above the text.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textview.setCompoundDrawables(null, drawable, null, null);
	}
	
}
