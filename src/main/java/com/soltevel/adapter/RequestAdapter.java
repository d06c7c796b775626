/*
 * Adapter base class that shows a centred "no content" badge over its list view whenever the
 * adapter holds no rows. The badge is built and styled once in the constructor. The parse-success,
 * session-failure and notifyDataSetChanged(boolean) paths each decide whether to show or hide it.
 * On the session-failure and tip paths, the current connection state picks between a no-data
 * drawable with the caller's tip and a no-network drawable with fixed text. Both drawables are
 * loaded lazily and cached, so the resource lookup runs at most once per adapter.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ListView;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.ui.widget.BadgeView;
import com.soltevel.util.NetworkUtil;

import java.util.List;

/**
 * 扩展BaseCusAdapter, 加入了解析和会话无效的监听，以及加入了“无内容”显示控件.
 *
 */
public abstract class RequestAdapter<T, H> extends
        BaseCusAdapter<T, H> implements OnParseObserver<List<T>>,
        BaseRequest.LoadObserver, OnFailSessionObserver {

    /**
     * Kept protected so subclasses can reach the list the adapter is bound to.
     */
    protected ListView listView;
    private BadgeView badgeView;
    private CharSequence noDataTip;
    private Drawable noDataDrawable, noNetDrawable;

    public RequestAdapter(ListView listView, Context context) {
        super(context);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(true);
        this.listView = listView;
        // The badge is anchored on the list view itself, so it overlays the list rather than any
        // row; it stays centred unless setTipMargin moves it.
        badgeView = new BadgeView(listView.getContext(), listView);
        badgeView.setBadgeBackgroundColor(Color.TRANSPARENT);
        badgeView.setTextColor(Color.LTGRAY);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The gap between the drawable and the text is the shared padding unit times 20, so a
        // padding of 3 gives 60.
        badgeView.setCompoundDrawablePadding(AppManager.getInstance().getPadding() * 20);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setBadgePosition(BadgeView.POSITION_CENTER);
    }

    @Override
    public void onParseSuccess(List<T> result) {
        // The decision rests on getCount(), the adapter's current row count, and not on the size
        // of the parsed result.
        if (getCount() < 1) {
            badgeView.setCompoundDrawables(null, getNoDataDrawable(), null, null);
            // A null tip shows empty text under the icon.
            badgeView.setText(noDataTip == null ? "" : noDataTip);
            badgeView.show();
        } else
            badgeView.hide();
    }

    @Override
    public void onFailSession(String err, int errCode) {
        // An error code of 1000 leaves the badge as it is; any other code re-checks emptiness and
        // connectivity.
        if (errCode != 1000)
            notifyNoDataSet();
    }

    /**
     * Loaded once and cached, with bounds set to the drawable's minimum size, because
     * setCompoundDrawables draws using the drawable's existing bounds.
     */
    private Drawable getNoDataDrawable() {
        if (noDataDrawable == null) {
            noDataDrawable = context.getResources().getDrawable(R.drawable.no_record_icon);
            noDataDrawable.setBounds(0, 0,
                    noDataDrawable.getMinimumWidth(), noDataDrawable.getMinimumHeight());
        }
        return noDataDrawable;
    }

    private Drawable getNoNetDrawable() {
        if (noNetDrawable == null) {
            noNetDrawable = context.getResources().getDrawable(R.drawable.invalid_network_bg);
            noNetDrawable.setBounds(0, 0,
                    noNetDrawable.getMinimumWidth(), noNetDrawable.getMinimumHeight());
        }
        return noNetDrawable;
    }

    private void notifyNoDataSet() {
        if (getCount() < 1) {
            // Connectivity is read fresh on each call, so the badge reflects the network state at
            // that moment.
            boolean validNet = NetworkUtil.isConnectedOrConnecting(context);
            badgeView.setCompoundDrawables(null, validNet ? getNoDataDrawable() : getNoNetDrawable(), null, null);
            // When offline, the fixed escaped text is shown and noDataTip is ignored.
            badgeView.setText(validNet ? noDataTip == null ? "" : noDataTip :
                    "\u54a6\uff0c\u7f51\u7edc\u4e0d\u80fd\u7528\u4e86\uff0c\n\u68c0\u67e5\u4e00\u4e0b\u5427~");
            badgeView.show();
        } else
            badgeView.hide();
    }

    /**
     * With tip false, only the rows refresh, and the badge keeps whatever state it had.
     */
    public void notifyDataSetChanged(boolean tip) {
        super.notifyDataSetChanged();
        if (tip)
            notifyNoDataSet();
    }

    /**
     * Takes effect the next time the badge is shown; text already visible is not updated.
     */
    public void setNoDataText(CharSequence text) {
        noDataTip = text;
    }

    /**
     * x and y are in padding units: x=2 with a padding of 3 gives a margin of 6. The badge then
     * switches to POSITION_TOP_CENTER.
     */
    public void setTipMargin(int x, int y) {
        int padding = AppManager.getInstance().getPadding();
        badgeView.setBadgeMargin(x * padding, y * padding);
        badgeView.setBadgePosition(BadgeView.POSITION_TOP_CENTER);
    }
}
