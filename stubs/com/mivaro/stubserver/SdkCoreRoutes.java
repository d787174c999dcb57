// Stand-in for the SDK's own server calls: the switch configuration service (app API host), the area tree
// of the IP service (provinces, cities, districts, towns), the passport's login-status probe and the
// open-platform TGC router. Real work on in-memory state: switch configurations can be changed and are
// served as stored, the area tree answers by level and parent code, and login status and TGC follow the
// shared sign-in sessions.
package com.mivaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkCoreRoutes {

    /** One place of the area tree. */
    static final class Place {
        final String level;
        final String parentCode;
        final String name;
        final String code;

        Place(String level, String parentCode, String name, String code) {
            this.level = level;
            this.parentCode = parentCode;
            this.name = name;
            this.code = code;
        }
    }

    private final Map<String, JsonObject> mSwitchConfigs = new ConcurrentHashMap<>();
    private final List<Place> mPlaces = new ArrayList<>();
    private StubServer mServer;

    public SdkCoreRoutes() {
        reset();
    }

    public synchronized void reset() {
        mSwitchConfigs.clear();
        JsonObject ok3 = new JsonObject();
        ok3.addProperty("enable", 1);
        mSwitchConfigs.put("android_okhttp3", ok3);
        mPlaces.clear();
        place("province", "", "江苏省", "100");
        place("city", "100", "南京市", "025");
        place("district", "025", "玄武区", "01");
        place("district", "025", "秦淮区", "02");
        place("district", "025", "建邺区", "03");
        place("town", "01", "梅园新村街道", "0101");
        place("town", "01", "玄武门街道", "0102");
        place("town", "02", "夫子庙街道", "0201");
        place("province", "", "上海", "020");
        place("city", "020", "上海市", "021");
        place("district", "021", "黄浦区", "0211");
        place("district", "021", "徐汇区", "0212");
        place("province", "", "北京", "010");
        place("city", "010", "北京市", "0101");
        place("district", "0101", "东城区", "010101");
        place("district", "0101", "朝阳区", "010105");
    }

    private void place(String level, String parent, String name, String code) {
        mPlaces.add(new Place(level, parent, name, code));
    }

    /** Sets (or with null removes) the configuration served for a switch key. */
    public void setSwitchConfig(String key, JsonObject config) {
        if (config == null) {
            mSwitchConfigs.remove(key);
        } else {
            mSwitchConfigs.put(key, config);
        }
    }

    public void register(StubServer server) {
        mServer = server;
        server.on("/appapi/switch/getSwitchConfig.do", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JsonObject config = mSwitchConfigs.get(r.param("switchKey", ""));
                JsonObject out = new JsonObject();
                if (config == null) {
                    out.addProperty("code", "0");
                    out.addProperty("msg", "no such switch");
                } else {
                    out.addProperty("code", "1");
                    out.add("data", config);
                }
                return StubServer.Response.json(out.toString());
            }
        });
        server.on("/ipservice/ip-web/app/area/list.do", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                String level = r.param("level", "");
                String parent = r.param("parentCode", "");
                JsonArray data = new JsonArray();
                synchronized (SdkCoreRoutes.this) {
                    for (Place p : mPlaces) {
                        if (p.level.equals(level) && ("province".equals(level) || p.parentCode.equals(parent))) {
                            JsonObject o = new JsonObject();
                            o.addProperty("name", p.name);
                            o.addProperty("b2cCode", p.code);
                            o.addProperty("pdCode", p.code);
                            o.addProperty("mdmCode", p.code);
                            o.addProperty("lesCode", p.code);
                            data.add(o);
                        }
                    }
                }
                JsonObject out = new JsonObject();
                out.addProperty("code", "1");
                out.add("data", data);
                return StubServer.Response.json(out.toString());
            }
        });
        server.on("/passport/ids/loginStatus", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                JsonObject out = new JsonObject();
                out.addProperty("loginStatus", mServer.accounts().current(r) != null);
                return StubServer.Response.json(out.toString());
            }
        });
        server.on("/msopweb/router/suning.custom.sopTGC.get", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                boolean signedIn = mServer.accounts().current(r) != null;
                Map<String, Object> body = new LinkedHashMap<>();
                Map<String, Object> error = new LinkedHashMap<>();
                Map<String, Object> content = new LinkedHashMap<>();
                if (signedIn) {
                    String tgc = r.cookie("TGC");
                    body.put("tgc", tgc == null ? "" : tgc);
                } else {
                    error.put("error_code", "biz.custom.sopTGC.not-login");
                    error.put("error_msg", "not login");
                }
                content.put("sn_body", body);
                content.put("error_code", error);
                content.put("sn_head", new LinkedHashMap<String, Object>());
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("sn_responseContent", content);
                return StubServer.Response.json(out);
            }
        });
    }
}
