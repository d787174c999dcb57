// Stand-in for the map place service's input tips (AMap web service v3/assistant/inputtips, host "restapi" on the
// stand-in server) that the map SDK stand-in (com.amap.api.services.help.Inputtips) asks: finds the places of its
// place table (data/places.json) whose name holds the keyword, within the city when citylimit is true (the city's
// places first otherwise), and answers them in the service's form (status, count, tips with name, district, address).
package com.mivaro.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PlaceRoutes {

    private static final int MAX_TIPS = 10;

    private final JsonArray mPlaces = StubServer.loadData("places.json").getAsJsonObject().getAsJsonArray("places");

    public void register(StubServer server) {
        server.on("/restapi/v3/assistant/inputtips", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                String keyword = r.param("keywords", "").trim();
                String city = r.param("city", "").trim();
                boolean cityLimit = "true".equals(r.param("citylimit"));
                JsonArray inCity = new JsonArray();
                JsonArray elsewhere = new JsonArray();
                for (JsonElement e : mPlaces) {
                    JsonObject place = e.getAsJsonObject();
                    if (keyword.isEmpty() || !place.get("name").getAsString().contains(keyword)) {
                        continue;
                    }
                    boolean sameCity = !city.isEmpty() && place.get("city").getAsString().startsWith(city);
                    if (sameCity || !cityLimit) {
                        JsonObject tip = new JsonObject();
                        tip.add("name", place.get("name"));
                        tip.add("district", place.get("district"));
                        tip.add("address", place.get("address"));
                        (sameCity ? inCity : elsewhere).add(tip);
                    }
                }
                inCity.addAll(elsewhere);
                JsonArray tips = new JsonArray();
                for (int i = 0; i < inCity.size() && i < MAX_TIPS; i++) {
                    tips.add(inCity.get(i));
                }
                JsonObject out = new JsonObject();
                out.addProperty("status", "1");
                out.addProperty("info", "OK");
                out.addProperty("count", String.valueOf(tips.size()));
                out.add("tips", tips);
                return StubServer.Response.json(out.toString());
            }
        });
    }
}
