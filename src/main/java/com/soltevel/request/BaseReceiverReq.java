/*
 * Abstract base for receiver-lookup list requests that passes true for both ListLoader constructor
 * flags and builds a ReceiverSelect from each JSON object handed to parseBody.
 */
package com.soltevel.request;

import com.soltevel.bean.ReceiverSelect;
import com.soltevel.request.base.ListLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *  收信人查询接口父类
 * </pre>
 */
public abstract class BaseReceiverReq extends ListLoader<ReceiverSelect> {

    protected BaseReceiverReq() {
        super(true, true);
    }
    
    @Override
    protected ReceiverSelect parseBody(JSONObject obj) throws JSONException {
        return new ReceiverSelect(obj);
    }
    
}
