/*
 * Converts between contact and chat-session models and picks the name to show for either. Display
 * names fall back from remark name to nickname to plain name, treating null and empty strings
 * alike and ending at an empty string. Sessions can be built from a contact or from a loosely
 * typed parameter map, and a session can be turned back into a contact. The three builders return
 * null for a null source, while the name helpers return an empty string.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.model.ContactBean;
import com.mivaro.yunxin.fwchat.model.SessionBean;

import java.util.HashMap;

public class ContactUtils {
    private static final String TAG = "ContactUtils";

    public static String getDisplayName(ContactBean entity){
        YunTaiLog.i(TAG,"entity="+entity);
        // Priority is remark name, then nickname, then name; for example, an empty remark and a
        // nickname present returns the nickname.
        return entity == null?"":!TextUtils.isEmpty(entity.getRemarksName())?entity.getRemarksName():
                !TextUtils.isEmpty(entity.getNickName())?entity.getNickName():!TextUtils.isEmpty(entity.getName())?entity.getName():"";
    }

    /**
     * Same fallback order as the contact overload, read from the session's contact fields.
     */
    public static String getDisplayName(SessionBean entity){
        YunTaiLog.i(TAG,"entity="+entity);
        return entity == null?"":!TextUtils.isEmpty(entity.getContactRemarksName())?entity.getContactRemarksName():
                !TextUtils.isEmpty(entity.getContactNickname())?entity.getContactNickname():!TextUtils.isEmpty(entity.getContactName())?entity.getContactName():"";
    }

    public static String getDisplayNickName(ContactBean entity){
        YunTaiLog.i(TAG,"entity="+entity);
        // Skips the remark name, so it shows the contact's own nickname or name even when the user
        // set a remark.
        return entity == null?"":!TextUtils.isEmpty(entity.getNickName())?entity.getNickName():!TextUtils.isEmpty(entity.getName())?entity.getName():"";
    }

    public static SessionBean getSessionFromContact(ContactBean contact){
        SessionBean conversation =null;
        if(contact == null){
            return null;
        }
        conversation = new SessionBean();
        conversation.setContactName(contact.getName());
        conversation.setContactId(contact.getContactId());
        conversation.setAppCode(contact.getAppCode());
        conversation.setContactPortraitUrl(contact.getPortraitUrl());
        // Sessions made from a contact always get chat type "3", whatever the contact's own chat
        // type.
        conversation.setChatType("3");
        // The remark name is not copied, so getDisplayName on this session falls back to the
        // nickname.
        conversation.setContactNickname(contact.getNickName());
        conversation.setVisitCount(contact.getVisitCount());
        conversation.setVisitArea(contact.getVisitArea());
        conversation.setDraftContent("");
        // A null channel id becomes "" so the session never carries null here.
        conversation.setChannelId(contact.getChannelId() == null?"":contact.getChannelId());
        return conversation;
    }

    /**
     * Reads values with toString, so any value type works; a missing key gives "", except chat
     * type, which defaults to "1", and top, which defaults to false.
     */
    public static SessionBean getSessionFromMapParams(HashMap hashMap){

        SessionBean conversation =null;
        if(hashMap == null){
            return null;
        }
        conversation = new SessionBean();
        conversation.setContactName(hashMap.get("contactName") == null?"":hashMap.get("contactName").toString());
        conversation.setContactNickname(hashMap.get("contactNikeName") == null?"":hashMap.get("contactNikeName").toString());
        conversation.setContactRemarksName(hashMap.get("contactRemarkName") == null?"":hashMap.get("contactRemarkName").toString());
        conversation.setContactPortraitUrl(hashMap.get("contactUrl") == null?"":hashMap.get("contactUrl").toString());
        conversation.setChatType(hashMap.get("chartType") == null?"1":hashMap.get("chartType").toString());
        conversation.setContactId(hashMap.get("contactId") == null?"":hashMap.get("contactId").toString());
        conversation.setChannelId(hashMap.get("gId") == null?"":hashMap.get("gId").toString());
        conversation.setDraftContent(hashMap.get("draft") == null?"":hashMap.get("draft").toString());
        conversation.setAppCode(hashMap.get("appcode")==null?"":hashMap.get("appcode").toString());
        conversation.setChatId(hashMap.get("chatId")==null?"":hashMap.get("chatId").toString());
        // Boolean.parseBoolean makes only "true" in any case count as pinned; any other text gives
        // false.
        conversation.setTop(hashMap.get("top")==null?false:Boolean.parseBoolean(hashMap.get("top").toString()));


        //商品属性
        conversation.setProductId(hashMap.get("productId")==null?"":hashMap.get("productId").toString());
        conversation.setProductStatus(hashMap.get("productStatus")==null?"":hashMap.get("productStatus").toString());

        return conversation;
    }

    public static ContactBean getContactFromSession(SessionBean session){
        ContactBean contact =null;
        if(session == null){
            return null;
        }
        contact = new ContactBean();
        contact.setContactId(session.getContactId());
        contact.setRemarksName(session.getContactRemarksName());
        contact.setName(session.getContactName());
        contact.setNickName(session.getContactNickname());
        contact.setAppCode(session.getAppCode());
        contact.setPortraitUrl(session.getContactPortraitUrl());
        // An empty chat type becomes 1; for example, "3" gives 3, and non-numeric text throws
        // NumberFormatException from Integer.valueOf.
        contact.setChatType(Integer.valueOf(TextUtils.isEmpty(session.getChatType())?"1":session.getChatType()));
        contact.setChannelId(session.getChannelId());
        contact.setChatId(session.getChatId());
        return contact;
    }
}
