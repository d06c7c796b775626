package com.soltevel.bean;

/**
 * BaseInfoAdapter2 的条目类型：可按姓名排序（CallUtil 要求 BaseSort）。
 */
public class BaseInfo extends BaseSort {
}
