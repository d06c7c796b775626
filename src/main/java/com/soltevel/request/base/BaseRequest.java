package com.soltevel.request.base;

import android.text.TextUtils;

import com.soltevel.app.AppManager;
import com.soltevel.app.Server;
import com.soltevel.bean.HttpParamType;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 向服务器 POST 请求（Server.getDomain()+getApi()），返回 {"desc","error_code","body"}。
 * error_code 为 "1" 时解析 body 并通知解析监听（结果为 null 也通知），否则通知失败监听；
 * 客户端网络/IO 失败的错误码为 -4097。
 *
 * @param <T> 解析结果的类型
 */
public abstract class BaseRequest<T> extends Request<BaseRequest.Reply<T>> {

	/** 客户端网络失败 */
	private static final int NETWORK_ERROR = -4097;

	/**
	 * 加载开始与结束的监听
	 */
	public interface LoadObserver {
		void onPreLoadObserver();

		void onLoadFinishObserver();
	}

	/** 一次请求的结果 */
	static class Reply<T> {
		String raw;
		String url;
		int code;
		String desc;
		T data;
	}

	private List<LoadObserver> loadObservers = new ArrayList<LoadObserver>();
	private List<OnFailSessionObserver> failObservers = new ArrayList<OnFailSessionObserver>();
	private List<OnParseObserver<? super T>> parseObservers = new ArrayList<OnParseObserver<? super T>>();

	/** 最近一次返回的原始数据 */
	private String rawData;
	/** 最近一次请求的地址（含参数），用作缓存的键 */
	private String completeUrl;

	public void registerLoadObserver(LoadObserver observer) {
		if (observer != null && !loadObservers.contains(observer))
			loadObservers.add(observer);
	}

	public void registerFailObserver(OnFailSessionObserver observer) {
		if (observer != null && !failObservers.contains(observer))
			failObservers.add(observer);
	}

	public void registerParserObserver(OnParseObserver<? super T> observer) {
		if (observer != null && !parseObservers.contains(observer))
			parseObservers.add(observer);
	}

	public String getRawData() {
		return rawData;
	}

	public String getCompleteUrl() {
		return completeUrl;
	}

	/**
	 * 把本地保存的原始数据当作返回数据解析，成功时通知解析监听
	 */
	public void loadLocalData(String raw) {
		Reply<T> reply = parseReply(raw);
		if (reply.code == 1)
			notifyParse(reply.data);
	}

	protected abstract String getApi();

	protected abstract void setParams(List<NameValueParams> list);

	/**
	 * 解析返回数据中的 body 部分
	 */
	protected abstract T parseBody(String body) throws JSONException;

	@Override
	protected void preRequest() {
		notifyPreLoad();
	}

	@Override
	protected Reply<T> doRequest() {
		List<NameValueParams> params = new ArrayList<NameValueParams>();
		// 已登录时带上会话 id（LoginRequest 会清空）
		String sessionId = AppManager.getInstance().getAccount().getUser().getSessionId();
		if (!TextUtils.isEmpty(sessionId))
			params.add(new NameValueParams("sessionId", sessionId));
		setParams(params);
		String url = Server.getDomain() + getApi();
		Reply<T> reply;
		try {
			reply = parseReply(post(url, params));
		} catch (IOException e) {
			e.printStackTrace();
			reply = new Reply<T>();
			reply.code = NETWORK_ERROR;
			reply.desc = "网络连接失败，请检查网络";
		}
		StringBuilder sb = new StringBuilder(url);
		try {
			appendForm(sb.append('?'), params);
		} catch (IOException e) {
			e.printStackTrace();
		}
		reply.url = sb.toString();
		return reply;
	}

	@Override
	protected void doRequestComplete(Reply<T> reply) {
		rawData = reply.raw;
		completeUrl = reply.url;
		if (reply.code == 1)
			notifyParse(reply.data);
		else
			notifyFail(reply.desc, reply.code);
		notifyLoadFinish();
	}

	private Reply<T> parseReply(String raw) {
		Reply<T> reply = new Reply<T>();
		try {
			JSONObject json = new JSONObject(raw);
			reply.code = json.getInt("error_code");
			reply.desc = json.optString("desc");
			if (reply.code == 1)
				reply.data = parseBody(json.getString("body"));
			reply.raw = raw;
		} catch (JSONException e) {
			e.printStackTrace();
			reply.code = NETWORK_ERROR;
			reply.desc = "数据解析失败";
		}
		return reply;
	}

	protected void notifyPreLoad() {
		for (LoadObserver observer : new ArrayList<LoadObserver>(loadObservers))
			observer.onPreLoadObserver();
	}

	protected void notifyParse(T data) {
		for (OnParseObserver<? super T> observer : new ArrayList<OnParseObserver<? super T>>(parseObservers))
			observer.onParseSuccess(data);
	}

	protected void notifyFail(String desc, int code) {
		for (OnFailSessionObserver observer : new ArrayList<OnFailSessionObserver>(failObservers))
			observer.onFailSession(desc, code);
	}

	protected void notifyLoadFinish() {
		for (LoadObserver observer : new ArrayList<LoadObserver>(loadObservers))
			observer.onLoadFinishObserver();
	}

	/**
	 * POST：只有文本参数时为 form-urlencoded，含文件或字节数组时为 multipart/form-data
	 */
	private static String post(String url, List<NameValueParams> params) throws IOException {
		boolean multipart = false;
		for (NameValueParams param : params) {
			if (param.getType() != HttpParamType.Text_)
				multipart = true;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		try {
			if (multipart) {
				String boundary = "----SoltevelBoundary" + System.currentTimeMillis();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				OutputStream out = conn.getOutputStream();
				writeMultipart(out, boundary, params);
				out.close();
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(appendForm(new StringBuilder(), params).toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buff = new ByteArrayOutputStream();
			copy(in, buff);
			in.close();
			return buff.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** name=value&...（只含文本参数，null 值按空串） */
	private static StringBuilder appendForm(StringBuilder sb, List<NameValueParams> params) throws IOException {
		boolean first = true;
		for (NameValueParams param : params) {
			if (param.getType() != HttpParamType.Text_)
				continue;
			if (!first)
				sb.append('&');
			first = false;
			sb.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
		}
		return sb;
	}

	private static void writeMultipart(OutputStream out, String boundary, List<NameValueParams> params)
			throws IOException {
		for (NameValueParams param : params) {
			StringBuilder head = new StringBuilder();
			head.append("--").append(boundary).append("\r\n");
			head.append("Content-Disposition: form-data; name=\"").append(param.getName()).append('"');
			switch (param.getType()) {
			case File_:
				head.append("; filename=\"").append(param.getFile().getName()).append("\"\r\n");
				head.append("Content-Type: application/octet-stream\r\n\r\n");
				out.write(head.toString().getBytes("UTF-8"));
				InputStream in = new FileInputStream(param.getFile());
				copy(in, out);
				in.close();
				break;
			case ByteArray_:
				ByteArrayBody body = param.getByteArrayBody();
				head.append("; filename=\"").append(body.getFilename()).append("\"\r\n");
				head.append("Content-Type: ").append(body.getMimeType()).append("\r\n\r\n");
				out.write(head.toString().getBytes("UTF-8"));
				body.writeTo(out);
				break;
			default:
				head.append("\r\n");
				head.append("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
				head.append(param.getValue() == null ? "" : param.getValue());
				out.write(head.toString().getBytes("UTF-8"));
				break;
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[4096];
		int len;
		while ((len = in.read(b)) != -1) {
			out.write(b, 0, len);
		}
	}
}
