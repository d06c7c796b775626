package com.soltevel.request.base;

import com.soltevel.bean.NameValueParams;

import java.util.List;

/**
 * 分页列表加载器：参数 page（从 1 开始）与 pagesize（每页条数），页码由 PageReqAdapter 设置
 *
 * @param <T> 列表项的类型
 */
public abstract class PageLoader<T> extends ListLoader<T> {

	private int page = 1;
	private int pageItemCount = 10;

	protected PageLoader() {
	}

	protected PageLoader(boolean isReloggin, boolean enableCache) {
		super(isReloggin, enableCache);
	}

	/**
	 * 分页以外的参数
	 */
	protected abstract void setNoPageParams(List<NameValueParams> params);

	@Override
	protected void setParams(List<NameValueParams> params) {
		params.add(new NameValueParams("page", String.valueOf(page)));
		params.add(new NameValueParams("pagesize", String.valueOf(pageItemCount)));
		setNoPageParams(params);
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPageItemCount(int pageItemCount) {
		this.pageItemCount = pageItemCount;
	}
}
