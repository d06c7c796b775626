/*
 * Shows one homework item whose id arrives as an int extra keyed by TAG, and lets the user copy
 * its text. initView checks the id, binds the views, builds the image display options and the
 * HomeworkDetailRequest, and records the id as read; the request itself is sent from onRefresh. A
 * successful parse fills the title, body, sender, two date lines and an image strip. A failure may
 * show a toast, and for a removed item the screen finishes with RESULT_OK so the list that
 * launched it reloads. startActivity_ casts its context to Activity, so callers must pass one.
 */
package com.soltevel.ui.send.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.Homework;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.read.ReadTbHandler;
import com.soltevel.request.HomeworkDetailRequest;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.ui.widget.NetHorImgViewer;
import com.soltevel.ui.window.CopyWindow;
import com.soltevel.util.CusDateFormatter;
import com.soltevel.util.Graphic;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

@HandleTitleBar(showBackBtn = true)
public class HWDetActivity extends BaseNetworkActivity implements
		OnParseObserver2<Object>, PullToRefreshBase.OnRefreshListener<ListView>,
		View.OnLongClickListener {

	public static final String TAG = HWDetActivity.class.getSimpleName();

	/**
	 * Both are filled in onParseSuccess; only content carries the long-press listener that opens
	 * the copy window.
	 */
	private TextView title, content;

	private HomeworkDetailRequest request;

	/**
	 * Read from the launching intent; -1 stands for a missing extra and is rejected in initView.
	 */
	private int hwId;

	/**
	 * Replaced with the bean's own list on each successful parse, so this initial empty list only
	 * matters before the first response.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();

	private NetHorImgViewer imageLayout;

	/**
	 * Built once in initView; unlike the notice screen, these options keep loaded images out of
	 * both the memory and the disk cache.
	 */
	private DisplayImageOptions options;

	/**
	 * Created lazily on the first long press and reused after that.
	 */
	private CopyWindow window;
	
	/**
	 * 跳转至该界面
	 * 
	 * @param context
	 * @param hwId
	 */
	public static void startActivity_(Context context, int hwId) {
		((Activity)context).startActivityForResult(new Intent(context, HWDetActivity.class).putExtra(TAG, hwId), 200);
	}
	
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.homework_detail_activity);
		// Runs before the id is checked, so the counter is reset even when the screen closes at
		// once for a bad id.
		getApp().getNumConf().resetHwNum();
		
		title = (TextView) findViewById(R.id.tv_homeWork_title);
		content = (TextView) findViewById(R.id.homework_detail_content);
		content.setOnLongClickListener(this);
		
		
		hwId = getIntent().getIntExtra(TAG, -1);
		
		// A missing extra gives -1 and fails here, while an id of 0 passes. The early return skips
		// the rest of the setup and leaves imageLayout, options and request null.
		if (hwId < 0) {
			displayToast("不合法的作业id");
			finish();
			return;
		}
		imageLayout = (NetHorImgViewer) findViewById(R.id.homework_detail_horizontal_image_viewer);

		options = new DisplayImageOptions.Builder()
				.cloneFrom(getApp().getDefLoaderOp())
				.showImageOnLoading(0)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.displayer(new SimpleBitmapDisplayer())
				.decodingOptions(Graphic.getByOptions()).build();
		
		// The request is only built here; it is sent when onRefresh runs.
		request = new HomeworkDetailRequest(String.valueOf(hwId), this, this,
				this);

		// mark this homework as read (type 1)
		DataBaseFactory
				.getInstance()
				.getReadDbHelper()
				.getTbHandler()
				.insert(ReadTbHandler.HW_TAG,
						hwId);
	}

	@Override
	public void onParseSuccess(Object bean, int responceId, Object obj) {
		// HomeworkDetailRequest.HASH_CODE is the homework detail response id; onFailSession checks the same value.
		switch (responceId) {
		// homework detail response
		case HomeworkDetailRequest.HASH_CODE:
			// The cast relies on responses with this id always carrying a Homework bean.
			Homework hw = (Homework) bean;

			title.setText(hw.getTitle() == null ? "" : hw.getTitle());
			// Null title or content is shown as an empty string. Further down, each date is
			// formatted with %tY-%<tm-%<td, where %< reuses the same Date argument to give
			// year-month-day joined by hyphens; the two results fill the two-line publish and
			// hand-in template.
			content.setText(hw.getContent() == null ? "" : hw.getContent());

			((TextView) findViewById(R.id.homework_detail_send_name))
					.setText("发布人:" + hw.getUserName());
			((TextView) findViewById(R.id.homework_detail_commit_and_send_date))
					.setText(String
							.format("发布日期：%1$s\n上交日期：%2$s",
									String.format("%tY-%<tm-%<td",
											CusDateFormatter.getDate(hw
													.getDateline())),
									String.format("%tY-%<tm-%<td",
											CusDateFormatter.getDate(hw
													.getCommittime()))));

			imgList = (ArrayList<String>) hw.getImgUrlList();
			// The viewer is updated only for a non-empty list, so a null or empty list leaves
			// whatever it already shows. Thumbnail URLs come from a separate list passed
			// alongside.
			if (imgList != null && imgList.size() > 0) {
				imageLayout.update(imgList, hw.getThumbUrlList(),
						ImageLoader.getInstance(), options);
			}
			break;
		}
	}

	@Override
	public void onFailSession(String message, int code, int responseId,
			Object obj) {
		// 1000: network exception, no toast
		if (code != 1000)
			displayToast(message);
		
		// 1008: the homework no longer exists
		if(responseId == HomeworkDetailRequest.HASH_CODE && code == 1008){
			// With RESULT_OK, HWListActivity, which started this with request code 200,
			// refreshes its page.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> view) {
		// request is still null when initView returned early on a bad id, so this guard keeps a
		// refresh from failing in that case.
		if (request != null)
			request.startRequest();
	}

	@Override
	public boolean onLongClick(View v) {
		if (window == null) {
			window = new CopyWindow(this);
		}
		View menu = findViewById(R.id.top_bar);
		View headline = findViewById(R.id.homework_detail_send_name);
		// The popup is placed below the top bar and the sender-name line, using their current
		// measured heights.
		int offsetY = menu.getHeight() + headline.getHeight();
		window.showAtLocation(getWindow().getDecorView(), offsetY, content.getText());
		// Returning false leaves the long press unconsumed, so the view's own long-press handling
		// can still run.
		return false;
	}
}
