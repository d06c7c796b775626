package com.soltevel.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天翼币查询结果
 */
public class CoinCn21 extends BaseResult {

	private int coin;

	public CoinCn21(JSONObject json) throws JSONException {
		super(json);
		coin = json.optInt("coin");
	}

	public int getCoin() {
		return coin;
	}
}
