/*
 * Holds the fixed settings the rest of the program reads by name: HTTP endpoint URLs, an opaque
 * auth string, and raw connection host names and ports. Each setting comes in one copy per suffix,
 * mostly _sit, _pre, _prexg and _prd, and the copies differ only in host, scheme or, rarely, path.
 * There are no methods, no mutable state and no required call order. Because every field is a
 * compile-time constant, a changed value reaches other classes only once those classes are
 * recompiled.
 */
package com.mivaro.yunxin.fwchat.config;

/**
 * Interface fields are implicitly public, static and final, so each line below is a constant with
 * no instance state. Any class can refer to them as EnvContants.name or implement the interface to
 * use the bare names. String and int literals here are compile-time constants that javac copies
 * into each referencing class. Editing one therefore needs those classes rebuilt too, not only
 * this file.
 */
public interface EnvContants {
    /**
     * This group sets the pattern most groups follow: four entries with the same path, one per
     * suffix, each on its own host. When adding an endpoint, give it all four suffixes spelled
     * exactly as here so every variant exists.
     */
    String uploadlogsurl_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/log/mobiSeatExpLog.do";
    String uploadlogsurl_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/log/mobiSeatExpLog.do";
    String uploadlogsurl_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/log/mobiSeatExpLog.do";
    String uploadlogsurl_prd = "https://talk8b.shop.example/yunxinbusi-service-web/log/mobiSeatExpLog.do";

    /**
     * The _sit and _pre strings are identical here, so both variants reach the same host. Pointing
     * sit elsewhere means editing only the _sit line; _pre is unaffected because each constant
     * holds its own literal.
     */
    String viewTrackList_sit = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/CustomerRelative/getCustTraceRecord.do";
    String viewTrackList_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/CustomerRelative/getCustTraceRecord.do";
    String viewTrackList_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/CustomerRelative/getCustTraceRecord.do";
    String viewTrackList_prd = "https://talk8b.shop.example/yunxinbusi-service-web/CustomerRelative/getCustTraceRecord.do";

    /**
     * These values end in a slash, so they are base prefixes: text appended to them becomes the
     * last path segment. The _pre entry uses plain http while the other three use https. The _sit
     * and _prd strings are identical.
     */
    String viewTrackPriceList_sit = "https://icps.shop.example/icps-web/getVarnishAllPrice014/";
    String viewTrackPriceList_pre = "http://icpspre.shop-test.example/icps-web/getVarnishAllPrice014/";
    String viewTrackPriceList_prexg = "https://icpsxgpre.shop-test.example/icps-web/getVarnishAllPrice014/";
    String viewTrackPriceList_prd = "https://icps.shop.example/icps-web/getVarnishAllPrice014/";

    /**
     * Suffixes in this group are capitalised differently (Sit, Pre, Prd), there is an extra Sit2
     * entry, and there is no prexg entry. Code that forms names from lowercase suffixes will not
     * match these. Values are http base prefixes ending in a slash.
     */
    String send_Sit = "http://msit.shop-test.example/product/";
    String send_Sit2 = "http://m2sit.shop-test.example/product/";
    String send_Pre = "http://mpre.shop-test.example/product/";
    String send_Prd = "http://m.shop.example/product/";

    /**
     * Unlike send_ above, this group has a Prexg entry, and its Sit value is the same string as
     * its Pre value. Each value is a bare scheme and host ending in a slash, with no path, so
     * anything appended starts right at the host root.
     */
    String wap_send_Prd = "http://product.shop.example/";
    String wap_send_Pre = "http://productpre.shop-test.example/";
    String wap_send_Prexg = "http://productxgpre.shop-test.example/";
    String wap_send_Sit = "http://productpre.shop-test.example/";

    /**
     * Same trailing-slash prefix style as send_, but over https and with a prexg variant. The _sit
     * and _pre strings are identical.
     */
    String viewTrackDetail_sit = "https://mpre.shop-test.example/product/";
    String viewTrackDetail_pre = "https://mpre.shop-test.example/product/";
    String viewTrackDetail_prexg = "https://mxgpre.shop-test.example/product/";
    String viewTrackDetail_prd = "https://m.shop.example/product/";

    /**
     * Every suffix has its own host here, unlike several neighbouring groups where _sit repeats
     * the _pre host.
     */
    String getUserList_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/user/list.do";
    String getUserList_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/user/list.do";
    String getUserList_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/user/list.do";
    String getUserList_prd = "https://talk8b.shop.example/yunxinbusi-service-web/user/list.do";

    /**
     * These four strings are character-for-character the same as the productRecommList group
     * below, so both names call one endpoint. The _sit and _pre values also match each other.
     */
    String productHisFavoList_sit = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";
    String productHisFavoList_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";
    String productHisFavoList_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";
    String productHisFavoList_prd = "https://talk8b.shop.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";



    /**
     * Same values as productHisFavoList above. They are kept as separate constants, so either
     * group can be repointed without touching the other.
     */
    String productRecommList_sit = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";
    String productRecommList_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";
    String productRecommList_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";
    String productRecommList_prd = "https://talk8b.shop.example/yunxinbusi-service-web/user/getUserGroupRecommend.do";


    /**
     * This group, productCancelFavo and productFavoriteList share one path prefix and differ only
     * in the final file name, so a host change must be applied to all three. Here _sit and _pre
     * are identical.
     */
    String productFavo_sit = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/user/insertSeatRecommend.do";
    String productFavo_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/user/insertSeatRecommend.do";
    String productFavo_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/user/insertSeatRecommend.do";
    String productFavo_prd = "https://talk8b.shop.example/yunxinbusi-service-web/user/insertSeatRecommend.do";

    /**
     * Counterpart of productFavo with the same host per suffix. As there, _sit repeats the _pre
     * string.
     */
    String productCancelFavo_sit = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/user/delSeatRecommend.do";
    String productCancelFavo_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/user/delSeatRecommend.do";
    String productCancelFavo_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/user/delSeatRecommend.do";
    String productCancelFavo_prd = "https://talk8b.shop.example/yunxinbusi-service-web/user/delSeatRecommend.do";


    /**
     * Query counterpart of the two groups above, on the same hosts per suffix, with _sit equal to
     * _pre.
     */
    String productFavoriteList_sit = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/user/querySeatRecommend.do";
    String productFavoriteList_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/user/querySeatRecommend.do";
    String productFavoriteList_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/user/querySeatRecommend.do";
    String productFavoriteList_prd = "https://talk8b.shop.example/yunxinbusi-service-web/user/querySeatRecommend.do";

    /**
     * Read half of a pair with serviceBackupModify below. Both use the same host per suffix, and
     * _sit equals _pre in both.
     */
    String serviceBackupList_sit = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/CustomerRelative/queryCustMemo.do";
    String serviceBackupList_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/CustomerRelative/queryCustMemo.do";
    String serviceBackupList_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/CustomerRelative/queryCustMemo.do";
    String serviceBackupList_prd = "https://talk8b.shop.example/yunxinbusi-service-web/CustomerRelative/queryCustMemo.do";


    /**
     * Write half of the pair above. Keep its hosts in step with serviceBackupList so reads and
     * writes reach the same backend for a given suffix.
     */
    String serviceBackupModify_sit = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/CustomerRelative/modifyCustMemo.do";
    String serviceBackupModify_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/CustomerRelative/modifyCustMemo.do";
    String serviceBackupModify_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/CustomerRelative/modifyCustMemo.do";
    String serviceBackupModify_prd = "https://talk8b.shop.example/yunxinbusi-service-web/CustomerRelative/modifyCustMemo.do";


    /**
     * All four entries use https and each suffix has a distinct host.
     */
    String transferAlleywayList_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/CustService/getChannelType.do";
    String transferAlleywayList_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/CustService/getChannelType.do";
    String transferAlleywayList_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/CustService/getChannelType.do";
    String transferAlleywayList_prd = "https://talk8b.shop.example/yunxinbusi-service-web/CustService/getChannelType.do";


    /**
     * Here _sit and _pre are identical and use plain http on a host name not used by the pre
     * entries of most neighbouring groups. The _prexg entry is also http, and only _prd uses
     * https.
     */
    String transferAlleyway_sit = "http://talk8bpre.service.shop-test.example/yunxinbusi-service-web/business/transferChatByChannel.do";
    String transferAlleyway_pre = "http://talk8bpre.service.shop-test.example/yunxinbusi-service-web/business/transferChatByChannel.do";
    String transferAlleyway_prexg = "http://talk8xgbpre.shop-test.example/yunxinbusi-service-web/business/transferChatByChannel.do";
    String transferAlleyway_prd = "https://talk8b.shop.example/yunxinbusi-service-web/business/transferChatByChannel.do";

    /**
     * Follows the standard pattern: https and a distinct host per suffix.
     */
    String transferPersonalList_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/CustService/searchUserById.do";
    String transferPersonalList_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/CustService/searchUserById.do";
    String transferPersonalList_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/CustService/searchUserById.do";
    String transferPersonalList_prd = "https://talk8b.shop.example/yunxinbusi-service-web/CustService/searchUserById.do";

    /**
     * In this group and the four that follow, _pre uses http on a host name that differs from the
     * pre hosts of most other groups, while the other three suffixes use https. Moving these hosts
     * means editing all five groups together.
     */
    String delQuickReplyGroup_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/phrase/group.do";
    String delQuickReplyGroup_pre = "http://talk8bpre.service.shop-test.example/yunxinbusi-service-web/phrase/group.do";
    String delQuickReplyGroup_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/phrase/group.do";
    String delQuickReplyGroup_prd = "https://talk8b.shop.example/yunxinbusi-service-web/phrase/group.do";
    /**
     * Same hosts per suffix as delQuickReplyGroup; only the final file name differs.
     */
    String delQuickReplyTeam_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/phrase/phraseTeam.do";
    String delQuickReplyTeam_pre = "http://talk8bpre.service.shop-test.example/yunxinbusi-service-web/phrase/phraseTeam.do";
    String delQuickReplyTeam_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/phrase/phraseTeam.do";
    String delQuickReplyTeam_prd = "https://talk8b.shop.example/yunxinbusi-service-web/phrase/phraseTeam.do";
    /**
     * Same host-per-suffix layout as the two groups above, with a different final file name.
     */
    String delQuickReply_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/phrase/phrasePerson.do";
    String delQuickReply_pre = "http://talk8bpre.service.shop-test.example/yunxinbusi-service-web/phrase/phrasePerson.do";
    String delQuickReply_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/phrase/phrasePerson.do";
    String delQuickReply_prd = "https://talk8b.shop.example/yunxinbusi-service-web/phrase/phrasePerson.do";
    /**
     * Although named get rather than del, this group uses the same hosts per suffix as the del
     * groups above, with its own query file name.
     */
    String getQuickReply_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/phrase/queryPhraseList.do";
    String getQuickReply_pre = "http://talk8bpre.service.shop-test.example/yunxinbusi-service-web/phrase/queryPhraseList.do";
    String getQuickReply_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/phrase/queryPhraseList.do";
    String getQuickReply_prd = "https://talk8b.shop.example/yunxinbusi-service-web/phrase/queryPhraseList.do";
    /**
     * The team variant of getQuickReply, on the same hosts per suffix, with a different query file
     * name.
     */
    String getQuickReplyTeam_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/phrase/queryTeamPhraseList.do";
    String getQuickReplyTeam_pre = "http://talk8bpre.service.shop-test.example/yunxinbusi-service-web/phrase/queryTeamPhraseList.do";
    String getQuickReplyTeam_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/phrase/queryTeamPhraseList.do";
    String getQuickReplyTeam_prd = "https://talk8b.shop.example/yunxinbusi-service-web/phrase/queryTeamPhraseList.do";


    /**
     * Standard pattern, with https and a distinct host per suffix.
     */
    String getChatList_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/MessageInfo/getChatList.do";
    String getChatList_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/MessageInfo/getChatList.do";
    String getChatList_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/MessageInfo/getChatList.do";
    String getChatList_prd = "https://talk8b.shop.example/yunxinbusi-service-web/MessageInfo/getChatList.do";

    /**
     * These four strings equal getChatList's four exactly, so both names reach one endpoint.
     * Repointing one group leaves the other unchanged.
     */
    String getChatGroup_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/MessageInfo/getChatList.do";
    String getChatGroup_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/MessageInfo/getChatList.do";
    String getChatGroup_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/MessageInfo/getChatList.do";
    String getChatGroup_prd = "https://talk8b.shop.example/yunxinbusi-service-web/MessageInfo/getChatList.do";

    /**
     * This group holds the URLs whose file name is getMsgByChatId. The constants actually named
     * getMsgByChatId, just below, point at a different file.
     */
    String getChatGroup_detail_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/MessageInfo/getMsgByChatId.do";
    String getChatGroup_detail_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/MessageInfo/getMsgByChatId.do";
    String getChatGroup_detail_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/MessageInfo/getMsgByChatId.do";
    String getChatGroup_detail_prd = "https://talk8b.shop.example/yunxinbusi-service-web/MessageInfo/getMsgByChatId.do";

    /**
     * Despite their name, these constants hold the getTransmitMsg endpoint. The getMsgByChatId
     * endpoint is held by getChatGroup_detail above, so choose a constant by its value rather than
     * its name.
     */
    String getMsgByChatId_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/MessageInfo/getTransmitMsg.do";
    String getMsgByChatId_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/MessageInfo/getTransmitMsg.do";
    String getMsgByChatId_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/MessageInfo/getTransmitMsg.do";
    String getMsgByChatId_prd = "https://talk8b.shop.example/yunxinbusi-service-web/MessageInfo/getTransmitMsg.do";

    /**
     * Standard pattern, with https and a distinct host per suffix.
     */
    String getDepartment_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/dep/treeList.do";
    String getDepartment_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/dep/treeList.do";
    String getDepartment_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/dep/treeList.do";
    String getDepartment_prd = "https://talk8b.shop.example/yunxinbusi-service-web/dep/treeList.do";

    /**
     * The three non-production entries use plain http and only _prd uses https. The _sit and _pre
     * strings are identical.
     */
    String inviteSwitch_sit = "http://talk8bpre.shop-test.example/yunxinbusi-service-web/inviteEvaluate/queryInviteEvaluateConfigure.do";
    String inviteSwitch_pre = "http://talk8bpre.shop-test.example/yunxinbusi-service-web/inviteEvaluate/queryInviteEvaluateConfigure.do";
    String inviteSwitch_prexg = "http://talk8xgbpre.shop-test.example/yunxinbusi-service-web/inviteEvaluate/queryInviteEvaluateConfigure.do";
    String inviteSwitch_prd = "https://talk8b.shop.example/yunxinbusi-service-web/inviteEvaluate/queryInviteEvaluateConfigure.do";


    /**
     * This group uses a different host family and context path from the groups above. It shares
     * them with the login and logout groups further down, so an auth host change touches all of
     * them.
     */
    String updateCustServiceStatus_sit = "https://talk8asit.shop-test.example/yunxinauth-web/updateCustServiceStatus.do";
    String updateCustServiceStatus_pre = "https://talk8apre.shop-test.example/yunxinauth-web/updateCustServiceStatus.do";
    String updateCustServiceStatus_prexg = "https://talk8xgapre.shop-test.example/yunxinauth-web/updateCustServiceStatus.do";
    String updateCustServiceStatus_prd = "https://talk8a.shop.example/yunxinauth-web/updateCustServiceStatus.do";


    /**
     * Pairs with mediaVedioSwitch below. Both share hosts and path prefix per suffix and differ
     * only in the final file name.
     */
    String mediaVoiceSwitch_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/CustomerRelative/getVoiceSwitch.do";
    String mediaVoiceSwitch_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/CustomerRelative/getVoiceSwitch.do";
    String mediaVoiceSwitch_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/CustomerRelative/getVoiceSwitch.do";
    String mediaVoiceSwitch_prd = "https://talk8b.shop.example/yunxinbusi-service-web/CustomerRelative/getVoiceSwitch.do";

    /**
     * Video counterpart of mediaVoiceSwitch, with the same host for each suffix.
     */
    String mediaVedioSwitch_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/CustomerRelative/getVideoSwitch.do";
    String mediaVedioSwitch_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/CustomerRelative/getVideoSwitch.do";
    String mediaVedioSwitch_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/CustomerRelative/getVideoSwitch.do";
    String mediaVedioSwitch_prd = "https://talk8b.shop.example/yunxinbusi-service-web/CustomerRelative/getVideoSwitch.do";


    /**
     * An opaque string that nothing in this file interprets. The _sit, _pre and _prexg entries
     * hold the identical value, so they cannot be told apart by it. Each line is its own literal,
     * so editing one does not change the others.
     */
    String sessionAuth_sit = "vBWuT3Icrylg+tkaN0gsdPlokHtYX4vKiAiI65P+X76mSa++/g3LIOkUeEpAsrMcndOE+ArwC2PNT2U/xW6UeH3agIVS+BDHFAHZKnH6YKWB/AHOfr/SHJFJG6Hp0pI198pnYjf7nxDUcFgCYX+IX4lbu8KVzo5LHmNiwonH1t8=";
    String sessionAuth_pre = "vBWuT3Icrylg+tkaN0gsdPlokHtYX4vKiAiI65P+X76mSa++/g3LIOkUeEpAsrMcndOE+ArwC2PNT2U/xW6UeH3agIVS+BDHFAHZKnH6YKWB/AHOfr/SHJFJG6Hp0pI198pnYjf7nxDUcFgCYX+IX4lbu8KVzo5LHmNiwonH1t8=";
    String sessionAuth_prexg = "vBWuT3Icrylg+tkaN0gsdPlokHtYX4vKiAiI65P+X76mSa++/g3LIOkUeEpAsrMcndOE+ArwC2PNT2U/xW6UeH3agIVS+BDHFAHZKnH6YKWB/AHOfr/SHJFJG6Hp0pI198pnYjf7nxDUcFgCYX+IX4lbu8KVzo5LHmNiwonH1t8=";
    /**
     * Production holds a different value from the three non-production entries above.
     */
    String sessionAuth_prd = "hWdzuKV0jeiHA+45m8yBjlgLDSbLdLltaZoEpjh1JlQNhw6WTQ3rwDzLUNBNASGK1HVtII0/NsjkTiH3J73fa1JBISdDy0Jl9wUDBOiHuTdppXfLS4padYATw2omjibj5KIgHszlFQFTmpIBbZAE1i8sHtLMBCaaUMstmm73Smr=";

    /**
     * The _sit and _pre values are identical. The _prd path has an extra context segment before
     * the projection path that the other three lack, so the four values cannot be produced by
     * swapping only the host.
     */
    String commodityProjection_sit ="https://talk8pre.shop-test.example/projection/getCommodityProjection.do";
    String commodityProjection_pre ="https://talk8pre.shop-test.example/projection/getCommodityProjection.do";
    String commodityProjection_prexg ="https://talk8xgpre.shop-test.example/projection/getCommodityProjection.do";
    /**
     * The production path includes the yunxin-web segment, which the other entries of this group
     * lack.
     */
    String commodityProjection_prd = "https://talk8.shop.example/yunxin-web/projection/getCommodityProjection.do";

    /**
     * Non-production entries use plain http and only _prd uses https. Each suffix has its own
     * host.
     */
    String chatTimelyOnLineUploadMediaUrl_sit = "http://talk8sit.shop-test.example/yunxin-web/file/appUpload.do";
    String chatTimelyOnLineUploadMediaUrl_pre = "http://talk8pre.shop-test.example/yunxin-web/file/appUpload.do";
    String chatTimelyOnLineUploadMediaUrl_prexg = "http://talk8xgpre.shop-test.example/yunxin-web/file/appUpload.do";
    String chatTimelyOnLineUploadMediaUrl_prd = "https://talk8.shop.example/yunxin-web/file/appUpload.do";

    /**
     * Same hosts and schemes per suffix as the media upload group above. Only the final file name
     * differs.
     */
    String chatTimelyOnLineUploadImgUrl_sit = "http://talk8sit.shop-test.example/yunxin-web/file/mupload.do";
    String chatTimelyOnLineUploadImgUrl_pre = "http://talk8pre.shop-test.example/yunxin-web/file/mupload.do";
    String chatTimelyOnLineUploadImgUrl_prexg = "http://talk8xgpre.shop-test.example/yunxin-web/file/mupload.do";
    String chatTimelyOnLineUploadImgUrl_prd = "https://talk8.shop.example/yunxin-web/file/mupload.do";

    /**
     * This group and the later setArrivMsgVer and getUnreadMsg groups share a message-service
     * context path. Their _prd host is on a different domain from most other _prd entries, so a
     * production domain change may not apply here.
     */
    String chatTimelyYunXingetReadMsgVerUrl_sit = "https://talk8msgsit.shop-test.example/yunxinmsg-web/msg/getReadMsgVer.do";
    String chatTimelyYunXingetReadMsgVerUrl_pre = "https://talk8msgpre.shop-test.example/yunxinmsg-web/msg/getReadMsgVer.do";
    String chatTimelyYunXingetReadMsgVerUrl_prexg = "https://talk8xgmsgpre.shop-test.example/yunxinmsg-web/msg/getReadMsgVer.do";
    String chatTimelyYunXingetReadMsgVerUrl_prd = "https://talk8msg.shop-cn.example/yunxinmsg-web/msg/getReadMsgVer.do";

    /**
     * Unlike getReadMsgVer above, _sit here repeats the _pre host and both use plain http, as does
     * _prexg; only _prd is https.
     */
    String chatTimelyYunXinGeneralPushMessageUrl_sit = "http://talk8msgpre.shop-test.example/yunxinmsg-web/msg/generalPushV2Message.do";
    String chatTimelyYunXinGeneralPushMessageUrl_pre = "http://talk8msgpre.shop-test.example/yunxinmsg-web/msg/generalPushV2Message.do";
    String chatTimelyYunXinGeneralPushMessageUrl_prexg = "http://talk8xgmsgpre.shop-test.example/yunxinmsg-web/msg/generalPushV2Message.do";
    String chatTimelyYunXinGeneralPushMessageUrl_prd = "https://talk8msg.shop-cn.example/yunxinmsg-web/msg/generalPushV2Message.do";

    /**
     * The _sit and _pre strings are identical and sit on the auth host family used by
     * updateCustServiceStatus. Only the final file name distinguishes this login endpoint from the
     * one below.
     */
    String chatTimelyYunTaiAuth_cookie_sit = "https://talk8apre.shop-test.example/yunxinauth-web/doLoginForMobile.do";
    String chatTimelyYunTaiAuth_cookie_pre = "https://talk8apre.shop-test.example/yunxinauth-web/doLoginForMobile.do";
    String chatTimelyYunTaiAuth_cookie_prexg = "https://talk8xgapre.shop-test.example/yunxinauth-web/doLoginForMobile.do";
    String chatTimelyYunTaiAuth_cookie_prd = "https://talk8a.shop.example/yunxinauth-web/doLoginForMobile.do";

    /**
     * This login endpoint lives under a different path than the cookie variant above, and here
     * _sit has its own host rather than repeating _pre.
     */
    String chatTimelyYunTaiAuth_sit = "https://talk8asit.shop-test.example/yunxinauth-web/pptl/fwpLogin.do";
    String chatTimelyYunTaiAuth_pre = "https://talk8apre.shop-test.example/yunxinauth-web/pptl/fwpLogin.do";
    String chatTimelyYunTaiAuth_prexg = "https://talk8xgapre.shop-test.example/yunxinauth-web/pptl/fwpLogin.do";
    String chatTimelyYunTaiAuth_prd = "https://talk8a.shop.example/yunxinauth-web/pptl/fwpLogin.do";

    /**
     * Standard pattern, with https and a distinct host per suffix on the same host family as most
     * service endpoints.
     */
    String chatTimelyYunTaiGetServerInfo_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/getChatInfo.do";
    String chatTimelyYunTaiGetServerInfo_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/getChatInfo.do";
    String chatTimelyYunTaiGetServerInfo_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/getChatInfo.do";
    String chatTimelyYunTaiGetServerInfo_prd = "https://talk8b.shop.example/yunxinbusi-service-web/getChatInfo.do";

    /**
     * Same hosts per suffix as getServerInfo above, with its own file name.
     */
    String chatTimelyYunTaiCloseOfflineChat_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/closeOffLineChat.do";
    String chatTimelyYunTaiCloseOfflineChat_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/closeOffLineChat.do";
    String chatTimelyYunTaiCloseOfflineChat_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/closeOffLineChat.do";
    String chatTimelyYunTaiCloseOfflineChat_prd = "https://talk8b.shop.example/yunxinbusi-service-web/closeOffLineChat.do";

    /**
     * This group uses a separate contacts host family, shared with the add-contact and
     * update-remark groups below. A contacts host change must cover all three.
     */
    String chatTimelyYunTaiDeleteContact_sit = "https://contactssit.shop-test.example/userContacts/updateContactBySeat.do";
    String chatTimelyYunTaiDeleteContact_pre = "https://contactspre.shop-test.example/userContacts/updateContactBySeat.do";
    String chatTimelyYunTaiDeleteContact_prexg = "https://contactsxgpre.shop-test.example/userContacts/updateContactBySeat.do";
    String chatTimelyYunTaiDeleteContact_prd = "https://contacts.shop.example/userContacts/updateContactBySeat.do";

    /**
     * Same contacts hosts per suffix as the delete group above; only the final file name differs.
     */
    String chatTimelyYunTaiAddContact_sit = "https://contactssit.shop-test.example/userContacts/addUserToContactBySeat.do";
    String chatTimelyYunTaiAddContact_pre = "https://contactspre.shop-test.example/userContacts/addUserToContactBySeat.do";
    String chatTimelyYunTaiAddContact_prexg = "https://contactsxgpre.shop-test.example/userContacts/addUserToContactBySeat.do";
    String chatTimelyYunTaiAddContact_prd = "https://contacts.shop.example/userContacts/addUserToContactBySeat.do";

    /**
     * Shares its path prefix with the CreateChat group further down; the two differ only in the
     * final file name.
     */
    String chatTimelyYunTaiCheckChat_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/initiatiChat/checkeChat.do";
    String chatTimelyYunTaiCheckChat_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/initiatiChat/checkeChat.do";
    String chatTimelyYunTaiCheckChat_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/initiatiChat/checkeChat.do";
    String chatTimelyYunTaiCheckChat_prd = "https://talk8b.shop.example/yunxinbusi-service-web/initiatiChat/checkeChat.do";

    /**
     * Despite the GetQuickReply name, the path is a robot endpoint rather than the phrase
     * endpoints above. The _sit and _pre strings are identical.
     */
    String chatTimelyYunTaiGetQuickReply_sit = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/robot/seatAskRoberyt.do";
    String chatTimelyYunTaiGetQuickReply_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/robot/seatAskRoberyt.do";
    String chatTimelyYunTaiGetQuickReply_prexg = "https://talk8bxgpre.shop-test.example/yunxinbusi-service-web/robot/seatAskRoberyt.do";
    String chatTimelyYunTaiGetQuickReply_prd = "https://talk8b.shop.example/yunxinbusi-service-web/robot/seatAskRoberyt.do";

    /**
     * Standard pattern, with https and a distinct host per suffix.
     */
    String chatTimelyYunTaiGetCustInfo_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/CustomerRelative/getCustInfo.do";
    String chatTimelyYunTaiGetCustInfo_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/CustomerRelative/getCustInfo.do";
    String chatTimelyYunTaiGetCustInfo_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/CustomerRelative/getCustInfo.do";
    String chatTimelyYunTaiGetCustInfo_prd = "https://talk8b.shop.example/yunxinbusi-service-web/CustomerRelative/getCustInfo.do";

    /**
     * This group and cmpSubmitUrl below share the complaint path prefix on the same hosts per
     * suffix.
     */
    String chatTimelyYunTaiGetCmpTypeListUrl_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/complaint/typeList.do";
    String chatTimelyYunTaiGetCmpTypeListUrl_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/complaint/typeList.do";
    String chatTimelyYunTaiGetCmpTypeListUrl_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/complaint/typeList.do";
    String chatTimelyYunTaiGetCmpTypeListUrl_prd = "https://talk8b.shop.example/yunxinbusi-service-web/complaint/typeList.do";

    /**
     * Standard pattern, on the same hosts per suffix as the other MessageInfo groups.
     */
    String chatTimelyYunTaiGetOfflineMsg_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/MessageInfo/getOfflineMsg.do";
    String chatTimelyYunTaiGetOfflineMsg_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/MessageInfo/getOfflineMsg.do";
    String chatTimelyYunTaiGetOfflineMsg_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/MessageInfo/getOfflineMsg.do";
    String chatTimelyYunTaiGetOfflineMsg_prd = "https://talk8b.shop.example/yunxinbusi-service-web/MessageInfo/getOfflineMsg.do";

    /**
     * Standard pattern, with https and a distinct host per suffix.
     */
    String chatTimelyYunTaiGetCurrentChatInfoList_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/getCurrentChatInfoList.do";
    String chatTimelyYunTaiGetCurrentChatInfoList_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/getCurrentChatInfoList.do";
    String chatTimelyYunTaiGetCurrentChatInfoList_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/getCurrentChatInfoList.do";
    String chatTimelyYunTaiGetCurrentChatInfoList_prd = "https://talk8b.shop.example/yunxinbusi-service-web/getCurrentChatInfoList.do";

    /**
     * Standard pattern, on the same /user/ prefix and hosts per suffix as getUserList.
     */
    String chatTimelyYunTaiGetUserInfo_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/user/queryUser.do";
    String chatTimelyYunTaiGetUserInfo_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/user/queryUser.do";
    String chatTimelyYunTaiGetUserInfo_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/user/queryUser.do";
    String chatTimelyYunTaiGetUserInfo_prd = "https://talk8b.shop.example/yunxinbusi-service-web/user/queryUser.do";

    /**
     * Uses the auth host family and context path of the login groups above, so those groups and
     * this one should be moved together.
     */
    String chatTimelyYunTaiLogOut_sit = "https://talk8asit.shop-test.example/yunxinauth-web/loginOut.do";
    String chatTimelyYunTaiLogOut_pre = "https://talk8apre.shop-test.example/yunxinauth-web/loginOut.do";
    String chatTimelyYunTaiLogOut_prexg = "https://talk8xgapre.shop-test.example/yunxinauth-web/loginOut.do";
    String chatTimelyYunTaiLogOut_prd = "https://talk8a.shop.example/yunxinauth-web/loginOut.do";

    /**
     * Uses the same contacts hosts per suffix as the delete and add contact groups above.
     */
    String chatTimelyYunTaiUpdateContactRemark_sit = "https://contactssit.shop-test.example/userContacts/updateContactInfo.do";
    String chatTimelyYunTaiUpdateContactRemark_pre = "https://contactspre.shop-test.example/userContacts/updateContactInfo.do";
    String chatTimelyYunTaiUpdateContactRemark_prexg = "https://contactsxgpre.shop-test.example/userContacts/updateContactInfo.do";
    String chatTimelyYunTaiUpdateContactRemark_prd = "https://contacts.shop.example/userContacts/updateContactInfo.do";

    /**
     * Submit counterpart of the complaint type list, on the same hosts per suffix.
     */
    String chatTimelyYunTaiCmpSubmitUrl_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/complaint/submitCmp.do";
    String chatTimelyYunTaiCmpSubmitUrl_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/complaint/submitCmp.do";
    String chatTimelyYunTaiCmpSubmitUrl_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/complaint/submitCmp.do";
    String chatTimelyYunTaiCmpSubmitUrl_prd = "https://talk8b.shop.example/yunxinbusi-service-web/complaint/submitCmp.do";

    /**
     * Both this group and the next upload through the service hosts, not through the file-upload
     * hosts used by the chatTimelyOnLineUpload groups.
     */
    String chatTimelyYunTaiUploadHeaderImg_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/file/uploadPersonalizedHeatImag.do";
    String chatTimelyYunTaiUploadHeaderImg_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/file/uploadPersonalizedHeatImag.do";
    String chatTimelyYunTaiUploadHeaderImg_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/file/uploadPersonalizedHeatImag.do";
    String chatTimelyYunTaiUploadHeaderImg_prd = "https://talk8b.shop.example/yunxinbusi-service-web/file/uploadPersonalizedHeatImag.do";

    /**
     * Same hosts per suffix as uploadHeaderImg above, but under a different path prefix and file
     * name.
     */
    String chatTimelyYunTaiUploadDefaultHeaderImg_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/CustService/updateUserNickMailPic.do";
    String chatTimelyYunTaiUploadDefaultHeaderImg_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/CustService/updateUserNickMailPic.do";
    String chatTimelyYunTaiUploadDefaultHeaderImg_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/CustService/updateUserNickMailPic.do";
    String chatTimelyYunTaiUploadDefaultHeaderImg_prd = "https://talk8b.shop.example/yunxinbusi-service-web/CustService/updateUserNickMailPic.do";

    /**
     * Shares the initiatiChat prefix and hosts with the CheckChat group above.
     */
    String chatTimelyYunTaiCreateChat_sit = "https://talk8bsit.shop-test.example/yunxinbusi-service-web/initiatiChat/CreateChat.do";
    String chatTimelyYunTaiCreateChat_pre = "https://talk8bpre.shop-test.example/yunxinbusi-service-web/initiatiChat/CreateChat.do";
    String chatTimelyYunTaiCreateChat_prexg = "https://talk8xgbpre.shop-test.example/yunxinbusi-service-web/initiatiChat/CreateChat.do";
    String chatTimelyYunTaiCreateChat_prd = "https://talk8b.shop.example/yunxinbusi-service-web/initiatiChat/CreateChat.do";


    /**
     * Uses the same message-service hosts per suffix as getReadMsgVer, including its separate
     * production domain.
     */
    String chatTimelyYunTaiSetArrivMsgVer_sit = "https://talk8msgsit.shop-test.example/yunxinmsg-web/msg/setArrivMsgVer.do";
    String chatTimelyYunTaiSetArrivMsgVer_pre = "https://talk8msgpre.shop-test.example/yunxinmsg-web/msg/setArrivMsgVer.do";
    String chatTimelyYunTaiSetArrivMsgVer_prexg = "https://talk8xgmsgpre.shop-test.example/yunxinmsg-web/msg/setArrivMsgVer.do";
    String chatTimelyYunTaiSetArrivMsgVer_prd = "https://talk8msg.shop-cn.example/yunxinmsg-web/msg/setArrivMsgVer.do";

    /**
     * Same message-service hosts per suffix as setArrivMsgVer above.
     */
    String chatTimelyYunTaiGetUnreadMsg_sit = "https://talk8msgsit.shop-test.example/yunxinmsg-web/msg/getUnReadMsg.do";
    String chatTimelyYunTaiGetUnreadMsg_pre = "https://talk8msgpre.shop-test.example/yunxinmsg-web/msg/getUnReadMsg.do";
    String chatTimelyYunTaiGetUnreadMsg_prexg = "https://talk8xgmsgpre.shop-test.example/yunxinmsg-web/msg/getUnReadMsg.do";
    String chatTimelyYunTaiGetUnreadMsg_prd = "https://talk8msg.shop-cn.example/yunxinmsg-web/msg/getUnReadMsg.do";

    /**
     * Unlike the URL groups above, these are bare host names with no scheme or path. The port
     * therefore has to come from the separate int constants below.
     */
    String chatTimelyConnectHost_sit = "talk8csit.shop-test.example";
    String chatTimelyConnectHost_pre = "talk8cpre.service.shop-test.example";
    String chatTimelyConnectHost_prexg = "talk8xgc.shop-test.example";
    String chatTimelyConnectHost_prd = "talk8cs.shop.example";

    /**
     * All four suffixes hold the same port. As int compile-time constants, these are also copied
     * into referencing classes at compile time.
     */
    int chatTimelyConnectPort_sit = 80;
    int chatTimelyConnectPort_pre = 80;
    int chatTimelyConnectPort_prexg = 80;
    int chatTimelyConnectPort_prd = 80;

    /**
     * For _sit and _prexg, this backup host is the same string as the primary host, so falling
     * back there reaches the same name. Only _pre and _prd have distinct backup names.
     */
    String chatTimelyConnectHostBak1_sit = "talk8csit.shop-test.example";
    String chatTimelyConnectHostBak1_pre = "talk8csprebak.shop.example";
    String chatTimelyConnectHostBak1_prexg = "talk8xgc.shop-test.example";
    String chatTimelyConnectHostBak1_prd = "talk8csbak.shop.example";

    /**
     * There is one backup port per suffix against four backup host groups, so any change here
     * applies to every backup host of that suffix. All four suffixes hold the same value.
     */
    int chatTimelyConnectPortBak_sit = 6700;
    int chatTimelyConnectPortBak_pre = 6700;
    int chatTimelyConnectPortBak_prexg = 6700;
    int chatTimelyConnectPortBak_prd = 6700;

    /**
     * The _pre and _prd entries are numeric IPv4 literals and are identical to each other, so both
     * suffixes reach the same address. The _sit and _prexg entries repeat their primary host
     * names.
     */
    String chatTimelyConnectHostBak2_sit = "talk8csit.shop-test.example";
    String chatTimelyConnectHostBak2_pre = "203.0.113.10";
    String chatTimelyConnectHostBak2_prexg = "talk8xgc.shop-test.example";
    String chatTimelyConnectHostBak2_prd = "203.0.113.10";

    /**
     * Same layout as Bak2: _pre and _prd share one numeric literal, distinct from Bak2's, and _sit
     * and _prexg repeat the primary host.
     */
    String chatTimelyConnectHostBak3_sit = "talk8csit.shop-test.example";
    String chatTimelyConnectHostBak3_pre = "203.0.113.11";
    String chatTimelyConnectHostBak3_prexg = "talk8xgc.shop-test.example";
    String chatTimelyConnectHostBak3_prd = "203.0.113.11";

    /**
     * Same layout as Bak2 and Bak3, with its own shared numeric literal for _pre and _prd. The
     * _sit and _prexg entries again repeat the primary host name.
     */
    String chatTimelyConnectHostBak4_sit = "talk8csit.shop-test.example";
    String chatTimelyConnectHostBak4_pre = "203.0.113.12";
    String chatTimelyConnectHostBak4_prexg = "talk8xgc.shop-test.example";
    String chatTimelyConnectHostBak4_prd = "203.0.113.12";



}
