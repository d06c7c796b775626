/*
 * Runs a one-to-one chat. initView loads the contact for the uid extra and ends the screen at once
 * if the contact is missing or has a negative id. sendMsg and sendImg show a message in
 * ChatAdapter, store it as the contact's last message and push it out. A local broadcast receiver,
 * registered in initView and removed in onDestroy, adds incoming messages and updates send states.
 * A bottom container swaps between the face panel and the photo panel through showFragment and
 * getFragment, and hides the soft keyboard whenever a panel opens.
 */
package com.soltevel.ui.send.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseTouchActivity;
import com.soltevel.adapter.ChatAdapter;
import com.soltevel.adapter.FaceAdapter;
import com.soltevel.annotation.HandleTitleBar;
import com.soltevel.bean.ChatMsg;
import com.soltevel.bean.ChatReceiver;
import com.soltevel.broadcast.UnreadReceiver;
import com.soltevel.db.DataBaseFactory;
import com.soltevel.db.chat.ReceiverTbHandler;
import com.soltevel.fragment.EmptyFragment;
import com.soltevel.push.PushUtil2;
import com.soltevel.singleton.FaceResource;
import com.soltevel.task.ShowLastChatMsgTask;
import com.soltevel.task.ShowSoftInputTask;
import com.soltevel.ui.widget.BadgeView;
import com.soltevel.util.AppUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;

@HandleTitleBar(showBackBtn = true)
public class ChatActivity extends BaseTouchActivity
    implements View.OnClickListener, FaceAdapter.OnFaceItemClickListener, AbsListView.OnScrollListener,
    View.OnTouchListener {
    
    /**
     * Both names double as intent extra keys: TAG holds the contact uid and MSG_TAG a message to
     * forward.
     */
    public static final String TAG = ChatActivity.class.getSimpleName();
    public static final String MSG_TAG = ChatActivity.class.getName();
    
    /**
     * When true, the next onResume skips the scroll to the last message and then resets the flag,
     * so it suppresses one scroll only.
     */
    public static boolean isImageTap = false;
    
    /**
     * Compared with the character length of the input, not a word count, so text of 257 characters
     * is refused.
     */
    public static final int MAX_WORDS_COUNT = 256;
    
    /**
     * Tags passed to showFragment; getFragment maps each one back to the panel it builds.
     */
    public final String face_tag = "face";
    public final String take_photo_tag = "take_photo";
    
    private ChatReceiver receiver;
    private ChatAdapter adapter;
    
    private EditText editText;
    private TextView sendText;
    private View container;
    private TextView faceTextView, addIconTv;
    
    private ImgFragment imgFragment;
    private PullToRefreshListView listView;
    
    private ShowLastChatMsgTask showLastChatMsgRun;
    private ShowSoftInputTask showSoftInputTask;
    
    private ReceiverTbHandler receiverTbHandler;
    
    private BadgeView badgeView;
    
    private TextView tvBack;
    
    /**
     * A single DEL key-down event, built in initView and reused for every backspace from the face
     * panel.
     */
    private KeyEvent event;
    
    /**
     * This form adds the caller's flags to the intent rather than replacing them.
     */
    public static void _startActivity(Context context, int uid, ChatMsg msg, int flag) {
        context.startActivity(new Intent(context, ChatActivity.class)
            .putExtra(TAG, uid)
            .putExtra(MSG_TAG, msg)
            .addFlags(flag));
    }
    
    public static void _startActivity(Context context, int uid, ChatMsg msg) {
        context.startActivity(new Intent(context, ChatActivity.class)
            .putExtra(TAG, uid)
            .putExtra(MSG_TAG, msg));
    }
    
    /**
     * Opens the chat with no message to forward and with FLAG_ACTIVITY_CLEAR_TOP as the only flag.
     */
    public static void _startActivity(Context context, int id) {
        context.startActivity(new Intent(context, ChatActivity.class)
            .putExtra(TAG, id)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
    
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.chat_activity_layout);
        
        IntentFilter intentFilter = new IntentFilter("message_call_back_parent");
        intentFilter.addAction("T_push_msg_intent_body_tag");
        intentFilter.addAction("message_state_change_tag_parent");
        intentFilter.addAction("sending_im_task_fails");
        
        // Registered before the contact check, so it is in place even when the screen finishes
        // right away; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        
        int uid = getIntent().getIntExtra(TAG, -1);
        
        receiver = DataBaseFactory.getInstance()
            .getChatDbHelper().getReceiverTbHandler().queryReceiver(uid);
        
        // If the contact is not found or has a negative id, a toast is shown and the screen
        // closes; nothing below runs.
        if (receiver == null || receiver.getContactId() < 0) {
            displayToast("暂无该用户，请刷新用户列表");
            finish();
            return;
        }
        
        receiverTbHandler = DataBaseFactory.getInstance()
                .getChatDbHelper().getReceiverTbHandler();
        receiverTbHandler.clearUnread(receiver.getContactId());
        
        this.event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        
        TextView relativeName = (TextView)findViewById(R.id.text_title_id);
        // The title is the user name with the relate name in brackets. Names "A" and "B" give
        // "A(B)", an empty relate name gives "A", and a null user name gives an empty title.
        relativeName.setText((receiver.getUserName() == null) ? ""
            : receiver.getUserName().concat(
            TextUtils.isEmpty(receiver.getRelateName()) ? "" 
                : String.format("(%s)", receiver.getRelateName())
        ));
        
        listView = (PullToRefreshListView)findViewById(R.id.common_list_view_id);
        ILoadingLayout loaderLayout = listView.getLoadingLayoutProxy();
        loaderLayout.setPullLabel("加载更多");
        loaderLayout.setReleaseLabel("放开以加载更多");
        loaderLayout.setTextTypeface(Typeface.DEFAULT);
        
        adapter = new ChatAdapter(this, listView, receiver);
        listView.setOnScrollListener(this);
        
        // The inner list gets the id common_id so onTouch can tell it apart from the edit text.
        listView.getRefreshableView().setId(R.id.common_id);
        listView.getRefreshableView().setOnTouchListener(this);
        
        faceTextView = (TextView)findViewById(R.id.face_text_id);
        faceTextView.setOnClickListener(this);
        
        editText = (EditText)findViewById(R.id.common_edit_text_id);
        editText.setOnTouchListener(this);
        
        badgeView = new BadgeView(this, findViewById(R.id.right_text_id));
         
        addIconTv = (TextView)findViewById(R.id.add_img_icon_idd);
        addIconTv.setOnClickListener(this);
        
        sendText = (TextView)findViewById(R.id.common_send_id);
        sendText.setOnClickListener(this);
        
        container = findViewById(R.id.common_container_layout_id);
        // The panel container starts hidden and opens only from the face or add-image buttons.
        container.setVisibility(View.GONE);
        
        // Both tasks are built once and reused for every delayed post below.
        showLastChatMsgRun = new ShowLastChatMsgTask(listView.getRefreshableView());
        showSoftInputTask = new ShowSoftInputTask(editText);
        
        tvBack = (TextView)findViewById(R.id.cancel_btn);
        
        // a forwarded message is sent once, not again when the screen is recreated
        if (savedInstanceState == null && getIntent().hasExtra(MSG_TAG)) {
            // A message without an image URL is forwarded as text. Otherwise its URL goes through
            // sendImg and the extension check there.
            ChatMsg msg = (ChatMsg)getIntent().getSerializableExtra(MSG_TAG);
            if (msg != null) {
                if (TextUtils.isEmpty(msg.getImageUrl())) {
                    sendMsg(msg.getContent());
                } else {
                    sendImg(msg.getImageUrl());
                }
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Posted 50 ms later rather than run at once, unless isImageTap asks to skip it.
        if (!isImageTap)
            listView.postDelayed(showLastChatMsgRun, 50);
        UnreadReceiver.updateTextView(tvBack, "返回");
        isImageTap = false;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Messages that arrived while the screen was shown are marked read before it leaves the
        // foreground.
        receiverTbHandler.clearUnread(receiver.getContactId());
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The add-image button hides the keyboard, opens the photo panel and marks itself
            // selected. It also clears the face button, so only one of the two buttons shows as
            // active.
            case R.id.add_img_icon_idd:
                ((InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        view.getWindowToken(), 
                        InputMethodManager.HIDE_NOT_ALWAYS);
                container.setVisibility(View.VISIBLE);  
                showFragment(container.getId(), take_photo_tag);
                view.postDelayed(showLastChatMsgRun, 300);
                view.setSelected(true);
                faceTextView.setSelected(false);
                break;
            case R.id.face_text_id:
                // The face button toggles the panel. If the container is hidden, it opens the face
                // panel. If the container is visible and the face button is unselected, the photo
                // panel is showing, so the face panel replaces it and stays open.
                switch (container.getVisibility()) {
                    case View.GONE:    
                        ((InputMethodManager)getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                view.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        showFragment(container.getId(), face_tag);
                        container.setVisibility(View.VISIBLE);
                        view.setSelected(true);
                        break;
                    case View.VISIBLE:            
                        if (!view.isSelected()) {
                            ((InputMethodManager)getSystemService(
                                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                            view.getWindowToken(),
                                            InputMethodManager.HIDE_NOT_ALWAYS);      
                            showFragment(container.getId(), face_tag);
                        } else {
                            // The face panel is already showing, so this tap brings the keyboard
                            // back after 100 ms. The toggle below then flips selected from true to
                            // false and hides the container.
                            view.postDelayed(showSoftInputTask, 100);
                        }
                        view.setSelected(!view.isSelected());
                        container.setVisibility((view.isSelected()) ? View.VISIBLE : View.GONE);
                        break;
                }
                // In every branch the list scrolls after 300 ms and the add-image button is
                // cleared.
                view.postDelayed(showLastChatMsgRun, 300);
                addIconTv.setSelected(false);           
                break;
            case R.id.common_send_id:
                CharSequence cs = editText.getText();
                // Empty input, or input longer than MAX_WORDS_COUNT characters, shows a toast and
                // sends nothing; the text stays in the field.
                if (TextUtils.isEmpty(cs)) {
                    displayToast(getString(R.string.text_disallowed_empty_content));
                    break;
                } else if (cs.length() > MAX_WORDS_COUNT) {
                    displayToast(getString(R.string.text_max_content));
                    break;
                }
                
                sendMsg(cs.toString());
                
                // The field is cleared only after sendMsg has taken the text.
                editText.setText("");
                view.postDelayed(showLastChatMsgRun, 50);
                break;
        }
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is handled. Touching the edit text closes the panel and shows the
        // keyboard after 200 ms; touching the message list closes both the panel and the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.common_edit_text_id:
                    container.setVisibility(View.GONE);
                    v.postDelayed(showSoftInputTask, 200);
                    v.postDelayed(showLastChatMsgRun, 300);
                    break;
                case R.id.common_id:
                    if (container.getVisibility() != View.GONE)
                        container.setVisibility(View.GONE);
                    ((InputMethodManager)getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                    v.getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }
        // Returning false leaves the touch unconsumed, so the edit text still takes focus and the
        // list still scrolls.
        return false;
    }

    @Override
    public void onClick(boolean isLast, String name) {
        // isLast marks the face panel's delete item, which sends the stored DEL event to the edit
        // text like a backspace. Any other item inserts the named face.
        if (!isLast) {
            FaceResource.changeTextToFace(this, editText, name);
        } else {   
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger-driven scroll closes the panel and the keyboard; other scroll states are
        // ignored.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (container.getVisibility() != View.GONE)
                container.setVisibility(View.GONE);
            ((InputMethodManager)getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            view.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // For the camera result, the path comes from the last photo panel that getFragment
            // built, and the photo is sent only if that file exists. resultCode is not read, and a
            // missing file sends nothing and shows no toast.
            case 100:
                if (imgFragment != null 
                        && !TextUtils.isEmpty(imgFragment.getCamPhotoPath())) {
                    File file = new File(imgFragment.getCamPhotoPath());
                    if (file.exists()) {
                        sendImg(imgFragment.getCamPhotoPath());
                    }
                } else {
                    displayToast(getString(R.string.fail_to_get_image_src));
                }
                break;
            case 101:
                // For the gallery result, each returned path is sent as its own image, each with
                // its own timestamp from sendImg.
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> paths = data.getStringArrayListExtra(
                        "image_fetch_tag");
                    if (paths != null) {
                        for (String imgPath : paths) {
                            sendImg(imgPath);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel and clears both buttons; it leaves the screen only when
        // the panel is hidden.
        if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
            faceTextView.setSelected(false);
            addIconTv.setSelected(false);
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    protected Fragment getFragment(String tag) {
        Fragment fragment;
        if (face_tag.equals(tag)) {
            fragment = new FaceFragment(this);
        } else if (take_photo_tag.equals(tag)) {
            ImgFragment imgFragment = new ImgFragment();
            fragment = imgFragment;
            // Kept in a field so onActivityResult can read the camera photo path from this
            // instance.
            this.imgFragment = imgFragment;
        } else {
            // Any other tag gets an empty fragment.
            fragment = new EmptyFragment();
        }
        return fragment;
    }
    
    private void sendMsg(String content) {
        // The list entry, the contact's time fields and the push all share one timestamp, so they
        // refer to the same message.
        long time = System.currentTimeMillis();
        adapter.addMyMsg(content, time);
        receiver.setContent(content);
        receiver.setTime(time);
        receiver.setLocTime(time);
        DataBaseFactory.getInstance().getChatDbHelper().getReceiverTbHandler().update(receiver);
        
        PushUtil2.send(String.valueOf(receiver.getContactId()), 
        	content, time, getApp().getCurrentUser().getUserName());
    }
    
    private void sendImg(String path) {
        long time = System.currentTimeMillis();
        // only files with a known image extension are sent
        if (path.matches("^.+\\.(?i)(jpg|png|gif|jpeg|raw|bmp)$")) {
            // For example, "/sdcard/a.JPG" passes and "a.webp" does not. The push gets the path
            // exactly as given, before any prefix is added.
            PushUtil2.sendImage(String.valueOf(receiver.getContactId()), path, time);
            if (!path.matches("^(?:https?://|file://).+$"))
                path = "file://".concat(path);
            adapter.addMyImg(path, time);
            // The contact's last-message text is set to a fixed image label, not the path.
            receiver.setContent("[图片]");
            receiver.setTime(time);
            receiver.setLocTime(time);
            DataBaseFactory.getInstance().getChatDbHelper().getReceiverTbHandler().update(receiver);
        } else {
            displayToast("无效图片");
        }
    }
    
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Vibration and sound follow the app config and fire for every incoming message,
            // before the code checks which contact it belongs to.
            if ("message_call_back_parent".equals(action)) {
                if (getApp().getConfig().isVibrator()) {
                    AppUtil.makeVibrator(ChatActivity.this);
                }
                
                if (getApp().getConfig().isSound()) {
                    AppUtil.makeSound(ChatActivity.this);
                }
                
                ChatMsg msg = (ChatMsg)intent.getSerializableExtra("message_call_back_parent");
                // A message for another contact only refreshes the back label. The early return
                // also skips the clearUnread at the end.
                if (msg == null || msg.getbUid() != receiver.getContactId()) {
                    UnreadReceiver.updateTextView(tvBack, "返回");
                    return;
                }
                
                adapter.add(msg);
            } else if ("T_push_msg_intent_body_tag".equals(action)) {
                // This action also carries its message under the message_call_back_parent extra
                // key. The adapter matches the finished send by the message's time.
                ChatMsg msg = (ChatMsg)intent.getSerializableExtra("message_call_back_parent");
                if (msg == null || msg.getbUid() != receiver.getContactId()) {
                    return;
                }
                
                adapter.notifySendDone(msg.getTime());
            } else if ("message_state_change_tag_parent".equals(action)) {
                // The state-change action carries an int index and the failure action a long, so
                // they reach different updateState overloads. A negative or absent value is
                // ignored.
                int idx = intent.getIntExtra("message_state_change_tag_parent", -1);
                if (idx < 0) 
                    return;
                
                adapter.updateState(idx);
            } else if ("sending_im_task_fails".equals(action)) {
                long idx = intent.getLongExtra("sending_im_task_fails", -1);
                if (idx < 0)
                    return;
                
                adapter.updateState(idx);
            }
            
            // Runs unless a branch returned early, so messages handled while the chat is open do
            // not stay unread.
            receiverTbHandler.clearUnread(receiver.getContactId());
        }
    };
}
