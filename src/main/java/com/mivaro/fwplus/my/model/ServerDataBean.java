package com.mivaro.fwplus.my.model;

import com.mivaro.fwplus.training.bean.BaseDataBean;

/**
 * <p>
 * 功能描述：客服信息响应数据实体<br>
 */
public class ServerDataBean extends BaseDataBean<CustomerServerBean> {
}
