/*
 * Sends encoded log records over HTTP to one of two endpoints on a fixed pool of worker threads,
 * and queues them as JSON strings while the device is offline. Records of type PPMessageConnectLog
 * go to the comments endpoint and every other BaseLog goes to the main one. Each send wraps the
 * records in a JSON array, Base64-encodes it and POSTs it through retry_post. A connectivity
 * receiver, registered by init, drains both offline queues once the network returns. The two
 * queues are shared between worker threads and the receiver, and each is locked on itself whenever
 * it is read or written.
 */
package com.zalnera.ppylogsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.Log;

import com.zalnera.ppylogsdk.mode.BaseLog;
import com.zalnera.ppylogsdk.mode.PPMessageConnectLog;
import com.zalnera.ppylogsdk.utils.Base64Code;
import com.zalnera.ppylogsdk.utils.NetworkUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class PPYLogImpl {
    public static final String BASE_URL = "http://stats.example/1.html";
    public static final String DANMU_BASE_URL = "http://comments.stats.example/1.html";
    private static final int RETRY_COUNT = 3;
    private static PPYLogImpl mInstance;
    private Context mAppContext;
    /**
     * Each post call becomes one task, so up to three sends can run at once and their relative
     * order is not fixed.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(3);
    /**
     * Holds one JSON array string per offline post call, so a saved batch is later resent as a
     * single request.
     */
    private ArrayList<String> mPostFailLogList = new ArrayList<>();
    private ArrayList<String> mPostFailDanmuLogList = new ArrayList<>();
    // Resends logs queued while offline once the network comes back
    private BroadcastReceiver mBaseBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the broadcast when logging is switched off or init has not yet stored a
            // context.
            if (PPYLog.getInstance().isEnableLog() && PPYLogImpl.this.mAppContext != null) {
                if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                    Log.d("PPYLog", "ConnectivityManager.CONNECTIVITY_ACTION change");
                    if (NetworkUtils.isNetworkAvailable(PPYLogImpl.this.mAppContext)) {
                        Log.d("PPYLog", "ConnectivityManager.CONNECTIVITY_ACTION network available");
                        PPYLogImpl.this.mExecutorService.submit(new Runnable() {
                            @Override
                            public void run() {
                                // Sends the head entry and then removes it whether or not
                                // retry_post succeeded, so each saved entry gets one round of up
                                // to three attempts and is then dropped. Holding the lock across
                                // the sends makes offline posts of that kind wait until the queue
                                // is empty.
                                synchronized (PPYLogImpl.this.mPostFailLogList) {
                                    while (!PPYLogImpl.this.mPostFailLogList.isEmpty()) {
                                        PPYLogImpl.this.retry_post(3, PPYLogImpl.BASE_URL, PPYLogImpl.this.mPostFailLogList.get(0));
                                        PPYLogImpl.this.mPostFailLogList.remove(0);
                                    }
                                }
                                synchronized (PPYLogImpl.this.mPostFailDanmuLogList) {
                                    while (!PPYLogImpl.this.mPostFailDanmuLogList.isEmpty()) {
                                        PPYLogImpl.this.retry_post(3, PPYLogImpl.DANMU_BASE_URL, PPYLogImpl.this.mPostFailDanmuLogList.get(0));
                                        PPYLogImpl.this.mPostFailDanmuLogList.remove(0);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    public static PPYLogImpl getInstance() {
        if (mInstance == null) {
            mInstance = new PPYLogImpl();
        }
        return mInstance;
    }

    private PPYLogImpl() {
    }

    /**
     * Stores the context that both post methods check and registers the connectivity receiver;
     * before this runs, posts return without doing anything.
     */
    public void init(Context appContext) {
        this.mAppContext = appContext;
        registerBaseBoradcastReceiver(true);
    }

    public void post(final BaseLog log) {
        // These checks run on the caller thread; encoding and the network check happen later on a
        // worker.
        if (PPYLog.getInstance().isEnableLog() && log != null && this.mAppContext != null) {
            this.mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    JSONArray data = new JSONArray();
                    // Wraps the single record in a one-element array, so both endpoints receive
                    // the same array form that batches use.
                    data.put(log.encode());
                    String json = data.toString();
                    if (!NetworkUtils.isNetworkAvailable(PPYLogImpl.this.mAppContext)) {
                        if (log instanceof PPMessageConnectLog) {
                            synchronized (PPYLogImpl.this.mPostFailDanmuLogList) {
                                PPYLogImpl.this.mPostFailDanmuLogList.add(json);
                            }
                            return;
                        }
                        synchronized (PPYLogImpl.this.mPostFailLogList) {
                            PPYLogImpl.this.mPostFailLogList.add(json);
                        }
                        return;
                    }
                    PPYLogImpl.this.retry_post(3, (log instanceof PPMessageConnectLog) ? PPYLogImpl.DANMU_BASE_URL : PPYLogImpl.BASE_URL, json);
                }
            });
        }
    }

    /**
     * Splits the batch by type into two arrays and sends each non-empty one as a single request,
     * comments first. For example, two PPMessageConnectLog records and one other record give a
     * two-element array for the comments URL and a one-element array for the main URL.
     */
    public void post(final ArrayList<BaseLog> array) {
        if (PPYLog.getInstance().isEnableLog() && array != null && !array.isEmpty() && this.mAppContext != null) {
            this.mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    JSONArray jsonArray = new JSONArray();
                    JSONArray dJsonArray = new JSONArray();
                    boolean contain_post = false;
                    boolean contain_danmu_post = false;
                    Iterator<BaseLog> iterator = array.iterator();
                    while (iterator.hasNext()) {
                        BaseLog mBaseLog = iterator.next();
                        if (mBaseLog instanceof PPMessageConnectLog) {
                            dJsonArray.put(mBaseLog.encode());
                            contain_danmu_post = true;
                        } else {
                            jsonArray.put(mBaseLog.encode());
                            contain_post = true;
                        }
                    }
                    String json = jsonArray.toString();
                    // Offline, each non-empty array is saved whole in its own queue instead of
                    // being sent.
                    if (!NetworkUtils.isNetworkAvailable(PPYLogImpl.this.mAppContext)) {
                        Log.d("PPYLog", "network unavailable, save log info data=" + json);
                        if (contain_danmu_post) {
                            synchronized (PPYLogImpl.this.mPostFailDanmuLogList) {
                                PPYLogImpl.this.mPostFailDanmuLogList.add(dJsonArray.toString());
                            }
                        }
                        if (contain_post) {
                            synchronized (PPYLogImpl.this.mPostFailLogList) {
                                PPYLogImpl.this.mPostFailLogList.add(json);
                            }
                            return;
                        }
                        return;
                    }
                    if (contain_danmu_post) {
                        PPYLogImpl.this.retry_post(3, PPYLogImpl.DANMU_BASE_URL, dJsonArray.toString());
                    }
                    if (contain_post) {
                        PPYLogImpl.this.retry_post(3, PPYLogImpl.BASE_URL, jsonArray.toString());
                    }
                }
            });
        }
    }

    /**
     * Tries up to retry_cnt times and sleeps 500 ms after each failed attempt, returning true on
     * the first success. post_impl turns its own exceptions into false, so those failures are
     * retried; the catch here only ends the loop when something is thrown outside it. With
     * retry_cnt 3 and a server that always answers with an error, this makes three requests and
     * waits about 1.5 s in total.
     */
    private boolean retry_post(int retry_cnt, String baseUrl, String json) {
        for (int i = 0; i < retry_cnt; i++) {
            try {
                Log.d("PPYLog", "retry_post data=" + json);
                boolean result = post_impl(baseUrl, json);
                if (result) {
                    return true;
                }
                SystemClock.sleep(500L);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        return false;
    }

    /**
     * Opens a new connection per call, sends the Base64 text of the JSON as a plain-text POST body
     * and returns true only for status 200; any other status falls through to false.
     */
    private boolean post_impl(String baseUrl, String json) {
        HttpURLConnection httpCon = null;
        try {
            URL url = new URL(baseUrl);
            httpCon = (HttpURLConnection) url.openConnection();
            httpCon.setRequestMethod("POST");
            httpCon.setRequestProperty("Charset", "UTF-8");
            httpCon.setRequestProperty("Content-Type", "text/plain");
            String content = Base64Code.base64_encode(json);
            Log.d("PPYLog", "url=" + baseUrl + " rawdata=" + json + " ecodedata=" + content);
            // Content-Length is set from the length of the encoded string, which is the exact text
            // written below.
            httpCon.setRequestProperty("Content-Length", content.length() + "");
            httpCon.setDoOutput(true);
            OutputStream outputStream = httpCon.getOutputStream();
            outputStream.write(content.getBytes());
            outputStream.flush();
            outputStream.close();
            int code = httpCon.getResponseCode();
            if (code == 200) {
                Log.d("PPYLog", "post url=" + baseUrl + " success");
                // Opens the response stream only after a 200 reply; its body is never read.
                httpCon.getInputStream();
                if (httpCon != null) {
                    httpCon.disconnect();
                }
                return true;
            }
            Log.d("PPYLog", "post url=" + baseUrl + " fail");
        } catch (Exception e) {
            e.printStackTrace();
            // A malformed URL or an I/O error is reported as false instead of being thrown to
            // retry_post.
            return false;
        } finally {
            if (httpCon != null) {
                httpCon.disconnect();
            }
        }
        return false;
    }

    /**
     * Registers the receiver for connectivity changes when isregister is true and unregisters the
     * same instance when it is false; with no stored context it does nothing.
     */
    public void registerBaseBoradcastReceiver(boolean isregister) {
        if (this.mAppContext != null) {
            if (isregister) {
                IntentFilter myIntentFilter = new IntentFilter();
                myIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                this.mAppContext.registerReceiver(this.mBaseBroadcastReceiver, myIntentFilter);
                return;
            }
            this.mAppContext.unregisterReceiver(this.mBaseBroadcastReceiver);
        }
    }
}
