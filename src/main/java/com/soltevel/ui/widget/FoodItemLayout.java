/*
 * Shows one meal section of a menu: a title with an icon, a column of dish rows, and an input row
 * for adding dishes. Each dish row carries its FoodInfo as its tag. getMeals rebuilds Meal objects
 * from those tags in display order, so adding or deleting rows directly changes what it returns.
 * The add button and the per-row delete links edit the rows in place. The no-argument
 * setVisibility switches the section to read-only once the rows are filled in.
 */
package com.soltevel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.bean.FoodInfo;
import com.soltevel.bean.Meal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 食谱中的一餐（早餐、早点……）：标题、菜品行，以及编辑模式下的添加行。
 * 只读模式下调用 {@link #setVisibility()} 隐藏添加行，没有菜品时整段隐藏。
 */
public class FoodItemLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * Copied into every Meal that getMeals builds; the rows themselves carry no type.
	 */
	private final int foodType;
	/** 菜品行的容器，每行的 tag 是它的 FoodInfo */
	private LinearLayout items;
	private LinearLayout editRow;
	private EditText nameEdit, materialEdit;
	/**
	 * 8dp in pixels, used as the unit for every padding in the section.
	 */
	private final int pad;

	public FoodItemLayout(Context context, String title, int iconRes, int foodType) {
		super(context);
		this.foodType = foodType;
		setOrientation(VERTICAL);
		pad = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setTextColor(Color.DKGRAY);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setCompoundDrawablePadding(pad);
		Drawable icon = getResources().getDrawable(iconRes);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		titleView.setCompoundDrawables(icon, null, null, null);
		addView(titleView);

		items = new LinearLayout(context);
		items.setOrientation(VERTICAL);
		addView(items);

		editRow = new LinearLayout(context);
		editRow.setOrientation(HORIZONTAL);
		nameEdit = new EditText(context);
		nameEdit.setHint(R.string.hint_food_name);
		materialEdit = new EditText(context);
		materialEdit.setHint(R.string.hint_food_material);
		TextView add = new TextView(context);
		add.setText(R.string.text_food_add);
		add.setTextColor(Color.rgb(0x1e, 0x88, 0xe5));
		add.setPadding(pad, pad, pad, pad);
		add.setOnClickListener(this);
		editRow.addView(nameEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		editRow.addView(materialEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		editRow.addView(add);
		addView(editRow);
	}

	/**
	 * 添加一道菜
	 *
	 * @param editMode 编辑模式下每行带“删除”
	 * @param append   true 排在已有菜品之后，false 排在最前
	 */
	public void addChild(FoodInfo info, boolean editMode, boolean append) {
		// Final so that the delete listener below removes exactly this row.
		final LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setTag(info);
		TextView text = new TextView(getContext());
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		text.setTextColor(Color.BLACK);
		text.setPadding(pad * 4, pad / 2, pad, pad / 2);
		// For example, name "rice" with material "millet" shows as rice（millet）. An empty or null
		// material shows the name alone.
		text.setText(TextUtils.isEmpty(info.getMaterial()) ? info.getName()
				: String.format("%s（%s）", info.getName(), info.getMaterial()));
		row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		if (editMode) {
			TextView delete = new TextView(getContext());
			delete.setText(R.string.text_food_delete);
			delete.setTextColor(Color.RED);
			delete.setPadding(pad, pad / 2, pad, pad / 2);
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removing the row also drops its FoodInfo from getMeals, which only reads
					// rows still inside items.
					items.removeView(row);
				}
			});
			row.addView(delete);
		}
		if (append) {
			items.addView(row);
		} else {
			items.addView(row, 0);
		}
	}

	/** 编辑模式下“添加”：以输入的菜名和配料加一行 */
	@Override
	public void onClick(View v) {
		String name = nameEdit.getText().toString().trim();
		// A blank or whitespace-only name adds nothing and leaves both inputs as typed. The
		// material may be empty.
		if (name.length() == 0) {
			return;
		}
		addChild(new FoodInfo(name, materialEdit.getText().toString().trim()), true, true);
		// The inputs are cleared only after the row has been added.
		nameEdit.setText("");
		materialEdit.setText("");
	}

	/**
	 * 只读模式：去掉添加行，没有菜品时隐藏本段
	 */
	public void setVisibility() {
		// Hides the input row, and nothing in this class shows it again, so call this only after
		// all rows are added. The whole section is then hidden if it has no rows.
		editRow.setVisibility(GONE);
		setVisibility(isEmpty() ? GONE : VISIBLE);
	}

	public boolean isEmpty() {
		return items.getChildCount() == 0;
	}

	/**
	 * 本段的菜品，类型为本段的 foodType
	 */
	public Collection<? extends Meal> getMeals() {
		List<Meal> meals = new ArrayList<Meal>(items.getChildCount());
		for (int i = 0; i < items.getChildCount(); i++) {
			// Relies on every child of items having a FoodInfo tag, which addChild always sets.
			FoodInfo info = (FoodInfo) items.getChildAt(i).getTag();
			meals.add(new Meal(foodType, info.getName(), info.getMaterial()));
		}
		return meals;
	}
}
