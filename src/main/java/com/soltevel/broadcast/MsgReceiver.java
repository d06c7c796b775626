package com.soltevel.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.soltevel.R;
import com.soltevel.app.Server;
import com.soltevel.app.AppManager;
import com.soltevel.bean.ChatMsg;
import com.soltevel.bean.IdMap;
import com.soltevel.bean.Information;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.exception.ReadException;
import com.soltevel.push.PushUtil2;
import com.soltevel.ui.blog.BlogMsgActivity;
import com.soltevel.ui.bus.StationInfoActivity;
import com.soltevel.ui.device.FamilyTakeCareActivity;
import com.soltevel.ui.device.ManagementCenterActivity;
import com.soltevel.ui.info.detail.InfoDetActivity;
import com.soltevel.ui.safe.SafeMsgActivity;
import com.soltevel.ui.send.chat.ChatActivity;
import com.soltevel.ui.send.chat.ChatMainActivity;
import com.soltevel.ui.send.homework.HWDetActivity;
import com.soltevel.ui.send.notice.NoticeDetActivity;
import com.soltevel.util.AppUtil;
import com.soltevel.util.DateUtil;
import com.soltevel.util.LogUtil;
import com.lbslm.model.MsgState;
import com.lbslm.model.PathMap;
import com.lbslm.model.PushMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles push-service broadcasts by action: own chat message echoes, read/reach states, image
 * upload paths, send failures, forced offline and raw push payloads. Raw payloads of type 2 are
 * chat messages; type 1 carries a module code that picks the target screen.
 */
@Deprecated
public class MsgReceiver extends BroadcastReceiver {
    public static final String TAG = MsgReceiver.class.getSimpleName();
    // 通知模块
    public static final int MODULE_NOTICE_CODE = 1;
    public static final int MODULE_HW_CODE = 2;
    public static final int MODULE_SAFE_INFO_CODE = 3;
    public static final int MODULE_ATT_CODE = 4;
    public static final int MODULE_BLOG_CODE = 5;
    public static final int MODULE_BUS_CODE = 6;
    public static final int MODULE_WD_CODE = 7;
    /**
     * Kept apart from module codes 1–7 so a chat notification never replaces a module
     * notification.
     */
    public static final int MODULE_IM_CODE = 99;
    
    /**
     * 通知栏样式
     */
    private NotificationCompat.Builder builder;
    /**
     * 推送用户id与BBA用户id的映射关系
     */
    private IdMap idMap;
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if ("T_push_msg_intent_tag".equals(action)) {
            if (intent.hasExtra("callback_im_msg_tag")) {
                LogUtil.d("T_push", "receive broadcast to restore and show data of yours");
                PushMsg pmsg = (PushMsg) intent.getSerializableExtra("callback_im_msg_tag");
                if (pmsg != null) {
                    // A null alias maps to uid -1. A non-numeric alias throws
                    // NumberFormatException, and this branch does not catch it.
                    int uid = pmsg.getbUsrAlias() == null ? -1 : Integer.parseInt(pmsg.getbUsrAlias());
                    // build chat message object
                    String picRemote = TextUtils.isEmpty(pmsg.getParams()) ? "" : Server.getFileDomain().concat(pmsg.getParams());
                    String content = !TextUtils.isEmpty(picRemote) ? "[图片]" : (pmsg.getContent() == null ? "" : pmsg.getContent());
                    // This is the echo of the user's own message. The row already exists, so it is
                    // updated rather than inserted. It is built with 3 and true, where
                    // restoreImMsg uses 0 and false.
                    ChatMsg chatMsg = new ChatMsg(uid, pmsg.getRecvTime(),
                            pmsg.getServerTime(), content, picRemote, 3,
                            pmsg.getNoticeId(), true);
                    // mark the local message as sent
                    DataBaseFactory.getInstance().getChatDbHelper().getChatTbHandler()
                            .updateSentState(uid, pmsg.getRecvTime(), pmsg.getNoticeId());
                    // update receiver record
                    DataBaseFactory.getInstance().getChatDbHelper().getReceiverTbHandler()
                            .update(uid, content, pmsg.getServerTime(), pmsg.getRecvTime(), false);
                    // send broadcast
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("T_push_msg_intent_body_tag")
                    .putExtra("message_call_back_parent", chatMsg));
                }
            }
        } else if ("callback_im_msg_read_tag".equals(action)) {
            if (intent.hasExtra("callback_im_msg_read_tag")) {
                MsgState state = (MsgState) intent.getSerializableExtra("callback_im_msg_read_tag");
                if (state != null) {
                    // Codes other than 2 and 3 change nothing in the database, but the state
                    // broadcast below is still sent.
                    switch (state.getStateCode()) {
                        case 2: // reached
                            DataBaseFactory.getInstance().getChatDbHelper().getChatTbHandler()
                                    .updateReachState(state.getMsgId());
                            break;
                        case 3: // read by user
                            DataBaseFactory.getInstance().getChatDbHelper().getChatTbHandler()
                                    .updateReadState(state.getMsgId());
                            break;
                    }
                    // message state changed broadcast
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("message_state_change_tag_parent")
                            .putExtra("message_state_change_tag_parent", state.getMsgId()));
                }
            }
        } else if ("T_push_msg_intent_body_tag".equals(action)) {
            if (intent.hasExtra("T_push_msg_intent_body_tag")) {
                PathMap pathMap = (PathMap) intent.getSerializableExtra("T_push_msg_intent_body_tag");
                // The remote path gets the same host prefix as picRemote, and the row is matched
                // by its time.
                DataBaseFactory.getInstance().getChatDbHelper().getChatTbHandler()
                    .updateImageUrl(pathMap.getTime(), pathMap.getLocalUrl(), Server.getFileDomain().concat(pathMap.getRemoteUrl()));
            }
        } else if ("send_fail_tag".equals(action)) {
            if (intent.hasExtra("send_text_fail_tag")) {
                // -1 marks a missing id, and only non-negative ids are handled. If both extras are
                // present, the text id wins and the image id is ignored.
                long msgId = intent.getLongExtra("send_text_fail_tag", -1);
                if (msgId >= 0) {
                    DataBaseFactory.getInstance().getChatDbHelper().getChatTbHandler().updateFailMsg(msgId);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("sending_im_task_fails")
                            .putExtra("sending_im_task_fails", msgId));
                }
            } else if (intent.hasExtra("send_image_fail_tag")) {
                long msgId = intent.getLongExtra("send_image_fail_tag", -1);
                if (msgId >= 0) {
                    DataBaseFactory.getInstance().getChatDbHelper().getChatTbHandler().updateFailMsg(msgId);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("sending_im_task_fails")
                            .putExtra("sending_im_task_fails", msgId));
                }
            }
        } else if ("offline".equals(action)) {
            // The server forced this session offline.
            AppUtil.logout();
        } else if ("push_info_tag".equals(action)) {
            String payload = intent.getStringExtra("push_info_tag");
            LogUtil.d("T_push", String.format("%1s --- \n msg: %2s", DateUtil.nowDate(), payload));
            try {
                JSONObject object = new JSONObject(payload);
                PushMsg msg = new PushMsg(object);
                // Receipt is fed back before any dispatch, so every parsed push is acknowledged,
                // even one later skipped as already read.
                PushUtil2.feedBackReceive(msg.getNoticeId(), msg.getbUserId());
                // Chat messages are always stored. A notification is shown only when neither chat
                // screen is on top.
                if (msg.getTypeId() == 2) {
                    LogUtil.d("T_push", "send broadcast to restore and show data");

                    // 保存数据，注意更新和接受即时消息类型区分开来
                    restoreImMsg(msg, context);
                    // activity is not running at the top, show notification to warn the user
                    if (!AppUtil.isTopActivity(ChatMainActivity.class.getName(), context)
                            && !AppUtil.isTopActivity(ChatActivity.class.getName(), context)) {
                        // 显示通知栏
                        showNotification(msg, context);
                    }
                } else {
                    // 除接收即时消息类型以外的消息显示在通知栏
                    // 显示通知栏
                    showNotification(msg, context);
                }
                // 亮屏
                AppUtil.ScreenLightOn(context);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("push parse error", "推送文本格式不正确");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Log.e("push parse error", "传输的id 不是整型");
            }
        }
    }
    
    /**
     * 显示通知栏
     * @param msg  通知消息
     * @param context 上下文
     */
    private void showNotification(PushMsg msg, Context context) {
        // The builder is kept in a field and reused. Values not set again on this call, such as
        // the defaults, stay from an earlier call.
        if (builder == null) {
            builder = new NotificationCompat.Builder(context);
        }
        try {
            PendingIntent pendingIntent = getPendingIntent(msg, context);
            // Null when the type is neither 1 nor 2, the module code is unknown, the JSON fails to
            // parse, or the watch type is not 0x06 or 0x07; null clears an earlier push's intent.
            builder.setContentIntent(pendingIntent);
        } catch (ReadException e) {
            // ReadException means the item is already marked read, so no notification is shown.
            // The throw comes before the counter increment and the broadcast, so neither happens.
            return;
        }
        String title = getTitle(msg);
        Bitmap icon = BitmapFactory
                .decodeResource(context.getResources(), R.drawable.app_icon_small);
        builder.setTicker(title);
        builder.setContentTitle(title);
        // Empty content shows "[图片]". Emoji codes with exactly three digits become "[表情]", e.g.
        // "hi[ex_012]" gives "hi[表情]", while "[ex_12]" stays as it is.
        builder.setContentText(TextUtils.isEmpty(msg.getContent()) ? "[图片]" : msg.getContent().replaceAll("\\[ex_(\\d{3})]", "[表情]"));
        builder.setSmallIcon(R.drawable.app_icon_small);
        builder.setLargeIcon(icon);
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(getModuleCode(msg), builder.build());
    }
    
    private PendingIntent getPendingIntent(PushMsg msg, Context context) throws ReadException {
        PendingIntent pendingIntent = null;
        if (msg.getTypeId() == 2) {
            // set notification parameters
            int notiDefault = 0;
            // Chat sound and vibration follow the user's settings, while type 1 pushes always get
            // both.
            notiDefault |= (AppManager.getInstance().getConfig().isSound() ? Notification.DEFAULT_SOUND : 0);
            notiDefault |= (AppManager.getInstance().getConfig().isVibrator() ? Notification.DEFAULT_VIBRATE : 0);
            builder.setDefaults(notiDefault);
            // set pending intent
            pendingIntent = PendingIntent.getActivity(context, getModuleCode(msg), new Intent(context, ChatActivity.class)
                    .putExtra(ChatActivity.TAG, Integer.parseInt(msg.getbUsrAlias()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setAction(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (msg.getTypeId() == 1) {
            try {
                // set notification parameters
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                // Params arrive with single quotes, e.g. {'id':5}, which the JSON parser reads as
                // it is; an apostrophe inside a double-quoted value stays as it is.
                JSONObject jsonObject = new JSONObject(msg.getParams());
                int id;
                switch (msg.getIdentification()) {
                    case MODULE_NOTICE_CODE: // 通知
                        // A missing "id" becomes -1, which is still passed to the read check and
                        // the detail screen.
                        id = jsonObject.has("id") ? jsonObject.getInt("id") : -1;
                        // check is read news or not
                        if (DataBaseFactory.getInstance().getReadDbHelper().getTbHandler().queryReadNt(id)) {
                            throw new ReadException();  // readed
                        }
                        // add notice news number
                        AppManager.getInstance().getNumConf().addNoticeNum();
                        // set pending intent
                        pendingIntent = PendingIntent.getActivity(context, getModuleCode(msg), new Intent(context, NoticeDetActivity.class)
                                .putExtra(NoticeDetActivity.TAG, id)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .setAction(Intent.ACTION_MAIN)
                                .addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_UPDATE_CURRENT);
                        // send broadcast
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("push_call_back_parent"));
                        break;
                    case MODULE_HW_CODE: // 作业
                        id = jsonObject.has("id") ? jsonObject.getInt("id") : -1;
                        // check is read news or not
                        if (DataBaseFactory.getInstance().getReadDbHelper().getTbHandler().queryReadHw(id)) {
                            throw new ReadException();
                        }
                        // add hw news number
                        AppManager.getInstance().getNumConf().addHwNum();
                        // set pending intent
                        pendingIntent = PendingIntent.getActivity(context, getModuleCode(msg), new Intent(context, HWDetActivity.class)
                                .putExtra(HWDetActivity.TAG, id)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .setAction(Intent.ACTION_MAIN)
                                .addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_UPDATE_CURRENT);
                        // send broadcast
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("push_call_back_parent"));
                        break;
                    case MODULE_SAFE_INFO_CODE: // 安全资讯
                        Information info = new Information(jsonObject);
                        // check is read news or not
                        if (DataBaseFactory.getInstance().getReadDbHelper().getTbHandler().queryReadInfo(info.getId())) {
                            throw new ReadException();
                        }
                        // add info news number
                        AppManager.getInstance().getNumConf().addInfoNum();
                        // set pending intent
                        pendingIntent = PendingIntent.getActivity(context, getModuleCode(msg), new Intent(context, InfoDetActivity.class)
                                .putExtra("information_detail", info)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .setAction(Intent.ACTION_MAIN)
                                .addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_UPDATE_CURRENT);
                        // send broadcast
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("info_call_back_parent"));
                        break;
                    case MODULE_ATT_CODE: // 考勤
                        id = jsonObject.has("id") ? jsonObject.getInt("id") : -1;
                        // check is read news or not
                        if (DataBaseFactory.getInstance().getReadDbHelper().getTbHandler().queryReadAtt(id)) {
                            throw new ReadException();
                        }
                        // add att news number
                        AppManager.getInstance().getNumConf().addAttNum();
                        // set pending intent
                        pendingIntent = PendingIntent.getActivity(context, getModuleCode(msg), new Intent(context, SafeMsgActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .setAction(Intent.ACTION_MAIN)
                                .addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_UPDATE_CURRENT);
                        // send broadcast
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("info_call_back_parent"));
                        break;
                    // Blog and bus pushes have no read check, so they always count up and notify.
                    case MODULE_BLOG_CODE: // 博客
                        // add blog comment news number
                        AppManager.getInstance().getNumConf().addBlogCmt();
                        // send broadcast
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("info_call_back_parent"));
                        // set pending intent
                        pendingIntent = PendingIntent.getActivity(context, getModuleCode(msg), new Intent(context, BlogMsgActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .setAction(Intent.ACTION_MAIN)
                                .addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_UPDATE_CURRENT);
                        break;
                    case MODULE_BUS_CODE: // 校车
                        // add bus number
                        AppManager.getInstance().getNumConf().addBusNum();
                        // send broadcast
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("message_safe_change_tag_parent"));
                        // set pending intent
                        pendingIntent = PendingIntent.getActivity(context, getModuleCode(msg), new Intent(context, StationInfoActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .setAction(Intent.ACTION_MAIN)
                                .addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_UPDATE_CURRENT);
                        break;
                    case MODULE_WD_CODE:
                        // A missing "type" throws JSONException, which is caught below and leaves
                        // no content intent.
                        int type = jsonObject.getInt("type");
                        switch (type) {
                            case 0x06: // 家人看护
                                pendingIntent = sendPushMsg(context, jsonObject, msg, pendingIntent, FamilyTakeCareActivity.class);
                                break;
                            case 0x07: // 设备管理
                                pendingIntent = sendPushMsg(context, jsonObject, msg, pendingIntent, ManagementCenterActivity.class);
                            break;
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pendingIntent;
    }
    
    /**
     * The incoming pendingIntent is only overwritten. The whole params object goes to the screen
     * as the "object" string extra.
     */
    private PendingIntent sendPushMsg(Context context, JSONObject jsonObject, PushMsg msg, PendingIntent pendingIntent, Class<?> clazz) {
        // add bus number
        AppManager.getInstance().getNumConf().addBusNum();
        // send broadcast
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("push_call_back_parent"));
        // set pending intent
        pendingIntent = PendingIntent.getActivity(context, getModuleCode(msg), new Intent(context, clazz)
                .putExtra("object", jsonObject.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER), PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }
    
    private String getTitle(PushMsg msg) {
        String title;
        if (msg.getTypeId() == 2) { // 即时通讯
            // 标题替换表情字符串
            title = msg.getTitle().replaceAll("\\[ex_(\\d{3})]", "[表情]");
        } else if (msg.getTypeId() == 1) {
            switch (msg.getIdentification()) {
                case MODULE_NOTICE_CODE: // 通知
                    title = msg.getTitle();
                    break;
                case MODULE_HW_CODE: // 作业
                    title = msg.getTitle();
                    break;
                case MODULE_SAFE_INFO_CODE: // 安全资讯
                    title = msg.getTitle();
                    break;
                default:
                    title = msg.getTitle();
            }
        } else {
            title = msg.getTitle();
        }
        return title;
    }
    
    private int getModuleCode(PushMsg msg) {
        // Used as both notification id and PendingIntent request code: type 2 gives 99, type 1
        // gives the module code, anything else -1. One notification per module is kept, and a
        // newer push of the same module replaces the older one. With FLAG_UPDATE_CURRENT its
        // extras also replace the earlier intent's.
        return msg.getTypeId() == 2 ? MODULE_IM_CODE : (msg.getTypeId() == 1 ? msg.getIdentification() : -1);
    }
    
    private void restoreImMsg(PushMsg pmsg, Context context) {
        LogUtil.d("T_push", "receive broadcast to restore and show data of opposite");
        if (pmsg != null) {
            int uid = pmsg.getbUsrAlias() == null ? -1 : Integer.parseInt(pmsg.getbUsrAlias());
            // build chat message object
            String picRemote = TextUtils.isEmpty(pmsg.getParams()) ? "" : Server.getFileDomain().concat(pmsg.getParams());
            String content = !TextUtils.isEmpty(picRemote) ? "[图片]" : (pmsg.getContent() == null ? "" : pmsg.getContent());
            ChatMsg chatMsg = new ChatMsg(uid, pmsg.getRecvTime(),
                    pmsg.getServerTime(), content, picRemote, 0,
                    pmsg.getNoticeId(), false);
            // save data to local database
            DataBaseFactory.getInstance().getChatDbHelper().getChatTbHandler().insert(chatMsg);
            // update receiver message display
            DataBaseFactory.getInstance().getChatDbHelper().getReceiverTbHandler()
                    .update(uid, content, pmsg.getServerTime(), pmsg.getRecvTime(), true);
            // One IdMap object is reused and fully overwritten on each call before it is saved.
            if (idMap == null) {
                idMap = new IdMap();
            }
            idMap.setBbaUid(uid);
            idMap.setPushUid(pmsg.getbUserId());
            // save push user id as a map between U and BBA user id
            DataBaseFactory.getInstance().getRequestDbHelper().getIdMapTable().update(idMap);
            // send broadcast
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("message_call_back_parent")
                    .putExtra("message_call_back_parent", chatMsg));
        }
    }
}
