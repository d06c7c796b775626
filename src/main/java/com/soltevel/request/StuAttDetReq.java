/*
 * Fetches one Record by id from api_parent_attend_info.do. The constructor stores the id,
 * registers the parse, fail and load observers and then starts the request, so creating an
 * instance sends it. The id is the only parameter, and the reply is parsed into a Record.
 */
package com.soltevel.request;

import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.Record;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.request.base.Loader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StuAttDetReq extends Loader<Record> {
    private int id;

    public StuAttDetReq(int id, OnParseObserver<Record> parseObserver,
                        OnFailSessionObserver failSessionObserver, BaseRequest.LoadObserver loadObserver) {
        this.id = id;
        registerParserObserver(parseObserver);
        registerFailObserver(failSessionObserver);
        registerLoadObserver(loadObserver);
        // Starts last, after the id and every observer are set, so parameters and callbacks find
        // them ready.
        startRequest();
    }

    @Override
    protected Record parseBody(JSONObject resultObj) throws JSONException {
        return new Record(resultObj);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        params.add(new NameValueParams("id", String.valueOf(id)));
    }

    @Override
    protected String getApi() {
        return "api_parent_attend_info.do";
    }
}
