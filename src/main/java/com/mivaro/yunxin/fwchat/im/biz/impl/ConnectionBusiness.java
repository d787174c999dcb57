/*
 * Handles business type "0006", the reply to a connection request. It first records the gap
 * between the local clock and the server clock from the header date. It then maps retCode to a
 * connection event: success, no permission, or failure. A failure is also sent to log statistics.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;

import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.event.ConnectAction;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.network.socket.core.Header;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.LogStatisticsUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.Map;

public class ConnectionBusiness extends AbstractBusiness {
    private static final String TAG = "ConnectionBusiness";

    public ConnectionBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        return "0006";
    }

    @Override
    protected void response(Packet<Map<String, ?>> packet) {
        if (null == packet) {
            YunTaiLog.w(TAG, "_fun#response: " + "packet is null!");
            return;
        }

        // 记录本地时间与服务器时间的差值
        Header header = packet.getHead();
        if (null != header) {
            // A non-positive time means the date could not be parsed, and the stored offset is
            // then left unchanged. For example, a local time of 1000500 ms and a server time of
            // 1000000 ms give an offset of 500.
            long sTime = DataUtils.getMessageTime(header.getDate());
            if (sTime > 0) {
                long stepTime = System.currentTimeMillis() - sTime;
                // Stored in a static config field, so the value is shared by everything that reads
                // ytStepTime until the next reply replaces it.
                YunTaiChatConfig.ytStepTime = stepTime;
                YunTaiLog.w(TAG, "_fun#response: " + "setYxTimeStep = " + stepTime);
            }
        }


        // The clock offset is recorded before the body check, so a reply with a date but no body
        // still updates it.
        Map<String, ?> body = packet.getBody();
        if (null == body) {
            YunTaiLog.w(TAG, "_fun#response: " + "body is null!");
            return;
        }

        String resultCode = (String) body.get("retCode");
        // "10001" fires the success event, and "10004" is only logged with no event. "403" fires
        // the no-permission event. Any other code, including a missing one, fires the failure
        // event and records a failure statistic whose error code LogStatisticsUtils builds from
        // "EB3" and the result code.
        if ("10001".equals(resultCode)) {
            YunTaiLog.i(TAG, "_fun#response: " + "connection success");
            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_SUCCESS, "10001 success");
        } else if ("10004".equals(resultCode)) {
            YunTaiLog.i(TAG, "_fun#response: 10004" );
        } else if ("403".equals(resultCode)) {
            YunTaiLog.i(TAG, "_fun#response: 403" );
            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_NO_PERMISSION, "403 no permission");
        } else {
            YunTaiLog.w(TAG, "_fun#response: connection failed resultCode = " + resultCode);
            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, "Response for 0006 : resultCode = " + resultCode);
            String errorcode = LogStatisticsUtils.getLogCode("EB3", resultCode);
            LogStatisticsUtils.doLogStatisticsFail(context, "\u4e91\u4fe1\u8fde\u63a5", "", errorcode, "Send 0006 failed");
        }
    }
}
