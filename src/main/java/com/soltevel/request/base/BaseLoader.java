package com.soltevel.request.base;

/**
 * 加载器：isReloggin 时会话失效（1000）退出重新登录，enableCache 时缓存成功的返回数据并在网络失败时读取缓存。
 * 无参构造：会话失效时重新登录，不缓存。
 *
 * @param <R> 解析结果的类型
 */
public abstract class BaseLoader<R> extends BaseRequest<R> {

	protected BaseLoader() {
		this(true, false);
	}

	protected BaseLoader(boolean isReloggin, boolean enableCache) {
		if (isReloggin)
			new ReLoginWrapper<BaseLoader<R>>(this);
		if (enableCache)
			new CacheWrapper<BaseLoader<R>>(this);
	}
}
