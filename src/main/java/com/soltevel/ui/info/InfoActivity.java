/*
 * Hosts two swipeable tabs, a safety-news list and a parenting list, each backed by its own
 * fragment and wired through TabsAdapter2 to a TabHost and a ViewPager. Opening the screen clears
 * the unread-info counter and cancels the matching notification. Leaving the screen clears the
 * counter again.
 */
package com.soltevel.ui.info;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.soltevel.R;
import com.soltevel.activity.BaseTabFrgActivity;
import com.soltevel.adapter.TabsAdapter2;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.broadcast.MsgReceiver;

@HandleTitleBar(showBackBtn = true, showTitleText = R.string.title_info)
public class InfoActivity extends BaseTabFrgActivity implements View.OnTouchListener {
  /**
   * Tab tags passed to newTabSpec; they identify the two tabs inside the TabHost.
   */
  public static final String SAFE_TAG = "safe";
  public static final String PARENTAL_TAG = "parental";

  @Override
  public void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    setContentView(R.layout.info_layout);
    TabHost mTabHost = (TabHost) findViewById(android.R.id.tabhost);
    // setup() must run before any tab is added, because this TabHost is looked up by id rather
    // than hosted by a TabActivity.
    mTabHost.setup();
    ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
    TabsAdapter2 mTabsAdapter = new TabsAdapter2(this, mTabHost, mViewPager, 2);
    // Tabs are added in order, so the safety tab is first and the parenting tab second; each
    // indicator view comes from the four-argument getTabView with a selector drawable and 38, 38.
    mTabsAdapter.addTab(mTabHost.newTabSpec(SAFE_TAG).setIndicator(getTabView("安全播报", R.drawable.safe_icon_selector, 38, 38)),
        new SafetyInfoFragment());
    mTabsAdapter.addTab(mTabHost.newTabSpec(PARENTAL_TAG).setIndicator(getTabView("育儿天地", R.drawable.raise_child_icon_selector, 38, 38)),
        new ParentalFragment());
    // 资讯未读消息置空
    getApp().getNumConf().resetInfoNum();
    // 撤销通知栏
    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    // Cancels the notification posted under the safety-info module id, so it no longer shows once
    // the list is open.
    mNotificationManager.cancel(MsgReceiver.MODULE_SAFE_INFO_CODE);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // 资讯未读消息置空
    getApp().getNumConf().resetInfoNum();
  }

  @Override
  protected View getTabView(String tabName, int bg) {
    View v = super.getTabView(tabName, bg);
    // Makes this activity the touch listener on views built by the two-argument getTabView;
    // onTouch returns false, so touches still reach the normal tab handling.
    v.setOnTouchListener(this);
    return v;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
    }
    return false;
  }
}
