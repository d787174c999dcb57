/*
 * Holds the result of one product request in public fields whose defaults mean not yet requested,
 * no result, an empty url and no product; start and end begin at 0.
 */
package com.mivaro.yunxin.fwchat.model;

public class GoodsShadowResultEntity {
    public boolean isRequest = false;//实体类是否请求过结果
    public int index = -1;// 第几个商品
    public boolean requestResult = false;//请求得到的结果
    public String requestUrl = "";//请求得到的url
    public ProductEntity resultEntity = null;//请求得到的实体类
    public int start;
    public int end;

    @Override
    public String toString() {
        return "GoodsShadowResultEntity{" +
                "isRequest=" + isRequest +
                ", index=" + index +
                ", requestResult=" + requestResult +
                ", requestUrl='" + requestUrl + '\'' +
                ", resultEntity=" + resultEntity +
                ", start=" + start +
                ", end=" + end +
                '}';
    }
}
