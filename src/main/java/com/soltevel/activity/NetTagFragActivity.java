/*
 * Tag-based fragment activity with the same request hooks as the plain network activity. A load
 * start shows a shared loading dialog, a load finish hides it, and a failure can show its
 * description as a toast. The plain and requestId overloads act alike, ignoring the id and result.
 * Subclasses still supply fragments by tag.
 */
package com.soltevel.activity;

import com.soltevel.request.action.OnFailSessionObserver;
import com.soltevel.request.action.OnFailSessionObserver2;
import com.soltevel.request.action.OnLoadObserver2;
import com.soltevel.request.base.BaseRequest;
import com.soltevel.ui.widget.LoadingDialog;

/**
 * 网络、标签碎片活动类
 */
public abstract class NetTagFragActivity extends TagFragmentActivity implements
        BaseRequest.LoadObserver, OnLoadObserver2, OnFailSessionObserver, OnFailSessionObserver2 {

    /**
     * Created on the first load start and only hidden after that, so one instance serves all
     * requests until onDestroy dismisses it.
     */
    protected LoadingDialog dialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog!=null) dialog.dismiss();
    }

    /* -------------------- start implements LoadObserver -------------------- */

    @Override
    public void onPreLoadObserver() {
        // Lazy creation: no dialog exists until a request actually begins.
        if(dialog == null)
            dialog = new LoadingDialog(this);
        dialog.show();
    }

    @Override
    public void onLoadFinishObserver() {
        if(dialog!=null) dialog.hide();
    }

    /* -------------------- end implements LoadObserver -------------------- */

    /* -------------------- start implements OnLoadObserver2 -------------------- */

    @Override
    public void onPreLoadObserver(int requestId) {
        if(dialog == null)
            dialog = new LoadingDialog(this);
        dialog.show();
    }

    @Override
    public void onLoadFinishObserver(int requestId, Object result) {
        if(dialog!=null) dialog.hide();
    }

    /* -------------------- end implements OnLoadObserver2 -------------------- */


    /* -------------------- start implements OnFailSessionObserver -------------------- */

    @Override
    public void onFailSession(String desc, int code) {
        // Failure code 1000 produces no toast; any other code shows desc.
        if(code != 1000) displayToast(desc);
    }

    /* -------------------- end implements OnFailSessionObserver -------------------- */

    /* -------------------- start implements OnFailSessionObserver2 -------------------- */

    @Override
    public void onFailSession(String desc, int code, int requestId, Object result) {
        if(code != 1000) displayToast(desc);
    }

    /* -------------------- end implements OnFailSessionObserver2 -------------------- */

}
