/*
 * Loads the paged recipe list for the current user's school from api_parent_recipes_list.do,
 * building a Food from each JSON object.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.Food;
import com.soltevel.bean.NameValueParams;
import com.soltevel.request.action.OnParseObserver;
import com.soltevel.request.base.PageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *  食谱列表
 * </pre>
 */
public class FoodListRequest extends PageLoader<Food> {

    /**
     * Unlike the list requests that wait for the caller, both constructors start loading at once;
     * this one registers no parse observer.
     */
    public FoodListRequest() {
        this(null);
    }
    public FoodListRequest(OnParseObserver<List<Food>> parser) {
        super(true, true);
        registerParserObserver(parser);
        startRequest();
    }

    @Override
    protected void setNoPageParams(List<NameValueParams> list) {
        // The school id is read from AppManager each time.
        list.add(new NameValueParams("schoolid", String.valueOf(AppManager
                .getInstance().getCurrentUser().getSchoolId())));
    }

    @Override
    protected Food parseBody(JSONObject obj) throws JSONException {
        return new Food(obj);
    }

    @Override
    protected String getApi() {
        return "api_parent_recipes_list.do";
    }

}
