/*
 * Builds a two-day recipe with FoodCommit, turns it into JSON with toString, and parses it back
 * through FoodDetAll. The test checks that the name, week position, date span, days and meals
 * survive the round trip.
 */
package com.soltevel.bean;

import static org.junit.Assert.assertEquals;

import com.soltevel.util.CusDateFormatter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/** The recipe the teacher screen submits (foodstr) must read back as the same week through FoodDetAll. */
@RunWith(RobolectricTestRunner.class)
public class FoodCommitTest {

	@Test
	public void submittedWeekReadsBackAsFoodDetAll() throws Exception {
		Calendar start = Calendar.getInstance();
		// end is cloned from start and only its date is changed, so both keep the same time of day
		// and their difference is a whole number of days.
		start.set(2015, Calendar.MARCH, 2, 15, 40);
		Calendar end = (Calendar) start.clone();
		end.set(2015, Calendar.MARCH, 4);
		FoodCommit commit = new FoodCommit("第三周", start, end, Arrays.asList(
				new FoodSubCommit("2015-03-02", Arrays.asList(new Meal(1, "粥", "小米"), new Meal(3, "米饭", ""))),
				new FoodSubCommit("2015-03-03", Collections.<Meal>emptyList())));

		FoodDetAll week = new FoodDetAll(new JSONObject(commit.toString()));

		assertEquals("第三周", week.getName());
		assertEquals(2, week.getWeekPosition());
		// Milliseconds between the two parsed dates divided by 86,400,000 ms per day. Dates two
		// days apart give 2.
		long days = (CusDateFormatter.getDate(week.getDateEnd()).getTime()
				- CusDateFormatter.getDate(week.getDateStart()).getTime()) / (1000 * 60 * 60 * 24);
		assertEquals(2, days);
		assertEquals(2, week.getList().size());
		assertEquals("2015-03-02", week.getList().get(0).getWeekDay());
		// Index 1 of the first day is its second meal: type 3, with an empty material.
		FoodInfo rice = week.getList().get(0).getList().get(1);
		assertEquals(3, rice.getFoodType());
		assertEquals("米饭", rice.getName());
		assertEquals("小米", week.getList().get(0).getList().get(0).getMaterial());
		assertEquals(0, week.getList().get(1).getList().size());
	}
}
