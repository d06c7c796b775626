/*
 * Lets the user write a post with text (emoji inserted from a face panel) and up to nine images
 * from the camera or the gallery, then publishes it. The local image paths live in imgList and are
 * shown in a grid through ImageListAdapter. The camera path and the list are saved across
 * recreation. On send, the images are uploaded one at a time: each UploadBlogImg carries its index
 * as callback data, and each success stores the returned id in retImgIds and starts the next
 * upload. After the last upload, a single SendBlogRequest carries the text and all ids; success
 * closes the screen with RESULT_OK, and failure clears the ids so the whole send can be repeated.
 */
package com.soltevel.ui.blog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseNetworkActivity;
import com.soltevel.adapter.FaceAdapter;
import com.soltevel.adapter.ImageListAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.app.Constant;
import com.soltevel.bean.Id;
import com.soltevel.request.SendBlogRequest;
import com.soltevel.request.UploadBlogImg;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.singleton.FaceResource;
import com.soltevel.task.ShowSoftInputTask;
import com.soltevel.ui.image.ImageViewer2;
import com.soltevel.ui.image.PhotoFoldersActivity;
import com.soltevel.ui.send.chat.FaceFragment;
import com.soltevel.ui.window.UpImgWindow2;
import com.soltevel.util.DateUtil;
import com.soltevel.util.Graphic;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

/**
 * 博客发布界面,可发表文字心情，也可发表图片信息
 */
@HandleTitleBar(showBackBtn = true, showRightText = R.string.text_send, showTitleText = R.string.title_send_blog)
public class SendBlogActivity extends BaseNetworkActivity implements View.OnClickListener, OnParseObserver2<Object>, OnFailSessionObserver2,
        FaceAdapter.OnFaceItemClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = SendBlogActivity.class.getSimpleName();
    private View faceLayout;//放置表情图片
    private TextView faceIcon;//表情图片按钮
    private EditText editText;//博客信息输入框
    private DisplayImageOptions options;
    /**
     * A single delete key-down event, built once and replayed on the field each time the face
     * panel's last item is tapped, so it removes text the way a backspace would.
     */
    private KeyEvent event;
    private ImageListAdapter adapter;
    private ShowSoftInputTask softInputTask;
    /**
     * Paths of the chosen images in grid order; upload i sends imgList.get(i), and onItemClick
     * refuses to add more once it holds 9.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    private String camPhotoPath;//相机拍摄的照片图片的路径
    private UpImgWindow2 window;//拍照，图片选择弹出框

    /**
     * Server ids of the uploaded images in upload order, passed to SendBlogRequest; cleared on
     * failure so a retry does not carry ids from the failed attempt.
     */
    private ArrayList<String> retImgIds = new ArrayList<String>();

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.send_blog_layout);
        // The camera may run while this screen is recreated, so its photo path and the photos
        // picked before come back here.
        if (savedInstanceState != null) {
            camPhotoPath = savedInstanceState.getString("cam_photo_path");
            imgList = savedInstanceState.getStringArrayList("img_list");
        }
        findViewById(R.id.right_text_id).setOnClickListener(this);
        faceLayout = findViewById(R.id.common_container_layout_id);
        faceIcon = (TextView) findViewById(R.id.face_text_id);
        faceIcon.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.common_edit_text_id);
        editText.setOnClickListener(this);
        // Starts from the app's default options but turns off memory and disk caching, shows no
        // placeholder while loading (0) and decodes with the options from Graphic.getByOptions.
        options = new DisplayImageOptions.Builder().cloneFrom(getApp().getDefLoaderOp())
                .showImageOnLoading(0).cacheInMemory(false).cacheOnDisk(false)
                .displayer(new SimpleBitmapDisplayer()).decodingOptions(Graphic.getByOptions()).build();
        event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);

        GridView view = (GridView) findViewById(R.id.gv_image);
        view.setAdapter(adapter = new ImageListAdapter(this, options));
        view.setOnItemClickListener(this);
        // After recreation the grid is refilled from the restored list; on a fresh start the
        // adapter keeps its initial content.
        if (savedInstanceState != null) adapter.notifyDataSetChanged(imgList);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment gets this activity as its listener, so face taps arrive at onClick(boolean,
        // String).
        transaction.add(faceLayout.getId(), new FaceFragment(this), "face");
        transaction.commit();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cam_photo_path", camPhotoPath);
        // A copy, as onDestroy clears imgList itself.
        outState.putStringArrayList("img_list", new ArrayList<String>(imgList));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imgList != null)
            imgList.clear();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_text_id://发布点击
                CharSequence text = editText.getText();
                // Sending needs text or at least one image: empty text with no images only shows a
                // toast, while empty text with one image goes on.
                if (TextUtils.isEmpty(text) && imgList.isEmpty()) {
                    displayToast("内容不能留空哦");
                    return;
                }
                // The field and the send button are disabled until the publish finishes. A failure
                // whose code is not 1000 enables both again; a success enables only the field, as the
                // screen then closes.
                editText.setClickable(false);
                view.setEnabled(false);
                // The text at the moment of the click is kept in the tag so onParseSuccess can
                // read it once the last upload is done.
                editText.setTag(text);
                if (imgList.size() > 0) {
                    // Only the first upload starts here, with index 0 as callback data;
                    // onParseSuccess chains the rest.
                    new UploadBlogImg(imgList.get(0), this, 0, this, this);
                } else {
                    // Text-only post; retImgIds is empty at this point, because ids are only added
                    // by uploads and are cleared after a failure.
                    new SendBlogRequest(text.toString(), retImgIds, null, this, this, this);
                }
                break;
            case R.id.common_edit_text_id://输入内容点击
                faceIcon.setSelected(false);
                faceLayout.setVisibility(View.GONE);
                // The task is created once and reused, and it is posted with a 200 ms delay.
                if (softInputTask == null)
                    softInputTask = new ShowSoftInputTask(editText);
                view.postDelayed(softInputTask, 200);
                break;
            case R.id.face_text_id://表情点击
                // A selected icon means the panel is open. In that case the panel is hidden and
                // the keyboard is shown; otherwise the panel is shown and the keyboard is hidden.
                // The flag is flipped afterwards.
                faceLayout.setVisibility(faceIcon.isSelected() ? View.GONE : View.VISIBLE);
                if (faceIcon.isSelected()) {
                    if (softInputTask == null)
                        softInputTask = new ShowSoftInputTask(editText);
                    view.postDelayed(softInputTask, 200);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                faceIcon.setSelected(!faceIcon.isSelected());

                break;
            case R.id.text_view_up_id://拍照点击
                File filePath = new File(Constant.SD_IMG_CACHE);
                if (!filePath.exists()) filePath.mkdirs();
                // The name is the cache folder, the "up_load_image_" prefix, DateUtil.nowDate()
                // and ".jpg". It is kept in camPhotoPath so that result code 100 can find the
                // file, even after recreation.
                camPhotoPath = Constant.SD_IMG_CACHE.concat("up_load_image_").concat(DateUtil.nowDate()).concat(".jpg");
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new
                        File(camPhotoPath))), 100);
                window.dismiss();
                break;
            case R.id.text_view_mid_id://相册点击
                //点击后需要选择本地相册中多少图片要发布
                PhotoFoldersActivity.startActivity_(this, imgList);
                window.dismiss();
                break;
        }
    }

    @Override
    public void onClick(boolean isLast, String face) {
        // The face grid reports its last cell with isLast true, and that cell acts as delete
        // instead of inserting a face.
        if (!isLast) {//不是最后一个就表示点击的是表情图标
            FaceResource.changeTextToFace(this, editText, face);
        } else {
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100://相机拍照返回结果
                if (resultCode == RESULT_OK) {
                    // The path is added only if a file really exists there; otherwise a toast
                    // reports that the image could not be obtained.
                    File file = new File(camPhotoPath);
                    if (file.exists()) {
                        if (imgList != null) imgList.add(camPhotoPath);
                        adapter.notifyDataSetChanged(imgList);
                    } else {
                        displayToast(getString(R.string.fail_to_get_image_src));
                    }
                }
                break;
            case 101://相册返回结果,图片文件夹
                if (resultCode == RESULT_OK) {
                    // A gallery result replaces the whole list instead of adding to it, because
                    // the picker was given the current list.
                    imgList.clear();
                    imgList.addAll(data.getStringArrayListExtra("image_fetch_tag"));
                    adapter.notifyDataSetChanged(imgList);
                }
                break;
            case 199://图片预览退出回调
                // The preview's list replaces imgList without checking resultCode, so images
                // removed in the viewer also leave the grid.
                imgList.clear();
                imgList.addAll(data.getStringArrayListExtra("view_image_tag"));
                adapter.notifyDataSetChanged(imgList);
                break;

        }

    }

    @Override
    public void onParseSuccess(Object result, int actionId, Object callBackData) {
        switch (actionId) {
            case UploadBlogImg.HASH_CODE://图片上传成功
                Id id = ((Id) result);
                retImgIds.add(String.valueOf(id.getId()));
                // The index of the upload that just finished. With 3 images, indexes 0 and 1 are
                // below size-1 = 2 and start the next upload, and index 2 sends the post.
                int current = (int) callBackData;
                if (current < imgList.size() - 1) {
                    new UploadBlogImg(imgList.get(current + 1), this, current + 1, this, this);
                } else {
                    String sendStr;
                    sendStr = editText.getTag().toString();
                    sendStr = sendStr.trim();
                    // Text that is empty or only whitespace is replaced by "分享图片", so an
                    // image-only post still has text.
                    new SendBlogRequest(TextUtils.isEmpty(sendStr) ? "分享图片" : sendStr, retImgIds, null, this, this, this);
                }
                break;
            case SendBlogRequest.HASH_CODE://博客发表成功
                editText.setClickable(true);
                displayToast(getString(R.string.text_blog_succeed));
                setResult(RESULT_OK);   //发表成功了,返回结果通知
                finish();
                break;

        }
    }

    @Override
    public void onFailSession(String errorInfo, int errorCode, int actionId, Object callBackData) {
        // With error code 1000 nothing happens: no toast, and the field and the send button stay
        // disabled.
        if (errorCode != 1000) {
            displayToast("由于网络等原因，发布失败，请重新发布");
            // The ids are dropped because the next send uploads every image again from index 0.
            retImgIds.clear();
            editText.setClickable(true);
            findViewById(R.id.right_text_id).setEnabled(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The "+" cell adds images: it hides the keyboard, stops at 9 images, and creates the
        // camera/gallery popup on first use and then reuses it.
        if ("+".equals(parent.getItemAtPosition(position))) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            if (imgList.size() >= 9) {
                displayToast("最多只能选9张图片");
                return;
            }
            if (window == null) window = new UpImgWindow2(this, this);
            window.showAtTop(this);
        } else {
            // Any other cell opens the viewer on that path, or "" for a null item, together with
            // all paths in the grid; on return, request code 199 applies the viewer's list.
            ImageViewer2.startActivity_(this, parent.getItemAtPosition(position) == null ? "" :
                    parent.getItemAtPosition(position).toString(), (ArrayList<String>) ((ImageListAdapter)
                    parent.getAdapter()).getPaths());//选中多张图片中某一张进行预览
        }
    }
}
