/*
 * Holds a floor's model code and its tag list; getTag returns null when the data item had no tag
 * field.
 */
package com.mivaro.fwplus.memberlogin.login.common.model;

import com.mivaro.fwplus.memberlogin.myebuy.membercode.bean.Tag;

import java.util.List;

/**
 * 登录、注册页 CMS 楼层（app/home/newpassport.json 的 data 项），由 Gson 解析
 */
public class NewPassPort {

    private String modelFullCode;
    private List<Tag> tag;

    public String getModelFullCode() {
        return modelFullCode;
    }

    public List<Tag> getTag() {
        return tag;
    }
}
