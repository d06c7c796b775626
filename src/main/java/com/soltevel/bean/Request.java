/*
 * Pairs a URL with a data string and caches a hash code of the URL.
 */
package com.soltevel.bean;

public class Request {

	public  String getUrl() {
		return url;
	}

	public  String getData() {
		return data;
	}

	public int getHashCode() {
		return hashCode;
	}
	
	public Request(String url,String data){
		this.url = url.trim();
		this.data = data.trim();
		// The hash comes from the untrimmed argument, so " a" and "a" store the same url but get
		// different codes.
		hashCode = url.hashCode();
	}
	
	public Request(byte[]url,byte[] data){
		// Bytes are decoded with the platform default charset and are not trimmed, unlike the
		// String constructor.
		this.url = new String(url);
		 this.data = new String(data);
		 hashCode = this.url.hashCode();
	}

	private String url;
	private String data;
	private int hashCode;
	
}
