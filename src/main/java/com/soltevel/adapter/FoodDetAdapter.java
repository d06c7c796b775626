/*
 * Builds one FoodDetFragment per day from a start date and fills each from matching FoodDetail
 * data, if any. It installs itself on the ViewPager with an off-screen limit that keeps every page
 * alive. The fragments list feeds both paging and getCommitData. instantiateItem swaps in the
 * fragment the FragmentManager actually shows, e.g. after a restore, so collected data comes from
 * visible pages. isViewFromObject also accepts a wrapper layer around a page's view.
 */
package com.soltevel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.soltevel.bean.FoodDetail;
import com.soltevel.bean.FoodSubCommit;
import com.soltevel.ui.send.food2.FoodDetFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 食谱分页：每天一页 FoodDetFragment。构造时即设为 viewPager 的适配器，且所有页面常驻
 * （getCommitData 要读每一页）。
 */
public class FoodDetAdapter extends FragmentStatePagerAdapter {

	private List<FoodDetFragment> fragments;

	/**
	 * 编辑模式，每天一页空白食谱
	 */
	public FoodDetAdapter(FragmentActivity activity, ViewPager viewPager, Calendar start, int days) {
		// A null list leaves every day empty, and edit mode is on.
		this(activity, viewPager, start.getTimeInMillis(), days, null, true);
	}

	/**
	 * @param list 按 week_day（yyyy-MM-dd）对应到日期；没有日期的按顺序对应
	 */
	public FoodDetAdapter(FragmentActivity activity, ViewPager viewPager, long startMillis, int days,
			List<FoodDetail> list, boolean editMode) {
		super(activity.getSupportFragmentManager());
		fragments = new ArrayList<FoodDetFragment>(days);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(startMillis);
		// cal moves on one calendar day per page, e.g. days = 3 from the 30th of a 31-day month
		// gives the 30th, the 31st and the 1st.
		for (int i = 0; i < days; i++, cal.add(Calendar.DAY_OF_MONTH, 1)) {
			long day = cal.getTimeInMillis();
			// The day's tag comes from FoodDetFragment.TAG_PATTERN and is matched as a prefix of
			// week_day.
			FoodDetail detail = findDetail(list, String.format(FoodDetFragment.TAG_PATTERN, day), i);
			FoodDetFragment fragment = new FoodDetFragment(day, detail == null ? null : detail.getList());
			fragment.setEditMode(editMode);
			fragments.add(fragment);
		}
		// A limit equal to days keeps every page alive for getCommitData; max with 1 avoids
		// passing 0 when days is 0.
		viewPager.setOffscreenPageLimit(Math.max(1, days));
		viewPager.setAdapter(this);
	}

	private static FoodDetail findDetail(List<FoodDetail> list, String tag, int index) {
		if (list == null) {
			return null;
		}
		for (FoodDetail detail : list) {
			// First pass: a detail whose week_day starts with the tag matches at any position;
			// among duplicates the first one wins.
			if (detail.getWeekDay() != null && detail.getWeekDay().startsWith(tag)) {
				return detail;
			}
		}
		// Fallback by index, used only if that entry has no week_day; an entry dated for another
		// day is not reused, and the page starts empty.
		if (index < list.size()) {
			String weekDay = list.get(index).getWeekDay();
			if (weekDay == null || weekDay.length() == 0) {
				return list.get(index);
			}
		}
		return null;
	}

	/**
	 * 第一天相同且天数相同
	 */
	public boolean isSame(Calendar start, int days) {
		// days > 0 guards fragments.get(0) on an empty adapter; the Calendar is formatted directly
		// and compared with the first page's tag.
		return days == fragments.size() && days > 0
				&& fragments.get(0).getDateTag().equals(String.format(FoodDetFragment.TAG_PATTERN, start));
	}

	/**
	 * 每一页的提交数据，按日期顺序
	 */
	public List<FoodSubCommit> getCommitData() {
		List<FoodSubCommit> data = new ArrayList<FoodSubCommit>(fragments.size());
		for (FoodDetFragment fragment : fragments) {
			data.add(fragment.getCommit());
		}
		return data;
	}

	/**
	 * 只读页的“没有食谱”角标把页面根视图包进一个 FrameLayout，此时 ViewPager 里的子视图是这个包装层
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		View page = ((Fragment) object).getView();
		// A page whose view is not created yet (null) never matches.
		return page != null && (page == view || page.getParent() == view);
	}

	/**
	 * 界面重建后 ViewPager 显示的是恢复出来的页，getCommitData 读的也是显示的这些页
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FoodDetFragment fragment = (FoodDetFragment) super.instantiateItem(container, position);
		// Storing the returned instance keeps getItem and getCommitData on the restored fragment
		// instead of the one built in the constructor.
		fragments.set(position, fragment);
		return fragment;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
