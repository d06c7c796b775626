/*
 * Shows a paged list of message notifications with pull-to-refresh at both ends. The list starts
 * from the WdMsgList passed in the launching intent under "msglist"; if that holds no data, it
 * starts empty and page 1 is requested at once. Pulling down resets the page to 1 and requests it,
 * pulling up requests the next page, and onParseSuccess either replaces or extends the list
 * depending on the page. The adapter is built on the same msglist object, so the list is edited in
 * place and then notifyDataSetChanged is called. Both the back button and system back start
 * MessageNoticeActivity with "wdconfig" and "msgFlag" from this screen's intent, then finish.
 */
package com.soltevel.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.bean.WdMsgList;
import com.soltevel.request.WdMsgListReq;
import com.soltevel.request.action.OnParseObserver2;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示全部消息通知页面
 * */
public class AllMessageActivity extends BaseNetworkActivity implements OnParseObserver2<Object>,PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private PullToRefreshListView mPullToRefreshView;
	private ListView mMsgListView;
	/**
	 * Last page number asked for: set to 1 on pull down, raised before each pull up request, and
	 * read in onParseSuccess to choose between replacing and appending.
	 */
	private int page = 1;
	private ILoadingLayout loadingLayout;
	//保存消息通知数据
	private List<WdMsgList.LoadData> msglist;
	/**
	 * Wraps msglist itself, so changes made to that list show after notifyDataSetChanged.
	 */
	private MsgListAdapter adapter;
	//消息通知类（包含所有消息通知的集合以及关于这些消息的数据）
	private WdMsgList wdmsg;
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.activity_all_message);
		//从MessageNoticeActivity传过来数据
		wdmsg = (WdMsgList) getIntent().getSerializableExtra("msglist");
		
		initListView();
		findViewById(R.id.all_message_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toMessageNotice();
			}
		});
	}

	/**
	 * 初始化ListView布局
	 * */
	private void initListView() {
		mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.all_message_listview);
		// The labels start as the bottom (load more) texts; onScroll swaps them depending on which
		// end of the list is in view.
		loadingLayout = mPullToRefreshView.getLoadingLayoutProxy();
		loadingLayout.setLastUpdatedLabel("");
		loadingLayout.setPullLabel(getString(R.string.pull_to_refresh_bottom_pull));
		loadingLayout.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom_refreshing));
		loadingLayout.setReleaseLabel(getString(R.string.pull_to_refresh_bottom_release));
		mPullToRefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0) {// 第一行
					loadingLayout.setLastUpdatedLabel("");
					loadingLayout.setPullLabel(getString(R.string.pull_to_refresh_top_pull));
					loadingLayout.setRefreshingLabel(getString(R.string.pull_to_refresh_top_refreshing));
					loadingLayout.setReleaseLabel(getString(R.string.pull_to_refresh_top_release));
				} else if (firstVisibleItem + visibleItemCount + 1 == totalItemCount) {// 最后一行
					loadingLayout.setLastUpdatedLabel("");
					loadingLayout.setPullLabel(getString(R.string.pull_to_refresh_bottom_pull));
					loadingLayout.setRefreshingLabel(getString(R.string.pull_to_refresh_bottom_refreshing));
					loadingLayout.setReleaseLabel(getString(R.string.pull_to_refresh_bottom_release));
				}
			}
		});
		mPullToRefreshView.setOnRefreshListener(this);
		mMsgListView = mPullToRefreshView.getRefreshableView();
		mMsgListView.setDividerHeight(0);
		//判断是否从MessageNoticeActivity上传过来的消息数据
		if(wdmsg.getLoadData()!=null){
			//如果wdmsg里面的getLoadData()数据不为空,就给msglist赋值为wdmsg里面的数据
			msglist = wdmsg.getLoadData();
			adapter = new MsgListAdapter(this, msglist);
			mMsgListView.setAdapter(adapter);
			
		}else{
			msglist = new ArrayList<WdMsgList.LoadData>();
			adapter = new MsgListAdapter(this, msglist);
			mMsgListView.setAdapter(adapter);
			// Calling the pull-down callback directly sends the page 1 request without any
			// gesture.
			onPullDownToRefresh(mPullToRefreshView);
		}
	}
	//当按下返回按钮时跳转到MessageNoticeActivity
	public void toMessageNotice(){
		Intent mIntent= new Intent(AllMessageActivity.this,MessageNoticeActivity.class);
		
		// Config and category flag are handed back so MessageNoticeActivity reopens in the same
		// state; a missing msgFlag becomes -1.
		mIntent.putExtra("wdconfig", getIntent().getSerializableExtra("wdconfig"));
		//标识此消息是哪个分类的类型
		mIntent.putExtra("msgFlag", getIntent().getIntExtra("msgFlag", -1));
		startActivity(mIntent);
		finish();
	}
	@Override
	public void onBackPressed() {
		toMessageNotice();
	}
	//解析完数据后的回调函数
	@Override
	public void onParseSuccess(Object t, int id, Object callBackData) {
		// Stops the refresh indicator first, so it also ends when the result is null.
		mPullToRefreshView.onRefreshComplete();
		if (t == null) {
			return;
		} else {
			switch (id) {
			//获取消息列表时的标识id
			case WdMsgListReq.HASH_CODE:
				// Page 1 replaces the whole list; any later page, e.g. page 3 after two pull ups,
				// is appended after what is shown.
				if (page == 1) {
					msglist.clear();
					msglist.addAll(((WdMsgList) t).getLoadData());
					adapter.notifyDataSetChanged();
				} else {
					msglist.addAll(((WdMsgList) t).getLoadData());
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}
	
	//下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		// The first argument is fixed at "0"; only the page number changes between requests.
		new WdMsgListReq(String.valueOf(0), String.valueOf(page),
				AllMessageActivity.this, AllMessageActivity.this, AllMessageActivity.this);
	}
	//滑动到底部后加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raised before sending, so the first pull up after a refresh asks for page 2.
		page += 1;
		new WdMsgListReq(String.valueOf(0), String.valueOf(page),
				AllMessageActivity.this, AllMessageActivity.this, AllMessageActivity.this);
	}

	
}
