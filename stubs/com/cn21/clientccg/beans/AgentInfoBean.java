// Stand-in for the China Telecom proxy sign-in SDK (com.cn21.clientccg.beans.AgentInfoBean): the
// proxy ("agent") the service hands out: result 0 = ok, with token, timestamp, UA key, domain and
// port.
package com.cn21.clientccg.beans;

public class AgentInfoBean {

	private final int result;
	private final String msg, token, timestamp, uaKey, domain, port;

	public AgentInfoBean(int result, String msg, String token, String timestamp, String uaKey,
			String domain, String port) {
		this.result = result;
		this.msg = msg;
		this.token = token;
		this.timestamp = timestamp;
		this.uaKey = uaKey;
		this.domain = domain;
		this.port = port;
	}

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getToken() {
		return token;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getUAkey() {
		return uaKey;
	}

	public String getDomain() {
		return domain;
	}

	public String getPort() {
		return port;
	}
}
