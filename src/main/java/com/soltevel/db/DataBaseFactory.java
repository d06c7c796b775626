/*
 * Holds one shared set of three SQLite helpers, for requests, chat and read data, created together
 * on the first getInstance call. Typed getters reach each helper by casting a fixed array slot.
 * Closing or deleting closes every open helper and clears the singleton, so the next getInstance
 * builds fresh helpers.
 */
package com.soltevel.db;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.soltevel.db.chat.ChatDbHelper;
import com.soltevel.db.read.ReadDbHelper;
import com.soltevel.db.request.RequestDBHelper;

/**
 * 管理各个DB操作类 单例
 */
public final class DataBaseFactory {
    private static DataBaseFactory instance;
    private BaseWritableDbHelper[] helpers;

    private DataBaseFactory() {
        // Slots 0, 1 and 2 must match the casts in getRequestDbHelper, getChatDbHelper and
        // getReadDbHelper.
        helpers = new BaseWritableDbHelper[3];
        helpers[0] = new RequestDBHelper();
        helpers[1] = new ChatDbHelper();
        helpers[2] = new ReadDbHelper();
    }

    public static DataBaseFactory getInstance() {
        if (null == instance) {
            instance = new DataBaseFactory();
        }
        return instance;
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // Runs before the loop because it writes through the chat helper's database, which the
        // loop then closes; chat rows still sending are marked failed.
        getChatDbHelper().getChatTbHandler().updateFailState();
        for (BaseWritableDbHelper helper : helpers) {
            if (null != helper && helper.getDb().isOpen()) {
                helper.close();
            }
        }
        instance = null;
    }

    /**
     * Closes the helpers like closeDB does, but leaves the status of sending chat rows unchanged.
     */
    public void cleanDB() {
        for (BaseWritableDbHelper helper : helpers) {
            if (null != helper && helper.getDb().isOpen()) {
                helper.close();
            }
        }
        instance = null;
    }

    public RequestDBHelper getRequestDbHelper() {
        return (RequestDBHelper) helpers[0];
    }

    public ChatDbHelper getChatDbHelper() {
        return (ChatDbHelper) helpers[1];
    }

    public ReadDbHelper getReadDbHelper() {
        return (ReadDbHelper) helpers[2];
    }

    /**
     * 删除所有的db数据
     */
    @TargetApi(14)
    public void deleteAllDb(Context context) {
        // Closes first so no helper holds a file open while it is deleted. The helpers array stays
        // on this object, so their names can still be read after closeDB has cleared the
        // singleton.
        closeDB();
        if (Build.VERSION.SDK_INT >= 14) {
            for (SQLiteOpenHelper helper : helpers) {
                context.deleteDatabase(helper.getDatabaseName());
            }
        } else {
            context.deleteDatabase(getRequestDbHelper().getDatabaseName());
            context.deleteDatabase(getChatDbHelper().getDatabaseName());
            context.deleteDatabase(getReadDbHelper().getDatabaseName());
        }
        instance = null;
    }
}
