/*
 * Keeps two process-wide in-memory lists of conversation entities, one for current chats and one
 * for offline chats, reached through a lazily created singleton. The put methods drop entities
 * whose chatId is empty or already present, so entries added that way are unique per chatId.
 * resetCurrentChatInfo replaces the current list wholesale without that check. Lookups and
 * removals scan the list in insertion order and stop at the first match. Every instance method is
 * synchronized on the singleton, so reads and writes from different threads never interleave.
 */
package com.mivaro.yunxin.fwchat.im.biz.impl;

import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.im.biz.entity.ConversationCreateEntity;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CurrentChatInfoCache {

    private static final String TAG = "CurrentChatInfoCache";

    /**
     * Created on the first getInstance call and kept in a static field, so both lists live as long
     * as the class stays loaded.
     */
    private static CurrentChatInfoCache instance;
    /**
     * Current chats: unique per non-empty chatId when filled by putChatInfo, but
     * resetCurrentChatInfo copies its list in as given.
     */
    private List<ConversationCreateEntity> currentChatInfoCaches = new ArrayList<>();
    /**
     * Offline chats, filled only by putOfflineChat, which keeps at most one entity per non-empty
     * chatId.
     */
    private List<ConversationCreateEntity> offlineChatCaches = new ArrayList<>();

    private CurrentChatInfoCache(){}

    /**
     * Synchronized on the class so two threads calling this first at the same time cannot build
     * two instances.
     */
    public static synchronized CurrentChatInfoCache getInstance(){
        if (instance == null){
            instance = new CurrentChatInfoCache();
        }
        return instance;
    }

    /**
     * A null list leaves the cache unchanged; otherwise the current list is emptied and refilled
     * with every given element, duplicates included. The nested clearCurrentChatInfo call
     * re-enters the same monitor, which Java allows.
     */
    public synchronized void resetCurrentChatInfo(List<ConversationCreateEntity> createEntity){
        YunTaiLog.i(TAG, "getCurrentChatId resetCurrentChatInfo : " + createEntity);

        if (createEntity != null) {
            this.clearCurrentChatInfo();
            currentChatInfoCaches.addAll(createEntity);
        }
    }

    /**
     * The argument must not be null because its chatId is read directly. An empty chatId is
     * ignored and an already stored chatId keeps the older entity, so putting A and then B, both
     * with id "7", leaves only A.
     */
    public synchronized void putChatInfo(ConversationCreateEntity createEntity){
        YunTaiLog.i(TAG, "getCurrentChatId putChatInfo : " + createEntity);
        if (!TextUtils.isEmpty(createEntity.chatId)) {
            if (currentChatInfoCaches.size() > 0) {
                boolean contains = false;
                for (ConversationCreateEntity entity : currentChatInfoCaches) {
                    if (entity.chatId != null && entity.chatId.equals(createEntity.chatId)) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    YunTaiLog.i(TAG, "getCurrentChatId putChatInfo1 : " + createEntity);
                    currentChatInfoCaches.add(createEntity);
                }
            } else {
                currentChatInfoCaches.add(createEntity);
            }
        }
    }

    /**
     * Applies the same rules as putChatInfo to the offline list: a non-null argument, empty ids
     * ignored, first entity per id kept.
     */
    public synchronized void putOfflineChat(ConversationCreateEntity createEntity){
        YunTaiLog.i(TAG, "putOfflineChat : " + createEntity);
        if (!TextUtils.isEmpty(createEntity.chatId)){
            if (offlineChatCaches.size() > 0){
                boolean contains = false;
                for (ConversationCreateEntity entity : offlineChatCaches){
                    if (entity.chatId != null && entity.chatId.equals(createEntity.chatId)){
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    YunTaiLog.i(TAG, "putOfflineChat1 : " + createEntity);
                    offlineChatCaches.add(createEntity);
                }
            } else {
                offlineChatCaches.add(createEntity);
            }
        }
    }

    public synchronized void removeOfflineChat(String chatId){
        YunTaiLog.i(TAG, "removeOfflineChat : " + chatId);
        if (!TextUtils.isEmpty(chatId)){
            // Removal goes through the iterator rather than a for-each loop, because changing the
            // list during a for-each would throw ConcurrentModificationException; only the first
            // entity with the id is removed.
            for (Iterator<ConversationCreateEntity> iterator = offlineChatCaches.iterator(); iterator.hasNext();){
                ConversationCreateEntity entity = iterator.next();
                if (chatId.equals(entity.chatId)){
                    YunTaiLog.i(TAG, "removeOfflineChat 11 : " + chatId);
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Removes from the current list like removeOfflineChat; an empty id changes nothing.
     */
    public synchronized void removeChatInfo(String chatId){
        YunTaiLog.i(TAG, "getCurrentChatId removeChatInfo : " + chatId);
        if (!TextUtils.isEmpty(chatId)) {
            for (Iterator<ConversationCreateEntity> iterator = currentChatInfoCaches.iterator(); iterator.hasNext(); ){
                ConversationCreateEntity entity = iterator.next();
                if (chatId.equals(entity.chatId)){
                    YunTaiLog.i(TAG, "getCurrentChatId removeChatInfo11 : " + chatId);
                    iterator.remove();
                    break;
                }
            }
        }
    }

    public synchronized void clearCurrentChatInfo(){
        YunTaiLog.i(TAG, "clearCurrentChatInfo");
        currentChatInfoCaches.clear();
    }

    /**
     * Returns the first current entity with this chatId, or null when the id is empty or absent.
     */
    public synchronized ConversationCreateEntity getCurrentChatId(String chatId){
        if (!TextUtils.isEmpty(chatId)) {
            for (Iterator<ConversationCreateEntity> iterator = currentChatInfoCaches.iterator(); iterator.hasNext();){
                ConversationCreateEntity entity = iterator.next();
                if (entity.chatId != null && entity.chatId.equals(chatId)){
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Reverse lookup by custNo: returns the chatId of the first current entity whose custNo
     * matches, or null when custNo is empty or nothing matches.
     */
    public synchronized String getUserChatId(String custNo){
        YunTaiLog.i(TAG, "getCurrentCustNo custNo : " + custNo);
        String chatId = null;
        if (!TextUtils.isEmpty(custNo)) {
            for (Iterator<ConversationCreateEntity> iterator = currentChatInfoCaches.iterator(); iterator.hasNext();){
                ConversationCreateEntity entity = iterator.next();
                if (custNo.equals(entity.custNo)){
                    YunTaiLog.i(TAG, "getCurrentChatId contains custNo : " + custNo);
                    chatId = entity.chatId;
                    break;
                }
            }
        }
        return chatId;
    }

    /**
     * Serves as a membership test, returning the argument itself when an offline entity has that
     * chatId and null otherwise.
     */
    public synchronized String getOfflineChatId(String chatId){
        YunTaiLog.i(TAG, "getOfflineChatId chatId : " + chatId);
        if (!TextUtils.isEmpty(chatId)) {
            for (Iterator<ConversationCreateEntity> iterator = offlineChatCaches.iterator(); iterator.hasNext();){
                ConversationCreateEntity entity = iterator.next();
                if (entity.chatId != null && entity.chatId.equals(chatId)){
                    YunTaiLog.i(TAG, "getOfflineChatId contains chatId : " + chatId);
                    return chatId;
                }
            }
        }
        return null;
    }
}
