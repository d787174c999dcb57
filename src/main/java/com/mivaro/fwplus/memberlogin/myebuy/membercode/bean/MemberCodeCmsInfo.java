/*
 * Parses a content response into its model code and a list of Tag objects built from the tag
 * array; array entries that are not JSON objects are skipped.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberCodeCmsInfo implements Serializable {
    private ArrayList<Tag> tags;
    private String modelFullCode;

    public MemberCodeCmsInfo(JSONObject response) {
        modelFullCode = response.optString("modelFullCode");
        JSONArray tagArray = response.optJSONArray("tag");
        // tags stays null, not empty, when the array is missing or has no items, so callers of
        // getTags must check for null.
        if(tagArray != null && tagArray.length() > 0) {
            tags = new ArrayList<>();
            for(int i=0 ,l=tagArray.length() ;i< l ;i++) {
               JSONObject tag = tagArray.optJSONObject(i);
               if (tag != null)
                tags.add(new Tag(tag));
            }
        }
    }

    public String getModelFullCode() {
        return modelFullCode;
    }

    public ArrayList<Tag> getTags() {
        return tags;
    }
}
