/*
 * Shows the push messages stored locally for the current login as a paged list and keeps that list
 * in step with live pushes and deletions. Pages of 30 are read from PushDBManager on an IO thread
 * and appended on the main thread. Pull-down reloads from offset zero, and push-up loads the next
 * page. New-push events from EventNotifier pass through a Handler and are inserted at the top. A
 * long press asks whether to delete a message from the database, the list and the notification
 * tray. mStartIndex is the shared paging offset that inserts, deletes and page loads all adjust,
 * and stopRefresh compares it with mTotalNum to decide whether more pages can load.
 */
package com.mivaro.fwplus.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.custome.view.pullrefresh.SuperSwipeRefreshLayout;
import com.mivaro.fwplus.my.adapter.PushMsgAdapter;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MessageEvent;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.im.listener.MessageEventListener;
import com.mivaro.yunxin.fwchat.model.PushMsgEntity;
import com.mivaro.yunxin.fwchat.provider.PushDBManager;
import com.mivaro.yunxin.fwchat.utils.NoticeUtil;
import com.mivaro.yunxin.fwchat.utils.PushUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PushMessageActivity extends BaseActivity implements PushMsgAdapter.OnItemLongClickListener {
    /**
     * Page size passed to the database query for each load.
     */
    private static final int MSG_NUMBER = 30;
    // Handler message code for a newly received push message
    private static final int MSG_NEW_PUSH_MSG = 524297;
    private RecyclerView mMessageListView;
    private PushMsgAdapter mAdapter;
    private LinearLayout mEmptyLayout;
    /**
     * Offset of the next page in the stored messages. It tracks how many rows are already listed,
     * so it is reset on reload, set to the list size after each page, and moved by one on each
     * live insert or delete.
     */
    private int mStartIndex = 0;
    /**
     * Total stored count, read again with each page load and compared against mStartIndex to
     * enable or disable loading more.
     */
    private int mTotalNum;

    private ArrayList<PushMsgEntity> mMessageList;
    private SuperSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Only wraps the event in a Message and hands it to mHandler, so the list and views are
     * changed from the handler's thread rather than inside the notifier's call.
     */
    private MessageEventListener listener = new MessageEventListener() {
        @Override
        public void onEvent(MessageEvent event) {
            Message msg = new Message();
            switch (event.getAction()) {
                case ACTION_IN_NEW_PUSH_MSG:
                    msg.what = MSG_NEW_PUSH_MSG;
                    msg.obj = event;
                    mHandler.sendMessage(msg);
                    break;

            }
        }
    };
    private Handler mHandler = new MyHandler(this);

    /**
     * Holds the activity weakly, so queued messages do not keep a finished screen alive, and a
     * message arriving after the activity is collected is dropped. It is created with no Looper
     * argument, so it runs on the thread that builds the activity's fields.
     */
    protected static class MyHandler extends Handler {
        private final WeakReference<PushMessageActivity> mActivityReference;

        MyHandler(PushMessageActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PushMessageActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message, true);
        showTitleLine(true);
        initView();
        initData();
        // Registered after initView and initData, so events arrive only once the views exist; only
        // the new-push action is requested.
        EventNotifier.getInstance().registerMessageEventListener(new MsgAction[]{MsgAction.ACTION_IN_NEW_PUSH_MSG}, listener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so the stored read state is updated each time the screen leaves the
        // foreground, not only when it is closed.
        PushDBManager.updatePushMessageReadStateByloginId(this, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so new-push events stop reaching this screen
        // once it is destroyed.
        EventNotifier.getInstance().unregisterMessageEventListener(listener);
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_NEW_PUSH_MSG:
                ReceiveMsgEvent receive = (ReceiveMsgEvent) msg.obj;
                handlerNewPushMsg(receive);
                break;

        }
    }

    protected void handlerNewPushMsg(ReceiveMsgEvent receive) {
        if (receive != null) {
            PushMsgEntity newPushMsg = (PushMsgEntity) receive.getMsgEntity();
            PushMsgEntity pushMsgEntity = null;
            if (newPushMsg != null) {
                // Prefers the stored copy with the same message id. It falls back to the entity
                // carried by the event when there is no stored copy or the event carries no
                // entity.
                pushMsgEntity = PushDBManager.queryPushMessageByMsgId(this, newPushMsg.getMsgId());
            }
            if (pushMsgEntity == null) {
                pushMsgEntity = newPushMsg;
            }
            if (pushMsgEntity != null) {
                // Expiry is computed from expireTime at display time rather than taken from the
                // stored row.
                String isExpire = PushUtils.getMsgIsExpired(pushMsgEntity.getExpireTime());
                pushMsgEntity.setIsExpired(isExpire);
                // Counting the inserted item keeps mStartIndex equal to the number of listed rows,
                // which the next page query uses as its offset.
                mStartIndex++;
                if (mMessageList == null) {
                    mMessageList = new ArrayList<>();
                }
                mMessageList.add(0, pushMsgEntity);
                notifyDataSetChanged();
            }
        }
    }

    private void initData() {
        // Clearing the list in place keeps the adapter in sync, since it holds this same list. The
        // offset restarts at zero, so the next load fetches the first page again.
        if (mMessageList != null) {
            mMessageList.clear();
        }
        mStartIndex = 0;
        updateMsgList();
    }

    /**
     * 根据分页获取本地推送消息
     */
    private void updateMsgList() {
        // Count and page query run on an IO thread, and the result is applied on the main thread.
        // Example with 45 stored rows: the first load returns 30 and sets mStartIndex to 30, so
        // pull-up stays enabled. The next load returns 15, the offset becomes 45, and pull-up is
        // turned off.
        Observable.unsafeCreate(new Observable.OnSubscribe<List<PushMsgEntity>>() {
            @Override
            public void call(Subscriber<? super List<PushMsgEntity>> subscriber) {
                mTotalNum = PushDBManager.queryPushMsgNumByLogId(PushMessageActivity.this);
                List<PushMsgEntity> pushMsgEntities = PushDBManager.queryPushMsgsByLogId(PushMessageActivity.this, mStartIndex, MSG_NUMBER);
                subscriber.onNext(pushMsgEntities);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PushMsgEntity>>() {
            @Override
            public void call(List<PushMsgEntity> pushMsgEntities) {
                if (mMessageList == null) {
                    mMessageList = new ArrayList<PushMsgEntity>();
                }
                if (pushMsgEntities != null) {
                    mMessageList.addAll(pushMsgEntities);
                    // Setting the offset from the list size, rather than adding the page length,
                    // also takes in any earlier inserts or deletes.
                    mStartIndex = mMessageList.size();
                }
                notifyDataSetChanged();
                // Runs even when the query returns null, so the refresh and load-more spinners
                // stop after each completed load.
                stopRefresh();
            }
        });
    }

    /**
     * 刷新页面数据
     */
    private void notifyDataSetChanged() {
        // An empty or missing list hides the refresh layout and shows the empty view instead.
        if (mMessageList == null || mMessageList.size() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // The adapter is built once over mMessageList itself. Later changes edit that list in
            // place and only need a notify.
            if (mAdapter == null) {
                mAdapter = new PushMsgAdapter(this, mMessageList);
                mAdapter.setOnItemLongClickListener(this);
                mMessageListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private SuperSwipeRefreshLayout.OnPullRefreshListener mRefreshListener = new SuperSwipeRefreshLayout.OnPullRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-down reloads from the first page.
            initData();
        }

        @Override
        public void onPullDistance(int distance) {

        }

        @Override
        public void onPullEnable(boolean enable) {

        }
    };
    private SuperSwipeRefreshLayout.OnPushLoadMoreListener mLoadMoreListener = new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Push-up appends the page that starts at mStartIndex.
            updateMsgList();
        }

        @Override
        public void onPushDistance(int distance) {

        }

        @Override
        public void onPushEnable(boolean enable) {

        }
    };

    private void initView() {
        setHeaderTitle("消息通知");
        ImageView icon = (ImageView) findViewById(R.id.iv_action_icon);
        icon.setVisibility(View.GONE);
        TextView mCompleteTv = (TextView) findViewById(R.id.tv_complete);
        mCompleteTv.setVisibility(View.GONE);
        mEmptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        mSwipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mMessageListView = (RecyclerView) findViewById(R.id.messageListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PushMessageActivity.this);
        mMessageListView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSwipeRefreshLayout.setOnPullRefreshListener(mRefreshListener);
        mSwipeRefreshLayout.setFooterView(LayoutInflater.from(this).inflate(R.layout.view_load_more_progress, null));
        // Loading more stays off until the first page shows whether more rows exist.
        mSwipeRefreshLayout.setCanUpPull(false);
        mSwipeRefreshLayout.setOnPushLoadMoreListener(mLoadMoreListener);
    }

    @Override
    public void onLongClick(final PushMsgEntity pushMsg) {
        String negativeString = this.getResources().getString(R.string.chat_dialog_cancel);
        String positiveString = this.getResources().getString(R.string.chat_dialog_del);
        String message = this.getResources().getString(R.string.chat_dialog_confirm_mesage);
        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                confirmDeleteMsg(pushMsg);
            }
        };
        // The dialog is skipped once the activity is finishing, and deletion happens only from its
        // positive button.
        if (!isFinishing()) {
            displayDialog(null, message, true, negativeString, null, positiveString, okListener);
        }
    }

    /**
     * 删除推送消息
     */
    private void confirmDeleteMsg(final PushMsgEntity pushMsg) {
        if (pushMsg != null) {
            String curMsgId = pushMsg.getMsgId();
            PushDBManager.deletePushMsgByMsgId(this, curMsgId);
            // Keeps the offset equal to the listed row count, so the next page does not skip a
            // stored row.
            mStartIndex--;
            if (mMessageList != null) {
                // Removal is by equals on the entity passed from the adapter.
                mMessageList.remove(pushMsg);
            }
            notifyDataSetChanged();

            if (!TextUtils.isEmpty(curMsgId)) {
                // Also clears any system notification posted under this message id; this step is
                // skipped for an empty id.
                NoticeUtil.cancelNotice(this, curMsgId);
            }
        }
    }

    public void stopRefresh() {
        // More pages may be loaded only while fewer rows are listed than the stored total.
        mSwipeRefreshLayout.setCanUpPull(mStartIndex < mTotalNum);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoadMore(false);
    }
}
