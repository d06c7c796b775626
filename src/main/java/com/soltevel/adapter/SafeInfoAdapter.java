/*
 * Paged list of Information items in a pull-to-refresh list. The constructor registers the adapter
 * and the click listener on the list and requests the first page. Each row shows the title, a
 * formatted time, the summary and a thumbnail loaded through ImageLoader. A small read-icon badge
 * sits over the thumbnail, and its visibility comes from a read-table lookup by item id. Tapping a
 * row opens the detail screen for that item.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.bean.Information;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.read.ReadTbHandler;
import com.soltevel.request.SafeInfoRequest;
import com.soltevel.ui.info.detail.InfoDetActivity;
import com.soltevel.ui.widget.BadgeView;
import com.soltevel.util.CusDateFormatter;
import com.soltevel.util.Graphic;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SafeInfoAdapter extends
        PageReqAdapter<Information, SafeInfoRequest, SafeInfoAdapter.Holder>
        implements AdapterView.OnItemClickListener {

    private Drawable readIcon;

    public SafeInfoAdapter(SafeInfoRequest request,
                           PullToRefreshListView list, Context c) {
        // Uses a default page size of 10.
        this(request, list, c, 10);
    }

    public SafeInfoAdapter(SafeInfoRequest request,
                           PullToRefreshListView list, Context c, int pageItemCount) {
        super(request, list, c, pageItemCount);
        readIcon = c.getResources().getDrawable(R.drawable.read_icon);
        // The icon is shrunk to two thirds with integer maths; a 30x30 minimum size gives 20x20.
        readIcon.setBounds(0, 0, readIcon.getMinimumWidth() * 2 / 3, readIcon.getMinimumHeight() * 2 / 3);
        list.setOnItemClickListener(this);
        // The adapter and listener are attached before the first page is requested.
        list.setAdapter(this);
        refreshPage();
    }

    @Override
    public View getRawView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.information_list_row, null);
    }

    @Override
    public Holder initHolder(View v) {
        Holder holder = new Holder();
        holder.title = (TextView) v.findViewById(R.id.information_title);
        holder.time = (TextView) v.findViewById(R.id.information_time);
        holder.summary = (TextView) v.findViewById(R.id.information_summary);
        holder.info = (ImageView) v.findViewById(R.id.info_iv);

        holder.badgeView = new BadgeView(v.getContext(), holder.info);
        holder.badgeView.setBadgeBackgroundColor(Color.TRANSPARENT);
        holder.badgeView.setCompoundDrawables(readIcon, null, null, null);
        // The -3 dip margin is converted to pixels for the current screen density.
        holder.badgeView.setBadgeMargin(Graphic.dipToPixels(context, -3));
        return holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        // Positions reported by the list are one ahead of adapter items, so position 1 opens item
        // 0.
        InfoDetActivity.startActivity_(context, getItem(postion - 1));
    }

    @Override
    public void initView(Holder holder, int position, View convertView, ViewGroup parent,
                         Information info) {
        // A null item is replaced by an empty Information, so every field falls through to a
        // blank.
        if (info == null) info = new Information();
        holder.title.setText(info.getTitle() == null ? "" : info.getTitle());
        holder.time.setText(info.getTime() == null ? "" : CusDateFormatter.getFormatTime(info.getTime()));
        holder.summary.setText(info.getDescription() == null ? "" : info.getDescription());
        // A null thumbnail URL becomes an empty string, and the default avatar options apply.
        ImageLoader.getInstance().displayImage(
                info.getThumb() == null ? "" : info.getThumb(),
                holder.info, AppManager.getInstance().getDefAvatarOp());
        // badge shown only while the item is unread
        holder.badgeView.setVisibility(!DataBaseFactory.getInstance().getReadDbHelper().getTbHandler().
                query(ReadTbHandler.INFO_TAG, info.getId()));
    }

    /**
     * Caches each row's views; the badge is created once per row, when its holder is built.
     */
    static class Holder {
        TextView title, time;
        TextView summary;
        ImageView info;
        BadgeView badgeView;
    }
}
