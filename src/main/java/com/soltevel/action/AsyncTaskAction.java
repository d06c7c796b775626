/*
 * Async task steps; doInBackground returns the T that postAction accepts.
 */
package com.soltevel.action;

/**
 * 使用AsyncTask类的异步任务接口
 * @param <T>
 */
public interface AsyncTaskAction<T> {
    public void preAction();
    public T doInBackground();
    public void postAction(T result);
}
