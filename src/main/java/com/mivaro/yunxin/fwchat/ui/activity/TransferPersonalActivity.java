/*
 * Lists people the current chat can be handed to, sorted and indexed by pinyin initial. onCreate
 * reads the session and intent extras, builds the views, and requests the list with mHandler;
 * handleMessage sorts the result into the adapter or shows the empty view. Touching a letter on
 * the QuickIndexBar scrolls to the first entry whose pinyin starts with it and flashes the letter
 * for half a second. Confirming a row checks that the chat is still live in CurrentChatInfoCache.
 * It then records the transfer kind and target name in the static fields, sends the request
 * through ChatManager and closes the screen without waiting for a reply.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.im.biz.entity.TransferEntity;
import com.mivaro.yunxin.fwchat.im.biz.impl.CurrentChatInfoCache;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.TransferContactComparator;
import com.mivaro.yunxin.fwchat.network.http.bean.TransferPersonalListResp;
import com.mivaro.yunxin.fwchat.network.http.request.GetTransferPersonlHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.thread.runnable.MsgUnreadRunnable;
import com.mivaro.yunxin.fwchat.ui.adapter.TransferPersonalAdapter;
import com.mivaro.yunxin.fwchat.ui.view.QuickIndexBar;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TransferPersonalActivity extends YunTaiChatBaseActivity {
    private static final String TAG = "TransferPersnalActivity";

    /*
    * (0：转移给个人) (1：转移到通道)
    * */
    public static String TRANSFER_TYPE = "-1";
    /**
     * Static, so it outlives this screen: set to the chosen person's user name just before the
     * transfer request is sent.
     */
    public static String TRANSFER_NAME;
    private String sessionId;
    private String channelId;
    private String chatId;
    private String contactId;
    private String appCode;

    private static final int GET_CONTACTS_SUCCESS_WHAT = 100;
    private static final int GET_CONTACTS_FAIL_WHAT = -100;
    private static final int DEL_CONTACTS_SUCCESS_WHAT = 200;
    private static final int DEL_CONTACTS_FAIL_WHAT = -200;

    /**
     * Main-thread handler used only to hide the index letter after a delay; kept apart from
     * mHandler so that clearing its callbacks cannot drop network replies.
     */
    private Handler mIndexHandler = new Handler();
    private QuickIndexBar mIndexBar;
    private TextView mIndexText;
    private ListView mContactsListView;
    private TransferPersonalAdapter mContactsAdapter;

    /**
     * Receives the contact-list request's replies through MyHandler.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Adapter row removed by delContactsSuccess; it is read there and nowhere else.
     */
    private int mDelPosition;

    private LinearLayout ll_no_data;

    private List<TransferPersonalListResp> personalList = new ArrayList<TransferPersonalListResp>();

    /**
     * Instances of static inner classes do not hold an implicit
     * reference to their outer class.
     */
    protected static class MyHandler extends Handler {
        /**
         * Held weakly so a reply that arrives after the activity is gone is dropped instead of
         * keeping it alive.
         */
        private final WeakReference<TransferPersonalActivity> mActivityReference;

        MyHandler(TransferPersonalActivity activity) {
            mActivityReference = new WeakReference<TransferPersonalActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TransferPersonalActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Routes both list-request replies and delete replies; the delete failure carries an optional
     * error text in msg.obj.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case MessageConstant.MSG_GET_TRANSFER_PERSONAL_SUCCESS:
                setContactsSuccess((List<TransferPersonalListResp>) msg.obj);
                break;
            case MessageConstant.MSG_GET_TRANSFER_PERSONAL_FAILED:
                setContactsFail(null);
                break;
            case DEL_CONTACTS_SUCCESS_WHAT:
                delContactsSuccess();
                break;
            case DEL_CONTACTS_FAIL_WHAT:
                delContactsFail((String) msg.obj);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_transfer_personal);

        // initData must run first because the click handlers and getContacts read its fields, and
        // initView creates the adapter that the list reply fills.
        initData();

        initView();
        getContacts();
    }

    private void initData() {
        sessionId = getUserInfo().sessionID;
        channelId = getIntent().getStringExtra("channelId");
        chatId = getIntent().getStringExtra("chatId");
        contactId = getIntent().getStringExtra("contactId");
        appCode = getIntent().getStringExtra("appCode");
    }

    private void initView() {
        mIndexBar = (QuickIndexBar) findViewById(R.id.index_bar);
        mIndexText = (TextView) findViewById(R.id.index_text);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);

        mIndexBar.setOnCustomTouchEventListener(new QuickIndexBar.OnCustomTouchEventListener() {

            @Override
            public void onTouch(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                }
            }
        });

        mIndexBar.setOnLetterUpdateListener(new QuickIndexBar.OnLetterUpdateListener() {

            @Override
            public void onUpdate(String letter) {
                // 通过每个对象，首字大写的英文 拿到其首次出现的位置

                int position = -1;
                // "↑" jumps to the top and "#" uses the adapter's own position for entries without
                // a letter; any other letter is found by a linear scan.
                if ("↑".equals(letter)) {
                    position = 0;
                } else if ("#".equals(letter)) {
                    position = mContactsAdapter.getUnknownPosition();
                } else {
                    // 查看是否在列表中有以letter为首字母对应的名称，有，则获取第一次出现在列表中的位置
                    int size = 0;
                    List<TransferPersonalListResp> personlData = mContactsAdapter.getData();
                    if (personlData != null) {
                        size = personlData.size();
                    }
                    // The scan stops at the first match, so it relies on the list being sorted by
                    // setContactsSuccess. The compare is exact and case-sensitive: for letter "B"
                    // and pinyins "an", "Bo", "Bi", position becomes 1, but "bo" would not match.
                    for (int i = 0; i < size; i++) {
                        String pinyin = personlData.get(i).getPinyin();
                        // An entry with empty pinyin keeps the char value 0, whose one-character
                        // string does not equal a normal index letter, so such entries are
                        // skipped.
                        char firstChar = 0;
                        if (!TextUtils.isEmpty(pinyin)) {
                            firstChar = pinyin.charAt(0);
                        }
                        if (letter.equals(firstChar + "")) {
                            // The selection index equals the data index, since the list has no
                            // header; a match at data index 0 selects row 0.
                            position = i;
                            break;
                        }
                    }
                }

                // When no entry matches, the list does not move, but the letter is still shown.
                if (position != -1) {
                    mContactsListView.setSelection(position);
                }

                showIndex(letter);
            }
        });

        mContactsListView = (ListView) findViewById(R.id.contacts_list);
        mContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    final int position, long id) {

                // Read from the adapter at click time, so it reflects the sorted order that was
                // shown.
                final TransferPersonalListResp personalREsp = mContactsAdapter.getData()
                        .get(position);

                // Created per click but filled only when the user confirms, so cancelling leaves
                // nothing sent.
                final TransferEntity transferEntity = new TransferEntity();
                displayAlertMessage("将会话转移给 " + personalREsp.getUserName() + "吗？", true, "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YunTaiLog.i(TAG, "save cancel");
                            }
                        }, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                transferEntity.chatID = chatId;
                                transferEntity.commanyID = getUserInfo().commpanyID;
                                transferEntity.channelID = channelId;
                                transferEntity.name = getUserInfo().name;
                                transferEntity.custNo = contactId;
                                transferEntity.sessionID = sessionId;
                                transferEntity.targetUserID = personalREsp.getUserID();
                                transferEntity.userID = getUserInfo().userID;
                                transferEntity.refuse = true;
                                // The transfer only proceeds when the cache still holds an entry
                                // for this chatId with a non-null chatId; otherwise it shows the
                                // ended-chat toast and closes the screen.
                                if (CurrentChatInfoCache.getInstance().getCurrentChatId(chatId) != null) {
                                    String id = CurrentChatInfoCache.getInstance().getCurrentChatId(chatId).chatId;
                                    if (id == null) {
                                        Toast.makeText(TransferPersonalActivity.this, "会话已结束，无法转移了", Toast.LENGTH_SHORT).show();
                                        finish();

                                    } else {
                                        // The static flags are set before the request goes out, so
                                        // code reading them during the transfer sees this person.
                                        // The screen finishes right after sending, and this class
                                        // does not handle any reply to the request.
                                        TRANSFER_TYPE = "0";
                                        TRANSFER_NAME = personalREsp.getUserName();
                                        ChatManager.getInstance().sendRequestTransfer(transferEntity, personalREsp.getUserName(), appCode);
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(TransferPersonalActivity.this, "会话已结束，无法转移了", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        });

            }
        });
        mContactsAdapter = new TransferPersonalAdapter(this);
        mContactsListView.setAdapter(mContactsAdapter);
    }

    /**
     * Stores a "213" message marked unread with the ended-chat text for the entity's chat and
     * customer, broadcasts it as a new message, updates the unread count, and closes the screen.
     */
    private void insertHint(TransferEntity transferEntity) {
        MsgEntity transferChannelMsg = new MsgEntity();
        transferChannelMsg.setCurrentUserId(getUserInfo().userID);
        transferChannelMsg.setMsgTime(DataUtils.getStepMessageTime());
        String warnInfo = "会话已结束，无法转移了";
        transferChannelMsg.setMsgContent(warnInfo);
        transferChannelMsg.setMsgContent1("");
        transferChannelMsg.setChatId(transferEntity.chatID);
        transferChannelMsg.setChannelId(channelId);
        transferChannelMsg.setContactNo(transferEntity.custNo);
        transferChannelMsg.setAppCode(appCode);
        transferChannelMsg.setChatType("1");
        transferChannelMsg.setMsgType("213");
        transferChannelMsg.setReadState(0);
        transferChannelMsg.setMsgStatus(3);
        transferChannelMsg.setCompanyId(transferEntity.commanyID);
        transferChannelMsg.setMsgDirect(1);

        DBManager.insertMessage(TransferPersonalActivity.this, transferChannelMsg);

        ReceiveMsgEvent transferEvent = new ReceiveMsgEvent(MsgAction.ACTION_IN_NEW_MSG,
                transferChannelMsg.getMsgId());
        transferEvent.setMsgEntity(transferChannelMsg);
        EventNotifier.getInstance().notifyEvent(transferEvent);

        // run() is called directly, so the unread update executes synchronously on the calling
        // thread before finish().
        MsgUnreadRunnable msgRunnable = new MsgUnreadRunnable(this, 1, "1",
                transferEntity.custNo, transferEntity.channelID, appCode);
        msgRunnable.run();

        finish();
    }

    /**
     * The chosen entry is passed to CustomerDetailActivity as the "item" extra, so it must be
     * serializable or parcelable for putExtra to accept it.
     */
    private void goUserDetail(TransferPersonalListResp user) {
        Intent intent = new Intent();
        intent.putExtra("item", user);
        intent.setClass(this, CustomerDetailActivity.class);
        startActivity(intent);
    }


    /**
     * 显示字母
     *
     * @param letter
     */
    private void showIndex(String letter) {
        mIndexText.setVisibility(View.VISIBLE);
        mIndexText.setText(letter);

        // Cancelling every pending hide first means that quick letter changes keep the letter
        // visible; it hides 500 ms after the last update.
        mIndexHandler.removeCallbacksAndMessages(null);
        mIndexHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mIndexText.setVisibility(View.INVISIBLE);
            }
        }, 500);
    }

    private void getContacts() {
        // 去请求联系人
        displayInnerLoadView();
        // The reply is posted to mHandler; hideInnerLoadView runs in both the success and failure
        // handlers.
        new GetTransferPersonlHttp(mHandler).get(getUserInfo().userID, sessionId, getUserInfo().commpanyID, "", "3");
    }

    private void setContactsSuccess(List<TransferPersonalListResp> result) {
        hideInnerLoadView();

        // Sorting happens before the list reaches the adapter, so adapter indices follow
        // TransferContactComparator order, which the letter scan depends on.
        if (result.size() > 0) {

            Collections.sort(result, new TransferContactComparator());

            ll_no_data.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.VISIBLE);
        }
        mContactsAdapter.addData(result);
        mContactsAdapter.notifyDataSetChanged();
    }

    private void setContactsFail(String code) {
        hideInnerLoadView();

        if (TextUtils.isEmpty(code)) {
        }

        // The empty view is shown whatever code holds; the list itself is left as it was.
        ll_no_data.setVisibility(View.VISIBLE);
    }

    private void delContactsSuccess() {
        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
        // Removes the row at mDelPosition from the adapter and redraws the list.
        mContactsAdapter.del(mDelPosition);
        mContactsAdapter.notifyDataSetChanged();
    }

    private void delContactsFail(String code) {
        // A server message replaces the default text when one is given; null or empty falls back
        // to the generic failure text.
        Toast.makeText(this, TextUtils.isEmpty(code) ? "删除失败" : code, Toast.LENGTH_SHORT).show();
    }

    private void sendMsg(Handler handler, int what, Object obj) {
        // obtainMessage takes a Message from the shared pool and targets it at the given handler.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    private void saveVersionNum(String versionNum) {
        // Null or empty is stored as "0", which matches the default that getVersionNum returns, so
        // "never saved" and "saved empty" read back the same.
        versionNum = TextUtils.isEmpty(versionNum) ? "0" : versionNum;
        SharedPreferences sp = getSharedPreferences("contacts",
                Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread; its boolean result is ignored.
        sp.edit().putString("versionNum", versionNum).commit();
    }

    private String getVersionNum() {
        SharedPreferences sp = getSharedPreferences("contacts",
                Context.MODE_PRIVATE);
        return sp.getString("versionNum", "0");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
