/*
 * Avatar change popup built on WallPaperWindow's camera and album flow. Instead of the host
 * activity receiving results, startForResult launches the intent from a headless ResultFragment
 * attached to the host under TAG. That fragment turns the result into a local file path and
 * uploads it. It then requests the user info again, and on success stores the refreshed user and
 * redraws the avatar view.
 */
package com.soltevel.ui.window;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.soltevel.R;
import com.soltevel.app.AppManager;
import com.soltevel.app.Constant;
import com.soltevel.bean.CommonResult;
import com.soltevel.bean.User;
import com.soltevel.request.UploadFileRequest;
import com.soltevel.request.UserInfoReq;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 修改头像：拍照或相册选图后上传(UploadFileRequest)，再重新获取用户信息以得到新头像地址。
 * 宿主界面没有 onActivityResult，所以结果由挂在宿主上的无界面 Fragment 接收。
 */
public class UpImgWindow extends WallPaperWindow {

    private static final String TAG = "up_img_window_fragment";

    public UpImgWindow(Activity activity) {
        super(activity);
    }

    @Override
    protected String getCameraPath() {
        // A timestamped name from DateUtil.nowDate() gives each capture its own file under the
        // image cache directory.
        return Constant.SD_IMG_CACHE.concat("up_load_avatar_").concat(DateUtil.nowDate()).concat(".jpg");
    }

    @Override
    protected void startForResult(Intent intent, int requestCode) {
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        // Reusing the fragment found by TAG keeps a single result receiver attached to the host.
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, TAG).commit();
            // Runs the add now, so the fragment is attached before startActivityForResult below,
            // which needs an attached fragment.
            manager.executePendingTransactions();
        }
        // For the camera request, the output file path is read from the intent's EXTRA_OUTPUT.
        // onActivityResult checks that file rather than the returned data.
        if (requestCode == 100)
            fragment.camPath = ((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 接收拍照/相册结果并上传头像
     */
    public static class ResultFragment extends Fragment implements OnParseObserver<CommonResult>,
            OnFailSessionObserver, OnParseObserver2<User>, OnFailSessionObserver2 {

        /**
         * File the camera was asked to write, set by startForResult before request 100 is
         * launched.
         */
        private String camPath;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // A cancelled or failed pick ends here without any message.
            if (resultCode != Activity.RESULT_OK) return;
            String path = null;
            if (requestCode == 100) {
                if (camPath != null && new File(camPath).exists()) path = camPath;
            } else if (requestCode == 101 && data != null && data.getData() != null) {
                // Album results are content uris; the MediaStore DATA column of the first row
                // gives the file path to upload.
                Cursor cursor = getActivity().getContentResolver().query(data.getData(),
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) path = cursor.getString(0);
                    cursor.close();
                }
            }
            // Reached on a missing camera file, a failed query, an empty cursor or an unexpected
            // request code.
            if (path == null) {
                toast(getString(R.string.fail_to_get_image_src));
                return;
            }
            // This fragment is passed as both observers, so the upload reports to
            // onParseSuccess(CommonResult) or to onFailSession(String, int).
            new UploadFileRequest(path, this, this);
        }

        @Override
        public void onParseSuccess(CommonResult data) {
            // 头像已上传，重新获取用户信息得到新的头像地址
            new UserInfoReq(this, this);
        }

        /**
         * Result of UserInfoReq. The new user object is given the current user's session id before
         * it replaces the stored user.
         */
        @Override
        public void onParseSuccess(User user, int hashCode, Object object) {
            User old = AppManager.getInstance().getCurrentUser();
            user.setSessionId(old.getSessionId());
            AppManager.getInstance().getAccount().updateUser(user);
            // The host may have gone away while the requests ran; in that case only the stored
            // user and the toast are updated.
            if (getActivity() != null) {
                ImageView avatar = (ImageView) getActivity().findViewById(R.id.user_avatar_id);
                if (avatar != null)
                    ImageLoader.getInstance().displayImage(user.getBigHeadPic(), avatar,
                            AppManager.getInstance().getDefAvatarOp());
            }
            toast("头像修改成功");
        }

        @Override
        public void onFailSession(String msg, int errorCode) {
            // Failures with error code 1000 are not shown; any other code toasts the server
            // message.
            if (errorCode != 1000) toast(msg);
        }

        @Override
        public void onFailSession(String msg, int code, int hashCode, Object object) {
            if (code != 1000) toast(msg);
        }

        private void toast(String text) {
            // Uses AppManager.getInstance() as the Context, so showing a toast does not depend on
            // the fragment being attached.
            Toast.makeText(AppManager.getInstance(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
