/*
 * Shows a contact's detail page: it reads the contact fields passed in the launching Intent, draws
 * them at once, then posts a session-scoped user-info request and redraws the page with the fields
 * the server returns. The network callbacks and the avatar-change event listener both become
 * Messages on mHandler, so every view update runs in handleMessage on the thread that created the
 * activity. Tapping the avatar row opens the header-image editor only when the contact shown is
 * the logged-in user. The send-message row either closes the page or starts a chat, depending on
 * the "comeFrompage" extra. The event listener is registered in onCreate and removed in onDestroy.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.image.YXImageUtils;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.im.event.ContactOpEvent;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MessageEvent;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.listener.MessageEventListener;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.GetCustormServiceDetailBody;
import com.mivaro.yunxin.fwchat.network.http.bean.GetCustormServiceDetailResp;
import com.mivaro.yunxin.fwchat.network.http.bean.GetUserListData;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

import com.mivaro.openplatform.sdk.net.VolleyManager;
import com.mivaro.openplatform.sdk.net.volley.AjaxCallBack;
import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

public class CustomerServiceDetailActivity extends YunTaiChatBaseActivity {

    private static final String TAG = "CustomerServiceDetailActivity";

    /**
     * These are the what codes posted by the request callbacks. handleMessage casts msg.obj to
     * GetUserListData for success and to String for failure, so the payload type must match the
     * code.
     */
    private static final int GET_CUSTORMER_SERVICE_DETAIL_SUCCESS_WHAT = 100;
    private static final int GET_CUSTORMER_SERVICE_DETAIL_FAIL_WHAT = -100;

    /**
     * MyHandler keeps only a weak reference to the activity, so queued messages do not hold a
     * finished page in memory. Messages that arrive after the activity has been collected are
     * dropped.
     */
    private Handler mHandler = new MyHandler(this);


    /**
     * These start as Intent extras in initData. A successful request overwrites the name,
     * department, account, nickname and appCode fields. mId keeps its launch value, and mPicUrl
     * changes only through the avatar-change event.
     */
    private String mFrom;
    private String mDepName;
    private String mId;
    private String mName;
    private String mPicUrl;
    private String mAccount;
    private String mNickName;
    private String mAppCode;
    private int direction;

    private RelativeLayout mRlHeader;
    private ImageView mImageView;
    private ImageView mImageArrow;//显示编辑头像的箭头
    private TextView mNameView;
    private TextView mCompanyView;
    private TextView mDeparmentView;
    private TextView mUserIdView;
    private TextView mUserNameView;
    private RelativeLayout mSendMsgRootView;

    /**
     * This forwards the avatar-change event to mHandler instead of touching views directly, so the
     * image update runs on the handler's thread whatever thread EventNotifier calls from.
     */
    private MessageEventListener mEventListener = new MessageEventListener() {
        @Override
        public void onEvent(MessageEvent event) {

            if (event.getAction() == MsgAction.ACTION_UPDATE_MY_INFO) {
                sendMsgToHandler(MessageConstant.ACTION_UPDATE_MY_INFO, event);
            }
        }
    };

    //处理头像更新事件及客服信息请求结果
    private void handleMessage(Message msg) {
        // Three cases feed this switch: the avatar event, request success and request failure. Any
        // other what code is ignored.
        switch (msg.what) {
            case MessageConstant.ACTION_UPDATE_MY_INFO:
                // The forwarded object must be a ContactOpEvent; a null object, which
                // sendMsgToHandler produces for a null event, or any other event type returns
                // without change.
                if (msg.obj == null || !((msg.obj) instanceof ContactOpEvent)) {
                    return;
                }
               ContactOpEvent updateEvent = (ContactOpEvent) msg.obj;
               // Only operation type 11 updates the avatar. Other operation types leave the view
               // as it is.
               if(updateEvent.getOpType() == 11){
                   if(TextUtils.isEmpty(updateEvent.getHeaderUrl())){
                       return;
                   }
                   try {
                       // The new header URL is treated as a local file path and decoded in full.
                       // mPicUrl is stored before the open, so if the file is missing it still
                       // holds the new path while the image stays unchanged.
                       mPicUrl = updateEvent.getHeaderUrl();
                       if(!TextUtils.isEmpty(mPicUrl) ){
                           FileInputStream fis = new FileInputStream(mPicUrl);
                           Bitmap bitmap  = BitmapFactory.decodeStream(fis);
                           mImageView.setImageBitmap(bitmap);

                       }else{
                           mImageView.setImageResource(R.drawable.ic_conversation_default);
                       }
                   } catch (FileNotFoundException e) {
                       e.printStackTrace();
                   }
               }

                break;
            case GET_CUSTORMER_SERVICE_DETAIL_SUCCESS_WHAT:
                getCustomerServiceDetailSuccess((GetUserListData) msg.obj);
                break;
            case GET_CUSTORMER_SERVICE_DETAIL_FAIL_WHAT:
                // The payload is "" when the response could not be parsed and null on a network
                // failure. In both cases the default toast text is shown.
                getCustomerServiceDetailFail((String) msg.obj);
                break;
        }
    }

    protected static class MyHandler extends Handler {
        private final WeakReference<CustomerServiceDetailActivity> mActivityReference;

        MyHandler(CustomerServiceDetailActivity activity) {
            mActivityReference = new WeakReference<CustomerServiceDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomerServiceDetailActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * When obj is null, only the what code is sent and the built Message is not used.
     */
    private void sendMsgToHandler(int what, Object obj){
        Message msg = new Message();
        msg.what = what;
        if (obj != null) {
            msg.obj = obj;
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendEmptyMessage(what);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_customer_service_detail, true);
        setHeaderTitle("详细资料");
        // Order matters here. initView reads mId for the self-profile check, so initData must run
        // first. setData then draws the Intent values before the server reply arrives.
        initData();
        initView();
        setData();
        getCustomerServiceDetail(getSessionID(), mId);
        //注册更换头像监听
        EventNotifier.getInstance().registerMessageEventListener(new MsgAction[]{MsgAction.ACTION_UPDATE_MY_INFO}, mEventListener);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mFrom = intent.getStringExtra("comeFrompage");
            mDepName = intent.getStringExtra("depName");
            mId = intent.getStringExtra("id");
            mName = intent.getStringExtra("name");
            mPicUrl = intent.getStringExtra("picUrl");
            mAccount = intent.getStringExtra("account");
            mNickName = intent.getStringExtra("nickName");
            mAppCode = intent.getStringExtra("appCode");
            // direction is -1 when the extra is absent.
            direction = intent.getIntExtra("direction", -1);
        }

    }

    private void initView() {
        mRlHeader = (RelativeLayout) findViewById(R.id.rl_header_layout);
        mImageView = (ImageView) findViewById(R.id.image);
        mImageArrow = (ImageView)findViewById(R.id.im_arrow);
        mNameView = (TextView) findViewById(R.id.name);
        mCompanyView = (TextView) findViewById(R.id.company);
        mDeparmentView = (TextView) findViewById(R.id.deparment);
        mUserIdView = (TextView) findViewById(R.id.user_id);
        mUserNameView = (TextView) findViewById(R.id.user_name);
        mSendMsgRootView = (RelativeLayout) findViewById(R.id.send_msg_root);
        mSendMsgRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With comeFrompage "point" the row just finishes this page. Any other value,
                // including null, goes through goChat, which also finishes it.
                if ("point".equals(mFrom)) {
                    close();
                } else {
                    goChat();
                }
            }
        });

        // The edit arrow is shown only when the contact is the logged-in user. The click handler
        // below repeats the same check, so tapping another user's avatar does nothing.
        if(mId.equals(YunTaiChatConfig.getInstance(this).getUserInfo().userID)){
            mImageArrow.setVisibility(View.VISIBLE);
        }else{
            mImageArrow.setVisibility(View.GONE);
        }

        mRlHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mId.equals(YunTaiChatConfig.getInstance(CustomerServiceDetailActivity.this).getUserInfo().userID)){
                    Intent intent = new Intent();
                    intent.putExtra("id", mId);
                    intent.putExtra("name", mName);
                    intent.putExtra("nickName", mNickName);
                    intent.putExtra("picUrl", mPicUrl);
                    intent.putExtra("account", mAccount);
                    intent.putExtra("appCode", mAppCode);
                    intent.putExtra("comeFrompage", "contact");
                    intent.setClass(CustomerServiceDetailActivity.this, ModifyHeaderImgActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * The avatar is resolved in a fixed order. First the picture string is looked up as a key in
     * the default-heads map; then a path ending in temp.jpg is decoded as a local file; then the
     * key plus ".png" is tried in the map; anything else is loaded remotely at 120 by 120 with the
     * default icon. For example, "head3" missing from the map but "head3.png" present resolves to
     * that map's resource.
     */
    private void setData() {
        if (!TextUtils.isEmpty(mPicUrl)) {
            if (YunTaiChatConfig.getInstance(this).getDefaultHeads().containsKey(mPicUrl)) {
                mImageView.setImageResource(YunTaiChatConfig.getInstance(this).getDefaultHeads().get(mPicUrl));
            }
            else if(mPicUrl.endsWith("temp.jpg")){
                try {
                    FileInputStream fis = new FileInputStream(mPicUrl);
                    Bitmap bitmap  = BitmapFactory.decodeStream(fis);
                    mImageView.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                //默认头像也可能以带.png后缀的key登记
            } else if(YunTaiChatConfig.getInstance(this).getDefaultHeads().containsKey(mPicUrl+".png")){
                mImageView.setImageResource(YunTaiChatConfig.getInstance(this).getDefaultHeads().get(mPicUrl+".png"));
            }else {
                YXImageUtils.loadImage(this, mImageView, mPicUrl, R.drawable.ic_conversation_default, mPicUrl, 120, 120);
            }

        } else {
            mImageView.setImageResource(R.drawable.ic_conversation_default);
        }

        mNameView.setText(TextUtils.isEmpty(mName) ? "" : mName);

        String company = "";
        // The company name comes from the logged-in user's info, not from the contact, and is
        // blank when there is no user info.
        if (getUserInfo() == null) {
            company = "";
        } else {
            company = getUserInfo().commpanyName;
        }
        // Null or empty values show as a blank after the fixed label.
        mCompanyView.setText("公司名称: " + (TextUtils.isEmpty(company) ? "" : company));
        mDeparmentView.setText("部门名称: " + (TextUtils.isEmpty(mDepName) ? "" : mDepName));
        mUserIdView.setText("用  户  名: " + (TextUtils.isEmpty(mAccount) ? "" : mAccount));
        mUserNameView.setText(TextUtils.isEmpty(mNickName) ? "" : mNickName);
    }

    /**
     * Without a network the method only shows a toast and returns. No loading view is shown and no
     * handler message is posted. Otherwise the loading view is shown, and both result paths hide
     * it.
     */
    private void getCustomerServiceDetail(final String sessionId, String contactId) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
            return;
        }
        displayInnerLoadView();
        AjaxParams params = new AjaxParams();
        params.put("sessionId", sessionId);
        params.put("uid", contactId);
        YunTaiLog.d(TAG, "getCustomerServiceDetail:params:" + params.getUrlParams());
        VolleyManager http = new VolleyManager();

        String url = YunTaiEnvConfig.chatTimelyYunTaiGetUserInfo;
        YunTaiLog.d(TAG, "getCustomerServiceDetail:url:" + url);
        //不对params请求参数做URL编码
        http.setIsURLEncoder(false);
        http.post(url, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                YunTaiLog.d(TAG, "getCustomerServiceDetail:onSuccess:onSuccess=" + t);
                // A JSON parse exception, or a missing response, body or result, is reported as a
                // failure with an empty message, so the user sees the default toast.
                GetCustormServiceDetailResp resp = null;
                try {
                    resp = new Gson().fromJson(t, GetCustormServiceDetailResp.class);
                } catch (Exception e) {
                    YunTaiLog.e(TAG, "getCustomerServiceDetail:e=" + e);
                }
                if (resp == null) {
                    sendMsg(mHandler, GET_CUSTORMER_SERVICE_DETAIL_FAIL_WHAT, "");
                    return;
                }
                GetCustormServiceDetailBody body = resp.getBody();
                if (body == null) {
                    sendMsg(mHandler, GET_CUSTORMER_SERVICE_DETAIL_FAIL_WHAT, "");
                    return;
                }
                GetUserListData result = body.getResult();
                if (result == null) {
                    sendMsg(mHandler, GET_CUSTORMER_SERVICE_DETAIL_FAIL_WHAT, "");
                    return;
                } else {
                    sendMsg(mHandler, GET_CUSTORMER_SERVICE_DETAIL_SUCCESS_WHAT, result);
                }


            }

            @Override
            public void onFailure(VolleyNetError error) {
                super.onFailure(error);
                YunTaiLog.e(TAG, "getCustomerServiceDetail:onFailure:error=" + error);
                // A null payload makes getCustomerServiceDetailFail show the default text.
                sendMsg(mHandler, GET_CUSTORMER_SERVICE_DETAIL_FAIL_WHAT, null);

            }
        });
    }

    /**
     * This replaces the text fields with the server values and redraws the page. The avatar is
     * redrawn from the current mPicUrl, because the result does not change it.
     */
    private void getCustomerServiceDetailSuccess(GetUserListData result) {
        hideInnerLoadView();
        mDepName = result.getDepName();
        mName = result.getName();
        mAccount = result.getAccount();
        mNickName = result.getNickName();
        mAppCode = result.getAppCode();
        setData();
    }

    private void getCustomerServiceDetailFail(String result) {
        hideInnerLoadView();
        Toast.makeText(this, TextUtils.isEmpty(result) ? "无法获取客服信息" : result, Toast.LENGTH_SHORT)
                .show();
    }

    private void close() {
        finish();
    }

    /**
     * The ContactBean carries the current field values, which are the server's values if the
     * request has already succeeded. Integer.valueOf("3") sets chat type 3. finish removes this
     * page so Back does not return to it.
     */
    private void goChat() {
        Intent intent = new Intent();
        ContactBean contactBean = new ContactBean();
        contactBean.setContactId(mId);
        contactBean.setName(mName);
        contactBean.setPortraitUrl(mPicUrl);
        contactBean.setAccount(mAccount);
        contactBean.setNickName(mNickName);
        contactBean.setAppCode(mAppCode);
        contactBean.setDepName(mDepName);
        contactBean.setChatType(Integer.valueOf("3"));
        intent.putExtra("contact", contactBean);
        intent.putExtra("comeFrompage", "contact");
        intent.setClass(this, PointChatActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike sendMsgToHandler, this takes a pooled Message from obtainMessage and sends it even
     * when the object is null.
     */
    private void sendMsg(Handler handler, int what, Object object) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    /**
     * Returns an empty session ID when no user info is available.
     */
    public String getSessionID() {
        YunTaiUserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.sessionID : "";
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        YunTaiLog.i(TAG, "onDestroy");
        // This removes the listener registered in onCreate, so avatar events stop reaching this
        // page once it is destroyed.
        EventNotifier.getInstance().unregisterMessageEventListener(mEventListener);
    }
}
