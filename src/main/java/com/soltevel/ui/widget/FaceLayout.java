/*
 * Builds an emoji panel. The face names from FaceResource are split into pages of PAGE_SIZE, and
 * each page is a seven-column GridView whose FaceAdapter is also its item-click handler and
 * forwards taps to the listener passed in. A ViewPager swaps between these prebuilt grids. A
 * MenuTabGroup beneath it holds one dot per page, and each dot's tag equals its page index, so
 * onPageSelected can pass the pager position straight to setSelectedPosition. All pages are
 * created once in the constructor and kept in pages for the view's lifetime.
 */
package com.soltevel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.soltevel.R;
import com.soltevel.adapter.FaceAdapter;
import com.soltevel.singleton.FaceResource;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板：每页一个表情网格（最后一格是删除键），下方是页码圆点。
 */
public class FaceLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

	/** 每页表情数（不含删除键） */
	private static final int PAGE_SIZE = 20;
	private static final int COLUMNS = 7;

	private final MenuTabGroup group;
	private final List<GridView> pages = new ArrayList<GridView>();

	public FaceLayout(Context context, FaceAdapter.OnFaceItemClickListener listener) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.parseColor("#F4F4F4"));
		float density = context.getResources().getDisplayMetrics().density;

		// Slices the names into pages. For example, FACE_COUNT 45 gives pages of 20, 20 and 5,
		// with Math.min cutting the last page short. If FACE_COUNT is 0, no page and no dot is
		// created.
		for (int start = 0; start < FaceResource.FACE_COUNT; start += PAGE_SIZE) {
			List<String> names = new ArrayList<String>();
			for (int i = start; i < Math.min(start + PAGE_SIZE, FaceResource.FACE_COUNT); i++) {
				names.add(FaceResource.getFaceName(i));
			}
			GridView grid = new GridView(context);
			grid.setNumColumns(COLUMNS);
			grid.setGravity(Gravity.CENTER);
			grid.setVerticalSpacing((int) (8 * density));
			grid.setPadding(0, (int) (8 * density), 0, 0);
			FaceAdapter adapter = new FaceAdapter(context, names, listener);
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(adapter);
			pages.add(grid);
		}

		ViewPager viewPager = new ViewPager(context);
		// The pager always hands out the same GridView objects from pages. That is why
		// isViewFromObject compares identity and destroyItem only detaches the view instead of
		// discarding it.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(this);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (150 * density)));

		group = new MenuTabGroup(context);
		group.setGravity(Gravity.CENTER);
		int dot = (int) (8 * density);
		for (int i = 0; i < pages.size(); i++) {
			View point = new View(context);
			point.setBackgroundResource(R.drawable.face_point_selector);
			LayoutParams lp = new LayoutParams(dot, dot);
			lp.setMargins(dot / 2, dot / 2, dot / 2, dot / 2);
			// setSelectedPosition matches against this String.valueOf(i) tag, which ties dot i to
			// page i.
			group.addView(point, lp, String.valueOf(i));
		}
		// Marks the first dot, because the pager starts on page 0.
		group.setSelectedPosition(0);
		addView(group, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onPageSelected(int position) {
		group.setSelectedPosition(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
