package com.soltevel.bean;

/**
 * 带类型的 id（已读记录）
 */
public class Id2 extends Id {

	private int type;

	public Id2(int id, int type) {
		super(id);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
