/*
 * Shows one day of a recipe as five meal sections, holding food types 1 to 5, inside a scroll
 * view. Items from the given FoodInfo list are placed into the section that matches their type.
 * Outside edit mode the sections update their visibility after creation, and a "no food" badge is
 * shown over the page when every section is empty. getCommit gathers the meals of all sections
 * under the page's date tag. The date, the list and the mode are saved in the instance state and
 * read back when the page is recreated.
 */
package com.soltevel.ui.send.food2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.bean.FoodInfo;
import com.soltevel.bean.FoodSubCommit;
import com.soltevel.bean.Meal;
import com.soltevel.fragment.BaseFragment;
import com.soltevel.ui.widget.BadgeView;
import com.soltevel.ui.widget.FoodItemLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 食谱详情
 * 
 * 
 */
public class FoodDetFragment extends BaseFragment {
	/**
	 * Formats a time as a four-digit year, a two-digit month and a two-digit day, joined by
	 * hyphens; the date tag is built this way.
	 */
	public static final String TAG_PATTERN = "%tY-%<tm-%<td";
	/**
	 * Read when the view is built and again after the activity is created, so a change affects
	 * only views created later.
	 */
	private boolean editMode = false;
	private String dateTag;
	/**
	 * May be null, and then every section starts empty.
	 */
	private List<FoodInfo> foodInfoList;
	/** 将所有的item显示放在一个list里面 */
	private List<FoodItemLayout> layouts = new ArrayList<FoodItemLayout>(4);

	/**
	 * The system uses this constructor when it recreates the page; the fields are then filled from
	 * the saved state in onCreate.
	 */
	public FoodDetFragment() {
	}

	public FoodDetFragment(String dateTag, List<FoodInfo> foodInfoList) {
		this.dateTag = dateTag;
		this.foodInfoList = foodInfoList;
	}

	public FoodDetFragment(Date date) {
		this(date.getTime());
	}

	public FoodDetFragment(Calendar cal) {
		this(cal.getTimeInMillis());
	}

	/**
	 * Every constructor that takes a Date, Calendar or long ends here, turning the time into the
	 * date tag.
	 */
	public FoodDetFragment(long timeInMillis) {
		this(String.format(TAG_PATTERN, timeInMillis), null);
	}

	public FoodDetFragment(Date date, List<FoodInfo> foodInfoList) {
		this(date.getTime(), foodInfoList);
	}

	public FoodDetFragment(Calendar cal, List<FoodInfo> foodInfoList) {
		this(cal.getTimeInMillis(), foodInfoList);
	}

	public FoodDetFragment(long timeInMillis, List<FoodInfo> foodInfoList) {
		this(String.format(TAG_PATTERN, timeInMillis), foodInfoList);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A page the system makes anew (no-argument constructor) gets its date, meals and mode back.
		if (savedInstanceState != null) {
			dateTag = savedInstanceState.getString("dateTag");
			foodInfoList = (List<FoodInfo>) savedInstanceState.getSerializable("foodInfoList");
			editMode = savedInstanceState.getBoolean("editMode");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("dateTag", dateTag);
		outState.putSerializable("foodInfoList",
				foodInfoList == null ? null : new ArrayList<FoodInfo>(foodInfoList));
		outState.putBoolean("editMode", editMode);
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// One set of layout parameters is shared by all five sections: full width, height that
		// wraps the content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout box = new LinearLayout(getActivity());
		// The id lets onActivityCreated find this box and attach the badge to it.
		box.setId(R.id.common_linear_layout_id);
		box.setBackgroundColor(Color.TRANSPARENT);
		// 使用滚轮方式
		ScrollView scroll = new ScrollView(getActivity());
		LinearLayout linearScroll = new LinearLayout(getActivity());
		linearScroll.setOrientation(LinearLayout.VERTICAL);

		// List indexes 0 to 4 hold food types 1 to 5 in this order, and the loop below relies on
		// that. A view made anew gets new sections.
		layouts.clear();
		layouts.add(new FoodItemLayout(getActivity(), "早餐",
				R.drawable.food_breakfast, 1));
		layouts.add(new FoodItemLayout(getActivity(), "早点",
				R.drawable.food_breakfast_snack, 2));
		layouts.add(new FoodItemLayout(getActivity(), "午餐",
				R.drawable.food_launch, 3));
		layouts.add(new FoodItemLayout(getActivity(), "午点",
				R.drawable.food_launch_snack, 4));
		layouts.add(new FoodItemLayout(getActivity(), "晚餐",
				R.drawable.food_dinner, 5));

		linearScroll.addView(layouts.get(0), params);
		linearScroll.addView(layouts.get(1), params);
		linearScroll.addView(layouts.get(2), params);
		linearScroll.addView(layouts.get(3), params);
		linearScroll.addView(layouts.get(4), params);

		// Items whose type is outside 1 to 5 are skipped.
		if (foodInfoList != null && !foodInfoList.isEmpty()) {
			for (FoodInfo info : foodInfoList) {
				if (info.getFoodType() == 1) {
					layouts.get(0).addChild(info, editMode, true);
				} else if (info.getFoodType() == 2) {
					layouts.get(1).addChild(info, editMode, true);
				} else if (info.getFoodType() == 3) {
					layouts.get(2).addChild(info, editMode, true);
				} else if (info.getFoodType() == 4) {
					layouts.get(3).addChild(info, editMode, true);
				} else if (info.getFoodType() == 5) {
					layouts.get(4).addChild(info, editMode, true);
				}
			}
		}

		scroll.addView(linearScroll, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		box.addView(scroll, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		return box;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// In edit mode, section visibility is left as built and no badge is created.
		if (editMode) {
			return;
		}
		for (FoodItemLayout fil : layouts) {
			fil.setVisibility();
		}
		boolean isEmpty = true;
		// isEmpty stays true only when none of the five sections has an item.
		for (FoodItemLayout fil : layouts) {
			if (!fil.isEmpty()) {
				isEmpty = false;
			}
		}

		BadgeView badge = new BadgeView(getActivity(), getView().findViewById(
				R.id.common_linear_layout_id));
		Drawable myDrawable = getResources().getDrawable(
				R.drawable.food_no_record_icon);
		myDrawable.setBounds(0, 0, myDrawable.getMinimumWidth(),
				myDrawable.getMinimumHeight());
		badge.setCompoundDrawables(null, myDrawable, null, null);

		badge.setBadgePosition(BadgeView.POSITION_CENTER);
		badge.setBadgeBackgroundColor(Color.TRANSPARENT);
		badge.setTextColor(Color.LTGRAY);
		// The gap between the icon and the text is twenty times the app's padding unit.
		badge.setCompoundDrawablePadding(AppManager.getInstance().getPadding()
				* 20);
		badge.setText(getString(R.string.text_no_food));
		badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		if (isEmpty) {
			badge.show();
		} else {
			badge.hide();
		}
	}

	public String getDateTag() {
		return dateTag;
	}

	/**
	 * Meals are collected in section order, breakfast first and dinner last.
	 */
	public FoodSubCommit getCommit() {
		List<Meal> meals = new ArrayList<Meal>();
		for (FoodItemLayout layout : layouts) {
			meals.addAll(layout.getMeals());
		}
		return new FoodSubCommit(getDateTag(), meals);
	}

	/**
	 * 进入编辑模式或者退出编辑模式<br />
	 * 如果是编辑模式的话，底层的布局是可以删除添加子元素的<br />
	 * 更新界面需要手动调用
	 * 
	 * @param editMode
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
}
