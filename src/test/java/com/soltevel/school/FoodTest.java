/*
 * Covers the recipe screens. A week added to the Store must show one page per day, from its start
 * to its end inclusive, and do so again after the screen is recreated. Days that have no food show
 * the no-food text. A week written on AddFoodActivity2 is sent, the screen finishes with the new
 * id, and FoodDetActivity reads it back. The date pickers must refuse a start after the end and an
 * end before the start. The private helpers drive the wheel popups, fill in a day's page and
 * gather the texts from view trees.
 */
package com.soltevel.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.TestEnv;
import com.soltevel.ui.send.food2.AddFoodActivity2;
import com.soltevel.ui.send.food2.FoodDetActivity;
import com.soltevel.ui.widget.wheel.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Recipes: a week's detail page by page, and a week written on the add screen then read back. */
@RunWith(RobolectricTestRunner.class)
public class FoodTest {

	@Before
	public void setUp() {
		TestEnv.loginThroughRequest();
	}

	@Test
	public void weekDetailShowsEachDay() throws Exception {
		// The week runs from the 13th to the 15th, but only the 13th and the 15th have food. The
		// 14th therefore gets a page showing the no-food text.
		int rid = TestEnv.store().addMeal(SchoolEnv.SCHOOL, new JSONObject("{\"name\":\"第五周\","
				+ "\"date_start\":\"2015-04-13 00:00:00\",\"date_end\":\"2015-04-15 00:00:00\",\"day_list\":["
				+ "{\"week_day\":\"2015-04-13\",\"food_list\":[{\"food_type\":1,\"food_name\":\"小米粥\",\"food_desc\":\"小米\"}]},"
				+ "{\"week_day\":\"2015-04-15\",\"food_list\":[{\"food_type\":5,\"food_name\":\"红烧鱼\",\"food_desc\":\"草鱼\"}]}]}"));

		ActivityController<FoodDetActivity> screen = Robolectric.buildActivity(FoodDetActivity.class,
				new Intent().putExtra(FoodDetActivity.TAG, rid)).setup();
		// the same days again once the screen is made anew (turned, or brought back after the app was ended)
		for (int round = 0; round < 2; round++) {
			if (round == 1) {
				// Recreating rebuilds the activity, so every view below is looked up again from
				// screen.get().
				screen.recreate();
			}
			FoodDetActivity det = screen.get();
			ViewPager pager = (ViewPager) det.findViewById(R.id.common_view_pager_id);
			// The adapter is set only after the week has loaded.
			TestEnv.waitForMovingClock(() -> pager.getAdapter() != null);
			assertEquals("第五周食谱", ((TextView) det.findViewById(R.id.text_title_id)).getText().toString());
			// There is one page per day, counted from date_start to date_end inclusive, so 13 to
			// 15 gives 3.
			assertEquals(3, pager.getAdapter().getCount());
			assertEquals(View.GONE, det.findViewById(R.id.food_time_layout_id).getVisibility());

			String first = page(pager, 0), second = page(pager, 1), third = page(pager, 2);
			// food_type 1 is listed under 早餐, and no empty 晚餐 heading is shown.
			assertTrue(first, first.contains("早餐|") && first.contains("小米粥") && !first.contains("晚餐|"));
			assertTrue(second, second.contains(det.getString(R.string.text_no_food)));
			assertTrue(third, third.contains("红烧鱼") && !third.contains(det.getString(R.string.text_no_food)));
			assertTrue(SchoolEnv.texts(det.findViewById(R.id.week_scroll_id)).contains("04-15"));
		}
	}

	@Test
	public void addedWeekIsSentAndReadBack() {
		AddFoodActivity2 add = Robolectric.buildActivity(AddFoodActivity2.class).setup().get();
		TestEnv.tap(add, R.id.week_selector);
		TestEnv.tapInPopup(R.id.wheel_window_confirm);
		// Confirming the wheel without moving it picks its first week.
		assertEquals("第一周", ((TextView) add.findViewById(R.id.week_selector)).getText().toString());

		// start: the 2nd of this month; end: the 3rd
		pickDate(add, R.id.start_time_selector, 1);
		pickDate(add, R.id.stop_time_selector, 2);

		ViewPager pager = (ViewPager) add.findViewById(R.id.common_view_pager_id);
		// The 2nd through the 3rd inclusive gives two day pages.
		assertEquals(2, pager.getAdapter().getCount());
		View day2 = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView();
		addBreakfast(add, day2);
		assertTrue(SchoolEnv.texts(day2).contains("南瓜粥"));

		// a start after the end (the 4th) and an end before the start (the 1st) are refused and change nothing
		pickDate(add, R.id.start_time_selector, 3);
		TestEnv.waitToast(add.getString(R.string.text_food_date_error));
		// The toast history is cleared so the next wait must see a new refusal toast.
		ShadowToast.reset();
		pickDate(add, R.id.stop_time_selector, 0);
		TestEnv.waitToast(add.getString(R.string.text_food_date_error));

		// The refused picks have left the 2nd to the 3rd in place, so the meal is still on the
		// second day.
		assertSecondDayReadBack(add);
	}

	@Test
	public void addScreenMadeAnewSendsTheDaysItShows() {
		ActivityController<AddFoodActivity2> screen = Robolectric.buildActivity(AddFoodActivity2.class).setup();
		// turned while writing: the same week and days are picked again and the meal goes on the page that shows
		for (int round = 0; round < 2; round++) {
			if (round == 1) {
				screen.recreate();
			}
			// After recreating, the week and the dates are picked again on the new activity.
			TestEnv.tap(screen.get(), R.id.week_selector);
			TestEnv.tapInPopup(R.id.wheel_window_confirm);
			pickDate(screen.get(), R.id.start_time_selector, 1);
			pickDate(screen.get(), R.id.stop_time_selector, 2);
		}
		AddFoodActivity2 add = screen.get();
		ViewPager pager = (ViewPager) add.findViewById(R.id.common_view_pager_id);
		// instantiateItem returns the fragment the pager already holds for page 1, which is the
		// page on screen.
		addBreakfast(add, ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView());
		assertSecondDayReadBack(add);
	}

	/** Types 南瓜粥 as a breakfast on the day's page and adds it. */
	private static void addBreakfast(Activity add, View day) {
		// views walks the tree in layout order, so the first field is the name and the second is
		// the description.
		List<EditText> edits = views(day, EditText.class);
		edits.get(0).setText("南瓜粥");
		edits.get(1).setText("南瓜、小米");
		for (TextView t : views(day, TextView.class)) {
			// The add button is found by its text, which is taken from the string resource.
			if (t.getText().toString().equals(add.getString(R.string.text_food_add))) {
				t.performClick();
				break;
			}
		}
	}

	/** Sends the add screen's week and reads it back: 南瓜粥 on the second day only. */
	private static void assertSecondDayReadBack(AddFoodActivity2 add) {
		TestEnv.tap(add, R.id.right_text_id);
		// Sending the week finishes the screen once the server has answered.
		TestEnv.waitForMovingClock(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// The new recipe's id comes back as the data_callback extra, and -1 means it is missing.
		int rid = shadowOf(add).getResultIntent().getIntExtra("data_callback", -1);
		assertTrue(rid > 0);

		FoodDetActivity det = Robolectric.buildActivity(FoodDetActivity.class,
				new Intent().putExtra(FoodDetActivity.TAG, rid)).setup().get();
		ViewPager detPager = (ViewPager) det.findViewById(R.id.common_view_pager_id);
		TestEnv.waitForMovingClock(() -> detPager.getAdapter() != null);
		assertEquals("第一周食谱", ((TextView) det.findViewById(R.id.text_title_id)).getText().toString());
		assertFalse(page(detPager, 0).contains("南瓜粥"));
		String second = page(detPager, 1);
		assertTrue(second, second.contains("早餐|") && second.contains("南瓜粥"));
	}

	private static void pickDate(Activity add, int selector, int dayIndex) {
		TestEnv.tap(add, selector);
		// Only the right-hand wheel, the day wheel, is moved; the other wheels keep their
		// positions.
		popupWheel(R.id.wheel_right_id).setCurrentItem(dayIndex);
		TestEnv.tapInPopup(R.id.wheel_window_confirm);
	}

	private static WheelView popupWheel(int id) {
		return (WheelView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** The texts of the day's page the pager shows (with the "no recipe" badge, which wraps the page's root view). */
	private static String page(ViewPager pager, int i) {
		View v = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
		// When the page's root view is wrapped by the no-food badge, its parent is read instead,
		// so that the badge's text is included.
		return SchoolEnv.texts(v.getParent() instanceof ViewPager ? v : (View) v.getParent());
	}

	/**
	 * Collects the views depth first, with the root before its children, in the order they were
	 * added.
	 */
	private static <V extends View> List<V> views(View root, Class<V> type) {
		List<V> found = new ArrayList<V>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}
}
