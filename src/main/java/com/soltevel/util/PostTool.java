/*
 * Blocking form POST helper that returns the response parsed as JSON. The constructor moves URLs
 * under SIGNIN_HOST onto the configured sign-in address. doPost builds a UTF-8 urlencoded body,
 * sends it and reads the whole reply. It returns null on any I/O or JSON failure.
 */
package com.soltevel.util;

import com.soltevel.R;
import com.soltevel.app.Server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步 POST（表单）到天翼登录服务，返回 JSON；失败返回 null。
 * 地址前缀 https://open.e.189.cn/ 换成设置中的登录服务地址（系统属性 soltevel.signin，
 * 未设置时取 R.string.signin_domain）。
 */
public class PostTool {

	private static final String SIGNIN_HOST = "https://open.e.189.cn/";

	private String url;

	public PostTool(String url) {
		if (url.startsWith(SIGNIN_HOST)) {
			// Only the prefix is replaced: SIGNIN_HOST + "path/x" becomes the Server.setting value
			// followed by "path/x".
			url = Server.setting("soltevel.signin", R.string.signin_domain) + url.substring(SIGNIN_HOST.length());
		}
		this.url = url;
	}

	public JSONObject doPost(Map<String, String> params) {
		// Runtime exceptions, such as the one Android throws for network use on the main thread,
		// are not caught, so call this off the UI thread.
		try {
			StringBuilder sb = new StringBuilder();
			// Parameters are joined in the map's iteration order. URLEncoder turns spaces into
			// '+', and a null value is sent as an empty value.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Allows 15 s to connect and 30 s to read before a SocketTimeoutException, which is an
			// IOException and so returns null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(sb.toString().getBytes("UTF-8"));
			out.close();
			// An HTTP error status makes getInputStream throw IOException, so error responses also
			// give null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buff = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int len;
			while ((len = in.read(b)) != -1) {
				buff.write(b, 0, len);
			}
			in.close();
			conn.disconnect();
			return new JSONObject(buff.toString("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
