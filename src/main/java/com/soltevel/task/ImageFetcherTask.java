/*
 * Runs an AsyncTaskAction in AsyncTask order: preAction on the UI thread, doInBackground on a
 * worker thread, then postAction on the UI thread. postAction runs only when the result is not
 * null. A null action makes every step do nothing.
 */
package com.soltevel.task;

import android.os.AsyncTask;

import com.soltevel.action.AsyncTaskAction;
import com.soltevel.ui.image.ImageDataCenter;

/**
 * 图片获取的异步加载
 * 
 *
 */
public class ImageFetcherTask extends AsyncTask<Void, Void, ImageDataCenter>{

	private AsyncTaskAction<ImageDataCenter> action;
	public ImageFetcherTask(AsyncTaskAction<ImageDataCenter> action){
		this.action = action;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(action != null)
			action.preAction();
	}

	@Override
	protected ImageDataCenter doInBackground(Void... params) {
		return action!=null? action.doInBackground() : null;
	}
	
	@Override
	protected void onPostExecute(ImageDataCenter result) {
		super.onPostExecute(result);
		if(action!=null && result!=null)
			action.postAction(result);
	}
}
