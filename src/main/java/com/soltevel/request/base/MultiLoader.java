package com.soltevel.request.base;

import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;

/**
 * 多请求共用监听的加载器：回调带请求 id（getClass().getSimpleName().hashCode()，即各请求的 HASH_CODE）
 * 与构造时给出的附带对象 callBackData；同时通知 BaseRequest 的监听。
 *
 * @param <T> 解析结果的类型
 */
public abstract class MultiLoader<T> extends Loader<T> {

	private List<OnLoadObserver2> loadObservers2 = new ArrayList<OnLoadObserver2>();
	private List<OnFailSessionObserver2> failObservers2 = new ArrayList<OnFailSessionObserver2>();
	private List<OnParseObserver2<? super T>> parseObservers2 = new ArrayList<OnParseObserver2<? super T>>();

	/** 回调时原样交回的附带对象 */
	private Object callBackData;

	protected MultiLoader() {
	}

	protected MultiLoader(OnFailSessionObserver2 failObserver, OnLoadObserver2 loadObserver,
			OnParseObserver2<? super T> parseObserver) {
		this(failObserver, null, loadObserver, parseObserver);
	}

	protected MultiLoader(OnFailSessionObserver2 failObserver, Object callBackData,
			OnLoadObserver2 loadObserver, OnParseObserver2<? super T> parseObserver) {
		this.callBackData = callBackData;
		registerFailObserver(failObserver);
		registerLoadObserver2(loadObserver);
		registerParserObserver(parseObserver);
	}

	protected MultiLoader(OnFailSessionObserver2 failObserver, Object callBackData,
			OnLoadObserver2 loadObserver, OnParseObserver2<? super T> parseObserver,
			boolean isReloggin, boolean enableCache) {
		super(isReloggin, enableCache);
		this.callBackData = callBackData;
		registerFailObserver(failObserver);
		registerLoadObserver2(loadObserver);
		registerParserObserver(parseObserver);
	}

	protected void setCallBackData(Object callBackData) {
		this.callBackData = callBackData;
	}

	public void registerLoadObserver2(OnLoadObserver2 observer) {
		if (observer != null && !loadObservers2.contains(observer))
			loadObservers2.add(observer);
	}

	public void registerFailObserver(OnFailSessionObserver2 observer) {
		if (observer != null && !failObservers2.contains(observer))
			failObservers2.add(observer);
	}

	public void registerParserObserver(OnParseObserver2<? super T> observer) {
		if (observer != null && !parseObservers2.contains(observer))
			parseObservers2.add(observer);
	}

	/** 请求 id */
	private int getId() {
		return getClass().getSimpleName().hashCode();
	}

	@Override
	protected void notifyPreLoad() {
		super.notifyPreLoad();
		for (OnLoadObserver2 observer : new ArrayList<OnLoadObserver2>(loadObservers2))
			observer.onPreLoadObserver(getId());
	}

	@Override
	protected void notifyParse(T data) {
		super.notifyParse(data);
		for (OnParseObserver2<? super T> observer : new ArrayList<OnParseObserver2<? super T>>(parseObservers2))
			observer.onParseSuccess(data, getId(), callBackData);
	}

	@Override
	protected void notifyFail(String desc, int code) {
		super.notifyFail(desc, code);
		for (OnFailSessionObserver2 observer : new ArrayList<OnFailSessionObserver2>(failObservers2))
			observer.onFailSession(desc, code, getId(), callBackData);
	}

	@Override
	protected void notifyLoadFinish() {
		super.notifyLoadFinish();
		for (OnLoadObserver2 observer : new ArrayList<OnLoadObserver2>(loadObservers2))
			observer.onLoadFinishObserver(getId(), callBackData);
	}
}
