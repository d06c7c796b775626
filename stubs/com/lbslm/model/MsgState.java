// Stand-in for the push SDK's model (com.lbslm.model.MsgState): a delivery receipt for a sent chat
// message: state code 2 = reached, 3 = read; msgId = the message's msg_id.
package com.lbslm.model;

import java.io.Serializable;

public class MsgState implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int stateCode;
	private final int msgId;

	public MsgState(int stateCode, int msgId) {
		this.stateCode = stateCode;
		this.msgId = msgId;
	}

	public int getStateCode() {
		return stateCode;
	}

	public int getMsgId() {
		return msgId;
	}
}
