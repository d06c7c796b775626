/*
 * Reuses ReceiverReq's parameters, adds type=1 and points the request at api_parent_members.do.
 */
package com.soltevel.request;

import com.soltevel.bean.NameValueParams;

import java.util.List;

public class ParentRequest extends ReceiverReq {

    @Override
    protected void setParams(List<NameValueParams> list) {
        // The inherited fields are added first, so type comes after them in the list.
        super.setParams(list);
        list.add(new NameValueParams("type", "1"));
    }

    @Override
    protected String getApi() {
        return "api_parent_members.do";
    }

}
