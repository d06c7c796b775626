// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.core.SearchResult): the outcome code of a
// search.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
