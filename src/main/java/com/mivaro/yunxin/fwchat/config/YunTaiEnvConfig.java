/*
 * Holds the network endpoints a chat client uses and switches them between the deployments listed
 * in Env. Class-level static URL strings sit beside per-object URL strings, a session value and
 * long-connection host and port fields. All of them start with their PRD values. setServiceEnv
 * reaches setUrlEnv, which overwrites one whole set at a time. setLocalEnv first loads PRD, then
 * uses reflection to move every http or https value onto one base address and points the
 * connection at that base's host. Callers read the shared values either through the static fields
 * or through getters on the object held in instance.
 */
package com.mivaro.yunxin.fwchat.config;

/**
 * Changing the environment on any object also rewrites the static fields, so the change is seen by
 * every caller of this class, not just by that object. The instance fields change only on the
 * object whose method was called.
 */
public class YunTaiEnvConfig {
    /**
     * getInstance hands out whatever this holds. It stays null until code with protected access
     * assigns it.
     */
    protected static YunTaiEnvConfig instance;

    /**
     * The static fields are read directly by callers. setUrlEnv and setLocalEnv overwrite them for
     * the whole class whenever either runs.
     */
    public static String chatTimelyYunTaiAuth = "https://auth.chat.example/yunxinauth-web/pptl/fwpLogin.do";
    public static String chatTimelyYunTaiAuthCookie = "https://auth.chat.example/yunxinauth-web/doLoginForMobile.do";
    public static String chatTimelyYunTaiGetCustInfo = "https://biz.chat.example/yunxinbusi-service-web/CustomerRelative/getCustInfo.do";
    public static String chatTimelyYunTaiGetServerInfo = "https://biz.chat.example/yunxinbusi-service-web/getChatInfo.do";
    public static String chatTimelyYunTaiGetQuickReply = "https://biz.chat.example/yunxinbusi-service-web/robot/seatAskRoberyt.do";
    public static String chatTimelyYunTaiGetUnreadMsg = "https://msg.chat.example/yunxinmsg-web/msg/getUnReadMsg.do";
    public static String chatTimelyYunTaiGetOfflineMsg = "https://biz.chat.example/yunxinbusi-service-web/MessageInfo/getOfflineMsg.do";
    public static String chatTimelyYunTaiSetArrivMsgVer = "https://msg.chat.example/yunxinmsg-web/msg/setArrivMsgVer.do";
    public static String chatTimelyYunTaiGetUserInfo = "https://biz.chat.example/yunxinbusi-service-web/user/queryUser.do";
    public static String chatTimelyYunTaiLogOut = "https://auth.chat.example/yunxinauth-web/loginOut.do";
    //查询客户列表
    public static String chatTimelyYunTaiGetCurrentChatInfoList = "https://biz.chat.example/yunxinbusi-service-web/getCurrentChatInfoList.do";
    //关闭离线会话
    public static String chatTimelyYunTaiCloseOfflineChat = "https://biz.chat.example/yunxinbusi-service-web/closeOffLineChat.do";
    // 上传头像
    public static String chatTimelyYunTaiUploadHeaderImg = "https://biz.chat.example/yunxinbusi-service-web/file/uploadPersonalizedHeatImag.do";

    //上传默认头像
    public static String chatTimelyYunTaiUploadDefaultHeaderImg = "https://biz.chat.example/yunxinbusi-service-web/CustService/updateUserNickMailPic.do";

    /**
     * The check and create endpoints for starting a chat share one path prefix in every
     * environment and differ only in the last segment.
     */
    public static String chatTimelyYunTaiCheckChat = "https://biz.chat.example/yunxinbusi-service-web/initiatiChat/checkeChat.do";
    public static String chatTimelyYunTaiCreateChat = "https://biz.chat.example/yunxinbusi-service-web/initiatiChat/CreateChat.do";
    //视频开关
    public static String mediaVedioSwitch = "https://biz.chat.example/yunxinbusi-service-web/CustomerRelative/getVideoSwitch.do";
    //语音开关
    public static String mediaVoiceSwitch = "https://biz.chat.example/yunxinbusi-service-web/CustomerRelative/getVoiceSwitch.do";
    /**
     * In SIT, PRE and PREXG this value is set to plain http, while PRD keeps https. Code that
     * reads its scheme will see both.
     */
    public static String inviteSwitch = "https://biz.chat.example/yunxinbusi-service-web/inviteEvaluate/queryInviteEvaluateConfigure.do";
    //常用短语列表
    public static String chatTimelyQuickListReply = "https://biz.chat.example/yunxinbusi-service-web/phrase/queryPhraseList.do";
    //常用短语列表-小组
    public static String chatTimelyQuickListReplyTeam = "https://biz.chat.example/yunxinbusi-service-web/phrase/queryTeamPhraseList.do";
    //删除常用短语
    public static String chatTimelyDelQuickReply = "https://biz.chat.example/yunxinbusi-service-web/phrase/phrasePerson.do";
    //删除常用短语-小组
    public static String chatTimelyDelQuickReplyTeam = "https://biz.chat.example/yunxinbusi-service-web/phrase/phraseTeam.do";
    //删除常用短语-分组
    public static String chatTimelyDelQuickReplyGroup = "https://biz.chat.example/yunxinbusi-service-web/phrase/group.do";
    //搜索客服
    public static String transferPersonalList = "https://biz.chat.example/yunxinbusi-service-web/CustService/searchUserById.do";
    //商品收藏列表
    public static String productFavoriteList = "https://biz.chat.example/yunxinbusi-service-web/user/querySeatRecommend.do";
    //推荐
    public static String productRecommList = "https://biz.chat.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";
    //推荐历史
    public static String productHisFavoList = "https://biz.chat.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";
    //添加收藏
    public static String productFavo = "https://biz.chat.example/yunxinbusi-service-web/user/insertSeatRecommend.do";
    //取消收藏
    public static String productCancelFavo = "https://biz.chat.example/yunxinbusi-service-web/user/delSeatRecommend.do";
    //足迹
    public static String viewTrackList = "https://biz.chat.example/yunxinbusi-service-web/CustomerRelative/getCustTraceRecord.do";
    //足迹-商品详情
    public static String viewTrackDetail = "https://m.shop.example/product/";
    //足迹-商品价格列表
    public static String viewTrackPriceList = "https://price.shop.example/icps-web/getVarnishAllPrice014/";
    //服务备注列表
    public static String serviceBackupList = "https://biz.chat.example/yunxinbusi-service-web/CustomerRelative/queryCustMemo.do";
    //修改服务备注信息
    public static String serviceBackupModify = "https://biz.chat.example/yunxinbusi-service-web/CustomerRelative/modifyCustMemo.do";
    /**
     * In SIT, PRE and PREXG, setUrlEnv gives this a path without the yunxin-web segment that the
     * PRD value carries. setLocalEnv keeps the PRD path, because it loads PRD first.
     */
    public static String commodityProjection = "https://web.chat.example/yunxin-web/projection/getCommodityProjection.do";

    /**
     * Each of the four setUrlEnv branches rewrites this value along with the rest of the statics.
     * No branch leaves it at a value from an earlier environment.
     */
    public static String uploadlogsurl = "https://biz.chat.example/yunxinbusi-service-web/log/mobiSeatExpLog.do";

    //查询渠道列表
    public static String transferAlleywayList = "https://biz.chat.example/yunxinbusi-service-web/CustService/getChannelType.do";
    //转接渠道
    public static String transferAlleyway = "https://biz.chat.example/yunxinbusi-service-web/business/transferChatByChannel.do";
    /**
     * In every branch this points at the same path as the instance field getChatList. The static
     * copy and the getter can be used interchangeably for that call.
     */
    public static String getChatGroup = "https://biz.chat.example/yunxinbusi-service-web/MessageInfo/getChatList.do";
    /**
     * The path here ends in getMsgByChatId.do. The instance field with the similar name
     * getMsgByChatId holds the getTransmitMsg path instead, so the two are not the same endpoint.
     */
    public static String getChatGroupDetail = "https://biz.chat.example/yunxinbusi-service-web/MessageInfo/getMsgByChatId.do";

    /**
     * This is set per environment next to chatTimelyYunTaiSetArrivMsgVer, on the same message
     * service host in each branch.
     */
    public static String chatTimelyYunXingetReadMsgVerUrl = "https://msg.chat.example/yunxinmsg-web/msg/getReadMsgVer.do";

    /**
     * Only the primary host and primary port have getters. The four backup hosts and the backup
     * port are public fields that callers read directly.
     */
    public String getChatTimelyConnectHost() {
        return chatTimelyConnectHost;
    }

    /**
     * This returns the primary port. In setLocalEnv it becomes the base URL's port plus one, so it
     * tracks whatever base was passed.
     */
    public int getChatTimelyConnectPort() {
        return chatTimelyConnectPort;
    }

    /**
     * These two upload URLs are private instance fields, reachable only through their getters. The
     * image URL is plain http in SIT, PRE and PREXG and https in PRD.
     */
    private String chatTimelyOnLineUploadImgUrl = "https://web.chat.example/yunxin-web/file/mupload.do";
    /**
     * Every one of the four branches sets the media upload URL to plain http.
     */
    private String chatTimelyOnLineUploadMediaUrl = "http://web.chat.example/yunxin-web/file/appUpload.do";

    /**
     * The primary connection host and four backups form one list. SIT and PREXG set all five to
     * the same name, so falling back there reaches the same server. PRE and PRD use distinct
     * names.
     */
    public String chatTimelyConnectHost = "conn.chat.example";
    public String chatTimelyConnectHostBak1 = "conn-bak.chat.example";
    /**
     * Backups two to four are numeric IP literals, not names. Only PRD and PRE assign them;
     * setLocalEnv replaces all five with the base host.
     */
    public String chatTimelyConnectHostBak2 = "203.0.113.10";
    public String chatTimelyConnectHostBak3 = "203.0.113.11";
    public String chatTimelyConnectHostBak4 = "203.0.113.12";
    /**
     * All four named environments set the primary port to 80 and the backup port to 6700.
     * setLocalEnv sets both to the same derived port.
     */
    public int chatTimelyConnectPort = 80;
    public int chatTimelyConnectPortBak = 6700;


    /**
     * These are the environments a caller can request. Only SIT, PRE, PREXG and PRD have a branch
     * in setUrlEnv. LOCAL takes effect only through setLocalEnv, which loads PRD values and then
     * rewrites them.
     */
    public enum Env {
        SIT("sit"),
        PRE("pre"),
        PREXG("prexg"),
        PRD("prd"),
        LOCAL("local");

        /**
         * This is the short lowercase label each constant is built with.
         */
        private String env;

        Env(String env) {
            this.env = env;
        }

        @Override
        public String toString() {
            // The text has a label prefix in front of the name and uses a full-width colon. Use
            // getString when only the bare label is wanted, for example in a request parameter.
            return "environment：" + env;
        }

        /**
         * This returns the bare label, such as "prd" for PRD.
         */
        public String getString() {
            return env;
        }
    }

    /**
     * This stays null until setServiceEnv or setLocalEnv runs. After setLocalEnv it reads LOCAL,
     * even though setUrlEnv was called with PRD.
     */
    private Env env;
    /**
     * The value is opaque and has no URL scheme, so the regex check in setLocalEnv skips it and it
     * keeps its PRD value there. PRD uses one value; SIT, PRE and PREXG all assign a second shared
     * value.
     */
    private String getChatTimelyYunTaiSessionAuth = "hWdzuKV0jeiHA+45m8yBjlgLDSbLdLltaZoEpjh1JlQNhw6WTQ3rwDzLUNBNASGK1HVtII0/NsjkTiH3J73fa1JBISdDy0Jl9wUDBOiHuTdppXfLS4padYATw2omjibj5KIgHszlFQFTmpIBbZAE1i8sHtLMBCaaUMstmm73Smr=";
    /**
     * These contact and complaint URLs are public instance fields and also have getters. A direct
     * write to the field changes what the getter returns until the next environment switch.
     */
    public String chatTimelyYunTaiCmpSubmitUrl = "https://biz.chat.example/yunxinbusi-service-web/complaint/submitCmp.do";
    public String chatTimelyYunTaiGetCmpTypeListUrl = "https://biz.chat.example/yunxinbusi-service-web/complaint/typeList.do";
    public String chatTimelyYunTaiAddContactUrl = "https://contacts.chat.example/userContacts/addUserToContactBySeat.do";
    public String chatTimelyYunTaiDeleteContactUrl = "https://contacts.chat.example/userContacts/updateContactBySeat.do";
    public String chatTimelyYunTaiUpdateContactRemarkUrl = "https://contacts.chat.example/userContacts/updateContactInfo.do";
    /**
     * These URLs are private. The getters below are the only way to read them, and their names
     * keep the doubled "getGet" prefix.
     */
    private String updateCustServiceStatus = "https://auth.chat.example/yunxinauth-web/updateCustServiceStatus.do";
    private String getUserContactBySeat = "https://contacts.chat.example/userContacts/getUserContactBySeat.do";
    private String getDepartment = "https://biz.chat.example/yunxinbusi-service-web/dep/treeList.do";
    private String getChatList = "https://biz.chat.example/yunxinbusi-service-web/MessageInfo/getChatList.do";
    private String getMsgByChatId = "https://biz.chat.example/yunxinbusi-service-web/MessageInfo/getTransmitMsg.do";
    private String getUserList = "https://biz.chat.example/yunxinbusi-service-web/user/list.do";

    /**
     * This is plain http in every branch. In SIT it is set to the PRE message host, the same value
     * the PRE branch assigns.
     */
    private String chatTimelyYunXinGeneralPushMessageUrl = "http://msg.chat.example/yunxinmsg-web/msg/generalPushV2Message.do";

    /**
     * This returns the current image upload URL, which depends on the last environment switch.
     */
    public String getChatTimelyOnLineUploadImgUrl() {
        return chatTimelyOnLineUploadImgUrl;
    }

    public String getChatTimelyOnLineUploadMediaUrl() {
        return chatTimelyOnLineUploadMediaUrl;
    }

    /**
     * This returns the opaque session value for the current environment, exactly as stored, with
     * no change to it.
     */
    public String getGetChatTimelyYunTaiSessionAuth() {
        return getChatTimelyYunTaiSessionAuth;
    }

    public String getChatTimelyYunTaiCmpSubmitUrl() {
        return chatTimelyYunTaiCmpSubmitUrl;
    }

    public String getChatTimelyYunTaiGetCmpTypeListUrl() {
        return chatTimelyYunTaiGetCmpTypeListUrl;
    }

    public String getChatTimelyYunTaiAddContactUrl() {
        return chatTimelyYunTaiAddContactUrl;
    }

    public String getChatTimelyYunTaiDeleteContactUrl() {
        return chatTimelyYunTaiDeleteContactUrl;
    }

    public String getChatTimelyYunTaiUpdateContactRemarkUrl() {
        return chatTimelyYunTaiUpdateContactRemarkUrl;
    }

    /**
     * This returns the service-status URL, which every branch points at the auth service host of
     * that environment.
     */
    public String getUpdateCustServiceStatus() {
        return updateCustServiceStatus;
    }

    public String getGetUserContactBySeat() {
        return getUserContactBySeat;
    }

    public String getGetDepartment() {
        return getDepartment;
    }

    public String getGetChatList() {
        return getChatList;
    }

    public String getGetMsgByChatId() {
        return getMsgByChatId;
    }

    public String getChatTimelyYunXinGeneralPushMessageUrl() {
        return chatTimelyYunXinGeneralPushMessageUrl;
    }

    public String getGetUserList() {
        return getUserList;
    }

    /**
     * This may return null if neither environment setter has run yet.
     */
    public Env getEnv() {
        return env;
    }

    /**
     * There is no lazy creation here. A caller that runs before instance is assigned gets null.
     */
    public static YunTaiEnvConfig getInstance() {
        return instance;
    }

    /**
     * For SIT, PRE, PREXG or PRD this switches the whole URL set. For LOCAL no branch in setUrlEnv
     * matches, so only env changes and every URL keeps its previous value.
     */
    protected void setServiceEnv(Env requestEnv) {
        setUrlEnv(requestEnv);
    }

    /**
     * The stand-in servers: every endpoint keeps its PRD path under the stand-in's base address
     * (https://biz.chat.example/yunxinbusi-service-web/x.do becomes &lt;base&gt;yunxinbusi-service-web/x.do),
     * and the long connection goes to the stand-in's host on the port after its HTTP port.
     */
    protected void setLocalEnv(String stubUrl) {
        // PRD is loaded first so that every field holds a known production URL before its path is
        // carried over onto the base. Without this, values left from an earlier SIT or PRE switch
        // would be rewritten with their own hosts' paths.
        setUrlEnv(Env.PRD);
        // setUrlEnv just stored PRD in env, so LOCAL has to be written back after it.
        this.env = Env.LOCAL;
        // This makes sure the base ends in exactly one slash before paths are appended. A base
        // ending in :9000 becomes :9000/; without the slash the port and the path would run
        // together.
        String base = stubUrl.endsWith("/") ? stubUrl : stubUrl + "/";
        // getDeclaredFields lists only fields declared in this class, static and instance alike.
        // Fields of a subclass are never rewritten, even when this runs on a subclass object.
        for (java.lang.reflect.Field field : YunTaiEnvConfig.class.getDeclaredFields()) {
            // Non-String fields are skipped here: instance, env and the two int ports. The ports
            // are set from the URI at the end.
            if (field.getType() != String.class) {
                continue;
            }
            try {
                // Needed because several URL fields are private.
                field.setAccessible(true);
                // A static field is read and written with a null owner. An instance field uses
                // this object, so other objects keep their own instance values.
                Object owner = java.lang.reflect.Modifier.isStatic(field.getModifiers()) ? null : this;
                String value = (String) field.get(owner);
                // The pattern needs a scheme, a host and a slash after the host. Bare host names,
                // the session value and null fields do not match and stay as they are. A value
                // with a host but no slash after it would not match either.
                if (value != null && value.matches("^https?://[^/]+/.*")) {
                    // replaceFirst strips the scheme, the host and the first slash, leaving the
                    // path. For example, viewTrackDetail ending in /product/ becomes the base
                    // followed by product/, and a business URL becomes the base followed by
                    // yunxinbusi-service-web/ and its endpoint.
                    field.set(owner, base + value.replaceFirst("^https?://[^/]+/", ""));
                }
            } catch (IllegalAccessException e) {
                // Wrapping the checked exception lets callers avoid a throws clause. Once
                // setAccessible has succeeded, the exception should not occur.
                throw new IllegalStateException(e);
            }
        }
        // URI.create throws IllegalArgumentException for a malformed base. By this point every
        // matching field has already been rewritten.
        java.net.URI uri = java.net.URI.create(base);
        // The primary host and all four backups take the base host, so any fallback reaches the
        // same server.
        chatTimelyConnectHost = uri.getHost();
        chatTimelyConnectHostBak1 = uri.getHost();
        chatTimelyConnectHostBak2 = uri.getHost();
        chatTimelyConnectHostBak3 = uri.getHost();
        chatTimelyConnectHostBak4 = uri.getHost();
        // The connection port is the base port plus one: a base on port 9000 gives 9001. A base
        // without an explicit port makes getPort return -1, so both ports become 0.
        chatTimelyConnectPort = uri.getPort() + 1;
        chatTimelyConnectPortBak = uri.getPort() + 1;
    }

    /**
     * This replaces the full set of environment-dependent fields with the values for one
     * environment. It is shared by setServiceEnv and setLocalEnv.
     */
    private void setUrlEnv(Env requestEnv) {
        // env is stored before the branch test, so a request with no matching branch, such as
        // LOCAL, still changes env.
        this.env = requestEnv;
        // Enum constants are singletons, so equals works here as an identity check. A null
        // argument throws NullPointerException before any field is changed.
        if (requestEnv.equals(Env.SIT)) {
            chatTimelyYunTaiAuth = "https://auth-sit.chat.example/yunxinauth-web/pptl/fwpLogin.do";
            chatTimelyYunTaiAuthCookie = "https://auth-pre.chat.example/yunxinauth-web/doLoginForMobile.do";

            // In SIT the primary and all four backup hosts are the same name. A fallback here
            // retries the same server.
            chatTimelyConnectHost = "conn-sit.chat.example";
            chatTimelyConnectHostBak1 = "conn-sit.chat.example";
            chatTimelyConnectHostBak2 = "conn-sit.chat.example";
            chatTimelyConnectHostBak3 = "conn-sit.chat.example";
            chatTimelyConnectHostBak4 = "conn-sit.chat.example";
            chatTimelyConnectPort = 80;
            chatTimelyConnectPortBak = 6700;

            chatTimelyYunTaiGetCustInfo = "https://biz-sit.chat.example/yunxinbusi-service-web/CustomerRelative/getCustInfo.do";
            chatTimelyYunTaiGetServerInfo = "https://biz-sit.chat.example/yunxinbusi-service-web/getChatInfo.do";
            chatTimelyYunTaiGetQuickReply = "https://biz-pre.chat.example/yunxinbusi-service-web/robot/seatAskRoberyt.do";
            chatTimelyYunTaiCmpSubmitUrl = "https://biz-sit.chat.example/yunxinbusi-service-web/complaint/submitCmp.do";
            chatTimelyYunTaiGetCmpTypeListUrl = "https://biz-sit.chat.example/yunxinbusi-service-web/complaint/typeList.do";
            chatTimelyOnLineUploadImgUrl = "http://web-sit.chat.example/yunxin-web/file/mupload.do";
            chatTimelyOnLineUploadMediaUrl = "http://web-sit.chat.example/yunxin-web/file/appUpload.do";
            chatTimelyYunTaiGetUnreadMsg = "https://msg-sit.chat.example/yunxinmsg-web/msg/getUnReadMsg.do";
            chatTimelyYunTaiGetOfflineMsg = "https://biz-sit.chat.example/yunxinbusi-service-web/MessageInfo/getOfflineMsg.do";
            chatTimelyYunTaiSetArrivMsgVer = "https://msg-sit.chat.example/yunxinmsg-web/msg/setArrivMsgVer.do";
            chatTimelyYunTaiGetUserInfo = "https://biz-sit.chat.example/yunxinbusi-service-web/user/queryUser.do";
            chatTimelyYunTaiAddContactUrl = "https://contacts-sit.chat.example/userContacts/addUserToContactBySeat.do";
            // SIT, PRE and PREXG all assign this same session value. Only PRD uses a different
            // one.
            getChatTimelyYunTaiSessionAuth = "vBWuT3Icrylg+tkaN0gsdPlokHtYX4vKiAiI65P+X76mSa++/g3LIOkUeEpAsrMcndOE+ArwC2PNT2U/xW6UeH3agIVS+BDHFAHZKnH6YKWB/AHOfr/SHJFJG6Hp0pI198pnYjf7nxDUcFgCYX+IX4lbu8KVzo5LHmNiwonH1t8=";
            chatTimelyYunTaiDeleteContactUrl = "https://contacts-sit.chat.example/userContacts/updateContactBySeat.do";
            chatTimelyYunTaiUpdateContactRemarkUrl = "https://contacts-sit.chat.example/userContacts/updateContactInfo.do";

            getUserContactBySeat = "https://contacts-sit.chat.example/userContacts/getUserContactBySeat.do";
            getDepartment = "https://biz-sit.chat.example/yunxinbusi-service-web/dep/treeList.do";
            getUserList = "https://biz-sit.chat.example/yunxinbusi-service-web/user/list.do";

            updateCustServiceStatus = "https://auth-sit.chat.example/yunxinauth-web/updateCustServiceStatus.do";

            getChatList = "https://biz-sit.chat.example/yunxinbusi-service-web/MessageInfo/getChatList.do";
            getMsgByChatId = "https://biz-sit.chat.example/yunxinbusi-service-web/MessageInfo/getTransmitMsg.do";

            getChatGroup = "https://biz-sit.chat.example/yunxinbusi-service-web/MessageInfo/getChatList.do";
            getChatGroupDetail = "https://biz-sit.chat.example/yunxinbusi-service-web/MessageInfo/getMsgByChatId.do";

            chatTimelyYunTaiLogOut = "https://auth-sit.chat.example/yunxinauth-web/loginOut.do";
            chatTimelyYunTaiGetCurrentChatInfoList = "https://biz-sit.chat.example/yunxinbusi-service-web/getCurrentChatInfoList.do";
            chatTimelyYunTaiCloseOfflineChat = "https://biz-sit.chat.example/yunxinbusi-service-web/closeOffLineChat.do";
            chatTimelyQuickListReply = "https://biz-sit.chat.example/yunxinbusi-service-web/phrase/queryPhraseList.do";
            chatTimelyQuickListReplyTeam = "https://biz-sit.chat.example/yunxinbusi-service-web/phrase/queryTeamPhraseList.do";
            chatTimelyDelQuickReply = "https://biz-sit.chat.example/yunxinbusi-service-web/phrase/phrasePerson.do";
            chatTimelyDelQuickReplyTeam = "https://biz-sit.chat.example/yunxinbusi-service-web/phrase/phraseTeam.do";
            chatTimelyDelQuickReplyGroup = "https://biz-sit.chat.example/yunxinbusi-service-web/phrase/group.do";
            transferPersonalList = "https://biz-sit.chat.example/yunxinbusi-service-web/CustService/searchUserById.do";
            productFavoriteList = "https://biz-pre.chat.example/yunxinbusi-service-web/user/querySeatRecommend.do";
            productRecommList = "https://biz-pre.chat.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";
            productHisFavoList = "https://biz-pre.chat.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";
            productFavo = "https://biz-pre.chat.example/yunxinbusi-service-web/user/insertSeatRecommend.do";
            productCancelFavo = "https://biz-pre.chat.example/yunxinbusi-service-web/user/delSeatRecommend.do";
            viewTrackList = "https://biz-pre.chat.example/yunxinbusi-service-web/CustomerRelative/getCustTraceRecord.do";
            viewTrackDetail = "https://m-pre.shop.example/product/";
            viewTrackPriceList = "https://price.shop.example/icps-web/getVarnishAllPrice014/";
            serviceBackupList = "https://biz-pre.chat.example/yunxinbusi-service-web/CustomerRelative/queryCustMemo.do";
            serviceBackupModify = "https://biz-pre.chat.example/yunxinbusi-service-web/CustomerRelative/modifyCustMemo.do";
            commodityProjection = "https://web-pre.chat.example/projection/getCommodityProjection.do";
            uploadlogsurl = "https://biz-sit.chat.example/yunxinbusi-service-web/log/mobiSeatExpLog.do";
            mediaVedioSwitch = "https://biz-sit.chat.example/yunxinbusi-service-web/CustomerRelative/getVideoSwitch.do";
            mediaVoiceSwitch = "https://biz-sit.chat.example/yunxinbusi-service-web/CustomerRelative/getVoiceSwitch.do";
            inviteSwitch = "http://biz-pre.chat.example/yunxinbusi-service-web/inviteEvaluate/queryInviteEvaluateConfigure.do";
            transferAlleywayList = "https://biz-sit.chat.example/yunxinbusi-service-web/CustService/getChannelType.do";
            transferAlleyway = "http://biz-pre.service.chat.example/yunxinbusi-service-web/business/transferChatByChannel.do";
            chatTimelyYunTaiUploadHeaderImg = "https://biz-sit.chat.example/yunxinbusi-service-web/file/uploadPersonalizedHeatImag.do";
            chatTimelyYunTaiUploadDefaultHeaderImg = "https://biz-sit.chat.example/yunxinbusi-service-web/CustService/updateUserNickMailPic.do";
            chatTimelyYunTaiCheckChat = "https://biz-sit.chat.example/yunxinbusi-service-web/initiatiChat/checkeChat.do";
            chatTimelyYunTaiCreateChat = "https://biz-sit.chat.example/yunxinbusi-service-web/initiatiChat/CreateChat.do";
            chatTimelyYunXingetReadMsgVerUrl = "https://msg-sit.chat.example/yunxinmsg-web/msg/getReadMsgVer.do";
            chatTimelyYunXinGeneralPushMessageUrl = "http://msg-pre.chat.example/yunxinmsg-web/msg/generalPushV2Message.do";
        } else if (requestEnv.equals(Env.PRE)) {
            chatTimelyYunTaiAuth = "https://auth-pre.chat.example/yunxinauth-web/pptl/fwpLogin.do";
            chatTimelyYunTaiAuthCookie = "https://auth-pre.chat.example/yunxinauth-web/doLoginForMobile.do";

            chatTimelyConnectHost = "conn-pre.service.chat.example";
            chatTimelyConnectHostBak1 = "conn-pre-bak.chat.example";
            chatTimelyConnectHostBak2 = "203.0.113.10";
            chatTimelyConnectHostBak3 = "203.0.113.11";
            chatTimelyConnectHostBak4 = "203.0.113.12";
            chatTimelyConnectPort = 80;
            chatTimelyConnectPortBak = 6700;

            getChatTimelyYunTaiSessionAuth = "vBWuT3Icrylg+tkaN0gsdPlokHtYX4vKiAiI65P+X76mSa++/g3LIOkUeEpAsrMcndOE+ArwC2PNT2U/xW6UeH3agIVS+BDHFAHZKnH6YKWB/AHOfr/SHJFJG6Hp0pI198pnYjf7nxDUcFgCYX+IX4lbu8KVzo5LHmNiwonH1t8=";
            chatTimelyYunTaiGetCustInfo = "https://biz-pre.chat.example/yunxinbusi-service-web/CustomerRelative/getCustInfo.do";
            chatTimelyYunTaiGetServerInfo = "https://biz-pre.chat.example/yunxinbusi-service-web/getChatInfo.do";
            chatTimelyYunTaiGetQuickReply = "https://biz-pre.chat.example/yunxinbusi-service-web/robot/seatAskRoberyt.do";
            chatTimelyYunTaiCmpSubmitUrl = "https://biz-pre.chat.example/yunxinbusi-service-web/complaint/submitCmp.do";
            chatTimelyYunTaiGetCmpTypeListUrl = "https://biz-pre.chat.example/yunxinbusi-service-web/complaint/typeList.do";
            chatTimelyOnLineUploadImgUrl = "http://web-pre.chat.example/yunxin-web/file/mupload.do";
            chatTimelyOnLineUploadMediaUrl = "http://web-pre.chat.example/yunxin-web/file/appUpload.do";
            chatTimelyYunTaiGetUnreadMsg = "https://msg-pre.chat.example/yunxinmsg-web/msg/getUnReadMsg.do";
            chatTimelyYunTaiGetOfflineMsg = "https://biz-pre.chat.example/yunxinbusi-service-web/MessageInfo/getOfflineMsg.do";
            chatTimelyYunTaiSetArrivMsgVer = "https://msg-pre.chat.example/yunxinmsg-web/msg/setArrivMsgVer.do";
            chatTimelyYunTaiGetUserInfo = "https://biz-pre.chat.example/yunxinbusi-service-web/user/queryUser.do";
            chatTimelyYunTaiAddContactUrl = "https://contacts-pre.chat.example/userContacts/addUserToContactBySeat.do";
            chatTimelyYunTaiDeleteContactUrl = "https://contacts-pre.chat.example/userContacts/updateContactBySeat.do";
            chatTimelyYunTaiUpdateContactRemarkUrl = "https://contacts-pre.chat.example/userContacts/updateContactInfo.do";

            getUserContactBySeat = "https://contacts-pre.chat.example/userContacts/getUserContactBySeat.do";
            getDepartment = "https://biz-pre.chat.example/yunxinbusi-service-web/dep/treeList.do";
            getUserList = "https://biz-pre.chat.example/yunxinbusi-service-web/user/list.do";

            updateCustServiceStatus = "https://auth-pre.chat.example/yunxinauth-web/updateCustServiceStatus.do";

            getChatList = "https://biz-pre.chat.example/yunxinbusi-service-web/MessageInfo/getChatList.do";
            getMsgByChatId = "https://biz-pre.chat.example/yunxinbusi-service-web/MessageInfo/getTransmitMsg.do";

            getChatGroup = "https://biz-pre.chat.example/yunxinbusi-service-web/MessageInfo/getChatList.do";
            getChatGroupDetail = "https://biz-pre.chat.example/yunxinbusi-service-web/MessageInfo/getMsgByChatId.do";

            chatTimelyYunTaiLogOut = "https://auth-pre.chat.example/yunxinauth-web/loginOut.do";
            chatTimelyYunTaiGetCurrentChatInfoList = "https://biz-pre.chat.example/yunxinbusi-service-web/getCurrentChatInfoList.do";
            chatTimelyYunTaiCloseOfflineChat = "https://biz-pre.chat.example/yunxinbusi-service-web/closeOffLineChat.do";
            // In PRE the five phrase endpoints go to a separate service host over plain http. The
            // other PRE business endpoints stay on https.
            chatTimelyQuickListReply = "http://biz-pre.service.chat.example/yunxinbusi-service-web/phrase/queryPhraseList.do";
            chatTimelyQuickListReplyTeam = "http://biz-pre.service.chat.example/yunxinbusi-service-web/phrase/queryTeamPhraseList.do";
            chatTimelyDelQuickReply = "http://biz-pre.service.chat.example/yunxinbusi-service-web/phrase/phrasePerson.do";
            chatTimelyDelQuickReplyTeam = "http://biz-pre.service.chat.example/yunxinbusi-service-web/phrase/phraseTeam.do";
            chatTimelyDelQuickReplyGroup = "http://biz-pre.service.chat.example/yunxinbusi-service-web/phrase/group.do";
            transferPersonalList = "https://biz-pre.chat.example/yunxinbusi-service-web/CustService/searchUserById.do";
            productFavoriteList = "https://biz-pre.chat.example/yunxinbusi-service-web/user/querySeatRecommend.do";
            productRecommList = "https://biz-pre.chat.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";
            productHisFavoList = "https://biz-pre.chat.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";
            productFavo = "https://biz-pre.chat.example/yunxinbusi-service-web/user/insertSeatRecommend.do";
            productCancelFavo = "https://biz-pre.chat.example/yunxinbusi-service-web/user/delSeatRecommend.do";
            viewTrackList = "https://biz-pre.chat.example/yunxinbusi-service-web/CustomerRelative/getCustTraceRecord.do";
            viewTrackDetail = "https://m-pre.shop.example/product/";
            viewTrackPriceList = "http://price-pre.shop.example/icps-web/getVarnishAllPrice014/";
            serviceBackupList = "https://biz-pre.chat.example/yunxinbusi-service-web/CustomerRelative/queryCustMemo.do";
            serviceBackupModify = "https://biz-pre.chat.example/yunxinbusi-service-web/CustomerRelative/modifyCustMemo.do";
            commodityProjection = "https://web-pre.chat.example/projection/getCommodityProjection.do";
            uploadlogsurl = "https://biz-pre.chat.example/yunxinbusi-service-web/log/mobiSeatExpLog.do";
            mediaVedioSwitch = "https://biz-pre.chat.example/yunxinbusi-service-web/CustomerRelative/getVideoSwitch.do";
            mediaVoiceSwitch = "https://biz-pre.chat.example/yunxinbusi-service-web/CustomerRelative/getVoiceSwitch.do";
            inviteSwitch = "http://biz-pre.chat.example/yunxinbusi-service-web/inviteEvaluate/queryInviteEvaluateConfigure.do";
            transferAlleywayList = "https://biz-pre.chat.example/yunxinbusi-service-web/CustService/getChannelType.do";
            transferAlleyway = "http://biz-pre.service.chat.example/yunxinbusi-service-web/business/transferChatByChannel.do";
            chatTimelyYunTaiUploadHeaderImg = "https://biz-pre.chat.example/yunxinbusi-service-web/file/uploadPersonalizedHeatImag.do";
            chatTimelyYunTaiUploadDefaultHeaderImg = "https://biz-pre.chat.example/yunxinbusi-service-web/CustService/updateUserNickMailPic.do";
            chatTimelyYunTaiCheckChat = "https://biz-pre.chat.example/yunxinbusi-service-web/initiatiChat/checkeChat.do";
            chatTimelyYunTaiCreateChat = "https://biz-pre.chat.example/yunxinbusi-service-web/initiatiChat/CreateChat.do";
            chatTimelyYunXingetReadMsgVerUrl = "https://msg-pre.chat.example/yunxinmsg-web/msg/getReadMsgVer.do";
            chatTimelyYunXinGeneralPushMessageUrl = "http://msg-pre.chat.example/yunxinmsg-web/msg/generalPushV2Message.do";
        } else if (requestEnv.equals(Env.PREXG)) {
            chatTimelyYunTaiAuth = "https://auth-xgpre.chat.example/yunxinauth-web/pptl/fwpLogin.do";
            chatTimelyYunTaiAuthCookie = "https://auth-xgpre.chat.example/yunxinauth-web/doLoginForMobile.do";

            chatTimelyConnectHost = "conn-xg.chat.example";
            chatTimelyConnectHostBak1 = "conn-xg.chat.example";
            chatTimelyConnectHostBak2 = "conn-xg.chat.example";
            chatTimelyConnectHostBak3 = "conn-xg.chat.example";
            chatTimelyConnectHostBak4 = "conn-xg.chat.example";
            chatTimelyConnectPort = 80;
            chatTimelyConnectPortBak = 6700;

            getChatTimelyYunTaiSessionAuth = "vBWuT3Icrylg+tkaN0gsdPlokHtYX4vKiAiI65P+X76mSa++/g3LIOkUeEpAsrMcndOE+ArwC2PNT2U/xW6UeH3agIVS+BDHFAHZKnH6YKWB/AHOfr/SHJFJG6Hp0pI198pnYjf7nxDUcFgCYX+IX4lbu8KVzo5LHmNiwonH1t8=";
            chatTimelyYunTaiGetCustInfo = "https://biz-xgpre.chat.example/yunxinbusi-service-web/CustomerRelative/getCustInfo.do";
            chatTimelyYunTaiGetServerInfo = "https://biz-xgpre.chat.example/yunxinbusi-service-web/getChatInfo.do";
            chatTimelyYunTaiGetQuickReply = "https://bizx-xgpre.chat.example/yunxinbusi-service-web/robot/seatAskRoberyt.do";
            chatTimelyYunTaiCmpSubmitUrl = "https://biz-xgpre.chat.example/yunxinbusi-service-web/complaint/submitCmp.do";
            chatTimelyYunTaiGetCmpTypeListUrl = "https://biz-xgpre.chat.example/yunxinbusi-service-web/complaint/typeList.do";
            chatTimelyOnLineUploadImgUrl = "http://web-xgpre.chat.example/yunxin-web/file/mupload.do";
            chatTimelyOnLineUploadMediaUrl = "http://web-xgpre.chat.example/yunxin-web/file/appUpload.do";
            chatTimelyYunTaiGetUnreadMsg = "https://msg-xgpre.chat.example/yunxinmsg-web/msg/getUnReadMsg.do";
            chatTimelyYunTaiGetOfflineMsg = "https://biz-xgpre.chat.example/yunxinbusi-service-web/MessageInfo/getOfflineMsg.do";
            chatTimelyYunTaiSetArrivMsgVer = "https://msg-xgpre.chat.example/yunxinmsg-web/msg/setArrivMsgVer.do";
            chatTimelyYunTaiGetUserInfo = "https://biz-xgpre.chat.example/yunxinbusi-service-web/user/queryUser.do";
            chatTimelyYunTaiAddContactUrl = "https://contacts-xgpre.chat.example/userContacts/addUserToContactBySeat.do";
            chatTimelyYunTaiDeleteContactUrl = "https://contacts-xgpre.chat.example/userContacts/updateContactBySeat.do";
            chatTimelyYunTaiUpdateContactRemarkUrl = "https://contacts-xgpre.chat.example/userContacts/updateContactInfo.do";

            getUserContactBySeat = "https://contacts-xgpre.chat.example/userContacts/getUserContactBySeat.do";
            getDepartment = "https://biz-xgpre.chat.example/yunxinbusi-service-web/dep/treeList.do";
            getUserList = "https://biz-xgpre.chat.example/yunxinbusi-service-web/user/list.do";

            updateCustServiceStatus = "https://auth-xgpre.chat.example/yunxinauth-web/updateCustServiceStatus.do";

            getChatList = "https://biz-xgpre.chat.example/yunxinbusi-service-web/MessageInfo/getChatList.do";
            getMsgByChatId = "https://biz-xgpre.chat.example/yunxinbusi-service-web/MessageInfo/getTransmitMsg.do";

            getChatGroup = "https://biz-xgpre.chat.example/yunxinbusi-service-web/MessageInfo/getChatList.do";
            getChatGroupDetail = "https://biz-xgpre.chat.example/yunxinbusi-service-web/MessageInfo/getMsgByChatId.do";

            chatTimelyYunTaiLogOut = "https://auth-xgpre.chat.example/yunxinauth-web/loginOut.do";
            chatTimelyYunTaiGetCurrentChatInfoList = "https://biz-xgpre.chat.example/yunxinbusi-service-web/getCurrentChatInfoList.do";
            chatTimelyYunTaiCloseOfflineChat = "https://biz-xgpre.chat.example/yunxinbusi-service-web/closeOffLineChat.do";
            chatTimelyQuickListReply = "https://biz-xgpre.chat.example/yunxinbusi-service-web/phrase/queryPhraseList.do";
            chatTimelyQuickListReplyTeam = "https://biz-xgpre.chat.example/yunxinbusi-service-web/phrase/queryTeamPhraseList.do";
            chatTimelyDelQuickReply = "https://biz-xgpre.chat.example/yunxinbusi-service-web/phrase/phrasePerson.do";
            chatTimelyDelQuickReplyTeam = "https://biz-xgpre.chat.example/yunxinbusi-service-web/phrase/phraseTeam.do";
            chatTimelyDelQuickReplyGroup = "https://biz-xgpre.chat.example/yunxinbusi-service-web/phrase/group.do";
            transferPersonalList = "https://biz-xgpre.chat.example/yunxinbusi-service-web/CustService/searchUserById.do";
            productFavoriteList = "https://biz-xgpre.chat.example/yunxinbusi-service-web/user/querySeatRecommend.do";
            productRecommList = "https://biz-xgpre.chat.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";
            productHisFavoList = "https://biz-xgpre.chat.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";
            productFavo = "https://biz-xgpre.chat.example/yunxinbusi-service-web/user/insertSeatRecommend.do";
            productCancelFavo = "https://biz-xgpre.chat.example/yunxinbusi-service-web/user/delSeatRecommend.do";
            viewTrackList = "https://biz-xgpre.chat.example/yunxinbusi-service-web/CustomerRelative/getCustTraceRecord.do";
            viewTrackDetail = "https://m-xgpre.shop.example/product/";
            viewTrackPriceList = "https://price-xgpre.shop.example/icps-web/getVarnishAllPrice014/";
            serviceBackupList = "https://biz-xgpre.chat.example/yunxinbusi-service-web/CustomerRelative/queryCustMemo.do";
            serviceBackupModify = "https://biz-xgpre.chat.example/yunxinbusi-service-web/CustomerRelative/modifyCustMemo.do";
            commodityProjection = "https://web-xgpre.chat.example/projection/getCommodityProjection.do";
            uploadlogsurl = "https://biz-xgpre.chat.example/yunxinbusi-service-web/log/mobiSeatExpLog.do";
            mediaVedioSwitch = "https://biz-xgpre.chat.example/yunxinbusi-service-web/CustomerRelative/getVideoSwitch.do";
            mediaVoiceSwitch = "https://biz-xgpre.chat.example/yunxinbusi-service-web/CustomerRelative/getVoiceSwitch.do";
            inviteSwitch = "http://biz-xgpre.chat.example/yunxinbusi-service-web/inviteEvaluate/queryInviteEvaluateConfigure.do";
            transferAlleywayList = "https://biz-xgpre.chat.example/yunxinbusi-service-web/CustService/getChannelType.do";
            transferAlleyway = "http://biz-xgpre.chat.example/yunxinbusi-service-web/business/transferChatByChannel.do";
            chatTimelyYunTaiUploadHeaderImg = "https://biz-xgpre.chat.example/yunxinbusi-service-web/file/uploadPersonalizedHeatImag.do";
            chatTimelyYunTaiUploadDefaultHeaderImg = "https://biz-xgpre.chat.example/yunxinbusi-service-web/CustService/updateUserNickMailPic.do";
            chatTimelyYunTaiCheckChat = "https://biz-xgpre.chat.example/yunxinbusi-service-web/initiatiChat/checkeChat.do";
            chatTimelyYunTaiCreateChat = "https://biz-xgpre.chat.example/yunxinbusi-service-web/initiatiChat/CreateChat.do";
            chatTimelyYunXingetReadMsgVerUrl = "https://msg-xgpre.chat.example/yunxinmsg-web/msg/getReadMsgVer.do";
            chatTimelyYunXinGeneralPushMessageUrl = "http://msg-xgpre.chat.example/yunxinmsg-web/msg/generalPushV2Message.do";

        } else if (requestEnv.equals(Env.PRD)) {
            chatTimelyYunTaiAuth = "https://auth.chat.example/yunxinauth-web/pptl/fwpLogin.do";
            chatTimelyYunTaiAuthCookie = "https://auth.chat.example/yunxinauth-web/doLoginForMobile.do";

            chatTimelyConnectHost = "conn.chat.example";
            chatTimelyConnectHostBak1 = "conn-bak.chat.example";
            chatTimelyConnectHostBak2 = "203.0.113.10";
            chatTimelyConnectHostBak3 = "203.0.113.11";
            chatTimelyConnectHostBak4 = "203.0.113.12";
            chatTimelyConnectPort = 80;
            chatTimelyConnectPortBak = 6700;

            // This assigns the PRD session value again, matching the field's declared value. That
            // undoes the value SIT, PRE or PREXG set earlier.
            getChatTimelyYunTaiSessionAuth = "hWdzuKV0jeiHA+45m8yBjlgLDSbLdLltaZoEpjh1JlQNhw6WTQ3rwDzLUNBNASGK1HVtII0/NsjkTiH3J73fa1JBISdDy0Jl9wUDBOiHuTdppXfLS4padYATw2omjibj5KIgHszlFQFTmpIBbZAE1i8sHtLMBCaaUMstmm73Smr=";
            chatTimelyYunTaiGetCustInfo = "https://biz.chat.example/yunxinbusi-service-web/CustomerRelative/getCustInfo.do";
            chatTimelyYunTaiGetServerInfo = "https://biz.chat.example/yunxinbusi-service-web/getChatInfo.do";
            chatTimelyYunTaiGetQuickReply = "https://biz.chat.example/yunxinbusi-service-web/robot/seatAskRoberyt.do";
            chatTimelyYunTaiCmpSubmitUrl = "https://biz.chat.example/yunxinbusi-service-web/complaint/submitCmp.do";
            chatTimelyYunTaiGetCmpTypeListUrl = "https://biz.chat.example/yunxinbusi-service-web/complaint/typeList.do";
            chatTimelyOnLineUploadImgUrl = "https://web.chat.example/yunxin-web/file/mupload.do";
            chatTimelyOnLineUploadMediaUrl = "http://web.chat.example/yunxin-web/file/appUpload.do";
            chatTimelyYunTaiGetUnreadMsg = "https://msg.chat.example/yunxinmsg-web/msg/getUnReadMsg.do";
            chatTimelyYunTaiGetOfflineMsg = "https://biz.chat.example/yunxinbusi-service-web/MessageInfo/getOfflineMsg.do";
            chatTimelyYunTaiSetArrivMsgVer = "https://msg.chat.example/yunxinmsg-web/msg/setArrivMsgVer.do";
            chatTimelyYunTaiGetUserInfo = "https://biz.chat.example/yunxinbusi-service-web/user/queryUser.do";
            chatTimelyYunTaiAddContactUrl = "https://contacts.chat.example/userContacts/addUserToContactBySeat.do";
            chatTimelyYunTaiDeleteContactUrl = "https://contacts.chat.example/userContacts/updateContactBySeat.do";
            chatTimelyYunTaiUpdateContactRemarkUrl = "https://contacts.chat.example/userContacts/updateContactInfo.do";

            getUserContactBySeat = "https://contacts.chat.example/userContacts/getUserContactBySeat.do";
            getDepartment = "https://biz.chat.example/yunxinbusi-service-web/dep/treeList.do";
            getUserList = "https://biz.chat.example/yunxinbusi-service-web/user/list.do";

            updateCustServiceStatus = "https://auth.chat.example/yunxinauth-web/updateCustServiceStatus.do";

            getChatList = "https://biz.chat.example/yunxinbusi-service-web/MessageInfo/getChatList.do";
            getMsgByChatId = "https://biz.chat.example/yunxinbusi-service-web/MessageInfo/getTransmitMsg.do";

            getChatGroup = "https://biz.chat.example/yunxinbusi-service-web/MessageInfo/getChatList.do";
            getChatGroupDetail = "https://biz.chat.example/yunxinbusi-service-web/MessageInfo/getMsgByChatId.do";

            chatTimelyYunTaiLogOut = "https://auth.chat.example/yunxinauth-web/loginOut.do";
            chatTimelyYunTaiGetCurrentChatInfoList = "https://biz.chat.example/yunxinbusi-service-web/getCurrentChatInfoList.do";
            chatTimelyYunTaiCloseOfflineChat = "https://biz.chat.example/yunxinbusi-service-web/closeOffLineChat.do";
            chatTimelyQuickListReply = "https://biz.chat.example/yunxinbusi-service-web/phrase/queryPhraseList.do";
            chatTimelyQuickListReplyTeam = "https://biz.chat.example/yunxinbusi-service-web/phrase/queryTeamPhraseList.do";
            chatTimelyDelQuickReply = "https://biz.chat.example/yunxinbusi-service-web/phrase/phrasePerson.do";
            chatTimelyDelQuickReplyTeam = "https://biz.chat.example/yunxinbusi-service-web/phrase/phraseTeam.do";
            chatTimelyDelQuickReplyGroup = "https://biz.chat.example/yunxinbusi-service-web/phrase/group.do";
            transferPersonalList = "https://biz.chat.example/yunxinbusi-service-web/CustService/searchUserById.do";
            productFavoriteList = "https://biz.chat.example/yunxinbusi-service-web/user/querySeatRecommend.do";
            productRecommList = "https://biz.chat.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";
            productHisFavoList = "https://biz.chat.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";
            productFavo = "https://biz.chat.example/yunxinbusi-service-web/user/insertSeatRecommend.do";
            productCancelFavo = "https://biz.chat.example/yunxinbusi-service-web/user/delSeatRecommend.do";
            viewTrackList = "https://biz.chat.example/yunxinbusi-service-web/CustomerRelative/getCustTraceRecord.do";
            viewTrackDetail = "https://m.shop.example/product/";
            viewTrackPriceList = "https://price.shop.example/icps-web/getVarnishAllPrice014/";
            serviceBackupList = "https://biz.chat.example/yunxinbusi-service-web/CustomerRelative/queryCustMemo.do";
            serviceBackupModify = "https://biz.chat.example/yunxinbusi-service-web/CustomerRelative/modifyCustMemo.do";
            commodityProjection = "https://web.chat.example/yunxin-web/projection/getCommodityProjection.do";
            uploadlogsurl = "https://biz.chat.example/yunxinbusi-service-web/log/mobiSeatExpLog.do";
            mediaVedioSwitch = "https://biz.chat.example/yunxinbusi-service-web/CustomerRelative/getVideoSwitch.do";
            mediaVoiceSwitch = "https://biz.chat.example/yunxinbusi-service-web/CustomerRelative/getVoiceSwitch.do";
            inviteSwitch = "https://biz.chat.example/yunxinbusi-service-web/inviteEvaluate/queryInviteEvaluateConfigure.do";
            transferAlleywayList = "https://biz.chat.example/yunxinbusi-service-web/CustService/getChannelType.do";
            transferAlleyway = "https://biz.chat.example/yunxinbusi-service-web/business/transferChatByChannel.do";
            chatTimelyYunTaiUploadHeaderImg = "https://biz.chat.example/yunxinbusi-service-web/file/uploadPersonalizedHeatImag.do";
            chatTimelyYunTaiUploadDefaultHeaderImg = "https://biz.chat.example/yunxinbusi-service-web/CustService/updateUserNickMailPic.do";
            chatTimelyYunTaiCheckChat = "https://biz.chat.example/yunxinbusi-service-web/initiatiChat/checkeChat.do";
            chatTimelyYunTaiCreateChat = "https://biz.chat.example/yunxinbusi-service-web/initiatiChat/CreateChat.do";
            chatTimelyYunXingetReadMsgVerUrl = "https://msg.chat.example/yunxinmsg-web/msg/getReadMsgVer.do";
            // This is the last assignment in the PRD branch. When a field is added, it has to be
            // assigned in each of the four branches, or it keeps the previous environment's value
            // after a switch.
            chatTimelyYunXinGeneralPushMessageUrl = "http://msg.chat.example/yunxinmsg-web/msg/generalPushV2Message.do";
        }
    }

}
