/*
 * Plain holder of a complaint type's id and cmpName, both strings left null until set; toString
 * prints both for logging.
 */
package com.mivaro.yunxin.fwchat.model;

/**
 * 投诉类型
 */
public class ComplaintEntity {
    private String id;
    private String cmpName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCmpName() {
        return cmpName;
    }

    public void setCmpName(String cmpName) {
        this.cmpName = cmpName;
    }

    @Override
    public String toString() {
        return "ComplaintEntity{" +
                "id='" + id + '\'' +
                ", cmpName='" + cmpName + '\'' +
                '}';
    }
}
