package com.soltevel.bean;

import org.apache.http.entity.mime.content.ByteArrayBody;

import java.io.File;

/**
 * 请求参数：文本、文件或字节数组（后两种以 multipart/form-data 上传，分段名即参数名）
 */
public class NameValueParams {

	private HttpParamType type;
	private String name;
	private String value;
	private File file;
	private ByteArrayBody byteArrayBody;

	public NameValueParams(String name, String value) {
		this.type = HttpParamType.Text_;
		this.name = name;
		this.value = value;
	}

	public NameValueParams(String name, File file) {
		this.type = HttpParamType.File_;
		this.name = name;
		this.file = file;
	}

	public NameValueParams(String name, ByteArrayBody byteArrayBody) {
		this.type = HttpParamType.ByteArray_;
		this.name = name;
		this.byteArrayBody = byteArrayBody;
	}

	public HttpParamType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public File getFile() {
		return file;
	}

	public ByteArrayBody getByteArrayBody() {
		return byteArrayBody;
	}
}
