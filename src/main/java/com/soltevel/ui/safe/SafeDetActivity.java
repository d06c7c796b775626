/*
 * Detail of one attendance record fetched by id: the id comes from the intent under the TAG key,
 * is stored in the local read table, and is requested with StuAttDetReq. The reply is kept in
 * record and shown under one of two tabs, left for arrival and right for departure. Each tab
 * renders a time, a person and a photo into the shared detail text and image view. The photo URL
 * is kept as the image view's tag, and tapping the image opens ImageViewer3 with it. The optional
 * title chooses which tab is selected when the reply arrives.
 */
package com.soltevel.ui.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.Record;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.read.ReadTbHandler;
import com.soltevel.request.StuAttDetReq;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.ui.image.ImageViewer3;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 考勤Detail activity 接送
 */
@HandleTitleBar(showTitleText = R.string.title_attendance_detail, showBackBtn = true)
public class SafeDetActivity extends BaseNetworkActivity implements
		View.OnClickListener, OnParseObserver<Record> {

	/**
	 * Also used as the intent key for the record id.
	 */
	public static final String TAG = SafeDetActivity.class.getSimpleName();

	public static final String TITLE = "title";

	/*启动方法*/
	@SuppressWarnings("unused")
	public static void _startActivity(final Context context, int id) {
		// Without a title, onParseSuccess opens on the arrival tab.
		context.startActivity(new Intent(context, SafeDetActivity.class).putExtra(TAG, id));
	} 
	
	// 布局文件资源
	private ImageView imageView;
	private TextView detail;
	// 图片装载实体类
	private DisplayImageOptions options;
	// 考勤记录
	private Record record;
	// title
	private String title = null;

	@SuppressWarnings("unused")
	public static void _startActivity(final Context context, int id, String title) {
		context.startActivity(new Intent(context, SafeDetActivity.class).putExtra(TAG, id).putExtra(TITLE, title));
	}
	
	@Override
	public void initView(final Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setContentView(R.layout.teacher_att_activity_detail);
		options = new DisplayImageOptions.Builder().cloneFrom(
				getApp().getDefLoaderOp())
				.displayer(new SimpleBitmapDisplayer()).build();
		findViewById(R.id.attend_text_id_left).setSelected(true);
		findViewById(R.id.attend_text_id_left).setOnClickListener(this);
		findViewById(R.id.attend_text_id_right).setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.common_image_id);
		imageView.setOnClickListener(this);
		detail = (TextView) findViewById(R.id.common_time_text_id);
		int id = getIntent().getIntExtra(TAG, -1);
		title = getIntent().getStringExtra(TITLE);
		// A missing id extra yields -1, which shows an error toast and closes the screen without
		// sending a request.
		if (id < 0) {
			displayToast("无效的考勤id");
			finish();
		} else {
			//更新考勤点击
			DataBaseFactory.getInstance().getReadDbHelper().getTbHandler().insert(ReadTbHandler.ATT_TAG, id);
			new StuAttDetReq(id, this, this, this);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.common_image_id:
			// Before any photo is shown, or when the record has none, the tag is null and an empty
			// string is passed.
			ImageViewer3._startActivity(this, v.getTag() == null ? ""
					: v.getTag().toString());
			break;
		case R.id.attend_text_id_left:
			// 入园时间
			if (!v.isSelected()) {
				v.setSelected(true);
				findViewById(R.id.attend_text_id_right).setSelected(false);
				if (record != null) {
					// The pattern keeps month, day and hour:minute and drops the year and seconds,
					// so y-M-d H:mm:ss becomes M月d日 H:mm; text that does not match passes through
					// unchanged. %-15s pads the result on the right to 15 characters but does not
					// cut longer text.
					StringBuilder timeText = new StringBuilder(String.format(
							"入园时间: %-15s",
							record.getInTime() == null ? "" : record.getInTime().replaceAll("\\d{1,4}-(\\d{1,2})-(\\d{1,2})\\s+(\\d{1,2}:\\d{1,2}):\\d{1,2}", "$1月$2日 $3")));

					StringBuilder relateText = new StringBuilder(String.format(
							"接送人: %s",
							record.getInRelate() == null ? "" : record
									.getInRelate()));
					// Joined with no separator; the padding in timeText provides the spacing.
					detail.setText(String.format("%1$s%2$s", timeText,relateText));
					ImageLoader.getInstance().displayImage(
							record.getInP() == null ? "" : record.getInP(), imageView,
							options);
					// Keeps the URL of the photo now shown, so a tap opens that photo rather than
					// the other tab's.
					imageView.setTag(record.getInP());
				}
			}
			break;
		case R.id.attend_text_id_right:
			// 离园时间
			if (!v.isSelected()) {
				v.setSelected(true);
				findViewById(R.id.attend_text_id_left).setSelected(false);
				if (record != null) {
					StringBuilder timeText = new StringBuilder(String.format(
							"离园时间: %-15s",
							record.getOutTime() == null ? "" : record.getOutTime().replaceAll("\\d{1,4}-(\\d{1,2})-(\\d{1,2})\\s+(\\d{1,2}:\\d{1,2}):\\d{1,2}", "$1月$2日 $3")));

					StringBuilder relateText = new StringBuilder(String.format(
							"接送人: %s",
							record.getOutRelate() == null ? "" : record
									.getOutRelate()));
					detail.setText(String.format("%1$s%2$s", timeText,relateText));
					ImageLoader.getInstance().displayImage(
							record.getOutP() == null ? "" : record.getOutP(), imageView,
							options);
					imageView.setTag(record.getOutP());
				}
			}
			break;
		}
	}

	@Override
	public void onParseSuccess(final Record record) {
		// The departure tab is chosen only when a title is given and lacks 入园; a null or empty
		// title, or one containing it, selects the arrival tab.
		if (!TextUtils.isEmpty(title) && !title.contains("入园")) {
			// A null reply becomes an empty Record, so the tab handlers always see a non-null
			// record afterwards.
			this.record = record == null ? new Record() : record;
			findViewById(R.id.attend_text_id_right).setSelected(true);
			findViewById(R.id.attend_text_id_left).setSelected(false);
			StringBuilder timeText = new StringBuilder(String.format(
					"离园时间: %-15s",
					this.record.getOutTime() == null ? "" : this.record.getOutTime().replaceAll("\\d{1,4}-(\\d{1,2})-(\\d{1,2})\\s+(\\d{1,2}:\\d{1,2}):\\d{1,2}", "$1月$2日 $3")));

			StringBuilder relateText = new StringBuilder(String.format(
					"接送人: %s",
					this.record.getOutRelate() == null ? "" : this.record
							.getOutRelate()));
			detail.setText(String.format("%1$s%2$s", timeText,relateText));
			ImageLoader.getInstance().displayImage(
					this.record.getOutP() == null ? "" : this.record.getOutP(), imageView,
					options);
			imageView.setTag(this.record.getOutP());
		} else {
			this.record = record == null ? new Record() : record;
			StringBuilder timeText = new StringBuilder(String.format(
					"入园时间: %-15s",
					this.record.getInTime() == null ? "" : this.record.getInTime().replaceAll("\\d{1,4}-(\\d{1,2})-(\\d{1,2})\\s+(\\d{1,2}:\\d{1,2}):\\d{1,2}", "$1月$2日 $3")));

			StringBuilder relateText = new StringBuilder(String.format(
					"接送人: %s",
					this.record.getInRelate() == null ? "" : this.record
							.getInRelate()));
			detail.setText(String.format("%1$s%2$s", timeText,relateText));
			ImageLoader.getInstance().displayImage(
					this.record.getInP() == null ? "" : this.record.getInP(), imageView,
					options);
			imageView.setTag(this.record.getInP());
			findViewById(R.id.attend_text_id_left).setSelected(true);
			findViewById(R.id.attend_text_id_right).setSelected(false);
		}
	}

}
