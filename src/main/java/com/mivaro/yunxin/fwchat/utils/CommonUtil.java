package com.mivaro.yunxin.fwchat.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.event.MsgAction;
import com.mivaro.yunxin.fwchat.im.event.ReceiveMsgEvent;
import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.GoodsShadowResultEntity;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.model.ProductEntity;
import com.mivaro.yunxin.fwchat.model.SessionBean;
import com.mivaro.yunxin.fwchat.network.http.request.GetCommodityProjectionHttp;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.activity.SessionRecordDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商品投影（文本消息里的商详链接换成商品卡片 226）、聊天记录跳转等杂项
 */
public class CommonUtil {

    private static final String TAG = "CommonUtil";

    /** 226 消息内容里原文与附加信息的分隔符 */
    public static final String PROJECTION_SEPARATOR = "&_&";

    private static final Pattern URL_PATTERN = Pattern.compile("https?://[^\\s\\u4e00-\\u9fa5]+",
            Pattern.CASE_INSENSITIVE);

    private static CommonUtil instance;

    private final Context context;

    private CommonUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CommonUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CommonUtil(context);
        }
        return instance;
    }

    /** 打开当前会话的历史聊天记录 */
    public void goToChatHistory(SessionBean conversation, ContactBean contact) {
        if (conversation == null) {
            return;
        }
        goToChatHistory(conversation.getChatId(), conversation.getContactId(),
                contact != null ? ContactUtils.getDisplayName(contact) : ContactUtils.getDisplayName(conversation),
                conversation.getContactPortraitUrl());
    }

    /** 按会话 id 打开与该联系人的历史聊天记录 */
    public void goToChatHistory(String chatId, String contactId, String contactName, String contactPortraitUrl) {
        Intent intent = new Intent(context, SessionRecordDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("comeFrompage", "menu");
        intent.putExtra("chatId", chatId);
        intent.putExtra("custNo", contactId == null ? "" : contactId);
        intent.putExtra("custName", contactName == null ? "" : contactName);
        intent.putExtra("userHeaderUrl", contactPortraitUrl);
        context.startActivity(intent);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void goToCommdityDetailPage(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        GoodsUrlUtil.openUrlInnerApp(context, url);
    }

    /** 文本消息中含有商详链接 */
    public static boolean isCommodityProjection(MsgEntity msg) {
        return msg != null && "100".equals(msg.getMsgType()) && !getGoodsUrls(msg.getMsgContent()).isEmpty();
    }

    static List<String> getGoodsUrls(String content) {
        List<String> urls = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            return urls;
        }
        Matcher matcher = URL_PATTERN.matcher(content);
        while (matcher.find()) {
            String url = matcher.group();
            if (!GoodsUrlUtil.pcOrWapDetailUrl(url).isEmpty() && !urls.contains(url)) {
                urls.add(url);
            }
        }
        return urls;
    }

    /**
     * 查询消息中每个商详链接的商品信息；全部返回后若有商品，把消息改为 226（原文 + &_& + 链接，
     * content1 为商品 JSON 数组），写库并通知界面刷新这条消息
     */
    public static void getCommodityProjectionMsg(final MsgEntity msg, final Context context) {
        if (msg == null || context == null) {
            return;
        }
        final List<String> urls = getGoodsUrls(msg.getMsgContent());
        if (urls.isEmpty()) {
            return;
        }
        final List<GoodsShadowResultEntity> shadows = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            GoodsShadowResultEntity shadow = new GoodsShadowResultEntity();
            shadow.index = i;
            shadow.requestUrl = urls.get(i);
            shadows.add(shadow);
        }
        for (final GoodsShadowResultEntity shadow : shadows) {
            GetCommodityProjectionHttp http = new GetCommodityProjectionHttp(shadow,
                    new GetCommodityProjectionHttp.OnGetCommodityProjectionInfoListener() {
                        @Override
                        public void onSuccess(ProductEntity productEntity) {
                            onShadowDone(msg, context, shadows);
                        }

                        @Override
                        public void onFailed() {
                            onShadowDone(msg, context, shadows);
                        }
                    });
            http.get(shadow.requestUrl, "");
        }
    }

    private static synchronized void onShadowDone(MsgEntity msg, Context context, List<GoodsShadowResultEntity> shadows) {
        JSONArray products = new JSONArray();
        StringBuilder links = new StringBuilder();
        for (GoodsShadowResultEntity shadow : shadows) {
            if (!shadow.isRequest) {
                return;
            }
            if (shadow.requestResult && shadow.resultEntity != null) {
                products.put(toJson(shadow.resultEntity).toString());
                if (links.length() > 0) {
                    links.append(",");
                }
                links.append(shadow.requestUrl);
            }
        }
        if (products.length() == 0 || "226".equals(msg.getMsgType())) {
            return;
        }
        String content = msg.getMsgContent() + PROJECTION_SEPARATOR + links;
        msg.setMsgType("226");
        msg.setMsgContent(content);
        msg.setMsgContent1(products.toString());
        ContentValues values = new ContentValues();
        values.put("yx_msg_type", "226");
        values.put("yx_msg_content", content);
        values.put("yx_file_url", products.toString());
        DBManager.updateMessageByMsgId(context, values, msg.getMsgId());
        ReceiveMsgEvent event = new ReceiveMsgEvent(MsgAction.ACTION_COMMODITY_PROJECTION_MSG, msg.getMsgId());
        event.setHasExistDB(true);
        event.setMsgEntity(msg);
        EventNotifier.getInstance().notifyEvent(event);
    }

    private static JSONObject toJson(ProductEntity product) {
        JSONObject json = new JSONObject();
        try {
            json.put("commodityName", product.getGName());
            json.put("commodityUrl", product.getGUrl());
            json.put("commodityHot", product.getHot());
            json.put("commodityImageUrl", product.getImageUrl());
            json.put("commodityPrice", product.getPrice());
            json.put("commodityQualityStar", product.getQualityStar());
            json.put("topTip", product.getTopTip());
            json.put("bottomTip", product.getBottomTip());
        } catch (Exception e) {
            YunTaiLog.e(TAG, "toJson: " + e);
        }
        return json;
    }

    /** 解析 226 消息 content1 数组里的一个商品 */
    public static ProductEntity getCommodityProduct(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            ProductEntity product = new ProductEntity();
            product.setGName(obj.optString("commodityName"));
            product.setUrl(obj.optString("commodityUrl"));
            product.setHot(obj.optString("commodityHot"));
            product.setImageUrl(obj.optString("commodityImageUrl"));
            product.setPrice(obj.optString("commodityPrice"));
            product.setQualityStar(obj.optString("commodityQualityStar"));
            product.setTopTip(obj.optString("topTip"));
            product.setBottomTip(obj.optString("bottomTip"));
            return TextUtils.isEmpty(product.getGName()) ? null : product;
        } catch (Exception e) {
            YunTaiLog.e(TAG, "getCommodityProduct: " + e);
            return null;
        }
    }
}
