/*
 * Abstract base holding one list of T, stored as passed to the constructor.
 */
package com.soltevel.bean;

import java.util.List;

public abstract class MultiListBean<T> {
    
    private List<T> list;
    
    public MultiListBean(List<T> list) {
        this.list = list;
    }
    
    public List<T> getList() {
        return list;
    }

}
