/*
 * Shows entry and exit records in a pull-to-refresh list, one row per record. Each row has in and
 * out times, the pickup person for each, and a date line. The request carries a time: the default
 * constructor uses the current moment, and update sets a new time and reloads. Missing fields show
 * a dash placeholder in red and present ones show in gray. Tapping a row opens the detail screen
 * for that record's id.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.bean.Record;
import com.soltevel.request.RecordReq;
import com.soltevel.ui.safe.SafeDetActivity;
import com.soltevel.util.CusDateFormatter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

/**
 * 出入校记录
 */
public class RecordAdapter extends
        BaseRequestAdapter<Record, RecordReq, RecordAdapter.Holder> implements AdapterView.OnItemClickListener {

    static class Holder {
        ImageView avatar;
        TextView inTime;
        TextView inRelate;
        TextView outTime;
        TextView outRelate;
        TextView time;
    }

    public RecordAdapter(PullToRefreshListView listView, Context context) {
        // Defaults the request time to the current moment.
        this(new RecordReq(System.currentTimeMillis()), listView, context);
    }

    public RecordAdapter(RecordReq request, PullToRefreshListView listView, Context context) {
        super(request, listView, context);
        setNoDataText(context.getString(R.string.text_no_data_record));
        listView.setOnItemClickListener(this);
        // A transparent selector hides the list's press highlight.
        listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setAdapter(this);
        // Runs last, after the listener and adapter are attached.
        refreshPage();
    }

    @Override
    public View getRawView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.record_item_layout, null);
    }

    @Override
    public Holder initHolder(View convertView) {
        Holder holder = new Holder();
        holder.avatar = (ImageView) convertView.findViewById(R.id.common_avatar_id);
        holder.inTime = (TextView) convertView.findViewById(R.id.in_time_id);
        holder.inRelate = (TextView) convertView.findViewById(R.id.in_relate_id);
        holder.outTime = (TextView) convertView.findViewById(R.id.out_time_id);
        holder.outRelate = (TextView) convertView.findViewById(R.id.out_relate_id);
        holder.time = (TextView) convertView.findViewById(R.id.common_time_text_id);
        return holder;
    }

    @Override
    public void initView(Holder holder, int index, View convertView, ViewGroup parent, Record item) {
        // A null item is replaced by an empty one, so every field takes the placeholder path.
        if (item == null) {
            item = new Record();
        }
        // The avatar always comes from the logged-in user, not from the record, so every row shows
        // the same picture.
        ImageLoader.getInstance().displayImage(AppManager.getInstance().getCurrentUser().getHeadPic(),
                holder.avatar, AppManager.getInstance().getDefAvatarOp());
        // An empty in-time shows the dash placeholder. Otherwise the stored string is parsed and
        // reduced to 24-hour hour:minute, so an entry at 8:05 shows 08:05.
        holder.inTime.setText(String.format("入园时间：%s", TextUtils.isEmpty(item.getInTime()) ? "—  —"
                : String.format("%tH:%<tM", CusDateFormatter.getDate(item.getInTime()))));
        holder.inRelate.setText(String.format("接送人：%s",
                TextUtils.isEmpty(item.getInRelate()) ? "—  —" : item.getInRelate()));
        holder.outTime.setText(String.format("离园时间：%s", TextUtils.isEmpty(item.getOutTime()) ? "—  —"
                : String.format("%tH:%<tM", CusDateFormatter.getDate(item.getOutTime()))));
        holder.outRelate.setText(String.format("接送人：%s",
                TextUtils.isEmpty(item.getOutRelate()) ? "—  —" : item.getOutRelate()));
        // The colour follows the same emptiness test as the text, so missing values stand out in
        // red.
        holder.inTime.setTextColor(context.getResources().getColor(
                TextUtils.isEmpty(item.getInTime()) ? R.color.red_word_color : R.color.gray_text_color));
        holder.inRelate.setTextColor(context.getResources().getColor(
                TextUtils.isEmpty(item.getInRelate()) ? R.color.red_word_color
                        : R.color.gray_text_color));
        holder.outTime.setTextColor(context.getResources().getColor(
                TextUtils.isEmpty(item.getOutTime()) ? R.color.red_word_color : R.color.gray_text_color));
        holder.outRelate.setTextColor(context.getResources().getColor(
                TextUtils.isEmpty(item.getOutRelate()) ? R.color.red_word_color
                        : R.color.gray_text_color));
        holder.time.setText(TextUtils.isEmpty(item.getDateline()) ? "" : item.getDateline());
    }

    /**
     * The position is shifted by one for the list header before looking up the record whose id the
     * detail screen opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 进入某档案
        SafeDetActivity._startActivity(context, getItem(position - 1).getId());
    }

    /**
     * 更新请求时间
     * 
     * @param time
     */
    public void update(long time) {
        // Changes the request's time and then reloads the list for that time.
        request.setTime(time);
        refreshPage();
    }

    /**
     * Same as the long version, but takes the time as a Calendar.
     */
    public void update(Calendar c) {
        request.setTime(c);
        refreshPage();
    }
}
