/*
 * Fetches one recipe's details from api_parent_recipes_info.do and parses them into a FoodDetAll.
 * The constructor registers observers and starts the first load; setIdAndRequest lets the same
 * object, with its registered observers, load another recipe.
 */
package com.soltevel.request;

import com.soltevel.bean.FoodDetAll;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.request.base.Loader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *  食谱详情
 * </pre>
 */
public class FoodDetRequest extends Loader<FoodDetAll>{

    private int rid;

    public FoodDetRequest(int rid, OnParseObserver<FoodDetAll> observer, BaseRequest.LoadObserver loadObserver,
            OnFailSessionObserver failSessionObserver){
        super(true, true);
        this.rid = rid;
        registerLoadObserver(loadObserver);
        registerParserObserver(observer);
        registerFailObserver(failSessionObserver);
        startRequest();
    }

    @Override
    protected FoodDetAll parseBody(JSONObject obj) throws JSONException{
        return new FoodDetAll(obj);
    }

    @Override
    protected void setParams(List<NameValueParams> list){
        list.add(new NameValueParams("rid", Integer.toString(rid)));
    }

    @Override
    protected String getApi(){
        return "api_parent_recipes_info.do";
    }

    /**
     * Only changes the id; nothing is sent until startRequest runs again.
     */
    public void setRid(int rid){
        this.rid = rid;
    }

    /**
     * Changes the recipe id first so that the next request's rid parameter carries the new value.
     */
    public void setIdAndRequest(int id){
        setRid(id);
        startRequest();
    }
}
