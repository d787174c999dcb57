/*
 * Shows the product browsing history for the chat named by the "chatId" extra, and lets the user
 * send an order or payment reminder card for one of the products. getTrack asks ViewTrackListHttp
 * for the list, and the replies come back as messages to MyHandler, which routes them to the
 * success or failure methods. After a successful list reply, getProductPrice requests prices in
 * batches of twenty. Each price reply is merged into the shared productList before the adapter is
 * refilled. Pull-to-refresh and load-more both repeat the whole fetch. The adapter's order
 * callback sends the card, stores a local tip message, sets result 16 and finishes.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.MessageConstant;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.ViewTrackListResp;
import com.mivaro.yunxin.fwchat.network.http.bean.ViewTrackPriceListResp;
import com.mivaro.yunxin.fwchat.network.http.request.ViewTrackListHttp;
import com.mivaro.yunxin.fwchat.network.http.request.ViewTrackPriceListHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.adapter.ViewTrackAdapter;
import com.mivaro.yunxin.fwchat.ui.view.xlist.XListView;
import com.mivaro.yunxin.fwchat.utils.GoodsUrlUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览足迹
 */
public class ViewTrackActivity extends YunTaiChatBaseActivity implements XListView.IXListViewListener {

    private static final String TAG = "ViewTrackActivity";

    private XListView mTrackLv;
    private Context mContext;
    private ViewTrackAdapter mTrackAdapter;
    private LinearLayout ll_no_data;
    /**
     * Created with the activity on the main thread, so every HTTP reply and both refresh runnables
     * run on the UI thread.
     */
    private Handler mHandler = new MyHandler(this);
    /**
     * Stays an empty string when no user info is available, and getTrack sends it as it is.
     */
    private String sessionId = "";
    private String commpanyCode = "";
    /**
     * Holds the list from the last track reply. Price replies update its items in place, and the
     * adapter is refilled from it.
     */
    private List<ViewTrackListResp> productList = new ArrayList<ViewTrackListResp>();
    /**
     * Upper bound on products per price request; getProductPrice splits productList into chunks of
     * this size.
     */
    public static final int MAX_TRACK_PRICE = 20; // 单次请求商品的最大请求数
    private IOrderListener mOrderListener;
    private String chatId; // 当前聊天的ChatId
    private String mProductId;
    /**
     * Status string from the intent. The values "0" and "10" decide which card orderOrPay sends,
     * and the string is also passed to the adapter together with mProductId.
     */
    private String mProductStatus;
    private String mContactId;
    private String mChannelId;
    private String mAppCode;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.yt_activity_view_track, true);
        initData();
        initView();
        getTrack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsProcessor.onPause(mContext, "浏览足迹", null, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsProcessor.onResume(mContext, "浏览足迹");
    }

    private void initData() {
        // Session and company codes keep their empty defaults when no user info is stored.
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            sessionId = userInfo.sessionID;
            commpanyCode = userInfo.commpanyCode;
        }
        // 必须是ChatId
        chatId = getIntent().getStringExtra("chatId");
        mProductId = getIntent().getStringExtra("productId");
        mProductStatus = getIntent().getStringExtra("productStatus");
        mContactId = getIntent().getStringExtra("to");
        mChannelId = getIntent().getStringExtra("channelId");
        mAppCode = getIntent().getStringExtra("appCode");
        setHeaderTitle("浏览足迹");
    }

    private void initView() {

        // 显示无数据的View
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);

        mTrackLv = (XListView) findViewById(R.id.lv_products);
        mTrackLv.setPullRefreshEnable(true);
        mTrackLv.setXListViewListener(this);
        mTrackLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 第一项为列表头部
                if (position >= 1) {
                    StatisticsProcessor.setCustomEvent(getString(com.mivaro.mmds.R.string.app_name),"点击商品进入四级页$@$value",YunTaiCloudTraceConfig.viewTrack_detail);
                    // Position 0 is the list header, so adapter item n sits at position n+1. The
                    // detail URL is the configured base, then the supplier code, a slash, the part
                    // number and ".html".
                    String linkUrl = YunTaiEnvConfig.viewTrackDetail + mTrackAdapter.getItem(position - 1).getSupplierCode() + "/" + mTrackAdapter.getItem(position - 1).getPartnumber()
                            + ".html";
                    GoodsUrlUtil.openUrlInnerApp(mContext, linkUrl);

                }

            }
        });

        mTrackAdapter = new ViewTrackAdapter(this);
        mTrackLv.setAdapter(mTrackAdapter);

        mTrackAdapter.setOrderListener(new IOrderListener() {

            @Override
            public void orderOrPay(JSONObject contentMsg, int pos) {
                // Status "0" adds a buyUrl to the card and sends it with one tip, and "10" sends
                // it unchanged with another tip. Any other status sends nothing but still sets
                // result 16 and finishes. A JSONException from putOpt skips both the send and the
                // finish. Here pos is used as an adapter index directly, without the header shift
                // of the click handler.
                try {
                    // 如果是下单状态就是下单
                    if ("0".equals(mProductStatus)) {
                        contentMsg.putOpt("buyUrl", YunTaiEnvConfig.viewTrackDetail + mTrackAdapter.getItem(pos).getSupplierCode() + "/" + mTrackAdapter.getItem(pos).getPartnumber()
                                + ".html");
                        sendOrderPacket(contentMsg.toString(),"催下单卡片发送成功");
                    } else if ("10".equals(mProductStatus)) { // 如果是催付款状态就是催付款
                        sendOrderPacket(contentMsg.toString(),"催付款卡片发送成功");
                    }
                    
                    ViewTrackActivity.this.setResult(16);
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void getTrack() {
        // The loading view shown here is hidden by whichever list handler receives the reply.
        displayInnerLoadView();
        ViewTrackListHttp clientOrderHttp = new ViewTrackListHttp(mHandler);
        String loginType = "0";
        clientOrderHttp.get(sessionId, loginType, chatId, "3");

    }

    private void setProductListSuccess(List<ViewTrackListResp> result) {
        hideInnerLoadView();
        if (result.size() > 0) {
        }

        // productList is then replaced by the reply list itself, so clearing it first only empties
        // the old list.
        productList.clear();

        mTrackAdapter.clear();

        productList = result; // 保存浏览足迹数据

        mTrackAdapter.addData(result, mProductId, mProductStatus);
        mTrackAdapter.notifyDataSetChanged();

        // An empty result hides the list and shows the no-data view. getProductPrice still runs,
        // but it sends no request for an empty list.
        if (mTrackAdapter.getCount() > 0) {
            mTrackLv.setVisibility(View.VISIBLE);
            ll_no_data.setVisibility(View.GONE);
        } else {
            mTrackLv.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }

        getProductPrice();

    }

    private void setProductListFail(String result) {
        hideInnerLoadView();
        if (TextUtils.isEmpty(result)) {
        }

        mTrackLv.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.VISIBLE);
    }

    private void getProductPrice() {
        // 每批20条
        for (int n = 0; n < ((productList.size() / MAX_TRACK_PRICE) + 1); n++) {

            StringBuilder sbProductNums = new StringBuilder();
            StringBuilder sbSuppCodes = new StringBuilder();
            StringBuilder sbForHttpStr = new StringBuilder();

            // The inner loop scans to the end of the list but appends only indexes below (n+1)*20,
            // so each pass collects exactly one chunk.
            for (int i = (n * MAX_TRACK_PRICE); i < productList.size(); i++) {
                if (i < ((n + 1) * MAX_TRACK_PRICE)) {
                    sbProductNums.append(productList.get(i).getPartnumber() + ",");
                    sbSuppCodes.append(productList.get(i).getSupplierCode() + ",");
                }
            }

            if (TextUtils.isEmpty(sbProductNums) || TextUtils.isEmpty(sbSuppCodes)) {
                continue;
            }

            // The trailing commas are cut before joining. The result is the part numbers, a fixed
            // "_025__" segment, the supplier codes and a fixed "_2__.vhtm" ending, for example
            // "A,B_025__S1,S2_2__.vhtm".
            sbForHttpStr.append(sbProductNums.substring(0, sbProductNums.length() - 1)).append("_025__");
            sbForHttpStr.append(sbSuppCodes.substring(0, sbSuppCodes.length() - 1)).append("_2__" + ".vhtm");
            ViewTrackPriceListHttp viewTrackPriceListHttp = new ViewTrackPriceListHttp(mHandler);
            // Sends one request per chunk. Each reply arrives separately and is merged on its own.
            viewTrackPriceListHttp.get(sbForHttpStr.toString());
        }

    }

    private void setProductPriceListSuccess(List<ViewTrackPriceListResp> result) {
        hideInnerLoadView();

        // A null or empty reply leaves productList and the adapter untouched.
        int len = (result == null) ? 0 : result.size();
        if (len == 0) {
            return;
        } else {

            int productListLen = productList.size();
            if (productListLen == 0) {
                return;
            }

            // Compares every price entry with every product, so the cost grows with the product of
            // the two sizes. A product matches when the entry's commodity code equals its part
            // number and the entry's biz code equals its supplier code. An empty price becomes the
            // no-quote placeholder.
            for (int i = 0; i < len; i++) {
                for (int j = 0; j < productListLen; j++) {
                    ViewTrackPriceListResp resultItem = result.get(i);
                    ViewTrackListResp productItem = productList.get(j);

                    if (resultItem == null || productItem == null) {
                        continue;
                    }

					/*
                     * 注意 价格批量查询使用的参数 是cmmdtyCode bizCode 而浏览足迹列表中用的 是partnumber
					 * SupplierCode 这里重点界别，不能乱填
					 */

                    if (TextUtils.isEmpty(resultItem.getCmmdtyCode()) || TextUtils.isEmpty(resultItem.getBizCode())) {
                        continue;
                    }

                    if (resultItem.getCmmdtyCode().equals(productItem.getPartnumber()) && resultItem.getBizCode().equals(productItem.getSupplierCode())) {
                        productItem.setPrice(TextUtils.isEmpty(resultItem.getPrice()) ? "暂无报价" :
                                resultItem.getPrice());
                    }

                }
            }

            // The adapter is rebuilt from all of productList, so prices already merged from
            // earlier chunks stay visible.
            mTrackAdapter.clear();

            mTrackAdapter.addData(productList,mProductId,mProductStatus);
            mTrackAdapter.notifyDataSetChanged();

        }
    }

    private void setProductPriceListFail(String result) {
        hideInnerLoadView();
        // 价格默认值 "暂无报价"
        for (int j = 0; j < productList.size(); j++) {
            productList.get(j).setPrice("暂无报价");
        }

        mTrackAdapter.clear();

        mTrackAdapter.addData(productList, mProductId, mProductStatus);
        mTrackAdapter.notifyDataSetChanged();
    }

    public interface IOrderListener {
        void orderOrPay(JSONObject contentMsg, int pos);
    }

    // handler return
    private void handleMessage(Message msg) {

        // The casts assume the HTTP helpers post a list with the success codes and a String with
        // the failure codes.
        switch (msg.what) {

            case MessageConstant.GET_TRACK_LIST_SUCCESS:
                setProductListSuccess((List<ViewTrackListResp>) msg.obj);
                break;

            case MessageConstant.GET_TRACK_LIST_FAIL:
                setProductListFail((String) msg.obj);
                break;

            case MessageConstant.GET_TRACK_PRICE_LIST_SUCCESS:
                setProductPriceListSuccess((List<ViewTrackPriceListResp>) msg.obj);
                break;

            case MessageConstant.GET_TRACK_PRICE_LIST_FAIL:
                setProductPriceListFail((String) msg.obj);
                break;

            default:
                break;
        }
    }

    protected static class MyHandler extends Handler {

        /**
         * The weak reference lets the activity be garbage-collected while replies or delayed
         * runnables are still queued. Messages that arrive after that are dropped.
         */
        private final WeakReference<ViewTrackActivity> mActivityReference;

        MyHandler(ViewTrackActivity activity) {
            mActivityReference = new WeakReference<ViewTrackActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ViewTrackActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // After one second the list is fetched again, and the refresh indicator stops at once
        // without waiting for the reply.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getTrack();
                mTrackLv.stopRefresh();
            }
        }, 1000);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Load-more repeats the same full fetch rather than requesting a further page.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getTrack();
                mTrackLv.stopLoadMore();
            }
        }, 1000);
    }

    @Override
    public void onTouchDown() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 发送卡片消息及提示记录
     */
    private void sendOrderPacket(String msgContent, String tip) {
        // 向对方发送消息
        YunTaiUserInfo userInfo = YunTaiChatConfig.getInstance(this).getUserInfo();
        // Without user info nothing is sent or stored, but orderOrPay still finishes the activity.
        if (null != userInfo) {
            // Builds the outgoing card from the current user to mContactId in this chat and
            // channel, with a fixed app code, message type "309" and chat type "1". ChatManager
            // then sends it.
            MsgEntity msgEntity = new MsgEntity();
            msgEntity.setFrom(userInfo.userID);
            msgEntity.setTo(mContactId);
            msgEntity.setChannelId(mChannelId);
            msgEntity.setCompanyId(userInfo.commpanyID);
            msgEntity.setAppCode("SNYG");
            msgEntity.setChatId(chatId);
            msgEntity.setMsgType("309");
            msgEntity.setChatType("1");
            msgEntity.setMsgContent(msgContent);
            ChatManager.getInstance().sendPacket(msgEntity);
            // A separate local record is built with the tip text, the current time, type "213" and
            // the intent's app code. Its read state, status and direction are set to 1, 3 and 0,
            // and it is inserted through DBManager.
            MsgEntity msg = new MsgEntity();
            msg.setMsgTime(System.currentTimeMillis());
            msg.setMsgContent(tip);
            msg.setChatId(chatId);
            msg.setChannelId(mChannelId);
            msg.setContactNo(mContactId);
            msg.setCurrentUserId(userInfo.userID);
            msg.setChatType("1");
            msg.setMsgType("213");
            msg.setAppCode(mAppCode);
            msg.setReadState(1);
            msg.setMsgStatus(3);
            msg.setMsgDirect(0);
            DBManager.insertMessage(this, msg);
        }
    }
}
