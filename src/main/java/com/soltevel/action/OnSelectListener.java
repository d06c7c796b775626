package com.soltevel.action;

/**
 * 选择监听器
 */
public interface OnSelectListener {

    /**
     * 选择回调
     * @param item 选中的内容
     */
    void onSelectAction(String item);
}
