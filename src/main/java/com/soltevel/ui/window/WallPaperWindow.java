/*
 * Picks a new background image. A camera tap launches ACTION_IMAGE_CAPTURE, which writes to
 * getCameraPath(), and an album tap launches ACTION_PICK on external images; every click then
 * closes the popup. getCameraPath and startForResult are the hooks that subclasses override to
 * change the file or who receives the result.
 */
package com.soltevel.ui.window;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.soltevel.R;
import com.soltevel.app.Constant;

import java.io.File;

/**
 * 修改背景图片：拍照写入 Constant.WALLPAPER_PATH(请求码 100)，或从相册选择(请求码 101，
 * 结果为 data.getData() 的 content uri)。结果由宿主的 onActivityResult 处理。
 */
public class WallPaperWindow extends UpImgWindow2 {

    protected Activity activity;

    public WallPaperWindow(Activity activity) {
        super(activity, null);
        this.activity = activity;
        // Replaces the null listener passed to super, so both choice taps reach onClick here.
        getContentView().findViewById(R.id.text_view_up_id).setOnClickListener(this);
        getContentView().findViewById(R.id.text_view_mid_id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_view_up_id://拍照
                File file = new File(getCameraPath());
                // Makes sure the output file's directory exists before the camera writes into it.
                if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)), 100);
                break;
            case R.id.text_view_mid_id://相册
                startForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
                break;
        }
        // UpImgWindow2.onClick dismisses the popup; cancel and backdrop clicks only reach this
        // line.
        super.onClick(v);
    }

    /**
     * 相机照片写入的文件
     */
    protected String getCameraPath() {
        return Constant.WALLPAPER_PATH;
    }

    protected void startForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
