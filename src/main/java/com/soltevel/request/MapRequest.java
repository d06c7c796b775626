/*
 * Fetches the bus route for the child given by uid from api_parent_bus_info.do and parses it into
 * a SchoolBusMap. It follows the same pattern as MapBusRequest. The short constructor passes null
 * for the fail listener, the callback data and the load observer. The full constructor stores uid
 * and starts the request.
 */
package com.soltevel.request;

import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.SchoolBusMap;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	<b>功能描述</b>：地图路线信息<br>
 */
public class MapRequest extends MultiLoader<SchoolBusMap> {

	public static final int HASH_CODE = -1089453645;

	private String uid;

    public MapRequest(String uid, OnParseObserver2<? super SchoolBusMap> parseObserver2) {
        this(uid, null, null, null, parseObserver2);
    }

    public MapRequest(String uid, OnFailSessionObserver2 failListener, Object callBackData,
                      OnLoadObserver2 loadObserver2, OnParseObserver2<? super SchoolBusMap> parseObserver2) {
		super(failListener, callBackData, loadObserver2, parseObserver2);
		this.uid = uid;
		// uid is assigned before startRequest, so setParams sends the caller's value.
		startRequest();
    }

	@Override
	protected SchoolBusMap parseBody(JSONObject object) throws JSONException {
		return new SchoolBusMap(object);
	}

	@Override
	protected void setParams(List<NameValueParams> list) {
		list.add(new NameValueParams("uid", uid));
	}

	@Override
	protected String getApi() {
		return "api_parent_bus_info.do";
	}

	/**
	 * Prints the String hash code of "MapRequest"; nothing in the request flow calls this method.
	 */
	public static void main(String[] args) {
		System.out.println(MapRequest.class.getSimpleName().hashCode());
	}
}
