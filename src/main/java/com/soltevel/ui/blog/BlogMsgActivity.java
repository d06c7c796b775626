package com.soltevel.ui.blog;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.adapter.BlogMsgAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.broadcast.MsgReceiver;
import com.soltevel.request.BlogMsgReq;
import com.soltevel.request.ClearMsgReq;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Lists blog messages. The clear text in the title bar asks for confirmation before all messages
 * are cleared on the server.
 */
@HandleTitleBar(showTitleText = R.string.title_blog_msg_list, showBackBtn = true
        , showRightText = R.string.text_common_clear)
public class BlogMsgActivity extends BaseNetworkActivity implements View.OnClickListener
        , OnParseObserver<Void>, OnFailSessionObserver, DialogInterface.OnClickListener {
    private BlogMsgAdapter adapter;

    private AlertDialog clearDialog;

    private ClearMsgReq clearReq;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.commen_blog_list_layout);
        findViewById(R.id.right_text_id).setOnClickListener(this);
        adapter = new BlogMsgAdapter(new BlogMsgReq()
                , (PullToRefreshListView) findViewById(R.id.common_list_view_id)
                , this);
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(MsgReceiver.MODULE_BLOG_CODE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The comment counter is reset each time this screen leaves the foreground.
        getApp().getNumConf().resetBlogCmt();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_text_id:
                if (null == clearDialog)
                    clearDialog = new AlertDialog.Builder(this).setMessage("确认清除所有消息？")
                            .setPositiveButton("清除", this)
                            .setNegativeButton("取消", this).create();
                clearDialog.show();
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both buttons share this listener, and only the positive one clears. The first
        // confirmation builds ClearMsgReq, and later ones re-send the same instance.
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (null == clearReq)
                clearReq = new ClearMsgReq(this, this, this);
            else
                clearReq.startRequest();
        }
    }

    @Override
    public void onParseSuccess(Void aVoid) {
        // The local list is emptied only after the clear request has parsed successfully.
        adapter.clear();
        displayToast("已清空全部消息");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 134 && resultCode == RESULT_OK) {
            adapter.refreshPage();
        }
    }
}
