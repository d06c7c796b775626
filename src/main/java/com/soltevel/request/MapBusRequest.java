/*
 * Fetches the current school bus location for the child given by uid from api_parent_bus_xy.do and
 * parses it into a SchoolBusLocation. The short constructor passes null for the fail listener, the
 * callback data and the load observer. The full constructor stores uid and starts the request.
 */
package com.soltevel.request;

import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.SchoolBusLocation;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.action.OnParseObserver2;
import com.soltevel.request.base.MultiLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	<b>功能描述</b>：指定孩子的校车当前位置<br>
 */
public class MapBusRequest extends MultiLoader<SchoolBusLocation> {

	public static final int HASH_CODE = -659854773;

	/**
	 * setParams sends this value unchanged as the uid field; a null uid is passed to
	 * NameValueParams as null.
	 */
	private String uid;

	public MapBusRequest(String uid,
                         OnParseObserver2<? super SchoolBusLocation> parseObserver2) {
		this(uid, null, null, null, parseObserver2);
	}

	public MapBusRequest(String uid, OnFailSessionObserver2 failListener, Object callBackData,
                         OnLoadObserver2 loadObserver2, OnParseObserver2<? super SchoolBusLocation> parseObserver2) {
		super(failListener, callBackData, loadObserver2, parseObserver2);
		this.uid = uid;
		// uid is set before startRequest, so setParams can read it during the request.
		startRequest();
	}

	@Override
	protected SchoolBusLocation parseBody(JSONObject object) throws JSONException {
		return new SchoolBusLocation(object);
	}

	@Override
	protected void setParams(List<NameValueParams> list) {
		list.add(new NameValueParams("uid", uid));
	}

	@Override
	protected String getApi() {
		return "api_parent_bus_xy.do";
	}

	/**
	 * Prints String.hashCode of "MapBusRequest"; nothing in the request flow calls this method.
	 */
	public static void main(String[] args) {
		System.out.println(MapBusRequest.class.getSimpleName().hashCode());
	}
}
