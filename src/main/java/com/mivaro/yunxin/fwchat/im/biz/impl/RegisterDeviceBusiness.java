/*
 * Registers this device for push on the chat server and keeps a separate device-info upload
 * current. registerDevice builds a packet with the user's talk id and the token for the device's
 * push channel, sends it without a callback, then calls doNewRequestForStartUpApp. That method
 * uploads device info through GalveDorManager only when the push token changed or the last upload
 * is more than 24 hours old. The last uploaded token and time are kept in YunxinPreferenceUtil and
 * written only after a successful upload, and incoming packets of this biz type are ignored.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.my.UpdateAppService;
import com.mivaro.yunxin.fwchat.im.ChatManager;
import com.mivaro.yunxin.fwchat.im.biz.AbstractBusiness;
import com.mivaro.yunxin.fwchat.im.body.RegisterDeviceBody;
import com.mivaro.yunxin.fwchat.network.socket.core.Header;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.YunxinPreferenceUtil;
import com.galvedor.lib.GalveDorManager;
import com.galvedor.lib.bean.YXAppInfo;
import com.galvedor.lib.umeng.YXGatherInfoReceiver;

import java.util.Map;
import java.util.UUID;

public class RegisterDeviceBusiness extends AbstractBusiness {

    /**
     * These codes must match the values returned by GalveDorManager.getDevicePushCategory().
     */
    public static final int UMENG_TOKEN = 0;

    /**
     * A push category that is not among these constants matches no case in registerDevice, so no
     * vendor-specific token is set for it.
     */
    public static final int MI_TOKEN = 2;
    public static final int HUAWEI_TOKEN = 3;

    public static final int MZ_TOKEN = 4;

    public RegisterDeviceBusiness(Context context) {
        super(context);
    }

    @Override
    public String getBizType() {
        return "0070";
    }

    @Override
    protected void request(Packet<Map<String, ?>> packet) {

    }

    @Override
    protected void response(Packet<Map<String, ?>> packet) {

    }

    public void registerDevice() {

        Header header = new Header();
        header.setBiz("0070");
        header.setId(UUID.randomUUID().toString());
        header.setFappCode("FWP");
        header.setType("1");// 消息类型
        // With no logged-in user, from and identity stay unset, but the packet is still sent.
        if (UserService.getInstance().getUser() != null) {
            header.setFrom(UserService.getInstance().getUser().getTalkId()); // 请求人
        }
        header.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));

        RegisterDeviceBody body = new RegisterDeviceBody();
        if (UserService.getInstance().getUser() != null) {
            body.setIdentity(UserService.getInstance().getUser().getTalkId()); // 身份标识
        }

        // Only the token field for the current push channel is filled; the other vendor fields
        // stay unset.
        switch (GalveDorManager.getDevicePushCategory()) {
            case UMENG_TOKEN:
                body.setUmToken(GalveDorManager.getDeviceToken());
                break;
            case MI_TOKEN:
                body.setMiToken(GalveDorManager.getMiDeviceToken(context));
                break;
            case HUAWEI_TOKEN:
                body.setHwToken(GalveDorManager.getHuaWeiDeviceToken(context));
                break;
            case MZ_TOKEN:
                body.setMzToken(GalveDorManager.getMZDeviceToken(context));
                break;
        }
        // The generic current token is sent in every case, including when no case above matched.
        body.setToken(GalveDorManager.getCurrentToken(context));

        Packet<RegisterDeviceBody> packet = new Packet<>(header, body);
        // No callback is passed, so the server's answer is not awaited here, and response ignores
        // it.
        ChatManager.getInstance().sendPacket(packet, null);

        // Runs on every registration, but uploads only when the token and time checks below allow
        // it.
        doNewRequestForStartUpApp();
    }

    /**
     * 校验推送token，token变化或超过24小时时上传设备信息
     */
    public void doNewRequestForStartUpApp() {
        String deviceToken = GalveDorManager.getCurrentToken(context);
        if (TextUtils.isEmpty(deviceToken)) {
            YunTaiLog.i("RegisterDevice", "_fun#doNewRequestForStartUpApp: deviceToken is null");
            return;
        }

        // Example: with a saved token equal to the current one, a saved time of 0 forces an
        // upload; otherwise the upload waits until DataUtils.isMsgTime24HoursLater reports the
        // saved time as 24 hours old.
        String pushToken = YunxinPreferenceUtil.getLastPushToken(context);
        if (pushToken != null && pushToken.equals(deviceToken)) {
            long time = YunxinPreferenceUtil.getLastDevicePushInfoTime(context);
            if (time == 0 || DataUtils.isMsgTime24HoursLater(context, time)) {
                uploadDeviceInfo();
            }
        } else {
            // A null or different saved token means the token changed or was never uploaded, so
            // the upload is unconditional.
            uploadDeviceInfo();
        }
    }

    private void uploadDeviceInfo() {
        // Kept final so the success callback saves exactly the token that was uploaded, even if
        // the current token changes in the meantime.
        final String currentToken = GalveDorManager.getCurrentToken(context);
        YXAppInfo yxAppInfo = new YXAppInfo.DeviceInfoBuilder("FWP", GalveDorManager.getDevicePushCategory(), currentToken, "1").appVersion(UpdateAppService.getVersion()).build();
        GalveDorManager.deviceInfoYXGather(context, yxAppInfo, new YXGatherInfoReceiver() {

            @Override
            public void onGatherInfoSuccess(String s) {
                // Token and time are saved only here, so a failed upload leaves the old values and
                // is retried on the next check.
                YunxinPreferenceUtil.saveLastPushToken(context, currentToken);
                YunxinPreferenceUtil.saveLastDevicePushInfoTime(context);
            }

            @Override
            public void onGatherInfoFailure(String s) {

            }
        });
    }

}
