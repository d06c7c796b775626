package com.soltevel.ui.blog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.action.OnVisibleListener;
import com.soltevel.adapter.BaseCusAdapter;
import com.soltevel.adapter.BlogAdapter;
import com.soltevel.app.Constant;
import com.soltevel.bean.MsgCount;
import com.soltevel.fragment.BaseFragment;
import com.soltevel.request.BlogListReq;
import com.soltevel.request.MsgCountReq;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.ui.window.WallPaperWindow2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;

/**
 * Blog list screen whose header shows the user's name, avatar, wallpaper and unread message count.
 * The close button hides the fragment instead of removing it, so it stays alive between showings
 * and reacts through onHiddenChanged.
 */
public class BlogListFragment extends BaseFragment implements View.OnClickListener
        , OnParseObserver<MsgCount>, BaseRequest.LoadObserver
        , BaseCusAdapter.OnDataCountListener {
    public static final String TAG = BlogListFragment.class.getSimpleName();
    private BlogAdapter adapter;
    protected PullToRefreshListView listView;
    protected DisplayImageOptions avatarOptions;

    private View msgLayout;

    private MsgCountReq request;

    private final int sendBlogRequestCode = 0;
    private final int msgListRequestCode = 1;
    private WallPaperWindow2 window;
    private LinearLayout header;

    private boolean refresh = false;

    private OnVisibleListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnVisibleListener) {
            listener = (OnVisibleListener) activity;
        }
        // The receiver is registered here and unregistered in onDetach, so the two calls must stay
        // paired. Its filter action is TAG, so updateBlogList reaches it while the fragment is
        // attached.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(TAG));
    }

    /**
     * Any component can ask for a reload without holding a reference. The action is the simple
     * class name, the same string the onAttach filter uses.
     */
    public static void updateBlogList(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(TAG));
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.refreshPage();
        }
    };

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.commen_blog_list_layout, null);

        View leftView = view.findViewById(R.id.cancel_btn);
        leftView.setVisibility(View.VISIBLE);
        leftView.setOnClickListener(this);

        TextView titleView = (TextView) view.findViewById(R.id.text_title_id);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.title_blog_list);

        TextView rightView = (TextView) view.findViewById(R.id.right_text_id);
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(R.string.text_add_blog);
        rightView.setOnClickListener(this);

        listView = (PullToRefreshListView) view.findViewById(R.id.common_list_view_id);

        header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.commen_blog_header
                , null);
        TextView username = (TextView) header.findViewById(R.id.username);
        // The relate name is added in parentheses only when it is non-empty. For example, userName
        // "X" and relateName "Y" give "X(Y)", and an empty relateName gives "X".
        username.setText(String.format("%1$s%2$s", getApp().getCurrentUser().getUserName(), TextUtils.isEmpty
                (getApp().getCurrentUser().getRelateName()) ? "" : String.format("(%s)", getApp().getCurrentUser
                ().getRelateName())));
        // avatarOptions is built once, cloned from the default avatar options with a
        // SimpleBitmapDisplayer. onParseSuccess reuses it for the notice avatar, so it has to be
        // set here first.
        ImageLoader.getInstance().displayImage(getApp().getCurrentUser().getBigHeadPic()
                , (ImageView) header.findViewById(R.id.user_avatar_id), avatarOptions != null ?
                        avatarOptions : (avatarOptions = new DisplayImageOptions.Builder()
                        .cloneFrom(getApp().getDefAvatarOp())
                        .displayer(new SimpleBitmapDisplayer())
                        .build()));

        // With a non-null root, the notice layout is attached inside header, so the header lookups
        // below find msg_count_layout_id.
        LayoutInflater.from(getActivity()).inflate(R.layout.notice_msg_layout, header);
        header.findViewById(R.id.user_avatar_id).setOnClickListener(this);
        msgLayout = header.findViewById(R.id.msg_count_layout_id);
        msgLayout.setOnClickListener(this);
        // This stays hidden until onParseSuccess reports a count of at least 1.
        msgLayout.setVisibility(View.GONE);

        view.findViewById(R.id.right_text_id).setOnClickListener(this);

        header.findViewById(R.id.user_bg_info_id).setOnClickListener(this);
        // The header goes in before the BlogAdapter is created for this list. Older ListView
        // versions reject headers added after an adapter is set. Passing false makes the header
        // not selectable.
        listView.getRefreshableView().addHeaderView(header, null, false);
        // This stays GONE until onCount reports at least one item.
        header.setVisibility(View.GONE);

        adapter = new BlogAdapter(new BlogListReq(this), listView, getActivity(), this);

        getApp().getNumConf().resetBlogCmt();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The message count is fetched again on every resume. The wallpaper value is a local file
        // path, so it is turned into a file URI for ImageLoader. An empty path leaves the
        // background as it is.
        requestMsgCount();
        if (!TextUtils.isEmpty(getApp().getAccount().getLocalUser().getWallpaper()))
            ImageLoader.getInstance().displayImage("file:///" + getApp().getAccount().getLocalUser()
                    .getWallpaper(), (ImageView) header.findViewById(R.id.user_bg_info_id), getApp()
                    .getDefWallpaperOp());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getApp().getNumConf().resetBlogCmt();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide/show transaction does not call onResume, so showing the fragment repeats the
        // count request here. The list reloads only after setRefresh(true). This method never
        // clears the flag, so once it is set, every show reloads.
        if (listener != null) listener.onVisibleChange(!hidden, getTag());
        if (!hidden) {
            requestMsgCount();
            if (refresh) adapter.refreshPage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                // The fragment is hidden, not removed, so its view and adapter survive.
                // commitAllowingStateLoss lets this run even after the activity state has been
                // saved.
                getFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .hide(BlogListFragment.this)
                        .commitAllowingStateLoss();
                break;
            case R.id.right_text_id:
                startActivityForResult(new Intent(getActivity(), SendBlogActivity.class), sendBlogRequestCode);
                break;
            case R.id.user_bg_info_id:
                //修改用户背景图片
                if (null == window) window = new WallPaperWindow2(BlogListFragment.this);
                window.showAtTop(getActivity());
                break;
            case R.id.user_avatar_id:
                //进入我的博客
                MyBlogActivity._startActivity(BlogListFragment.this);

                break;
            case R.id.msg_count_layout_id:
                startActivityForResult(new Intent(getActivity(), BlogMsgActivity.class), msgListRequestCode);
                break;
        }
    }

    @Override
    public void onParseSuccess(MsgCount msgCount) {
        if (null != msgCount) {
            ImageLoader.getInstance().displayImage(msgCount.getAvatar() == null ? "" : msgCount.getAvatar()
                    , (ImageView) header.findViewById(R.id.notice_avatar_image_view_id), avatarOptions);
            ((TextView) header.findViewById(R.id.notice_text_text_id)).setText(msgCount.getCount() < 1 ? "" : String.format
                    ("%d条新消息", msgCount.getCount()));
            msgLayout.setVisibility(msgCount.getCount() < 1 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A post from sendBlogRequestCode reloads the list only on RESULT_OK. Returning from the message
        // list with msgListRequestCode always reloads.
        switch (requestCode) {
            case sendBlogRequestCode:
                if (resultCode == Activity.RESULT_OK)
                    adapter.refreshPage(true);
                break;
            case msgListRequestCode:
                adapter.refreshPage(true);
                break;
            case 100:
                // wallpaper saved to WALLPAPER_PATH
                File file = new File(Constant.WALLPAPER_PATH);
                // The path is stored only if the file really exists. Android calls onResume after
                // onActivityResult, so the new wallpaper is shown right away.
                if (file.exists()) {
                    getApp().getAccount().getLocalUser().setWallpaper(Constant.WALLPAPER_PATH);
                    getApp().getAccount().setWallpaper(Constant.WALLPAPER_PATH);
                }
                break;
            case 101:
                // wallpaper picked from a content uri
                if (null != data) {
                    Uri uri = data.getData();
                    if (null != uri) {
                        Cursor cursor = getApp().getContentResolver().query(uri,
                                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        if (null != cursor) {
                            // The file path is read from the data column by name. The cursor is
                            // closed before the value is stored.
                            cursor.moveToFirst();
                            final String path = cursor.getString(
                                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            cursor.close();
                            getApp().getAccount().getLocalUser().setWallpaper(path);
                            getApp().getAccount().setWallpaper(path);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onPreLoadObserver() {
        // The update time is stored in whole seconds. For example, 1,700,000,000,123 ms becomes
        // 1,700,000,000, which fits an int up to 2,147,483,647.
        getApp().getTimePref().setBlogUpdateTime((int) (System.currentTimeMillis() / 1000));
    }

    @Override
    public void onLoadFinishObserver() {
    }

    /**
     * The first call only builds the request. Every later call re-sends the same instance through
     * startRequest.
     */
    public void requestMsgCount() {
        if (null == request)
            request = new MsgCountReq(this);
        else request.startRequest();
    }

    @Override
    public void onCount(int count) {
        // The header is shown only when the list has at least one item.
        header.setVisibility(View.GONE);
        if (count > 0) {
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read in onHiddenChanged to decide whether showing the fragment reloads the list.
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
