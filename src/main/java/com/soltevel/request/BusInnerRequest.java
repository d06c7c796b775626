/*
 * Fetches the picture info for one school bus, identified by a GPS id, from api_parent_bus_pic.do
 * and parses it into a SchoolBusInnerInfo. Both constructors register the given observers and
 * start the request straight away; the three-argument form leaves the fail observer null.
 */
package com.soltevel.request;

import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.SchoolBusInnerInfo;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.request.base.Loader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 获取巴士图片
 * </pre>
 */
public class BusInnerRequest extends Loader<SchoolBusInnerInfo> {

    private String gpsId;

    public BusInnerRequest(String gpsId,
            OnParseObserver<SchoolBusInnerInfo> observer,
            BaseRequest.LoadObserver loadObserver) {
        this(gpsId, observer, loadObserver, null);
    }

    public BusInnerRequest(String gpsId,
            OnParseObserver<SchoolBusInnerInfo> observer,
            BaseRequest.LoadObserver loadObserver,
            OnFailSessionObserver failSessionObserver) {
        super(true, true);
        // gpsId must be set before startRequest, since setParams sends it unchanged as gpsid; a
        // null id is handed to NameValueParams as null.
        this.gpsId = gpsId;
        registerLoadObserver(loadObserver);
        registerParserObserver(observer);
        registerFailObserver(failSessionObserver);
        startRequest();
    }

    @Override
    protected void setParams(List<NameValueParams> list) {
        list.add(new NameValueParams("gpsid", gpsId));
    }

    @Override
    protected String getApi() {
        return "api_parent_bus_pic.do";
    }

    @Override
    protected SchoolBusInnerInfo parseBody(JSONObject object)
            throws JSONException {
        return new SchoolBusInnerInfo(object);
    }

}
