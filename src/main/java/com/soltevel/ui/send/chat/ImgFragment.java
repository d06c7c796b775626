/*
 * Shows two side-by-side icon buttons for attaching an image to a chat. The album button opens the
 * photo-folder picker with imgList. The camera button makes sure the image cache folder exists,
 * builds a new file path and starts the camera with that path as its output. The path stays in
 * camPhotoPath so the host activity, which gets the result, can read it through getCamPhotoPath.
 */
package com.soltevel.ui.send.chat;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.app.Constant;
import com.soltevel.fragment.BaseFragment;
import com.soltevel.ui.image.PhotoFoldersActivity;
import com.soltevel.util.DateUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片弹框
 */
public class ImgFragment extends BaseFragment implements OnClickListener {

	private TextView album, takePho;

	/**
	 * Handed to PhotoFoldersActivity on every album tap; it starts empty with capacity 0.
	 */
	private ArrayList<String> imgList = new ArrayList<String>(0);
	/**
	 * Null until the first camera tap; each tap replaces it with a new path.
	 */
	private String camPhotoPath;

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// All spacing scales with the app's padding unit. For example, with padding 2 the album's
		// right margin and the camera's left margin are 40 each, leaving 80 between the buttons.
		int padding = getApp().getPadding();
		LinearLayout.LayoutParams albumParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams takePhotoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		albumParams.setMargins(0, 5 * padding, 20 * padding, 10 * padding);
		takePhotoParams.setMargins(20 * padding, 5 * padding, 0, 10 * padding);
		Drawable albumIcon = getResources().getDrawable(R.drawable.chat_album_icon);
		Drawable takePhotoIcon = getResources().getDrawable(R.drawable.chat_take_photo_icon);
		// Bounds are required because setCompoundDrawables, unlike its WithIntrinsicBounds
		// variant, draws nothing for a drawable without bounds.
		albumIcon.setBounds(0, 0, albumIcon.getMinimumWidth(), albumIcon.getMinimumHeight());
		takePhotoIcon.setBounds(0, 0, takePhotoIcon.getMinimumWidth(), takePhotoIcon.getMinimumHeight());
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(5 * padding, 5 * padding, 5 * padding, 5 * padding);
		album = new TextView(getActivity());
		album.setCompoundDrawables(null, albumIcon, null, null);
		album.setCompoundDrawablePadding(10 * padding);
		album.setText(R.string.text_common_album);
		album.setGravity(Gravity.CENTER);
		album.setOnClickListener(this);
		takePho = new TextView(getActivity());
		takePho.setCompoundDrawables(null, takePhotoIcon, null, null);
		takePho.setCompoundDrawablePadding(10 * padding);
		takePho.setText(getString(R.string.text_common_take_photo));
		takePho.setGravity(Gravity.CENTER);
		takePho.setOnClickListener(this);
		layout.addView(album, albumParams);
		layout.addView(takePho, takePhotoParams);
		return layout;
	}

	@Override
	public void onClick(View v) {
		if (v == album) {
			PhotoFoldersActivity.startActivity_(getActivity(), imgList);
		} else if (v == takePho) {
			// The folder must exist before the camera app is asked to write a file into it.
			File f = new File(Constant.SD_IMG_CACHE);
			if (!f.exists()) {
				f.mkdirs();
			}
			// The current date string from DateUtil keeps names apart between taps, as long as
			// nowDate returns a different value each time.
			camPhotoPath = Constant.SD_IMG_CACHE.concat("up_load_chat_image_").concat(DateUtil.nowDate()).concat(".jpg");
			// The request goes through the activity, so the result with code 100 arrives in the
			// activity's onActivityResult and not in this fragment.
			getActivity().startActivityForResult(
					new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(camPhotoPath))), 100);
		}
	}

	public String getCamPhotoPath() {
		return camPhotoPath;
	}
}
