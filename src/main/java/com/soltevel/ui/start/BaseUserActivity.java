/*
 * Shared base for screens with a user header. initUserInfo fills the avatar, name, school and
 * class views, and every resume reloads a background image from the local user's wallpaper path.
 * Subclass layouts must contain the referenced view ids, and initUserInfo only works once the
 * content view is set.
 */
package com.soltevel.ui.start;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.ui.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class BaseUserActivity extends BaseFragmentActivity {

    protected DisplayImageOptions avatarOptions;

    protected void initUserInfo(String avatar, String name, String school,
                                String clazz) {

        CircleImageView imageView = (CircleImageView) findViewById(R.id.user_avatar_id);

        // Built once per activity and then reused: it copies the app's default avatar options but
        // swaps in a plain bitmap displayer.
        if (avatarOptions == null) {
            avatarOptions = new DisplayImageOptions.Builder()
                    .cloneFrom(getApp().getDefAvatarOp())
                    .displayer(new SimpleBitmapDisplayer()).build();
        }

        ImageLoader.getInstance().displayImage(avatar, imageView, avatarOptions);

        ((TextView) findViewById(R.id.user_name_id)).setText(TextUtils.isEmpty(name) ? ""
                : name);
        TextView tvSchool = (TextView) findViewById(R.id.user_school_id);
        TextView tvClass = (TextView) findViewById(R.id.user_class_id);

        // Null or empty school and class become empty text and their views are hidden. A user with
        // no class therefore shows only name and school.
        tvSchool.setText(TextUtils.isEmpty(school) ? "" : school);
        tvClass.setText(TextUtils.isEmpty(clazz) ? "" : clazz);

        tvSchool.setVisibility(TextUtils.isEmpty(school) ? View.GONE
                : View.VISIBLE);
        tvClass.setVisibility(TextUtils.isEmpty(clazz) ? View.GONE
                : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBg();
    }

    protected void loadBg() {
        if (!TextUtils.isEmpty(getApp().getAccount().getLocalUser().getWallpaper())) {
            ImageLoader.getInstance().displayImage(
                    "file:///"
                            + getApp().getAccount().getLocalUser().getWallpaper(),
                    (ImageView) findViewById(R.id.user_bg_info_id), getApp()
                            .getDefWallpaperOp());
        }
    }

}
