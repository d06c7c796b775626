// Stand-in for the push SDK's model (com.lbslm.model.PathMap): an uploaded chat image: the message
// key (time), the local url it was sent from and the remote path it was stored under (relative to
// the file host, Server.getFileDomain()).
package com.lbslm.model;

import java.io.Serializable;

public class PathMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long time;
	private final String localUrl;
	private final String remoteUrl;

	public PathMap(long time, String localUrl, String remoteUrl) {
		this.time = time;
		this.localUrl = localUrl;
		this.remoteUrl = remoteUrl;
	}

	public long getTime() {
		return time;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}
}
