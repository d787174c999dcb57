/*
 * Fetches the decoding setting from a remote endpoint without blocking the caller. getDecodeMethod
 * builds a GET query from the client name, OS release and device model, then runs the request on a
 * shared cached thread pool. The raw response goes to the listener on that pool thread.
 */
package com.zalnera.ppysdk;

import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PPYApi {
  private static final String URL_BLACK_LIST =
          "http://speedtest.video.example/ppcloud/play_list_config/?";
  private static ExecutorService executor = Executors.newCachedThreadPool();

  private PPYApi() {
  }

  /**
   * 获取解码方式
   */
  public static void getDecodeMethod(final OnResponseListener listener) {
    String os = "Android" + Build.VERSION.RELEASE;
    String model = Build.MODEL;
    // Values are URL-encoded before appending, e.g. os=Android8.0, so cpn must be set before this call.
    final String url =
            URL_BLACK_LIST + "cpn=" + Uri.encode(PPYSdk.cpn) + "&os=" + Uri.encode(os)
                    + "&model=" + Uri.encode(model);

    Log.e("------PPYAPI----", "url: " + url);
    //在子线程中进行网络访问操作
    executor.submit(new Runnable() {
      @Override
      public void run() {

        // The response is passed on as is; no status or parse check happens here.
        String response = NetworkUtil.get(url);

        if (listener != null) {
          listener.onSuccess(response);
        }
      }
    });
  }

  /**
   * onSuccess runs on a pool thread, so any view work in it must be posted to the main thread.
   */
  public interface OnResponseListener {
    void onSuccess(String response);
  }
}
