package com.soltevel.ui.blog;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.adapter.BaseCusAdapter;
import com.soltevel.adapter.MyBlogAdapter;
import com.soltevel.adapter.PageReqAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.app.AppManager;
import com.soltevel.app.Constant;
import com.soltevel.bean.ChatReceiver;
import com.soltevel.bean.User;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.request.MyBlogReq;
import com.soltevel.ui.send.chat.ReceiverActivity2;
import com.soltevel.ui.user.UserMainPageActivity;
import com.soltevel.ui.window.WallPaperWindow;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;

/**
 * Shows the blogs of the uid passed in the extras. For the signed-in user, it offers wallpaper
 * change, the message list and the profile. For anyone else, the avatar opens a chat, but only if
 * that user is a known receiver.
 */
@HandleTitleBar(showTitleText = R.string.title_blog_list, showBackBtn = true
        , showRightText = R.string.title_blog_msg_list)
public class MyBlogActivity extends BaseFragmentActivity implements View.OnClickListener
        , BaseCusAdapter.OnDataCountListener {
    private int id;
    public static final String ID_TAG = "id";
    public static final String AVATAR_TAG = "avatar";
    public static final String NAME_TAG = "name";
    private PageReqAdapter adapter;

    /**
     * Unlike the list header, this always adds parentheses. relateName "Y" gives "X(Y)", an empty
     * one gives "X()", and a null one gives "X(null)".
     */
    public static void _startActivity(Context context) {
        User u = AppManager.getInstance().getCurrentUser();
        _startActivity(context, u.getUid(), String.format("%s(%s)", u.getUserName(), u
                .getRelateName()), u.getBigHeadPic());
    }

    /**
     * ID_TAG must be a non-negative uid, or initView shows a toast and finishes.
     */
    public static void _startActivity(Context context, int id, String username, String avatar) {
        context.startActivity(new Intent(context, MyBlogActivity.class)
                        .putExtra(ID_TAG, id)
                        .putExtra(AVATAR_TAG, avatar)
                        .putExtra(NAME_TAG, username)
        );
    }

    /**
     * Started from the fragment, with no result expected back.
     */
    public static void _startActivity(Fragment fragment) {
        User u = AppManager.getInstance().getCurrentUser();
        _startActivity(fragment, u.getUid(), String.format("%s(%s)", u.getUserName(), u
                .getRelateName()), u.getBigHeadPic());
    }

    public static void _startActivity(Fragment fragment, int id, String username, String avatar) {
        fragment.startActivity(new Intent(fragment.getActivity(), MyBlogActivity.class)
                        .putExtra(ID_TAG, id)
                        .putExtra(AVATAR_TAG, avatar)
                        .putExtra(NAME_TAG, username)
        );
    }

    protected PullToRefreshListView listView;
    protected DisplayImageOptions avatarOptions;
    private WallPaperWindow window;
    private View header;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.commen_blog_list_layout);
        // A missing extra defaults to -1, so both a missing id and a negative id are rejected. The
        // return skips all setup after finish.
        id = getIntent().getIntExtra(ID_TAG, -1);
        if (id < 0) {
            displayToast("用户id不合法");
            finish();
            return;
        }
        final String avatar = getIntent().getStringExtra(AVATAR_TAG);
        listView = (PullToRefreshListView) findViewById(R.id.common_list_view_id);
        // The header is not added here. onCount adds it once the list has at least one item.
        header = LayoutInflater.from(MyBlogActivity.this).inflate(R.layout.commen_blog_header
                , null);
        TextView username = (TextView) header.findViewById(R.id.username);
        username.setText(getIntent().getStringExtra(NAME_TAG));
        ImageLoader.getInstance().displayImage(null == avatar ? "" : avatar
                , (ImageView) header.findViewById(R.id.user_avatar_id), avatarOptions != null ?
                        avatarOptions : (avatarOptions = new DisplayImageOptions.Builder()
                        .cloneFrom(getApp().getDefAvatarOp())
                        .displayer(new SimpleBitmapDisplayer())
                        .build()));
        header.findViewById(R.id.user_avatar_id).setOnClickListener(this);

        header.findViewById(R.id.user_bg_info_id).setOnClickListener(this);
        findViewById(R.id.right_text_id).setOnClickListener(this);
        // The message list entry appears only on the signed-in user's own blog.
        findViewById(R.id.right_text_id).setVisibility(id == getApp().getCurrentUser().getUid() ?
                View.VISIBLE : View.GONE);

        adapter = new MyBlogAdapter(new MyBlogReq(id), listView, this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((TextView) findViewById(R.id.text_title_id)).setText(id == getApp().getCurrentUser().getUid() ?
                getString(R.string.title_my_blog) : getIntent().getStringExtra(NAME_TAG) == null ?
                "" : getIntent().getStringExtra(NAME_TAG));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadWallpaper();
    }

    protected void loadWallpaper() {
        // A stored wallpaper is shown only on the user's own blog. Other users keep the default
        // background.
        if (id == (getApp().getCurrentUser().getUid())) {
            if (!TextUtils.isEmpty(getApp().getAccount().getLocalUser().getWallpaper()))
                ImageLoader.getInstance().displayImage("file:///" + getApp().getAccount()
                                .getLocalUser().getWallpaper()
                        , (ImageView) header.findViewById(R.id.user_bg_info_id), getApp().getDefWallpaperOp());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                //进入消息列表
                startActivity(new Intent(MyBlogActivity.this, BlogMsgActivity.class));
                break;
            case R.id.user_bg_info_id:
                // Only the owner can change the wallpaper. The popup is created once and reused.
                if (id == getApp().getCurrentUser().getUid()) {
                    if (null == window) window = new WallPaperWindow(MyBlogActivity.this);
                    window.showAtTop(MyBlogActivity.this);
                }
                break;
            case R.id.user_avatar_id:
                if (id == getApp().getCurrentUser().getUid()) {
                    //进入个人资料
                    startActivity(new Intent(MyBlogActivity.this, UserMainPageActivity.class));
                } else {
                    // If no local receiver row exists, the tap does nothing. The name and relate
                    // name are joined without a separator, so "X" and "Y" give "XY".
                    ChatReceiver receiver = DataBaseFactory.getInstance().getChatDbHelper().getReceiverTbHandler
                            ().queryReceiver(id);
                    if (null != receiver) {
                        ReceiverActivity2._startActivity(MyBlogActivity.this
                                , String.format("%1$s%2$s", receiver.getUserName(), receiver.getRelateName())
                                , receiver.getAvatar()
                                , receiver.getContactId()
                                , receiver.getPhone()
                                , receiver.isFirstLogin()
                        );
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // wallpaper saved to WALLPAPER_PATH
                File file = new File(Constant.WALLPAPER_PATH);
                // The path is stored only if the saved file exists. onResume then shows it through
                // loadWallpaper.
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
                        Cursor cursor = getContentResolver().query(uri,
                                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        if (null != cursor) {
                            // The file path is read from the data column by name.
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
            case 134:
                // The list reloads only on RESULT_OK.
                if (resultCode == RESULT_OK) adapter.refreshPage();
                break;
        }
    }

    @Override
    public void onCount(int count) {
        // The header is removed before it is re-added, so it appears at most once. Removing a
        // header that is not attached returns false and changes nothing, and a count of 0 leaves
        // the header off.
        listView.getRefreshableView().removeHeaderView(header);
        if (count > 0) {
            listView.getRefreshableView().addHeaderView(header, null, false);
        }
    }
}
