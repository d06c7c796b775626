/*
 * Downloads an APK over HTTP into Constant.SD_APK_PATH as parent_ad.apk and reports progress
 * through a DownLoadLayout. preRequest creates that layout and the target directory, doRequest
 * streams the file and returns a Response, and doRequestComplete either starts the install or
 * deletes the partial file and shows the error.
 */
package com.soltevel.util.download;

import android.content.Context;
import android.widget.Toast;

import com.soltevel.app.Constant;
import com.soltevel.bean.Response;
import com.soltevel.request.base.Request;
import com.soltevel.ui.widget.DownLoadLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ApkFetcher extends Request<Response<Void>> {
    private Context context;
    private String url;
    private DownLoadLayout downLoadLayout;

    public ApkFetcher(Context context) {
        this(context, "");
    }

    public ApkFetcher(Context context, String url) {
        this.context = context;
        this.url = url;
        // The request starts inside the constructor, so context and url must be assigned before
        // this call.
        startRequest();
    }

    @Override
    protected void preRequest() {
        Toast.makeText(context, "正在下载", Toast.LENGTH_SHORT).show();
        // doRequestComplete dereferences this layout without a null check, so it relies on the
        // layout being created here.
        downLoadLayout=new DownLoadLayout(context);
        File file = new File(Constant.SD_APK_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    protected Response<Void> doRequest() {
        boolean isSuccessful = false;
        String info;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            URL _url = new URL(url);// 把一个字符串类型的url地址转换成一个URL对象
            conn = (HttpURLConnection) _url.openConnection();
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // This message becomes the Response info that is later shown in the toast.
                throw new RuntimeException("服务器处理下载失败");
            }
            inputStream = conn.getInputStream();
            if (inputStream == null) {
                throw new RuntimeException("无效的下载文件");
            }
            int length=conn.getContentLength();
            // An unknown length (-1) or zero length aborts the download, because progress is
            // computed by dividing by it.
            if(length<=0){
                throw new RuntimeException("无法获取文件大小");
            }
            // The file name is appended directly, so SD_APK_PATH must end with a path separator.
            outputStream = new FileOutputStream(Constant.SD_APK_PATH.concat("parent_ad.apk"));
            byte buff[] = new byte[1024 * 300];
            int buffLen;
            int sum=0;
            while ((buffLen = inputStream.read(buff)) != -1) {
                sum+=buffLen;
                outputStream.write(buff, 0, buffLen);
                if(downLoadLayout!=null){
                    // The multiplication is done in long because sum * 100 overflows an int beyond
                    // about 21 MB. For example, 150 KB of a 300 KB file gives 50.
                    downLoadLayout.update((int) (sum * 100L / length));
                }
            }
            // Success is set only after the read loop reaches end of stream without an exception.
            isSuccessful = true;
            info = "下载家长版完毕";
            inputStream.close();
            outputStream.flush();
            outputStream.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            info = "非法URL";
        } catch (IOException e) {
            e.printStackTrace();
            info = "下载失败";
        } catch (RuntimeException e) {
            e.printStackTrace();
            // This carries the messages thrown above, such as a non-OK response code or a missing
            // length.
            info = e.getLocalizedMessage();
        } finally {
            // The streams may already be closed on the success path, so exceptions from this
            // second close are ignored.
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
            }
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
            }
            if (conn != null) conn.disconnect();
        }
        return new Response<Void>(isSuccessful, info, null);
    }

    @Override
    protected void doRequestComplete(Response<Void> response) {
        Toast.makeText(context,response.getResponseInfo(),Toast.LENGTH_SHORT).show();
        if(response.getIsSuccessful()) {
            downLoadLayout.installAPK();
        }else{
            // Any partially written file is removed on failure, so a truncated APK is not left in
            // place.
            File file=new File(Constant.SD_APK_PATH.concat("parent_ad.apk"));
            if(file.exists()){
                file.delete();
            }
            downLoadLayout.update(response.getResponseInfo(), true);
        }
    }
}
