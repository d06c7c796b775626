/*
 * Paged list adapter for the user's blog entries. The constructor sets the empty-data text and
 * count listener, attaches itself to the pull-to-refresh list and loads the first page. getRawView
 * inflates a row, initHolder caches its views in a Holder, and initView fills them from one entry:
 * an enlarged day, the image grid, the text with faces and an image count. Tapping a row opens the
 * entry's detail screen, and tapping an image opens the image viewer.
 */
package com.soltevel.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.bean.MyBlog;
import com.soltevel.request.MyBlogReq;
import com.soltevel.singleton.FaceResource;
import com.soltevel.ui.blog.BlogDetActivity;
import com.soltevel.ui.image.ImageViewer3;
import com.soltevel.ui.widget.FourImgView;
import com.soltevel.ui.widget.ImgSetView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyBlogAdapter extends
		PageReqAdapter<MyBlog, MyBlogReq, MyBlogAdapter.Holder> implements
		AdapterView.OnItemClickListener,ImgSetView.OnImgSelectListener {

	/**
	 * Shared empty list passed when an entry has no images, so updateImage never receives null.
	 */
	private List<String> emptyList=new ArrayList<String>(0) ;
	/**
	 * One span instance, shared by every row, that doubles the size of the first two characters.
	 */
	private RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2.0f);

	public MyBlogAdapter(MyBlogReq request, PullToRefreshListView plv_list,
			Context context, BaseCusAdapter.OnDataCountListener listener) {
		super(request, plv_list, context);
		setNoDataText(context.getString(R.string.text_no_data_blog));
		setOnCountListener(listener);
		// A transparent selector stops tapped rows from being highlighted.
		plv_list.getRefreshableView().setSelector(
				new ColorDrawable(Color.TRANSPARENT));
		plv_list.setOnItemClickListener(this);
		plv_list.getRefreshableView().setFooterDividersEnabled(false);
		plv_list.setAdapter(this);
		// Loads the first page only after the adapter and click listener are in place.
		refreshPage();
	}

	public View getRawView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.my_blog_item, null);
	}

	public Holder initHolder(View rawView) {
		Holder holder = new Holder();
		holder.time = (TextView) rawView.findViewById(R.id.common_time_text_id);
		holder.fourImgView = (FourImgView) rawView
				.findViewById(R.id.four_image_id);
		holder.fourImgView.setOnImgSelectListener(this);
		holder.content = (TextView) rawView
				.findViewById(R.id.common_content_text_id);
		holder.count = (TextView)rawView.findViewById(R.id.image_count_id) ;
		// Each holder reuses one builder, which initView clears before each bind.
		holder.ssb = new SpannableStringBuilder();
		return holder;
	}

	public void initView(Holder holder, int position, View convertView,
			ViewGroup parent, MyBlog blog) {
		// A missing entry is replaced by a blank one, so the getters below never run on null.
		if (blog == null) {
			blog = new MyBlog();
		}
		holder.ssb.clear();
		// Prints the two-digit day and then the full month name from the same value; for 5 March
		// this gives "05March", and the span below enlarges "05".
		holder.ssb.append(String.format("%td%<tB", blog.getTime()));
		holder.ssb.setSpan(sizeSpan, 0, 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.time.setText(holder.ssb);
		holder.fourImgView.updateImage(
				blog.getImageList()==null?emptyList:blog.getImageList(),
				AppManager.getInstance().getDefLoaderOp(),blog.getBigImgLis());
		// The grid and the count are both hidden when the image list is null or empty.
		holder.fourImgView.setVisibility(blog.getImageList()==null||blog.getImageList().size()<1?View.GONE:View.VISIBLE);
		holder.content.setText(blog.getMessage() == null?"":FaceResource.changeTextToFace(context, blog.getMessage()));
		// For example, three images give "共3张", and a null list gives "共0张".
		holder.count.setText(String.format("共%d张",blog.getImageList()==null?0:blog.getImageList().size()));
		holder.count.setVisibility(blog.getImageList()==null||blog.getImageList().size()<1?View.GONE:View.VISIBLE);
	}

	static class Holder {
		SpannableStringBuilder ssb;
		TextView time;
		FourImgView fourImgView;
		TextView content;
		TextView count ;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts 2 from the row position to get the data index; the cast needs the context to
		// be an Activity.
		BlogDetActivity._startActivity((Activity) context,
				getItem(position - 2).getId());
	}

	@Override
	public void selectImgAction(int position, List<String> lis) {
		// The cast needs the listener to pass an ArrayList.
		ImageViewer3._startActivity(context, position, (ArrayList<String>)lis) ;
	}
}
