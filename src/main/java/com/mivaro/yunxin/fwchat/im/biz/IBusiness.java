package com.mivaro.yunxin.fwchat.im.biz;

import com.mivaro.yunxin.fwchat.network.socket.core.Packet;

import java.util.Map;

/**
 * 业务处理接口
 */
public interface IBusiness {

    /**
     * 业务处理入口
     */
    void doBusiness(Packet<Map<String, ?>> packet);

    /**
     * 获取业务类型
     *
     * @return 业务类型
     */
    String getBizType();

}
