/*
 * Application class that, in onCreate, stores itself as a static instance and builds the shared
 * state. That state covers preference wrappers for account, config, counts and times, statistics,
 * screen-based sizes, three image display presets, and the global ImageLoader with a disk cache
 * under Constant.SD_BUFF_PATH. Other classes reach it through getInstance, so they must not call
 * it before onCreate has run.
 */
package com.soltevel.app;

import android.app.Application;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.soltevel.R;
import com.soltevel.bean.Screen;
import com.soltevel.bean.User;
import com.soltevel.preference.Account;
import com.soltevel.preference.Config;
import com.soltevel.preference.NumConf;
import com.soltevel.preference.TimePref;
import com.soltevel.statist.Stat;
import com.soltevel.util.Graphic;

import java.io.File;

/**
 * 全局应用对象：账户、设置、未读数、更新时间、统计与图片加载参数
 */
public class AppManager extends Application {

	/**
	 * Set in onCreate and null before it, so static callers such as Server.setting only work after
	 * the application has started.
	 */
	private static AppManager instance;

	private Account account;
	private Config config;
	private NumConf numConf;
	private TimePref timePref;
	private Stat stat;
	private Screen screen;

	/** 像素单位：padding 为取整后的屏幕密度（至少为 1），density 为屏幕密度 */
	private int padding;
	private float density;

	private DisplayImageOptions defAvatarOp;
	private DisplayImageOptions defLoaderOp;
	private DisplayImageOptions defWallpaperOp;

	public static AppManager getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
		// Density is rounded but kept at least 1, e.g. 1.5 gives 2 and 3.0 gives 3.
		padding = Math.max(1, Math.round(dm.density));

		account = new Account(this);
		config = new Config(this);
		numConf = new NumConf(this);
		timePref = new TimePref(this);
		stat = new Stat(this);

		// One placeholder for loading, empty URI and failure, with rounded corners of padding * 5
		// px, e.g. 10 px when padding is 2.
		defAvatarOp = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avatar2)
				.showImageForEmptyUri(R.drawable.default_avatar2)
				.showImageOnFail(R.drawable.default_avatar2)
				.cacheInMemory(true).cacheOnDisk(true)
				.decodingOptions(Graphic.getByOptions())
				.displayer(new RoundedBitmapDisplayer(padding * 5))
				.build();
		defLoaderOp = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_loading_bg1_medium)
				.showImageForEmptyUri(R.drawable.default_loading_bg1_medium)
				.showImageOnFail(R.drawable.default_loading_bg1_medium)
				.cacheInMemory(true).cacheOnDisk(true)
				.decodingOptions(Graphic.getByOptions())
				.build();
		// 壁纸是本地文件（file:///），不放入磁盘缓存
		defWallpaperOp = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.user_bg_png)
				.showImageOnFail(R.drawable.user_bg_png)
				.cacheInMemory(true).cacheOnDisk(false)
				.considerExifParams(true)
				.decodingOptions(Graphic.getByOptions())
				.build();

		// 图片磁盘缓存放在 SD_BUFF_PATH，设置界面的“清除缓存”会删除该目录
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(new File(Constant.SD_BUFF_PATH)))
				.defaultDisplayImageOptions(defLoaderOp)
				.build());
	}

	public Account getAccount() {
		return account;
	}

	/**
	 * 内存中的当前用户（登录后立即可读，不等待保存）
	 */
	public User getCurrentUser() {
		return account.getUser();
	}

	/**
	 * 当前用户是否有该模块的权限
	 */
	public boolean checkAuthCode(int code) {
		// Permission checks read account.getLocalUser, while getCurrentUser reads account.getUser.
		return account.getLocalUser().checkAuthCode(code);
	}

	public Config getConfig() {
		return config;
	}

	public NumConf getNumConf() {
		return numConf;
	}

	public TimePref getTimePref() {
		return timePref;
	}

	public Stat getStat() {
		return stat;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
	}

	public int getPadding() {
		return padding;
	}

	public float getDensity() {
		return density;
	}

	public DisplayImageOptions getDefAvatarOp() {
		return defAvatarOp;
	}

	public DisplayImageOptions getDefLoaderOp() {
		return defLoaderOp;
	}

	public DisplayImageOptions getDefWallpaperOp() {
		return defWallpaperOp;
	}
}
