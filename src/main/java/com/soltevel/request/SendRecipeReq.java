/*
 * Submits a recipe to api_teacher_recipes_add.do with the current user's uid, the school id and a
 * food string. Every constructor leads into the (String, int, ...) one, which registers the load,
 * parse and fail observers and then starts the request, so creating an instance sends it. A
 * FoodCommit is sent as its toString() text. The two constructors without rid pass -1, which
 * leaves rid out. The reply is parsed into an Id.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.FoodCommit;
import com.soltevel.bean.Id;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.request.base.Loader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRecipeReq extends Loader<Id> {
    /**
     * Text sent as foodstr, either given by the caller or taken from FoodCommit.toString().
     */
    private String jsonStr;
    /**
     * Sent only when positive, so 0 and the default -1 are both left out.
     */
    private int rid;

    public SendRecipeReq(FoodCommit foodCommit, BaseRequest.LoadObserver observer, OnParseObserver<Id> parser,
                         OnFailSessionObserver failSessionObserver) {
        this(foodCommit.toString(), -1, observer, parser, failSessionObserver);
    }

    public SendRecipeReq(String jsonString, BaseRequest.LoadObserver observer, OnParseObserver<Id> parser, OnFailSessionObserver failSessionObserver) {
        this(jsonString, -1, observer, parser, failSessionObserver);
    }

    public SendRecipeReq(FoodCommit foodCommit, int rid, BaseRequest.LoadObserver observer, OnParseObserver<Id> parser,
                         OnFailSessionObserver failSessionObserver) {
        this(foodCommit.toString(), rid, observer, parser, failSessionObserver);
    }

    public SendRecipeReq(String jsonString, int rid, BaseRequest.LoadObserver observer, OnParseObserver<Id> parser, OnFailSessionObserver failSessionObserver) {
        jsonStr = jsonString;
        this.rid = rid;
        // Observers are registered before startRequest so they are in place for whatever the
        // request reports.
        registerLoadObserver(observer);
        registerParserObserver(parser);
        registerFailObserver(failSessionObserver);
        startRequest();
    }

    @Override
    protected Id parseBody(JSONObject resultObj) throws JSONException {
        return new Id(resultObj);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        params.add(new NameValueParams("uid", String.valueOf(AppManager.getInstance().getCurrentUser().getUid())));
        params.add(new NameValueParams("schoolid", String.valueOf(AppManager.getInstance().getCurrentUser().getSchoolId())));
        params.add(new NameValueParams("foodstr", jsonStr));
        // rid 5 adds rid=5; a rid of 0 or -1 sends no rid parameter.
        if (rid > 0)
            params.add(new NameValueParams("rid", String.valueOf(rid)));
    }

    @Override
    protected String getApi() {
        return "api_teacher_recipes_add.do";
    }
}
