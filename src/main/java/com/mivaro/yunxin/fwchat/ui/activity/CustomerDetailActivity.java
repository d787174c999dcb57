/*
 * Shows one customer's profile and lets the user add or delete that customer as a contact, edit
 * the remark name, open the customer's orders, open the report screen or go to the chat. onCreate
 * binds the views, reads the passed ContactBean from the intent and looks up the local database to
 * decide which of the add, delete and send-message buttons to show, then requests the customer
 * info over HTTP. The HTTP request classes report back through mHandler, and contact events from
 * EventNotifier are forwarded into the same handler, so every result is handled in handleMessage
 * on the handler's thread. The event listener is registered in onCreate and must be unregistered
 * in onDestroy.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.image.YXImageUtils;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.service.msop.StartMsopActivityUtils;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.im.event.ContactOpEvent;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MessageEvent;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.listener.MessageEventListener;
import com.mivaro.yunxin.fwchat.model.ChatInfoBean;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.network.http.bean.CustInfoResp;
import com.mivaro.yunxin.fwchat.network.http.request.AddContactHttp;
import com.mivaro.yunxin.fwchat.network.http.request.DeleteContactHttp;
import com.mivaro.yunxin.fwchat.network.http.request.GetCustInfoHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.thread.runnable.MsgUnreadRunnable;
import com.mivaro.yunxin.fwchat.utils.ContactUtils;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

/**
 * 顾客详细信息页面
 */
public class CustomerDetailActivity extends YunTaiChatBaseActivity implements View.OnClickListener {

    private static final String TAG = "CustomerDetailActivity";
    private ImageView img_head;
    private TextView tv_name;
    private TextView tv_area;
    private TextView tv_del_contant;
    private TextView tv_add_contant;
    private TextView tv_send_msg;
    private RelativeLayout rl_remark;
    private RelativeLayout rl_mystore_order;
    private RelativeLayout rl_complain_record;
    private RelativeLayout rl_report;
    private TextView tv_visit_times;
    private Context mContext;
    private String sessionId;
    private ContactBean mContact;//传过来的param
    /**
     * Locally stored contact row for the same contact id and app code, looked up once in initData;
     * null means the customer is not saved yet, which shows the add button and makes the orders
     * entry fall back to mCustInfo.
     */
    private ContactBean mCurContact;
    /**
     * Last customer info from the server; null until the info request succeeds, so adding a
     * contact before then keeps the portrait URL passed in the intent.
     */
    private CustInfoResp mCustInfo;
    /**
     * Taken from the intent's contact and used as the key for the customer info request and in the
     * add-contact body.
     */
    private String chatId;
    /**
     * Created in the field initializer while the activity is constructed, so it is bound to the
     * looper of the thread that creates the activity.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Overwritten by the intent extra, which may be null; only the value "point" changes what the
     * send-message button does.
     */
    private String mFrom = "";

    /**
     * Holds the activity weakly so messages still queued after the screen is gone do not keep it
     * alive; once the activity is collected, messages are dropped.
     */
    protected static class MyHandler extends Handler {
        private final WeakReference<CustomerDetailActivity> mActivityReference;

        MyHandler(CustomerDetailActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final CustomerDetailActivity activity = mActivityReference.get();
            if (null != activity) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Single dispatch point for HTTP results and forwarded contact events, keyed on msg.what;
     * every branch except info success hides the inner loading view itself, and that one hides it
     * inside updateData.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case MessageConstant.MSG_GET_CUST_INFO_SUCCESS:
                updateData((CustInfoResp) msg.obj);
                break;
            case MessageConstant.MSG_GET_CUST_INFO_FAILED:
                hideInnerLoadView();
                Toast.makeText(this, "无法获取顾客信息", Toast.LENGTH_SHORT).show();
                break;
            case MessageConstant.MSG_ADD_CONTACT_SUCCESS:
                hideInnerLoadView();
                // The add request counts as done only when msg.obj is exactly the string
                // "success"; a null, a non-string or any other text shows the retry toast and
                // leaves the buttons as they were.
                if (msg.obj != null && msg.obj instanceof String) {
                    if ("success".equals((String) msg.obj)) {
                        YunTaiLog.i(TAG, "add mContact=" + mContact);
                        if (mCustInfo != null) {
                            YunTaiLog.i(TAG, "mCustInfo.custIcon=" + mCustInfo.custIcon);
                            // The server portrait replaces the one passed in the intent before the
                            // contact is saved.
                            mContact.setPortraitUrl(mCustInfo.custIcon);
                        }
                        // The area is read back from the text view, so it is empty if the info
                        // request has not succeeded yet.
                        mContact.setVisitArea(tv_area.getText().toString());
                        mContact.setCurrentUserId(getUserInfo().userID);
                        // Saved locally first, then the buttons switch to the saved-contact state
                        // (delete and send message visible, add hidden).
                        DBManager.insertContactAndDetail(mContext, mContact);
                        tv_del_contant.setVisibility(View.VISIBLE);
                        tv_add_contant.setVisibility(View.GONE);
                        tv_send_msg.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "添加失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "添加失败，请重试", Toast.LENGTH_SHORT).show();
                }
                break;
            case MessageConstant.MSG_ADD_CONTACT_FAILED:
                hideInnerLoadView();
                Toast.makeText(this, getResources().getString(R.string.no_network_tip), Toast.LENGTH_SHORT).show();
                break;
            case MessageConstant.MSG_DELETE_CONTACT_SUCCESS:
                hideInnerLoadView();
                if (msg.obj != null && msg.obj instanceof String) {
                    if ("success".equals((String) msg.obj)) {
                        // After a confirmed delete, the contact, its chat info and its messages
                        // are removed locally, unread counts are recomputed on a new thread, a
                        // contact event is broadcast, and the screen closes.
                        DBManager.deleteContactAndDetail(mContext, getUserInfo().userID, mContact.getContactId(), mContact.getAppCode());
                        DBManager.deleteChatInfo(mContext, getUserInfo().userID, mContact.getContactId(), null,
                                mContact.getAppCode());
                        DBManager.deleteMessage(mContext, getUserInfo().userID, mContact.getContactId(), null,
                                mContact.getAppCode());
                        //获取所有的未读数
                        Runnable msgUnreadRunnable = new MsgUnreadRunnable(this, 2);
                        new Thread(msgUnreadRunnable).start();
                        // The event id is a fresh random UUID; the event carries the deleted
                        // contact with op type 2. Because this screen listens for the same action,
                        // the event may come back here, where it only hides the loading view.
                        ContactOpEvent event = new ContactOpEvent(MsgAction.ACTION_OUT_OP_CONTACT, UUID.randomUUID().toString());
                        event.setContact(mContact);
                        event.setOpType(2);
                        EventNotifier.getInstance().notifyEvent(event);
                        finish();
                    } else {
                        Toast.makeText(this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
                }

                break;
            case MessageConstant.MSG_DELETE_CONTACT_FAILED:
                hideInnerLoadView();
                Toast.makeText(this, getResources().getString(R.string.no_network_tip), Toast.LENGTH_SHORT).show();
                break;

            case MessageConstant.ACTION_OUT_OP_CONTACT:
                hideInnerLoadView();
                if (msg.obj != null && msg.obj instanceof ContactOpEvent) {
                    ContactOpEvent event = (ContactOpEvent) msg.obj;
                    // Op type 4 is a remark-name change; only the remark name is copied into
                    // mContact and the shown name is re-derived, so other fields of the incoming
                    // contact are ignored.
                    if (event.getOpType() == 4) {
                        //联系人昵称修改
                        ContactBean bean = event.getContact();
                        if(bean != null && mContact != null){
                            mContact.setRemarksName(bean.getRemarksName());
                            tv_name.setText(ContactUtils.getDisplayName(mContact));
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YunTaiLog.i(TAG, "onCreate");
        mContext = this;
        // The layout must be set before initView, because initView and initData look up and change
        // the views.
        super.setContentView(R.layout.yt_activity_customer_detail, true);
        setHeaderTitle("详细资料");
        initView();
        // initData runs before getData because the request needs sessionId and chatId, which
        // initData fills in.
        initData();
        getData();
        setLisenler();
        // Listens only for ACTION_OUT_OP_CONTACT; the same listener instance is passed to
        // unregister in onDestroy.
        EventNotifier.getInstance().registerMessageEventListener(new MsgAction[]{MsgAction.ACTION_OUT_OP_CONTACT}, mEventListener);
    }

    private void initData() {
        // Falls back to an empty session id when no user info is available.
        sessionId = getUserInfo() == null ? "" : getUserInfo().sessionID;
        Intent intent = getIntent();
        if (intent != null) {
            mContact = intent.getParcelableExtra("contact");
            mFrom = intent.getStringExtra("comeFrompage");
            chatId = mContact.getChatId();
        }

        // Whether a local row exists decides the initial button state: none shows only add; a row
        // shows delete and send message.
        mCurContact = DBManager.queryContactBean(this, getUserInfo().userID, mContact.getContactId(), mContact.getAppCode());
        YunTaiLog.i(TAG, "contactBean=" + mCurContact);
        if (mCurContact == null) {
            tv_del_contant.setVisibility(View.GONE);
            tv_add_contant.setVisibility(View.VISIBLE);
            tv_send_msg.setVisibility(View.GONE);
        } else {
            tv_del_contant.setVisibility(View.VISIBLE);
            tv_add_contant.setVisibility(View.GONE);
            tv_send_msg.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_del_contant = (TextView) findViewById(R.id.tv_del_contant);
        tv_add_contant = (TextView) findViewById(R.id.tv_add_contant);
        rl_remark = (RelativeLayout) findViewById(R.id.rl_remark);
        rl_mystore_order = (RelativeLayout) findViewById(R.id.rl_mystore_order);
        rl_complain_record = (RelativeLayout) findViewById(R.id.rl_complain_record);
        rl_report = (RelativeLayout) findViewById(R.id.rl_report);
        tv_send_msg = (TextView) findViewById(R.id.tv_send_msg);
    }

    private void setLisenler() {
        rl_remark.setOnClickListener(this);
        rl_mystore_order.setOnClickListener(this);
        rl_complain_record.setOnClickListener(this);
        rl_report.setOnClickListener(this);
        tv_del_contant.setOnClickListener(this);
        tv_add_contant.setOnClickListener(this);
        tv_send_msg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_remark) {
            Intent intent = new Intent();
            intent.putExtra("contact", mContact);
            YunTaiLog.i(TAG, "updatemContact=" + mContact);
            intent.setClass(mContext, UpdateContactRemarkActivity.class);
            startActivity(intent);
        } else if (id == R.id.rl_mystore_order) {
            // Prefers the locally stored contact id and falls back to the server's customer
            // number; if neither is available, the tap does nothing.
            if (mCurContact != null) {
                StartMsopActivityUtils.startCustomerOrderActivity(mContext, mCurContact.getContactId());
            } else if(mCustInfo != null){
                StartMsopActivityUtils.startCustomerOrderActivity(mContext, mCustInfo.custNum);
            }
        } else if (id == R.id.rl_complain_record) {
        } else if (id == R.id.rl_report) {
            Intent intent = new Intent();
            intent.putExtra("contact", mContact);
            intent.setClass(mContext, RecordActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_del_contant) {
            // Only the confirm button sends the delete request, and only when a network is
            // available; cancel just logs.
            displayAlertMessage("删除联系人后，将同时删除聊天记录。", true, "取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    YunTaiLog.i(TAG, "delete cancel");
                }
            }, "确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!NetworkUtil.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, getResources().getString(R.string.no_network_tip), Toast.LENGTH_SHORT).show();
                    } else {
                        // The delete body is a map turned into JSON with Gson and posted;
                        // DeleteContactHttp reports success or failure to mHandler.
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("contactId", mContact.getContactId());
                        map.put("contactAppCode", mContact.getAppCode());
                        map.put("updateType", "0");
                        map.put("sessionId", sessionId);
                        Gson gson = new GsonBuilder().create();
                        String json = gson.toJson(map);
                        AjaxParams params = new AjaxParams(json);
                        new DeleteContactHttp(mHandler, mContext).post(params);
                    }
                }
            });

        } else if (id == R.id.tv_add_contant) {
            if (!NetworkUtil.isNetworkAvailable(mContext)) {
                Toast.makeText(this, getResources().getString(R.string.no_network_tip), Toast.LENGTH_SHORT).show();
            } else {
                // At least one of the remark, nick or real name must be non-empty; otherwise no
                // request is sent and a failure toast is shown.
                if (!TextUtils.isEmpty(mContact.getRemarksName()) || !TextUtils.isEmpty(mContact.getNickName())
                        || !TextUtils.isEmpty(mContact.getName())) {
                    // The loading view shown here is hidden by the MSG_ADD_CONTACT_SUCCESS or
                    // MSG_ADD_CONTACT_FAILED case in handleMessage.
                    displayInnerLoadView();
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("userMemberType", "CMF");
                    map.put("contactId", mContact.getContactId());
                    map.put("contactMemberType", "CMF");
                    map.put("contactNick", ContactUtils.getDisplayNickName(mContact));
                    map.put("contactAppCode", mContact.getAppCode());
                    map.put("contactRemark", mContact.getRemarksName());
                    // 分组信息设置 默认联系人分组
                    map.put("groupId", "");
                    map.put("allowReceive", 0);
                    map.put("channelId", mContact.getChannelId());
                    // Uses the chat id from the intent, not from the local chat table.
                    map.put("chatId", chatId);
                    map.put("picPath", mContact.getPortraitUrl());
                    map.put("sessionId", sessionId);
                    Gson gson = new GsonBuilder().create();
                    String json = gson.toJson(map);
                    AjaxParams params = new AjaxParams(json);
                    new AddContactHttp(mHandler, this).post(params);
                } else {
                    Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
                }

            }
        } else if (id == R.id.tv_send_msg) {
            // When the screen was opened with comeFrompage "point", it just finishes instead of
            // starting another PointChatActivity.
            if("point".equals(mFrom)){
                finish();
            }else {
                YunTaiLog.i(TAG, "send_msg");
                Intent intent = new Intent();
                // Chat parameters are passed as a HashMap of strings under the "map" extra.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("gId", mContact.getChannelId());
                map.put("contactName", mContact.getName());
                map.put("contactUrl", mContact.getPortraitUrl());
                map.put("contactNikeName", mContact.getNickName());
                map.put("contactRemarkName", mContact.getRemarksName());
                map.put("chartType", String.valueOf(mContact.getChatType()));
                map.put("chatId", mContact.getChatId());
                map.put("contactId", mContact.getContactId());
                map.put("appcode", mContact.getAppCode());
                // If a local chat row exists, its draft, top flag and chat id are added, and its
                // chat id replaces the one taken from the intent contact.
                ChatInfoBean chatInfoBean = DBManager.queryChatInfoById(this, getUserInfo().userID, mContact.getContactId(),
                        mContact.getChannelId(), mContact.getAppCode());
                if (chatInfoBean != null) {
                    map.put("draft", chatInfoBean.draftContent);
                    map.put("top", String.valueOf(chatInfoBean.contactIsTop));
                    map.put("chatId", chatInfoBean.chatId);
                }
                intent.putExtra("map", map);
                intent.setClass(this, PointChatActivity.class);
                startActivity(intent);
            }
            // The statistics event is recorded in both branches, whether the screen finishes or
            // opens the chat.
            StatisticsProcessor.setCustomEvent(getString(com.mivaro.mmds.R.string.app_name),
                    "发送消息$@$value", YunTaiCloudTraceConfig.chat_send_msg);
        }

    }


    /**
     * Picks the shown name: the server nickname when there is no local chat row or its remark name
     * is empty, otherwise the stored remark name. For example, a chat row with remark "A" shows
     * "A", while an empty remark shows bean.custNike.
     */
    private void updateData(CustInfoResp bean) {
        hideInnerLoadView();
        mCustInfo = bean;
        // Any exception in this block, including one from the database lookup, is only logged, so
        // the name, area or head image may stay unchanged.
        try {
            ChatInfoBean chatInfoBean = DBManager.queryChatInfoById(mContext, getUserInfo().userID, mContact.getContactId(),
                    mContact.getChannelId(), mContact.getAppCode());
            if (bean != null && chatInfoBean == null) {
                tv_name.setText(bean.custNike);
            } else if (bean != null && TextUtils.isEmpty(chatInfoBean.contactRemarksName)) {
                tv_name.setText(bean.custNike);
            } else {
                tv_name.setText(chatInfoBean.contactRemarksName);
            }
            if (bean != null) {
                tv_area.setText(bean.custPlace);
            }
            // Loads the head image at 120 by 120 with the default contact drawable as placeholder.
            YXImageUtils.loadImage(this, img_head, bean.custIcon
                    , R.drawable.icon_default_contact_head, bean.custIcon, 120, 120);
        } catch (Exception e) {
            YunTaiLog.i(TAG, "updateData:Exception:" + e);
        }
    }

    //网络请求详细资料
    private void getData() {
        // The loading view stays up until the handler receives the success or failure message for
        // this request.
        displayInnerLoadView();
        new GetCustInfoHttp(mHandler).get(sessionId, chatId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        YunTaiLog.i(TAG, "onDestroy");
        // Without this call the singleton notifier would keep a reference to this listener, and
        // through it the activity, after it is destroyed.
        EventNotifier.getInstance().unregisterMessageEventListener(mEventListener);
    }

    /**
     * A null obj is sent as an empty message with only what set; otherwise the object travels in
     * msg.obj.
     */
    private void sendMsgToHandler(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        if (obj != null) {
            msg.obj = obj;
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendEmptyMessage(what);
        }
    }

    /**
     * Events from the notifier are not handled here directly but posted through mHandler, so the
     * view changes run in handleMessage on the handler's thread.
     */
    private MessageEventListener mEventListener = new MessageEventListener() {
        @Override
        public void onEvent(MessageEvent event) {
            if (event.getAction() == MsgAction.ACTION_OUT_OP_CONTACT) {
                sendMsgToHandler(MessageConstant.ACTION_OUT_OP_CONTACT, event);
            }
        }
    };

}
