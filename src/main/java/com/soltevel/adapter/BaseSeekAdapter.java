/*
 * Searchable contact list adapter. The subclass supplies a buffered list once at construction, and
 * search filters it into dataList by keyword type, sorts the matches through PinyinComparator2 and
 * refreshes. Rows show an avatar, the name with its relation in brackets, and the phone, with the
 * keyword highlighted in the phone when it is all digits.
 */
package com.soltevel.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.bean.SeekResult;
import com.soltevel.util.PingYinUtil;
import com.soltevel.util.comparator.PinyinComparator2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;
import java.util.regex.Pattern;

public abstract class BaseSeekAdapter extends BaseCusAdapter<SeekResult, BaseSeekAdapter.Holder> {

    private ImageLoader imageLoader;

    private DisplayImageOptions options;

    private PinyinComparator2 pinyinComparator;

    /**
     * Filled once in the constructor from getBuffData; search reads from it and never changes it.
     */
    protected List<SeekResult> buffList;

    private ForegroundColorSpan colorSpan;

    /**
     * getBuffData runs inside this constructor, before any subclass field initializers, so it must
     * not depend on subclass fields.
     */
    public BaseSeekAdapter(Context context, ListView listView) {
        super(context);
        colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.title_bar_color));
        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions
                .Builder().cloneFrom(AppManager
                .getInstance().getDefLoaderOp())
                .showImageOnLoading(R.drawable.default_avatar2)
                .showImageOnFail(R.drawable.default_avatar2)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        buffList = getBuffData();
        pinyinComparator = new PinyinComparator2();
        listView.setAdapter(this);
    }

    @Override
    public View getRawView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.search_item_layout, null);
    }

    @Override
    public Holder initHolder(View view) {
        Holder holder = new Holder();
        holder.avatar = (ImageView) view.findViewById(R.id.left_image_text_id);
        holder.name = (TextView) view.findViewById(R.id.common_name_text_id);
        holder.phone = (TextView) view.findViewById(R.id.common_phone_id);
        return holder;
    }

    @Override
    public void initView(Holder holder, int position, View convertView, ViewGroup parent, SeekResult result) {
        if(result == null) result = new SeekResult();
        imageLoader.displayImage(result
                .getAvatar() == null?"":result.getAvatar(), holder.avatar, options);
        // Name "Ann" with relation "Dad" shows as Ann(Dad); a null relation gives Ann(), and a
        // null name gives an empty label.
        holder.name.setText(result.getName() == null?"":String
                .format("%1$s(%2$s)", result.getName(), (result.getRelateName() == null?"":result.getRelateName())));
        // The highlight keyword is read back from the comparator, which search hands each keyword
        // to via sort.
        final String keyword = pinyinComparator.getKeyword();
        if(keyword.matches("\\d+")) {
            String phone = result.getPhone()==null?"":result.getPhone();
            SpannableString phoneText = new SpannableString(phone);
            // Keyword "12" in phone "5123" gives start 1 and a span from 1 to 3; no match leaves
            // the phone plain.
            int start = phone.indexOf(keyword);
            if(start > -1) {
                phoneText.setSpan(colorSpan, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.phone.setText(phoneText);
        }else {
            holder.phone.setText(result.getPhone() == null?"": result.getPhone());
        }

    }

    public abstract List<SeekResult> getBuffData();

    public void search(String keyword) {
        keyword = keyword.trim();
        dataList.clear();
        // 0 stays for keywords no pattern fits, such as "a-b"; types 0, 1 and 4 all use the
        // literal match in default.
        int type = 0;
        if(TextUtils.isEmpty(keyword)) {
            // The loop returns on its first element, so an empty keyword shows an empty list
            // without sorting; an empty buffList skips the loop and sorts instead.
            type = -1;
        }else {
            // Only the first character must fall in U+4E00..U+9FA5; checks run in order, so
            // letters-only input becomes type 3 and never 4.
            if(keyword
                    .matches("[\\u4E00-\\u9FA5].*")) {
                type = 1;//汉字
            }else if(keyword
                    .matches("\\d+")) {
                type = 2;//数字
            }else if(keyword
                    .matches("[\\p{Alpha}]+")) {
                type = 3;//英文字母
            }else if(keyword
                    .matches("[\\d\\p{Alpha}]+")) {
                type = 4;//数字和英文字母
            }
        }
        for(SeekResult result:buffList) {
            switch (type) {
                case -1:
                    notifyDataSetChanged();
                    return;
                case 3://英文字母
                    // Type 3 keywords are letters only, so they add no regex metacharacters; (?i:)
                    // makes the match case-insensitive, and a name that fails is retried on its
                    // PingYinUtil.getPingYin form.
                    if(result.getName().matches(String.format(".*(?i:%s).*", keyword))) {
                        dataList.add(result);
                    }else if(PingYinUtil.getPingYin(result.getName()).matches(String.format(".*(?i:%s).*", keyword))) {
                        dataList.add(result);
                    }
                    break;
                case 2: //数字
                    // Digits match as plain substrings of the name or the phone.
                    if(result.getName().contains(keyword) || result.getPhone().contains(keyword)) {
                        dataList.add(result);
                    }
                    break;
                default:
                    // 关键字按字面匹配，避免其中的正则符号出错
                    if (result.getName().matches(String.format(".*(?i:%s).*", Pattern.quote(keyword)))) {
                        dataList.add(result);
                    }
                    break;
            }
        }
        pinyinComparator.sort(keyword, dataList);
        notifyDataSetChanged();
    }

    static class Holder {
        ImageView avatar;
        TextView name;
        TextView phone;
    }

}
