// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.geocode.GeoCodeResult): result of an
// address -> point search (the app never starts one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
