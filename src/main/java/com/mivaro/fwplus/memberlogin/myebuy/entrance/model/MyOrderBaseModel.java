/*
 * Base class for order models, giving subclasses protected helpers that wrap org.json's opt*
 * readers, so missing or mismatched keys give defaults instead of exceptions.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述 : 我的订单基础model
 */
public class MyOrderBaseModel {
    protected String getString(JSONObject json,String key){
        return json.optString(key);
    }

    /**
     * Returns 0 when the key is missing or not numeric.
     */
    protected int getInt(JSONObject json,String key){
        return json.optInt(key,0);
    }

    /**
     * optLong without a fallback gives 0 for a missing key.
     */
    protected long getLong(JSONObject json,String key){
        return json.optLong(key);
    }

    /**
     * Gives NaN, not 0, for a missing or non-numeric key, so callers must check with Double.isNaN.
     */
    protected double getDouble(JSONObject json,String key){
        return json.optDouble(key);
    }

    protected JSONObject getJSONObject(JSONObject json,String key){
        return json.optJSONObject(key);
    }

    /**
     * Returns null when the index is out of range or the element is not an object.
     */
    protected JSONObject getJSONObject(JSONArray json,int index){
        return json.optJSONObject(index);
    }

    protected JSONArray getJSONArray(JSONObject json,String key){
        return json.optJSONArray(key);
    }

}
