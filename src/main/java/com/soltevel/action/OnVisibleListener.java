package com.soltevel.action;

/**
 * 可见改变监听器
 */
public interface OnVisibleListener {

    /**
     * 可见改变回调
     * @param visible 改变后的可见性
     * @param through 改变的事物
     */
    public void onVisibleChange(boolean visible, String through);

}
