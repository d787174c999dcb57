// Stand-in for Umeng push UMessage (com.umeng.message.entity, not available): the message bean,
// filled from the payload JSON the way the SDK delivers it.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String message_id;
    public String msg_id;
    public String task_id;
    public String display_type;
    public String after_open;
    public String custom;
    public String title;
    public String text;
    public String ticker;
    public Map<String, String> extra;

    public UMessage() {
    }

    public UMessage(JSONObject json) {
        message_id = json.optString("message_id");
        msg_id = json.optString("msg_id");
        task_id = json.optString("task_id");
        display_type = json.optString("display_type");
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            title = body.optString("title");
            text = body.optString("text");
            ticker = body.optString("ticker");
            after_open = body.optString("after_open");
            custom = body.optString("custom");
        }
        JSONObject ext = json.optJSONObject("extra");
        if (ext != null) {
            extra = new HashMap<>();
            Iterator<String> keys = ext.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                extra.put(k, ext.optString(k));
            }
        }
    }
}
