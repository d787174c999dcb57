/*
 * Process-wide singleton that drives the IM socket lifecycle: session authentication over HTTP,
 * then a socket connect, then a login packet on the open socket. doSessionAuth or tryReconnect
 * start sessionAuthLogin, which sets saved cookies and fires SessionAuthHttp. Its result arrives
 * on mHandler, which either records the failure and notifies listeners or calls
 * doConnectWhenSessionGeted to open the NettyConnection on a background thread.
 * doEstablishConnection then sends the 0006 packet with user and session ids, but only over an
 * established socket. The flags isSessionAuthing and isUserAuthError are shared across these
 * steps: the first drops duplicate attempts, and the second blocks reconnects after a server
 * rejection until it is reset.
 */
package com.mivaro.yunxin.fwchat.im;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.event.EventBus;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.openplatform.sdk.net.volley.VolleyCaller;
import com.mivaro.yuntai.service.eventbus.event.StatusEvent;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.config.YunTaiEnvConfig;
import com.mivaro.yunxin.fwchat.im.body.ConnectBody;
import com.mivaro.yunxin.fwchat.im.event.ConnectAction;
import com.mivaro.yunxin.fwchat.im.event.EventNotifier;
import com.mivaro.yunxin.fwchat.im.listener.MessageOutListener;
import com.mivaro.yunxin.fwchat.model.KeyValueEntity;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.network.http.bean.SessionAuthRsp;
import com.mivaro.yunxin.fwchat.network.http.request.SessionAuthHttp;
import com.mivaro.yunxin.fwchat.network.socket.core.Header;
import com.mivaro.yunxin.fwchat.network.socket.core.NettyConnection;
import com.mivaro.yunxin.fwchat.network.socket.core.Packet;
import com.mivaro.yunxin.fwchat.network.socket.core.Status;
import com.mivaro.yunxin.fwchat.utils.Base64;
import com.mivaro.yunxin.fwchat.utils.DataUtils;
import com.mivaro.yunxin.fwchat.utils.LogStatisticsUtils;
import com.mivaro.yunxin.fwchat.utils.SettingUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;
import com.mivaro.yunxin.fwchat.utils.YunxinPreferenceUtil;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.UUID;

import javax.crypto.Cipher;

import com.mivaro.openplatform.sdk.net.volley.AjaxParams;

public class ConnectionManager extends IManager {
    private static final String TAG = "ConnectionManager";

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ConnectionManager instance;
    /**
     * One socket object shared by every method here; created in the constructor, and getConnection
     * recreates it if it is null.
     */
    private NettyConnection connection;
    /**
     * Set when the auth server answered with a SessionAuthRsp error; while it is true, doConnect
     * and tryReconnect do not proceed.
     */
    private boolean isUserAuthError = false;
    /**
     * Set before the HTTP call and cleared on the failure, success and missing-cookie paths. It is
     * volatile because mHandler clears it on its looper thread outside the class lock, while
     * synchronized methods read it.
     */
    private volatile boolean isSessionAuthing;
    /**
     * Last server error from a failed SessionAuthRsp, cleared after a successful auth.
     */
    private String errorMsg = "";
    private String resultCode = "";

    private ConnectionManager() {
        connection = new NettyConnection();
    }

    public synchronized NettyConnection getConnection() {
        if (connection == null) {
            connection = new NettyConnection();
        }
        return connection;
    }

    public synchronized static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * Reports INITIALIZED when there is no connection object.
     */
    public Status getConnectionState() {
        Status status = Status.INITIALIZED;
        if (connection != null)
            status = connection.getStatus();
        return status;
    }

    /**
     * IDLE counts as connected, just as ESTABLISHED does.
     */
    public boolean isConnected() {
        boolean b = false;
        if (connection != null) {
            if (connection.getStatus() == Status.ESTABLISHED
                    || connection.getStatus() == Status.IDLE) {
                b = true;
            }
        }
        return b;
    }

    public void setConnectionState(Status status, boolean offline) {
        if (connection != null) {
            connection.setStatus(status, offline);
        }

    }


    /**
     * The synchronized check-then-set on isSessionAuthing makes a second call return at once while
     * an auth is pending. The context is resolved first because sessionAuthLogin and mHandler read
     * it.
     */
    public synchronized void doSessionAuth() {
        ensureContextExist();
        if (isSessionAuthing) {
            YunTaiLog.w(TAG, "_fun#doSessionAuth:isSessionAuthing = " + isSessionAuthing);
            return;
        }
        YunTaiLog.i(TAG, "doSessionAuth");
        isSessionAuthing = true;
        sessionAuthLogin();
    }

    /**
     * 自动登录; (判断之前的token是否还有效);
     */
    private void autoLogin() {

        // On success the session auth is run again; on failure the authing flag is cleared, the
        // shared user info gets status "4" and is posted, and listeners get the re-login error
        // code.
        UserService.getInstance().autoLogin(new UserService.IAutoLoginListener() {
            @Override
            public void autoLogin(boolean result) {
                if (result) {     //自动登录成功
                    sessionAuthLogin();
                } else {     //登录失败
                    isSessionAuthing = false;
                    YunTaiUserInfo userInfo = YunTaiChatConfig.getInstance(context).getUserInfo();
                    if (userInfo != null) {
                        userInfo.userStatus = "4";
                        EventBus.getDefault().post(new StatusEvent(userInfo.userStatus));
                    }
                    EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, YunTaiChatConfig.errorCodeReLogin);
                }
            }
        });
    }

    /**
     * sessionAuth Login
     */
    private void sessionAuthLogin() {
        //获取sessionAuthId
        YunTaiChatConfig.getInstance(context).getUserInfo();
        // Fixed client identification parameters sent with every session auth request.
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("deviceType", "3");
        ajaxParams.put("appCode", "SNYT");
        ajaxParams.put("version", "1.9");
        ajaxParams.put("manuFacturer", Build.MANUFACTURER);

        // Credentials saved in FWPlusSP; only ids_r_me is required, and the other two are passed
        // on as read, even when null.
        String rem_me = FWPlusSP.getInstance().getPreferencesVal("ids_r_me", null);
        String tgc = FWPlusSP.getInstance().getPreferencesVal("TGC", null);
        String auth_id = FWPlusSP.getInstance().getPreferencesVal("authId", null);

        // Without the remember-me value no request is made: the flag is reset so a later call can
        // retry, and listeners get the re-login error code.
        if (TextUtils.isEmpty(rem_me)) {
            isSessionAuthing = false;
            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, YunTaiChatConfig.errorCodeReLogin);
            return;
        }
        VolleyCaller.getInstance().addCookie(YunTaiEnvConfig.chatTimelyYunTaiAuthCookie, "ids_r_me", rem_me);
        VolleyCaller.getInstance().addCookie(YunTaiEnvConfig.chatTimelyYunTaiAuthCookie, "TGC", tgc);
        VolleyCaller.getInstance().addCookie(YunTaiEnvConfig.chatTimelyYunTaiAuthCookie, "authId", auth_id);

        // The request is asynchronous; its outcome comes back as MSG_SESSION_AUTH_SUCCESS or
        // MSG_SESSION_AUTH_FAILED on mHandler.
        new SessionAuthHttp(mHandler, context).get(ajaxParams);
    }

    /**
     * 设置context
     */
    private void ensureContextExist() {
        // Fills context only when initialize was not called, taking it from the running
        // ChatService; if the service is not running, context can still be null afterwards.
        if (context == null && ChatService.getInstance() != null) {
            context = ChatService.getInstance().getThat();
        }
    }

    /**
     * 连接
     *
     */
    public synchronized void doConnect(final String host, final int port) {
        YunTaiLog.i(TAG, "_fun#doConnect: connection = " + connection);
        // All three checks run and are logged before the decision, so a bad address and an auth
        // error are both reported. For example, an empty host fails the first check, and a valid
        // host with port 0 fails it too.
        boolean connectable = true;
        if (TextUtils.isEmpty(host) || port <= 0) {
            YunTaiLog.e(TAG, "doConnect: invaild:host = " + host + " port = " + port);
            connectable = false;
        }
        if (isUserAuthError) {
            YunTaiLog.e(TAG, "doConnect: isUserAuthError");
            connectable = false;
        }
        ensureContextExist();
        // Skips when the socket is already connected or connecting, so a second connect is not
        // started on the same connection.
        if (connection.isConnected() || connection.isConnecting()) {
            YunTaiLog.w(TAG, "_fun#doConnect:but is connecting or connected!");
            connectable = false;
        }
        if (connectable) {
            // connect runs on a new thread, so the caller, including the mHandler path, returns at
            // once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    connection.connect(new KeyValueEntity<>(host, port));
                }
            }).start();
        }
    }


    /**
     * 获取session成功后建立连接，并重置鉴权状态
     */
    private void doConnectWhenSessionGeted() {
        // An inactive connection is closed and reconnected. The address prefers the server address
        // saved as conUrl and falls back to the configured host, and the port always comes from
        // config. An active connection is only marked ESTABLISHED.
        if (!connection.isActive()) {
            YunTaiLog.i(TAG, "_class#Handler: Connection is not active");
            connection.close();
            String conUrl = FWPlusSP.getInstance().getPreferencesVal("conUrl", "");
            if (TextUtils.isEmpty(conUrl)) {
                doConnect(YunTaiChatConfig.getInstance(context.getApplicationContext()).getChatTimelyConnectHost(),
                        YunTaiChatConfig.getInstance(context.getApplicationContext()).getChatTimelyConnectPort());
            } else {
                doConnect(conUrl, YunTaiChatConfig.getInstance(context.getApplicationContext()).getChatTimelyConnectPort());
            }

        } else {
            YunTaiLog.i(TAG, "_class#Handler: Connection is active");
            setConnectionState(Status.ESTABLISHED, true);
        }
        // After either branch the user info is saved as the last user and all auth state is reset,
        // which also lifts any earlier user auth error.
        YunxinPreferenceUtil.saveLastUserInfo(context, YunTaiChatConfig.getInstance(context).getUserInfo());
        isSessionAuthing = false;
        isUserAuthError = false;
        resultCode = "";
        errorMsg = "";
    }


    /**
     * Bound to the looper of the thread that first created the singleton; SessionAuthHttp reports
     * its result here.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MessageConstant.MSG_SESSION_AUTH_FAILED:
                    isSessionAuthing = false;
                    // Only a SessionAuthRsp counts as a user auth error that blocks reconnects;
                    // any other failure, e.g. a null obj, leaves reconnecting possible. In that
                    // case resultCode keeps its previous value, and that value is what listeners
                    // receive.
                    if (msg.obj != null && msg.obj instanceof SessionAuthRsp) {
                        SessionAuthRsp rsp = (SessionAuthRsp) msg.obj;
                        errorMsg = rsp.errorMsg;
                        resultCode = rsp.resultCode;
                        isUserAuthError = true;
                    } else {
                        isUserAuthError = false;
                    }
                    YunTaiLog.w(TAG, "_class#Handler:get sessionId failed,error info ");
                    YunTaiUserInfo userInfo = YunTaiChatConfig.getInstance(context).getUserInfo();
                    if (userInfo != null) {
                        userInfo.userStatus = "4";
                        EventBus.getDefault().post(new StatusEvent(userInfo.userStatus));
                    }
                    EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, resultCode);
                    break;
                case MessageConstant.MSG_SESSION_AUTH_SUCCESS:
                    YunTaiLog.i(TAG, "_class#Handler:get sessionId success , session info = " + ChatService.getInstance().getUserInfo());
                    doConnectWhenSessionGeted();
                    break;
            }
        }
    };

    /**
     * 连接成功后，为该用户的socket连接分配session在服务器上所对应的用户id等信息
     */
    public synchronized void doEstablishConnection(YunTaiUserInfo userInfo) {
        YunTaiLog.i(TAG, "_fun#doEstablishConnection");

        ensureContextExist();

        // The status sent is the prior status unless it is empty or "4", in which case the
        // settings default is used: prior "2" is sent as "2", while prior "4" becomes the default.
        String lastState = userInfo.priorUserStatus;
        String curStatus = (TextUtils.isEmpty(lastState) || "4".equals(lastState)) ?
                SettingUtil.getDefaultStatus(context) : lastState;
        //组织头
        Header header = new Header();
        // Header for biz 0006, type 1, with a fresh random UUID as the message id and a date from
        // the step message time.
        header.setBiz("0006");
        header.setId(UUID.randomUUID().toString());
        header.setType("1");
        header.setFrom(userInfo.userID);
        header.setDate(DataUtils.getMessageHeaderDate(DataUtils.getStepMessageTime()));

        //组织体

        ConnectBody connectBody = new ConnectBody();
        connectBody.setUserID(userInfo.userID);
        connectBody.setSessionID(userInfo.sessionID);
        connectBody.setUserState(curStatus);
        connectBody.setCommanyID(userInfo.commpanyID);
        // Falls back to the user's name when no nickname is set.
        connectBody.setNickName(TextUtils.isEmpty(userInfo.nickName) ? userInfo.name : userInfo.nickName);

        //组包
        Packet<ConnectBody> packet = new Packet<>();
        packet.setBody(connectBody);
        packet.setHead(header);
        // Without an established socket the packet is not sent, and listeners get a failure
        // instead.
        if (!ChatService.checkSocketIsEstablished()) {
            YunTaiLog.d(TAG, "_fun#doEstablishConnection:but the connect not established");
            EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, "Send 0006 Not Established");
        } else {
            ChatManager.getInstance().sendPacket(packet, new MessageOutListener() {
                @Override
                public void onProgress(String messageId) {

                }

                @Override
                public void onSuccessSync(String messageId) {
                    YunTaiLog.d(TAG, "_fun#doEstablishConnection:onSuccessSync");
                }

                // Reports the failure and logs a statistics code built from "EB3" and the error;
                // this callback does not reconnect by itself.
                @Override
                public void onFailed(String messageId, int error) {
                    YunTaiLog.d(TAG, "_fun#doEstablishConnection:onFailed,repeat connect");
                    EventNotifier.getInstance().notifyEvent(ConnectAction.ACTION_CONN_FAILED, "Send 0006 Time Out");
                    String eCode = LogStatisticsUtils.getLogCode("EB3", error);
                    LogStatisticsUtils.doLogStatisticsFail(context, "云信连接", "", eCode, "Send 0006 Time Out");
                }
            });
        }
    }


    /**
     * try to reconnect：
     * 未登录、连接冲突、无需连接、正在鉴权或鉴权失败时不重连，否则重新进行session鉴权
     */
    public synchronized void tryReconnect() {
        // Each check returns early with a log: not logged in, connection conflict, socket not
        // needing a connect, auth already running, or user rejected by the server. Only when all
        // pass does it start a new session auth, which reaches the socket connect through
        // mHandler.
        YunTaiLog.i(TAG, "_fun#tryReconnect");
        ensureContextExist();
        if (!YunTaiChatConfig.getInstance(context).isLogin()) {
            YunTaiLog.w(TAG, "_fun#tryReconnect:un login");
            return;
        }

        ChatService instance = ChatService.getInstance();
        if (instance != null && instance.isConnConflict()) {
            YunTaiLog.w(TAG, "_fun#tryReconnect:isConnConflict");
            return;
        }
        if (!ChatService.checkSocketIsNeedToConnect()) {
            YunTaiLog.w(TAG, "_fun#tryReconnect:connecting");
            return;
        }
        if (isSessionAuthing) {
            YunTaiLog.w(TAG, "_fun#tryReconnect:is session authing");
            return;
        }
        if (isUserAuthError) {
            YunTaiLog.e(TAG, "doConnect: isUserAuthError");
            return;
        }
        doSessionAuth();

    }

    /**
     * Closes the socket but keeps the singleton and its connection object, so a later doConnect
     * reuses them.
     */
    @Override
    public void release() {
        super.release();
        if (connection != null) {
            YunTaiLog.i(TAG, "_fun#release:close");
            connection.close();
        }
    }

    /**
     * 用公钥对字符串进行RSA加密，再经Base64和URL编码后返回
     *
     * @param strPassWord 待加密的字符串
     * @return 加密后的字符串
     * @throws Exception 加密失败
     */
    public String encryByPubKey(String strPassWord) throws Exception {
        // Builds an RSA public key from two Base64 strings, the exponent fixed here and the
        // modulus from config, and encrypts with PKCS#1 v1.5 padding. The input is turned into
        // bytes with the platform default charset. The ciphertext is Base64 and then URL encoded
        // so it can travel as a request value. Input longer than the key size minus 11 bytes makes
        // doFinal throw.
        String strExponent = "AQAB";
        String strModulus = YunTaiChatConfig.getInstance(context.getApplicationContext()).getGetChatTimelyYunTaiSessionAuth();
        byte[] aryExponent = Base64.decode(strExponent);
        byte[] aryModulus = Base64.decode(strModulus);
        BigInteger bigExponent = new BigInteger(1, aryExponent);//参数1标记整数为正数
        BigInteger bigModulus = new BigInteger(1, aryModulus);//参数1标记整数为正数
        RSAPublicKeySpec keyspec = new RSAPublicKeySpec(bigModulus, bigExponent);
        KeyFactory keyfac = null;
        keyfac = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyfac.generatePublic(keyspec);
        Cipher cipher = null;
        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] enBytes = cipher.doFinal(strPassWord.getBytes());
        String encodedToken = Base64.encode(enBytes);
        return URLEncoder.encode(encodedToken, "UTF-8");
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isUserAuthError() {
        return isUserAuthError;
    }

    /**
     * Clearing this flag is needed before doConnect or tryReconnect will act again after a server
     * rejection.
     */
    public void resetUserAuthError() {
        this.isUserAuthError = false;
    }

    /**
     * Lets callers clear or set the flag that makes doSessionAuth and tryReconnect return early.
     */
    public void setSessionAuthing(boolean sessionAuthing) {
        isSessionAuthing = sessionAuthing;
    }
}
