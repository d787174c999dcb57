// Stand-in for AMap search SDK com.amap.api.services.help.Inputtips (not served). There is no AMap
// place service here: a query asks the stand-in server's input-tips path (<stub base>restapi/v3/assistant/inputtips,
// answered in AMap's web-service form from its place table) on a background thread and answers on the main thread
// with the places found and AMap's success code 1000. The server is the one the address screens' host table
// (SuningUrl) points at in its "local" environment. Elsewhere, or when the server can't be asked, the answer is an
// empty list and CODE_FAILURE.
package com.amap.api.services.help;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.mivaro.service.ebuy.config.SuningUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Inputtips {

    public static final int CODE_SUCCESS = 1000;
    /** The place service could not be asked (no stand-in server set, or it did not answer). */
    public static final int CODE_FAILURE = 1900;

    private static final OkHttpClient HTTP = new OkHttpClient();

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final InputtipsListener l = listener;
        if (l == null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Tip> tips = new ArrayList<>();
                final int code = fetch(tips);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onGetInputtips(tips, code);
                    }
                });
            }
        }, "amap-inputtips").start();
    }

    /** Asks the place service for the query's tips into tips; answers the result code. */
    private int fetch(List<Tip> tips) {
        if (!SuningUrl.ENV_LOCAL.equals(SuningUrl.ENVIRONMENT)) {
            return CODE_FAILURE;
        }
        try {
            String url = SuningUrl.LOCAL_BASE + "restapi/v3/assistant/inputtips?keywords=" + Uri.encode(query.getKeyword())
                    + "&city=" + Uri.encode(query.getCity() == null ? "" : query.getCity())
                    + "&citylimit=" + query.getCityLimit();
            try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    return CODE_FAILURE;
                }
                JSONObject answer = new JSONObject(response.body().string());
                if (!"1".equals(answer.optString("status"))) {
                    return CODE_FAILURE;
                }
                JSONArray found = answer.optJSONArray("tips");
                for (int i = 0; found != null && i < found.length(); i++) {
                    JSONObject tip = found.getJSONObject(i);
                    tips.add(new Tip(tip.optString("name"), tip.optString("address")));
                }
                return CODE_SUCCESS;
            }
        } catch (Exception e) {
            tips.clear();
            return CODE_FAILURE;
        }
    }
}
