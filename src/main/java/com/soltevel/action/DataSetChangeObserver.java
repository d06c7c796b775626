package com.soltevel.action;

/**
 * 数据集改变处理者
 * @param <T>
 */
public interface DataSetChangeObserver<T> {
    /**
     * This overloads Object.notify() by taking an argument; it does not override it.
     */
    void notify(T obj);
}
