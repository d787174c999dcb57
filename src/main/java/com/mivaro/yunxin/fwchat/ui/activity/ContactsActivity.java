/*
 * Shows the signed-in user's contact list. On every resume it first fills the list from the local
 * database, then sends an HTTP request that is handed mHandler; handleMessage reacts to the
 * success and fail codes. Both outcomes end in setContactsSuccess or setContactsFail. These sort
 * the rows, put a sentinel row with contact id "-1" at the top when the user has a department, and
 * switch between the list, index bar and no-data views. Index-bar letters scroll the list to the
 * first matching pinyin initial. Tapping the sentinel opens the department screen, and tapping any
 * other row opens a chat seeded with locally stored chat info.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.model.ChatInfoBean;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.UserContactBySeatDTOComparator;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.UserContactBySeatDTO;
import com.mivaro.yunxin.fwchat.network.http.request.GetUserContactBySeatHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.adapter.ContactsAdapter;
import com.mivaro.yunxin.fwchat.ui.view.QuickIndexBar;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录界面
 */
public class ContactsActivity extends YunTaiChatBaseActivity {

    private static final String TAG = "ContactsActivity";

    /**
     * Used only by showIndex(String) to hide the letter overlay later. Keeping it apart from
     * mHandler means its removeCallbacksAndMessages(null) cannot drop pending network results.
     */
    private Handler mIndexHandler = new Handler();

    /**
     * Given to GetUserContactBySeatHttp, so request outcomes are delivered here and forwarded to
     * handleMessage.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * A static class holding the activity through a WeakReference, so a queued message does not
     * keep a finished activity reachable. Messages that arrive after the activity has been
     * collected are silently dropped.
     */
    protected static class MyHandler extends Handler {
        private final WeakReference<ContactsActivity> mActivityReference;

        MyHandler(ContactsActivity activity) {
            mActivityReference = new WeakReference<ContactsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ContactsActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * On success msg.obj is ignored and the list is rebuilt from the database, not from the
     * message. On failure msg.obj must be a String or null, or the cast fails.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {

            case MessageConstant.GET_CONTACTS_SUCCESS_WHAT: {
                // 请求成功后从本地数据刷新
                hideInnerLoadView();
                refreshContactsByLocal();
            }
            break;
            case MessageConstant.GET_CONTACTS_FAIL_WHAT: {
                hideInnerLoadView();
                setContactsFail((String) msg.obj);
            }
            break;
            default:
                break;
        }
    }

    private RelativeLayout mNoDataView;
    private TextView mNoDataTipView;
    private TextView mIndexText;
    private QuickIndexBar mIndexBar;
    private ListView mContactsListView;
    private ContactsAdapter mContactsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_contacs, true);
        setHeaderTitle("\u8054\u7cfb\u4eba");
        initView();
    }

    /**
     * Cached contacts are shown first so the screen is not blank, then a network refresh is
     * started; this repeats every time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshContactsByLocal();
        getContacts();
    }

    /**
     * Copies each ContactBean's ids, app code, remark, nick, name and portrait into a
     * UserContactBySeatDTO. A null or empty query result still reaches setContactsSuccess as an
     * empty list, which then shows either the department row alone or the no-data view.
     */
    private void refreshContactsByLocal() {
        List<UserContactBySeatDTO> result = new ArrayList<UserContactBySeatDTO>();
        ArrayList<ContactBean> contactBeans = DBManager.queryContactAndDetailBean(this, getUserID(),
                Integer.valueOf("1"));
        if (contactBeans != null && contactBeans.size() > 0) {

            YunTaiLog.d(TAG, "refreshContactsByLocal:contactBeans.toString()=" + contactBeans.toString());

            for (final ContactBean item : contactBeans) {
                UserContactBySeatDTO userContact = new UserContactBySeatDTO();
                userContact.setContactId(item.getContactId());
                userContact.setChannelId(item.getChannelId());
                userContact.setContactAppCode(item.getAppCode());
                userContact.setChatId(item.getChatId());
                userContact.setContactRemark(item.getRemarksName());
                userContact.setContactNick(item.getNickName());
                userContact.setCustName(item.getName());
                userContact.setCustPicPath(item.getPortraitUrl());
                result.add(userContact);
            }
        }
        setContactsSuccess(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both index-bar listeners use mContactsAdapter and mContactsListView, which are assigned
     * further down in this method. This works because the listeners run only on touch, after
     * onCreate has returned.
     */
    private void initView() {
        mIndexBar = (QuickIndexBar) findViewById(R.id.index_bar);
        mIndexText = (TextView) findViewById(R.id.index_text);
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
                // The top symbol selects position 0, where the department sentinel sits when it is
                // present.
                int selectedPosition = -1; // 应该被选中的索引。
                if ("\u2191".equals(letter)) {
                    // 选中部门条目
                    selectedPosition = 0;
                } else if ("#".equals(letter)) {
                    // "#" defers to the adapter's own position for entries without a letter.
                    selectedPosition = mContactsAdapter.getUnknownPosition();
                } else {
                    List<UserContactBySeatDTO> datas = mContactsAdapter.getData();
                    int size = datas != null ? datas.size() : 0;
                    // 处理其他
                    for (int i = 0; i < size; i++) {
                        String pinyin = datas.get(i).getPinyin();
                        char firstLetter = '\0';
                        if (!TextUtils.isEmpty(pinyin)) {
                            firstLetter = pinyin.charAt(0);
                        }
                        if (letter.equals("" + firstLetter)) {
                            selectedPosition = i;
                            break;
                        }
                    }
                }

                // 调用ListVIew的setSelection(int position)，让listview跳转到指定索引的条目
                if (selectedPosition != -1) {
                    mContactsListView.setSelection(selectedPosition);
                }
                // The overlay shows the touched letter even when nothing matched.
                showIndex(letter);
            }
        });

        mContactsListView = (ListView) findViewById(R.id.contacts_list);
        mContactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Contact id "-1" is the sentinel inserted by setContactsSuccess and
                // setContactsFail; it carries no other fields, so it must not reach jumpToChat.
                UserContactBySeatDTO item = mContactsAdapter.getItem(position);
                if (item != null) {
                    String contactId = item.getContactId();
                    if ("-1".equals(contactId)) {
                        goDepartment();
                    } else {
                        jumpToChat(item);
                    }
                }
            }
        });
        mContactsAdapter = new ContactsAdapter(this);
        mContactsListView.setAdapter(mContactsAdapter);

        mNoDataView = (RelativeLayout) findViewById(R.id.no_data_root);
        mNoDataTipView = (TextView) findViewById(R.id.no_data_tip);
        // The tip is chosen once at creation from isOffline and is not re-evaluated on resume.
        String tip = isOffline()
                ? "\u60a8\u6b63\u5904\u4e8e\u79bb\u7ebf\u72b6\u6001\uff0c\u8bf7\u5207\u6362\u72b6\u6001\u540e\u67e5\u770b"
                : "\u6682\u65e0\u8054\u7cfb\u4eba";
        setNoDataTip(tip);
        // 开始时候隐藏 视图
        hideData();
        hideIndex();
        hideNoData();
    }


    private void showIndex() {
        mIndexBar.setVisibility(View.VISIBLE);
    }

    private void hideIndex() {
        mIndexBar.setVisibility(View.GONE);
    }

    private void showData() {
        mContactsListView.setVisibility(View.VISIBLE);
    }

    private void hideData() {
        mContactsListView.setVisibility(View.GONE);
    }

    private void showNoData() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    private void hideNoData() {
        mNoDataView.setVisibility(View.GONE);
    }

    private void setNoDataTip(String tip) {
        mNoDataTipView.setText(tip);
    }

    private void goDepartment() {
        Intent intent = new Intent();
        intent.setClass(ContactsActivity.this, DepartmentActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a ContactBean from the row with chat type 1 and passes it under the "contact" extra
     * to the customer detail screen.
     */
    private void goUserDetail(UserContactBySeatDTO item) {
        Intent intent = new Intent();
        ContactBean contactBean = new ContactBean();
        contactBean.setChannelId(item.getChannelId());
        contactBean.setName(item.getCustName());
        contactBean.setPortraitUrl(item.getCustPicPath());
        contactBean.setNickName(item.getContactNick());
        contactBean.setRemarksName(item.getContactRemark());
        contactBean.setChatType(Integer.valueOf("1"));
        contactBean.setChatId(item.getChatId());
        contactBean.setContactId(item.getContactId());
        contactBean.setAppCode(item.getContactAppCode());
        intent.putExtra("contact", contactBean);
        intent.setClass(ContactsActivity.this, CustomerDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Sends the chat screen a string map under the "map" extra. If a local chat record matches
     * this user, contact, channel and app code, its chatId replaces the row's chatId, and draft
     * and top are added. Without a record, those two keys are absent.
     */
    private void jumpToChat(UserContactBySeatDTO item) {
        Intent intent = new Intent();
        HashMap<String, String> myHashMap = new HashMap<String, String>();
        myHashMap.put("gId", item.getChannelId());
        myHashMap.put("contactName", item.getCustName());
        myHashMap.put("contactUrl", item.getCustPicPath());
        myHashMap.put("contactNikeName", item.getContactNick());
        myHashMap.put("contactRemarkName", item.getContactRemark());
        myHashMap.put("chartType", "1");
        myHashMap.put("chatId", item.getChatId());
        myHashMap.put("contactId", item.getContactId());
        myHashMap.put("appcode", item.getContactAppCode());

        ChatInfoBean chatInfo = DBManager.queryChatInfoById(this,
                getUserInfo().userID,
                item.getContactId(),
                item.getChannelId(),
                item.getContactAppCode());
        if (chatInfo != null) {
            myHashMap.put("draft", chatInfo.draftContent);
            myHashMap.put("top", String.valueOf(chatInfo.contactIsTop));
            myHashMap.put("chatId", chatInfo.chatId);
        }
        intent.putExtra("map", myHashMap);
        intent.setClass(ContactsActivity.this, PointChatActivity.class);
        startActivity(intent);
    }

    /**
     * Each call cancels the pending hide and schedules a new one. While the finger keeps moving,
     * the overlay stays visible until 500 ms after the last letter update.
     */
    private void showIndex(String letter) {
        mIndexText.setVisibility(View.VISIBLE);
        mIndexText.setText(letter);

        mIndexHandler.removeCallbacksAndMessages(null);
        mIndexHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIndexText.setVisibility(View.INVISIBLE);
            }
        }, 500);
    }

    /**
     * Without a network only a toast is shown, and the locally loaded list stays as it is. The
     * loading view appears only when the adapter is empty, so an already populated list is not
     * covered.
     */
    private void getContacts() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(ContactsActivity.this,
                    getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
        } else {
            if (mContactsAdapter == null || mContactsAdapter.isEmpty()) {
                displayInnerLoadView();
            }
            final GetUserContactBySeatHttp req = new GetUserContactBySeatHttp(this, mHandler);
            req.post(getUserID(), getSessionID());
        }
    }

    /**
     * The adapter is cleared first, so repeated refreshes replace rows instead of appending
     * duplicates. For example, three contacts plus a department give four rows with the sentinel
     * at 0 and the index bar visible. No contacts but a department give the sentinel alone with
     * the index bar hidden. No contacts and no department give the no-data view.
     */
    private void setContactsSuccess(List<UserContactBySeatDTO> result) {

        mContactsAdapter.clear();
        mContactsAdapter.notifyDataSetChanged();

        if (result == null || result.size() == 0) {
            // do nothing
        } else {
            // Sorting happens before the sentinel is inserted, so the sentinel stays at index 0
            // whatever order the comparator defines.
            Collections.sort(result, new UserContactBySeatDTOComparator());

        }
        // 处理加入部门的情况
        if (isHasDepartment()) {
            if (result == null) {
                result = new ArrayList<UserContactBySeatDTO>();
            }
            UserContactBySeatDTO item = new UserContactBySeatDTO();
            item.setContactId("-1");
            result.add(0, item);
        }

        if (result != null && result.size() > 0) {
            hideNoData();
            showData();
            if (result.size() == 1 && "-1".equals(result.get(0).getContactId())) {
                // 仅存在部门数据
                hideIndex();
            } else {
                showIndex();
            }
            mContactsAdapter.addData(result);
            mContactsAdapter.notifyDataSetChanged();
        } else {
            hideData();
            hideIndex();
            showNoData();
        }
    }

    /**
     * A null or empty message falls back to a default text. If the adapter already holds rows, for
     * example from the local load on resume, the views are left untouched. Otherwise the
     * department sentinel alone or the no-data view is shown.
     */
    private void setContactsFail(String result) {
        Toast.makeText(ContactsActivity.this,
                TextUtils.isEmpty(result)
                        ? "\u65e0\u6cd5\u83b7\u53d6\u8054\u7cfb\u4eba\u4fe1\u606f\uff0c\u8bf7\u91cd\u8bd5" : result,
                Toast.LENGTH_SHORT).show();

        if (!mContactsAdapter.isEmpty()) {
            return;
        }

        if (isHasDepartment()) {
            hideNoData();
            showData();
            hideIndex();
            List<UserContactBySeatDTO> datas = new ArrayList<UserContactBySeatDTO>();
            UserContactBySeatDTO item = new UserContactBySeatDTO();
            item.setContactId("-1");
            datas.add(0, item);
            mContactsAdapter.addData(datas);
            mContactsAdapter.notifyDataSetChanged();
        } else {
            hideData();
            hideIndex();
            showNoData();
        }
    }

    /**
     * Takes a Message from the handler's pool, sets what and obj, and queues it on that handler.
     */
    private void sendMsg(Handler handler, int sig, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = sig;
        msg.obj = obj;
        handler.sendMessage(msg);
    }


    /**
     * Returns an empty string when no user info is available, so the request is still posted, just
     * with an empty session.
     */
    public String getSessionID() {
        String ret = "";
        YunTaiUserInfo user = getUserInfo();
        if (user != null) {
            ret = user.sessionID;
        }
        return ret;
    }

    /**
     * Returns an empty string when no user info is available; the local query and the request both
     * use this value.
     */
    public String getUserID() {
        String ret = "";
        YunTaiUserInfo user = getUserInfo();
        if (user != null) {
            ret = user.userID;
        }
        return ret;
    }

    /**
     * 当前是否加入部门
     *
     * @return departmentId字段不为空
     */
    public boolean isHasDepartment() {
        // Read by both the success and fail paths to decide whether the department sentinel row is
        // added.
        boolean ret = false;
        YunTaiUserInfo user = getUserInfo();
        if (user == null) {
            // do nothing
        } else {
            ret = !TextUtils.isEmpty(user.departmentId);
        }
        return ret;
    }

    public boolean isOffline() {
        // True only when user info exists and its userStatus equals "4"; read once in initView to
        // pick the no-data tip.
        boolean ret = false;
        YunTaiUserInfo user = getUserInfo();
        if (user == null) {
            // do nothing
        } else {
            ret = ("4".equals(user.userStatus));
        }
        return ret;

    }
}
