package com.soltevel.request.base;

import android.os.AsyncTask;

/**
 * 后台请求：每次 startRequest() 新建一个后台任务，同一个实例可以反复请求。
 * preRequest 在 UI 线程，doRequest 在后台线程，doRequestComplete 回到 UI 线程。
 *
 * @param <R> 后台任务的结果类型
 */
public abstract class Request<R> {

	public Request() {
	}

	/**
	 * 开始请求（在 UI 线程调用）
	 */
	public void startRequest() {
		new RequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 请求前，UI 线程
	 */
	protected void preRequest() {
	}

	/**
	 * 执行请求，后台线程
	 */
	protected abstract R doRequest();

	/**
	 * 请求结束，UI 线程
	 */
	protected void doRequestComplete(R result) {
	}

	private class RequestTask extends AsyncTask<Void, Void, R> {

		@Override
		protected void onPreExecute() {
			preRequest();
		}

		@Override
		protected R doInBackground(Void... params) {
			return doRequest();
		}

		@Override
		protected void onPostExecute(R result) {
			doRequestComplete(result);
		}
	}
}
