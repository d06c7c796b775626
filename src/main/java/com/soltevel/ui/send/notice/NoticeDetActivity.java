/*
 * Shows one class notice whose id arrives as an int extra keyed by TAG, with its images, sender
 * and send date, and lets the user copy the body. initView checks the id, binds the views, builds
 * the NtDetRequest and the image options, and records the notice as read; onRefresh sends the
 * request. onParseSuccess fills the views from a NoticeDet bean. onFailSession may show a toast,
 * and for a removed notice it finishes with RESULT_OK so the launching list reloads.
 * startActivity_ needs an Activity context and uses request code 100.
 */
package com.soltevel.ui.send.notice;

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
import com.soltevel.bean.NoticeDet;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.read.ReadTbHandler;
import com.soltevel.request.NtDetRequest;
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
public class NoticeDetActivity extends BaseNetworkActivity implements
		OnParseObserver2<Object>, PullToRefreshBase.OnRefreshListener<ListView>,
		View.OnLongClickListener {
	public static final String TAG = NoticeDetActivity.class.getSimpleName();

	/**
	 * Bound in initView and filled on each response; only content carries the long-press listener.
	 */
	private TextView title, content;

	private NtDetRequest noticeRequest;

	/**
	 * Read from the intent extra; it is -1 when the extra is absent.
	 */
	private int noticeId;

	/**
	 * Overwritten with the bean's own list on each successful parse.
	 */
	private ArrayList<String> imgList = new ArrayList<String>();

	private NetHorImgViewer imageLayout;

	/**
	 * Unlike the homework screen, these options keep images in both the memory and the disk cache.
	 */
	private DisplayImageOptions options;

	/**
	 * The shared ImageLoader is fetched once and handed to the image viewer on each update.
	 */
	private ImageLoader mLoader;

	/**
	 * Created on the first long press and reused after that.
	 */
	private CopyWindow window;

	public static void startActivity_(Context context, int noticeId) {
		((Activity) context).startActivityForResult(
				new Intent(context, NoticeDetActivity.class).putExtra(TAG,
						noticeId), 100);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.send_notice_detail_activity);
		// Runs before the id check, so the counter is reset even when the screen closes at once.
		getApp().getNumConf().resetNoticeNum();

		title = (TextView) findViewById(R.id.tv_notice_title);
		content = (TextView) findViewById(R.id.notice_detail_content_all);
		content.setOnLongClickListener(this);

		noticeId = getIntent().getIntExtra(TAG, -1);

		// -1 from a missing extra fails here, while 0 passes. The early return leaves
		// noticeRequest, imageLayout, options and mLoader null.
		if (noticeId < 0) {
			displayToast("不合法的通知id");
			finish();
			return;
		}
		imageLayout = (NetHorImgViewer) findViewById(R.id.notice_detail_horizontal_image_viewer);
		// The request is only built here; onRefresh sends it.
		noticeRequest = new NtDetRequest(String.valueOf(noticeId), this, this,
				this);

		options = new DisplayImageOptions.Builder()
				.cloneFrom(getApp().getDefLoaderOp()).showImageOnLoading(0)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer())
				.decodingOptions(Graphic.getByOptions()).build();

		mLoader = ImageLoader.getInstance();

		// mark this notice as read (type 0)
		DataBaseFactory
				.getInstance()
				.getReadDbHelper()
				.getTbHandler()
				.insert(ReadTbHandler.NOTICE_TAG,
						noticeId);
	}

	@Override
	public void onParseSuccess(Object bean, int responceId, Object obj) {
		// NtDetRequest.HASH_CODE is the notice detail response id; onFailSession checks the same value.
		switch (responceId) {
		// notice detail response
		case NtDetRequest.HASH_CODE:
			// The cast relies on responses with this id always carrying a NoticeDet bean.
			NoticeDet noticeDetail = (NoticeDet) bean;
			title.setText(noticeDetail.getTitle() == null ? "" : noticeDetail
					.getTitle());
			// Null title or content becomes an empty string. The sender and date labels below
			// prepend resource strings; the date uses %tY-%<tm-%<td, where %< repeats the same
			// Date, giving year-month-day joined by hyphens.
			content.setText(noticeDetail.getContent() == null ? ""
					: noticeDetail.getContent());

			imgList = (ArrayList<String>) noticeDetail.getImgUrlList();
			// Only a non-empty list updates the viewer; a null or empty one leaves its current
			// images in place.
			if (imgList != null && imgList.size() > 0) {
				imageLayout.update(imgList, noticeDetail.getThumbUrlList(),
						mLoader, options);
			}

			((TextView) findViewById(R.id.send_info_send_name))
					.setText(getResources().getString(
							R.string.text_sender_name)
							+ noticeDetail.getName());
			((TextView) findViewById(R.id.send_info_send_date))
					.setText(getResources().getString(R.string.text_send_date)
							+ String.format("%tY-%<tm-%<td",
									CusDateFormatter.getDate(noticeDetail
											.getDateline())));
			break;
		}
	}

	@Override
	public void onFailSession(String message, int code, int responseId,
			Object obj) {
		// 1000: network exception, no toast
		if (code != 1000)
			displayToast(message);
		
		// 1008: the notice no longer exists
		if(responseId == NtDetRequest.HASH_CODE && code == 1008){
			// With RESULT_OK, NoticeListActivity, which started this with request code
			// 100, refreshes its page.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> view) {
		// noticeRequest stays null after an early return on a bad id, so a refresh does nothing
		// then.
		if (noticeRequest != null)
			noticeRequest.startRequest();
	}

	@Override
	public boolean onLongClick(View v) {
		if (window == null)
			window = new CopyWindow(this);
		View menu = findViewById(R.id.top_bar);
		View headline = findViewById(R.id.send_info_send_name);
		// The copy popup opens below the top bar and the sender line, using their measured
		// heights.
		int offsetY = menu.getHeight() + headline.getHeight();
		window.showAtLocation(getWindow().getDecorView(), offsetY, content.getText());
		// false leaves the long press unconsumed for the view's own handling.
		return false;
	}

}
