/*
 * Uploads one image from a local path to api_parent_dynamic_upload.do and parses the reply into an
 * Id. Each constructor leads into the full one, which stores the path and starts the request. The
 * file is decoded and compressed only when setParams runs, and the bytes are sent as a part named
 * image with the path as its file name.
 */
package com.soltevel.request;

import android.graphics.Bitmap;

import com.soltevel.bean.Id;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;
import com.soltevel.util.Graphic;

import java.util.List;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadBlogImg extends MultiLoader<Id> {
    public static final int HASH_CODE = 1868782432;

    private String imagePath;

    /**
     * Builds a request with no load or parse observer and null callback data.
     */
    public UploadBlogImg(String imagePath, OnFailSessionObserver2 failListener) {
        this(imagePath, failListener, null, null, null);
    }

    public UploadBlogImg(String imagePath, OnFailSessionObserver2 failListener, OnLoadObserver2 loadObserver,
                         OnParseObserver2<? super Id> parseObserver2) {
        this(imagePath, failListener, null, loadObserver, parseObserver2);
    }

    public UploadBlogImg(String imagePath, OnFailSessionObserver2 failListener, Object callBackData,
                         OnLoadObserver2 loadObserver, OnParseObserver2<? super Id> parseObserver2) {
        super(failListener, callBackData, loadObserver, parseObserver2);
        this.imagePath = imagePath;
        startRequest();
    }

    public static void main(String[] args) {
        // Prints the String.hashCode() of the simple class name; it is not part of the upload.
        System.out.println(UploadBlogImg.class.getSimpleName().hashCode());
    }

    @Override
    protected Id parseBody(JSONObject resultObj) throws JSONException {
        return new Id(resultObj);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        // Decoding happens here each time parameters are built, not in the constructor, so the
        // file must still exist at that point.
        Bitmap bitmap = Graphic.getByOptionsBitmap(imagePath, false);
        // ByteArrayBody gets the compressed bytes and uses the whole imagePath as the part's file
        // name.
        params.add(new NameValueParams("image", new ByteArrayBody(Graphic.compressImage(bitmap), imagePath)));
    }

    @Override
    protected String getApi() {
        return "api_parent_dynamic_upload.do";
    }
}
