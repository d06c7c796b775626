/*
 * Shows one blog post fetched by id and lets the current user like it, comment or reply, delete
 * own comments and delete the post itself. Every network action reports back to onParseSuccess,
 * which tells results apart by each request class's HASH_CODE. Deleting the post finishes the
 * screen; every other successful change reloads the post through the stored BlogReq and redraws it
 * with show(). Any change calls changed(), which sets RESULT_OK and asks the blog list to refresh,
 * so the caller always learns of edits. replyTo is shared state between a comment tap, the send
 * button and a successful send, which clears it.
 */
package com.soltevel.ui.blog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.adapter.BlogAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.Blog;
import com.soltevel.bean.Comment;
import com.soltevel.bean.User;
import com.soltevel.request.BlogReq;
import com.soltevel.request.DelBlogReq;
import com.soltevel.request.DelCmtRequest;
import com.soltevel.request.LikeRequest;
import com.soltevel.request.SendCmt2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.singleton.FaceResource;
import com.soltevel.ui.image.ImageViewer3;
import com.soltevel.ui.widget.FourImgView;
import com.soltevel.ui.widget.ImgSetView;
import com.soltevel.util.CusDateFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条动态的详情：点赞、评论(点别人的评论回复他，点自己的评论删除)、删除自己的动态。
 * 有改动时返回 RESULT_OK(请求码 134)，并通知动态列表刷新。
 */
@HandleTitleBar(showBackBtn = true, showTitleText = R.string.title_blog_detail)
public class BlogDetActivity extends BaseNetworkActivity implements OnParseObserver2<Object>,
        View.OnClickListener, ImgSetView.OnImgSelectListener {

    private static final String ID_TAG = "blog_id_tag";

    /**
     * Kept so the same post can be reloaded with startRequest after each change; the id is -1 when
     * the intent carried none.
     */
    private BlogReq request;
    private Blog blog;
    /** 正在回复的评论，null 为直接评论动态 */
    private Comment replyTo;

    private TextView name, content, time, like, likeList, delete;
    private FourImgView fourImgView;
    private LinearLayout commentLayout;
    private EditText editText;

    /**
     * Request code 134 is what the caller sees in onActivityResult.
     */
    public static void _startActivity(Activity activity, int blogId) {
        activity.startActivityForResult(new Intent(activity, BlogDetActivity.class).putExtra(ID_TAG, blogId), 134);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.blog_det_layout);
        name = (TextView) findViewById(R.id.blog_user_name_id);
        content = (TextView) findViewById(R.id.common_content_text_id);
        time = (TextView) findViewById(R.id.common_time_text_id);
        like = (TextView) findViewById(R.id.blog_like_text_id);
        like.setOnClickListener(this);
        delete = (TextView) findViewById(R.id.blog_delete_text_id);
        delete.setOnClickListener(this);
        likeList = (TextView) findViewById(R.id.blog_like_list_text_id);
        fourImgView = (FourImgView) findViewById(R.id.four_image_id);
        fourImgView.setOnImgSelectListener(this);
        commentLayout = (LinearLayout) findViewById(R.id.blog_comment_layout_id);
        editText = (EditText) findViewById(R.id.common_edit_text_id);
        findViewById(R.id.blog_send_text_id).setOnClickListener(this);
        request = new BlogReq(getIntent().getIntExtra(ID_TAG, -1), this, this, this);
    }

    /**
     * A record belongs to the current user only when both the user id and the relate id match.
     */
    private boolean isMe(int userId, int relateId) {
        User user = getCurrentUser();
        return userId == user.getUid() && relateId == user.getRelateId();
    }

    /**
     * Rebuilds the whole screen from blog, so it must only run after the first BlogReq result has
     * set blog.
     */
    private void show() {
        name.setText(String.format("%1$s(%2$s)", blog.getUserName(), blog.getRelateName()));
        content.setText(FaceResource.changeTextToFace(this, blog.getMessage()));
        fourImgView.updateImage(blog.getImageList(), getApp().getDefLoaderOp(), blog.getBigImgLis());
        fourImgView.setVisibility(blog.getImageList().isEmpty() ? View.GONE : View.VISIBLE);
        time.setText(CusDateFormatter.getFormatterTime(blog.getTime()));
        like.setText(BlogAdapter.likeText(this, blog));
        delete.setVisibility(isMe(blog.getUserId(), blog.getRelateId()) ? View.VISIBLE : View.GONE);
        likeList.setText(BlogAdapter.likeNames(blog));
        likeList.setVisibility(blog.getLikeList().isEmpty() ? View.GONE : View.VISIBLE);
        // Old comment rows are removed first, otherwise each reload would append duplicates.
        commentLayout.removeAllViews();
        for (Comment comment : blog.getCommentList()) {
            TextView view = new TextView(this);
            view.setPadding(8, 8, 8, 8);
            view.setText(FaceResource.changeTextToFace(this, BlogAdapter.commentText(comment)));
            // The tag carries the comment so the default branch of onClick can tell which one was
            // tapped.
            view.setTag(comment);
            view.setOnClickListener(this);
            commentLayout.addView(view);
        }
        commentLayout.setVisibility(blog.getCommentList().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Taps before the first load completes are ignored, since every branch needs blog.
        if (blog == null) return;
        switch (v.getId()) {
            case R.id.blog_like_text_id:
                // Passes the opposite of the current liked state, so the same button both likes
                // and unlikes.
                new LikeRequest(this, null, this, this, blog.getId(), blog.getUserId(),
                        !blog.isLiked(getCurrentUser().getUid()));
                break;
            case R.id.blog_delete_text_id:
                new AlertDialog.Builder(this).setMessage("确认删除这条动态？")
                        .setPositiveButton(R.string.text_blog_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new DelBlogReq(blog.getId(), BlogDetActivity.this, BlogDetActivity.this,
                                        BlogDetActivity.this);
                            }
                        }).setNegativeButton(R.string.text_cancel, null).show();
                break;
            case R.id.blog_send_text_id:
                String msg = editText.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    displayToast("评论内容不能为空");
                    return;
                }
                // -1 as the last argument means a direct comment on the post; otherwise the id of
                // the comment being replied to. blog and replyTo ride along as callback data.
                new SendCmt2(this, this, this, getCurrentUser().getParentId(), msg, blog.getId(),
                        replyTo == null ? -1 : replyTo.getId()).setCallBackDataAndStart(blog, replyTo);
                break;
            default:
                // 一条评论：自己的可删除，别人的则回复
                final Comment comment = (Comment) v.getTag();
                if (isMe(comment.getUserId(), comment.getRelateId())) {
                    new AlertDialog.Builder(this).setMessage("确认删除这条评论？")
                            .setPositiveButton(R.string.text_blog_delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new DelCmtRequest(blog.getId(), comment.getId(), BlogDetActivity.this,
                                            BlogDetActivity.this);
                                }
                            }).setNegativeButton(R.string.text_cancel, null).show();
                } else {
                    // The reply target stays set until a send succeeds; tapping another comment
                    // simply replaces it.
                    replyTo = comment;
                    editText.setHint(String.format("回复%s:", comment.getUserName()));
                    editText.requestFocus();
                }
                break;
        }
    }

    @Override
    public void onParseSuccess(Object data, int hashCode, Object object) {
        switch (hashCode) {
            case BlogReq.HASH_CODE:
                blog = (Blog) data;
                show();
                break;
            case DelBlogReq.HASH_CODE:
                changed();
                displayToast("已删除");
                finish();
                break;
            // After a successful send the box, hint and reply target are reset, then execution
            // falls through to the reload below.
            case SendCmt2.HASH_CODE:
                editText.setText("");
                editText.setHint(R.string.hint_blog_comment);
                replyTo = null;
                // fall through: 重新加载
            default:
                // 点赞、评论、删除评论之后重新加载这条动态
                changed();
                request.startRequest();
                break;
        }
    }

    @Override
    public void onFailSession(String desc, int code, int requestId, Object result) {
        super.onFailSession(desc, code, requestId, result);
        // 动态已被删除
        if (code == 1008) {
            changed();
            finish();
        }
    }

    /**
     * 动态有改动：结果为 RESULT_OK，动态列表刷新
     */
    private void changed() {
        // Marks the result for the caller and also notifies the blog list directly, so the list
        // updates even when the caller does not check the result.
        setResult(RESULT_OK);
        BlogListFragment.updateBlogList(this);
    }

    @Override
    public void selectImgAction(int position, List<String> lis) {
        // Opens the network image viewer at the tapped image; the list is cast to ArrayList for
        // the intent extra.
        ImageViewer3._startActivity(this, position, (ArrayList<String>) lis);
    }
}
