/*
 * Fetches one month of Record entries for the current user from api_parent_attend_list.do. The
 * month is held as a millisecond time, set by a constructor or a setter, and is turned into a
 * year-month string only when setParams builds the request. The setTimeAndRequest variants change
 * the month and start a new request in one call, while the constructors and plain setters start
 * nothing.
 */
package com.soltevel.request;

import com.soltevel.app.AppManager;
import com.soltevel.bean.NameValueParams;
import com.soltevel.bean.Record;
import com.soltevel.request.base.ListLoader;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordReq extends ListLoader<Record> {
    /**
     * Epoch milliseconds; only the year and month of this value reach the server.
     */
    private long time;

    public RecordReq(Calendar calendar) {
        this(calendar.getTimeInMillis());
    }

    public RecordReq(long time) {
        this.time = time;
    }

    @Override
    protected Record parseBody(JSONObject resultObj) throws JSONException {
        return new Record(resultObj);
    }

    @Override
    protected void setParams(List<NameValueParams> params) {
        params.add(new NameValueParams("uid", String.valueOf(AppManager.getInstance().getCurrentUser().getUid())));
        // %tY formats the year of the long time and %<tm reuses that same argument as a two-digit
        // month in the default time zone, so time 0 gives 1970-01 under UTC but 1969-12 in zones
        // west of it.
        params.add(new NameValueParams("year_month", String.format("%tY-%<tm", time)));
    }

    @Override
    protected String getApi() {
        return "api_parent_attend_list.do";
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeAndRequest(long time) {
        // The time is stored before startRequest, so parameters built for this request carry the
        // new month.
        setTime(time);
        startRequest();
    }

    public void setTime(Calendar calendar) {
        setTime(calendar.getTimeInMillis());
    }

    public void setTimeAndRequest(Calendar calendar) {
        setTimeAndRequest(calendar.getTimeInMillis());
    }
}
