/*
 * Maps each handler's getBizType value to that handler so incoming packets can be routed by
 * business type; a later handler with the same type replaces the earlier one.
 */
package com.mivaro.yunxin.fwchat.im.biz;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 从socket中获取消息后，进行消息分发
 */
public class MsgBizProvider {

    /**
     * 存放业务类型与其业务的处理实例的映射
     */
    private Map<String, AbstractBusiness> businesses = null;

    public MsgBizProvider() {
        businesses = new ConcurrentHashMap<String, AbstractBusiness>();
    }

    public MsgBizProvider(List<AbstractBusiness> list) {
        businesses = new ConcurrentHashMap<String, AbstractBusiness>();
        for (AbstractBusiness business : list) {
            businesses.put(business.getBizType(), business);
        }
    }

    /**
     * 获取业务处理实例
     */
    public IBusiness getBusiness(String type) {
        // An unknown type returns null, and a null type throws NullPointerException because
        // ConcurrentHashMap rejects null keys.
        return businesses.get(type);
    }

    /**
     * 添加业务实例对象
     */
    public void addBusiness(AbstractBusiness bussiness) {
        businesses.put(bussiness.getBizType(), bussiness);
    }
}
