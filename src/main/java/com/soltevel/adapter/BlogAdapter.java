/*
 * Paged adapter for class posts. The constructor attaches it to the pull-to-refresh list,
 * registers row clicks and loads page one; PageReqAdapter then puts each page of Blog items into
 * dataList. Each row shows the author, the message with face markup converted, an image grid, the
 * time, like and comment counters, the names of likers and the comment lines. The name, like and
 * comment views reach onClick with the Blog held in their tag. A like toggle sends a LikeRequest
 * with this adapter as observer, and a success reloads page one so the counts come from the
 * server.
 */
package com.soltevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.bean.Blog;
import com.soltevel.bean.Comment;
import com.soltevel.bean.Like;
import com.soltevel.request.BlogListReq;
import com.soltevel.request.LikeRequest;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.singleton.FaceResource;
import com.soltevel.ui.blog.BlogDetActivity;
import com.soltevel.ui.blog.MyBlogActivity;
import com.soltevel.ui.image.ImageViewer3;
import com.soltevel.ui.widget.FourImgView;
import com.soltevel.ui.widget.ImgSetView;
import com.soltevel.util.CusDateFormatter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级动态列表：点赞/取消赞，点名字进入他的动态，点图片看大图，点一行(或“评论”)进入详情评论。
 * 构造时开始第一次加载，条数通过 OnDataCountListener 报告。
 */
public class BlogAdapter extends PageReqAdapter<Blog, BlogListReq, BlogAdapter.Holder> implements
        AdapterView.OnItemClickListener, View.OnClickListener, ImgSetView.OnImgSelectListener,
        OnParseObserver2<Object>, OnFailSessionObserver2 {

    public BlogAdapter(BlogListReq request, PullToRefreshListView listView, Context context,
                       BaseCusAdapter.OnDataCountListener listener) {
        // Order matters: the count listener is set before refreshPage, so it hears the first
        // result.
        super(request, listView, context);
        setNoDataText(context.getString(R.string.text_no_data_class_blog));
        setOnCountListener(listener);
        // A transparent selector means pressed rows get no highlight.
        listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setOnItemClickListener(this);
        // The adapter is on the list before the first request starts, so the first page has
        // somewhere to show.
        listView.setAdapter(this);
        refreshPage();
    }

    @Override
    public View getRawView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.blog_item, null);
    }

    @Override
    public Holder initHolder(View view) {
        Holder holder = new Holder();
        holder.name = (TextView) view.findViewById(R.id.blog_user_name_id);
        // Listeners are attached once per row view; initView only moves the tags, so a click on a
        // recycled row reads whichever Blog was bound last.
        holder.name.setOnClickListener(this);
        holder.content = (TextView) view.findViewById(R.id.common_content_text_id);
        holder.fourImgView = (FourImgView) view.findViewById(R.id.four_image_id);
        holder.fourImgView.setOnImgSelectListener(this);
        holder.time = (TextView) view.findViewById(R.id.common_time_text_id);
        holder.like = (TextView) view.findViewById(R.id.blog_like_text_id);
        holder.like.setOnClickListener(this);
        holder.comment = (TextView) view.findViewById(R.id.blog_comment_text_id);
        holder.comment.setOnClickListener(this);
        holder.likeList = (TextView) view.findViewById(R.id.blog_like_list_text_id);
        holder.commentList = (TextView) view.findViewById(R.id.blog_comment_list_text_id);
        return holder;
    }

    @Override
    public void initView(Holder holder, int position, View convertView, ViewGroup parent, Blog blog) {
        // Shown as "userName(relateName)"; the same Blog goes into the tag for onClick.
        holder.name.setText(String.format("%1$s(%2$s)", blog.getUserName(), blog.getRelateName()));
        holder.name.setTag(blog);
        holder.content.setText(FaceResource.changeTextToFace(context, blog.getMessage()));
        // An empty message hides the text view instead of leaving a blank line; the image grid,
        // like names and comments below are hidden the same way when empty.
        holder.content.setVisibility(TextUtils.isEmpty(blog.getMessage()) ? View.GONE : View.VISIBLE);
        // The thumbnail list and the big-image list are passed together; the grid is hidden when
        // there are no thumbnails.
        holder.fourImgView.updateImage(blog.getImageList(), AppManager.getInstance().getDefLoaderOp(),
                blog.getBigImgLis());
        holder.fourImgView.setVisibility(blog.getImageList().isEmpty() ? View.GONE : View.VISIBLE);
        holder.time.setText(CusDateFormatter.getFormatterTime(blog.getTime()));
        holder.like.setText(likeText(context, blog));
        holder.like.setTag(blog);
        holder.comment.setText(String.format("%s(%d)", context.getString(R.string.text_blog_comment),
                blog.getCommentCount()));
        holder.comment.setTag(blog);
        holder.likeList.setText(likeNames(blog));
        holder.likeList.setVisibility(blog.getLikeList().isEmpty() ? View.GONE : View.VISIBLE);
        // Comments are joined with newlines and face conversion runs once over the whole text,
        // e.g. two comments become "A(x): hi\nB(y) 回复 A: ok".
        StringBuilder comments = new StringBuilder();
        for (Comment comment : blog.getCommentList()) {
            if (comments.length() > 0) comments.append('\n');
            comments.append(commentText(comment));
        }
        holder.commentList.setText(FaceResource.changeTextToFace(context, comments.toString()));
        holder.commentList.setVisibility(blog.getCommentList().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * “赞(n)”，自己已赞时为“取消赞(n)”
     */
    public static String likeText(Context context, Blog blog) {
        // Needs AppManager's current user to be set; e.g. with 3 likes, one of them by the current
        // uid, the label uses text_blog_unlike with "(3)".
        return String.format("%s(%d)", context.getString(blog.isLiked(AppManager.getInstance().getCurrentUser().getUid())
                ? R.string.text_blog_unlike : R.string.text_blog_like), blog.getLikeCount());
    }

    /**
     * 点赞的人，以顿号分隔
     */
    public static String likeNames(Blog blog) {
        StringBuilder sb = new StringBuilder();
        for (Like like : blog.getLikeList()) {
            // The separator goes before every name but the first: [A, B, C] gives "A、B、C", and an
            // empty list gives "", whose row initView hides.
            if (sb.length() > 0) sb.append("、");
            sb.append(like.getUserName());
        }
        return sb.toString();
    }

    /**
     * “名字(关系): 内容”，回复时为“名字(关系) 回复 名字: 内容”
     */
    public static String commentText(Comment comment) {
        // A non-empty userName2 marks a reply; null or "" uses the plain form.
        return TextUtils.isEmpty(comment.getUserName2()) ?
                String.format("%1$s(%2$s): %3$s", comment.getUserName(), comment.getRelateName(), comment.getMsg()) :
                String.format("%1$s(%2$s) 回复 %3$s: %4$s", comment.getUserName(), comment.getRelateName(),
                        comment.getUserName2(), comment.getMsg());
    }

    @Override
    public void onClick(View v) {
        // Every view that has this listener carries its Blog in the tag, set in initView; other
        // ids fall through the switch and nothing happens.
        Blog blog = (Blog) v.getTag();
        switch (v.getId()) {
            case R.id.blog_user_name_id:
                MyBlogActivity._startActivity(context, blog.getUserId(), String.format("%1$s(%2$s)",
                        blog.getUserName(), blog.getRelateName()), "");
                break;
            case R.id.blog_like_text_id:
                // The last argument is the new state: true when the current user has not liked
                // yet, false to cancel. The adapter is passed as both observers, since it
                // implements both interfaces.
                new LikeRequest(this, null, this, blog.getId(), blog.getUserId(),
                        !blog.isLiked(AppManager.getInstance().getCurrentUser().getUid()));
                break;
            case R.id.blog_comment_text_id:
                // The cast needs the adapter's context to be an Activity.
                BlogDetActivity._startActivity((Activity) context, blog.getId());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 位置里含列表的头部，直接取该位置的数据
        Object item = parent.getItemAtPosition(position);
        // Items that are not a Blog, such as a header, open nothing.
        if (item instanceof Blog)
            BlogDetActivity._startActivity((Activity) context, ((Blog) item).getId());
    }

    @Override
    public void selectImgAction(int position, List<String> lis) {
        // The cast needs the list to be an ArrayList; any other List type throws
        // ClassCastException.
        ImageViewer3._startActivity(context, position, (ArrayList<String>) lis);
    }

    /**
     * 点赞成功后重新加载第一页
     */
    @Override
    public void onParseSuccess(Object data, int hashCode, Object object) {
        // Page one replaces dataList, so pages appended earlier by pull-up are dropped until they
        // are loaded again.
        refreshPage(false);
    }

    @Override
    public void onFailSession(String errormsg, int code, int hashCoed, Object object) {
        // Failures with code 1000 stay silent; any other code shows the server message as a short
        // toast.
        if (code != 1000) displayToast(errormsg);
    }

    /**
     * Child views of one blog_item row, captured once by initHolder and reused while the row is
     * recycled.
     */
    static class Holder {
        TextView name;
        TextView content;
        FourImgView fourImgView;
        TextView time;
        TextView like;
        TextView comment;
        TextView likeList;
        TextView commentList;
    }
}
