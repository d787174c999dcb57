/*
 * One saved phone login, keyed by the number in the username field, so each number has one row;
 * date is stored as a string and LoginPhoneHistoryDao sorts it as text.
 */
package com.mivaro.fwplus.memberlogin.login.common.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手机号登录历史（ORMLite 表，ModuleMember 建表）
 */
@DatabaseTable(tableName = "login_phone_history")
public class LoginPhoneHistory {

    @DatabaseField(id = true)
    private String username;

    @DatabaseField
    private String date;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
