/*
 * Links a TabHost with a ViewPager. Tabs get empty content from DummyTabFactory, and the fragment
 * added with each tab supplies the page. A tab change moves the pager to the same index and a page
 * selection selects the matching tab, so tab order and fragment order must match; addTab keeps
 * them in step by adding both together. The off-screen limit from tabCount keeps all pages in
 * memory.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签与分页联动：点标签翻页，翻页选中标签。标签内容是空视图，页面内容由碎片提供。
 */
public class TabsAdapter2 extends FragmentPagerAdapter implements
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

	private final Context context;
	private final TabHost tabHost;
	private final ViewPager viewPager;
	/**
	 * Index i is the page of tab i; only addTab fills it.
	 */
	private final List<Fragment> fragments;

	/** 标签内容用的空视图 */
	static class DummyTabFactory implements TabHost.TabContentFactory {
		private final Context context;

		DummyTabFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			// A zero-size placeholder, so the tab content area takes no space of its own.
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	/**
	 * @param tabCount 标签数，所有页面都保留在内存中
	 */
	public TabsAdapter2(FragmentActivity activity, TabHost tabHost, ViewPager pager, int tabCount) {
		super(activity.getSupportFragmentManager());
		this.context = activity;
		this.tabHost = tabHost;
		this.viewPager = pager;
		this.fragments = new ArrayList<Fragment>(tabCount);
		this.tabHost.setOnTabChangedListener(this);
		// tabCount - 1 pages on each side keep every tab's fragment alive; max with 1 covers a
		// tabCount of 0 or 1.
		this.viewPager.setOffscreenPageLimit(Math.max(1, tabCount - 1));
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
	}

	public void addTab(TabHost.TabSpec tabSpec, Fragment fragment) {
		tabSpec.setContent(new DummyTabFactory(context));
		// The fragment is added before the tab so getCount already includes it if adding the tab
		// triggers onTabChanged.
		fragments.add(fragment);
		tabHost.addTab(tabSpec);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Uses the tab index, not tabId, so tab i always shows page i.
		viewPager.setCurrentItem(tabHost.getCurrentTab());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// 选中标签时不让标签栏抢走焦点
		TabWidget widget = tabHost.getTabWidget();
		int oldFocusability = widget.getDescendantFocusability();
		widget.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);
		// setCurrentTab calls onTabChanged, which sets the pager to the page already shown, so the
		// two listeners do not loop.
		tabHost.setCurrentTab(position);
		widget.setDescendantFocusability(oldFocusability);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
