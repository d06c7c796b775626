/*
 * Collects a recipe for a span of one to seven days and sends it to the server. The user must pick
 * a week label first, then a start date, then an end date; each picker refuses to open until the
 * previous one's tag is set. Each accepted start or end date is checked against the other and then
 * rebuilds the day strip and the day pages, one page per day. The strip and the pager drive each
 * other, so tapping a day turns the page and swiping a page checks the day. Confirm sends the week
 * label, both dates and the per-day data, and a successful send returns the new id to the caller
 * under "data_callback".
 */
package com.soltevel.ui.send.food2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.adapter.FoodDetAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.app.Constant;
import com.soltevel.bean.FoodCommit;
import com.soltevel.bean.Id;
import com.soltevel.request.SendRecipeReq;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.ui.widget.WeekScrollView;
import com.soltevel.ui.window.NoYearTimeWindow;
import com.soltevel.ui.window.TimeSelector;
import com.soltevel.ui.window.WeekSelector;

import java.util.Calendar;

/**
 * 食谱添加界面
 *
 */
@HandleTitleBar(showBackBtn = true, showTitleText = R.string.title_add_food_id
        , showRightText = R.string.text_confirm)
public class AddFoodActivity2 extends BaseNetworkActivity implements
        OnParseObserver<Id>, View.OnClickListener, WeekSelector.WeekPositionListener,
        TimeSelector.CallbackTimer, WeekScrollView.OnDayCheckListener, ViewPager.OnPageChangeListener {

    /**
     * Passed to each NoYearTimeWindow and handed back as the flag in callback(), so one callback
     * can tell whether the start or the end picker answered.
     */
    private final int startFlag = 0, endFlag = 1;
    /**
     * 暂存选中的日期，校验通过前使用
     */
    private Calendar buffCal;
    /**
     * Accepted start and end dates, both sent on confirm; a picked date reaches these only after
     * it passes the span and order checks.
     */
    protected Calendar startCal, endCal;

    /**
     * Each selector's tag marks that a value was chosen: the week tag holds the Integer week
     * position, and the start and end tags hold startCal and endCal.
     */
    protected TextView weekTextSelector, startTextSelector, endTextSelector;
    protected ViewPager viewPager;
    /**
     * Stays null until an accepted date pair builds the pages; confirm refuses to send while it is
     * null.
     */
    protected FoodDetAdapter adapter;
    private WeekSelector weekWindow;
    private NoYearTimeWindow startTimeWindow, endTimeWindow;
    protected WeekScrollView weekScrollView;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setContentView(R.layout.add_food_layout2);

        weekScrollView = (WeekScrollView) findViewById(R.id.week_scroll_id);
        weekScrollView.setCheckListener(this);

        weekTextSelector = (TextView) findViewById(R.id.week_selector);
        startTextSelector = (TextView) findViewById(R.id.start_time_selector);
        endTextSelector = (TextView) findViewById(R.id.stop_time_selector);

        viewPager = (ViewPager) findViewById(R.id.common_view_pager_id);
        viewPager.setOnPageChangeListener(this);

        weekTextSelector.setOnClickListener(this);
        startTextSelector.setOnClickListener(this);
        endTextSelector.setOnClickListener(this);

        findViewById(R.id.right_text_id).setOnClickListener(this);

        // All three start at the current moment; set(y, m, d) later changes only the date fields,
        // so every date keeps this time of day and whole-day differences come out exact.
        startCal = Calendar.getInstance();
        buffCal = Calendar.getInstance();
        endCal = Calendar.getInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.week_selector: {
                if (weekWindow == null) {
                    weekWindow = new WeekSelector(this, this);
                }
                // Reopens the week picker at the last chosen position, or at 0 when none has been
                // chosen.
                Integer weekPosition = (Integer) weekTextSelector.getTag();
                weekWindow.showAtTop(this, weekPosition != null && weekPosition >= 0 ? weekPosition : 0);
            }
            break;
            case R.id.start_time_selector: {
                // The start date may be picked only after a week has been chosen.
                if (weekTextSelector.getTag() == null) {
                    displayToast(getString(R.string.text_set_week_first));
                    break;
                }
                if (startTimeWindow == null) {
                    startTimeWindow = new NoYearTimeWindow(this, this,
                            startFlag);
                }
                startTimeWindow.showAtTop(this, startCal);
            }
            break;
            case R.id.stop_time_selector: {
                // The end date may be picked only after a start date has been accepted.
                if (startTextSelector.getTag() == null) {
                    displayToast(getString(R.string.text_set_start_first));
                    break;
                }
                if (endTimeWindow == null) {
                    endTimeWindow = new NoYearTimeWindow(this, this,
                            endFlag);
                }
                endTimeWindow.showAtTop(this, endCal);
            }
            break;
            case R.id.right_text_id: {
                if (adapter == null) {
                    displayToast(getString(R.string.text_no_food2));
                    break;
                }
                // The per-day data is read from the pager's adapter. This activity is passed as
                // the observer, so a success arrives in onParseSuccess and failures arrive in
                // onFailSession.
                new SendRecipeReq(new FoodCommit(
                        String.valueOf(weekTextSelector.getText()), startCal,
                        endCal, ((FoodDetAdapter) viewPager.getAdapter())
                        .getCommitData()), -1, this, this, this);
            }
            break;
        }
    }

    @Override
    public void outPutPosition(int weekPosition) {
        // Only positions inside Constant.weekNum are shown and stored; any other position leaves
        // the label and tag as they were.
        if (weekPosition < Constant.weekNum.length) {
            // For position 0, the label is "第" followed by weekNum[0] and then "周".
            weekTextSelector.setText(String.format("第%s周",
                    Constant.weekNum[weekPosition]));
            weekTextSelector.setTag(weekPosition);
        }
    }

    @Override
    public void callback(int y, int m, int d, int flag) {
        // The span and the order are checked against buffCal, so a rejected date leaves startCal
        // and endCal untouched.
        buffCal.set(y, m, d);
        final Calendar buff = Calendar.getInstance();
        switch (flag) {
            case startFlag: {
                // While no end date exists, a start date is taken with no checks, and no pages are
                // built yet.
                if (endTextSelector.getTag() == null) {
                    startCal.set(y, m, d);
                    startTextSelector.setTag(startCal);
                    // Formats the month, the day and the abbreviated weekday; the replace shortens
                    // a weekday name that starts with 星期 to 周.
                    startTextSelector.setText(String.format("%tm月%<td日(%<ta)",
                            startCal).replace("星期", "周"));
                } else {
                    // Whole days from the candidate start to the current end. For example, a start
                    // six days before the end gives 6 and seven pages, while seven days before
                    // gives 7, which is rejected.
                    int result = (int) ((endCal.getTimeInMillis() - buffCal
                            .getTimeInMillis()) / (1000 * 60 * 60 * 24));
                    if (result > 6) {
                        displayToast(getString(R.string.text_max_select_days));
                        break;
                    }
                    // A start later than the end gives a negative result that passes the span
                    // test, so the order is checked separately.
                    if (buffCal.getTimeInMillis() - endCal.getTimeInMillis() > 0) {
                        displayToast(getString(R.string.text_food_date_error));
                        break;
                    }
                    startCal.set(y, m, d);
                    startTextSelector.setTag(startCal);
                    startTextSelector.setText(String.format("%tm月%<td日(%<ta)",
                            startCal).replace("星期", "周"));

                    // The strip and the adapter get a copy of the start date, so later set() calls
                    // on startCal do not move their dates.
                    buff.setTimeInMillis(startCal.getTimeInMillis());
                    weekScrollView.show(result + 1, buff);
                    // Selects the first day after the strip is rebuilt.
                    weekScrollView.check(0);
                    // 不为空且是同一天
                    if (adapter != null && adapter.isSame(buff, result + 1)) {
                        // The existing adapter is kept when isSame reports the same first day and
                        // day count.
                        return;
                    }
                    adapter = new FoodDetAdapter(this, viewPager, buff, result + 1);
                }
            }
            break;
            case endFlag: {
                // startCal is always set here, because the end picker opens only after the start
                // tag is set.
                int result = (int) ((buffCal.getTimeInMillis() - startCal
                        .getTimeInMillis()) / (1000 * 60 * 60 * 24));
                if (result > 6) {
                    displayToast(getString(R.string.text_max_select_days));
                    break;
                }

                // Rejects an end date earlier than the start date; for example, an end one day
                // before the start gives -1, which passes the span check but fails here.
                if (startCal.getTimeInMillis() - buffCal.getTimeInMillis() > 0) {
                    displayToast(getString(R.string.text_food_date_error));
                    break;
                }
                endCal.set(y, m, d);
                endTextSelector.setTag(endCal);
                endTextSelector.setText(String.format("%tm月%<td日(%<ta)", endCal)
                        .replace("星期", "周"));

                buff.setTimeInMillis(startCal.getTimeInMillis());
                weekScrollView.show(result + 1, buff);
                weekScrollView.check(0);

                // 不为空且是同一天
                if (adapter != null && adapter.isSame(buff, result + 1)) {
                    return;
                }
                adapter = new FoodDetAdapter(this, viewPager, buff, result + 1);
            }
            break;
        }

    }

    @Override
    public void check(int position, long timeInMillis) {
        // Turns to the tapped day's page. Days 0 to 2 scroll the strip to the left and later days
        // scroll it to the right.
        viewPager.setCurrentItem(position);
        if (position < 3) {
            weekScrollView.scrollToLeft();
        } else {
            weekScrollView.scrollToRight();
        }
    }

    @Override
    public void onParseSuccess(Id t) {
        displayToast("发送成功");
        // The caller receives the new recipe's id under "data_callback".
        setResult(RESULT_OK, new Intent().putExtra("data_callback", t.getId()));
        finish();
    }

    @Override
    public void onFailSession(String errorInfo, int failCode) {
        // Failure code 1000 is ignored without a message. Code 1008 shows the message and closes
        // the screen with RESULT_OK, and any other code only shows the message.
        if (failCode == 1000) {
            return;
        }
        displayToast(errorInfo);
        if (failCode == 1008) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the day strip on the page that was swiped to.
        weekScrollView.check(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
