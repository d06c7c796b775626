package com.soltevel.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝贝商城（api_parent_shop.do）。JSON 键与其他 Wd 类一样同字段名：shop_url（商城网页地址，缺少时为 ""）。
 */
public class WdShop implements Serializable {

	private static final long serialVersionUID = 1L;

	private String shop_url;

	public WdShop(JSONObject jsonObject) throws JSONException {
		this.shop_url = jsonObject.has("shop_url") ? jsonObject.getString("shop_url") : "";
	}

	public String getShop_url() {
		return shop_url;
	}
}
