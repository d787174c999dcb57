/*
 * Downloads one URL to a local file on an AsyncTask background thread and reports the outcome to
 * an AjaxCallBack on the UI thread. doInBackground checks targetUrl and filePath, and then
 * download streams the body into the file in 8 KB chunks. Every event goes through publishProgress
 * as an Object array whose first element is one of the UPDATE_ codes. onProgressUpdate decodes
 * that array and calls the matching callback method. Failures become a VolleyNetError and are
 * delivered the same way, so no exception reaches the caller.
 */
package com.mivaro.openplatform.sdk.net.volley;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.squareup.okhttp.OkHttpClient;
import com.mivaro.openplatform.sdk.net.utils.VolleyNetError;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 作用:文件下载(建议封装到队列中使用)
 * <p/>
 * AsyncTask<Params, Progress, Result>
 * Params：执行 AsyncTask时传入参数的类型
 * Progress：在后台任务执行过程中，如果需要在UI上显示当前的进度，则使用这里指定的泛型作为进度单位
 * Result：任务执行完毕后，如果需要对执行结果进行返回，则使用这里指定的泛型作为返回值类型
 */
public class VolleyManagerDownLoadRequest<T> extends AsyncTask<Object, Object, Object> {

    /**
     * 定义 AsyncTask的开始状态 onStart
     */
    private static final int UPDATE_START = 0x01;
    /**
     * 定义 AsyncTask的更新状态 onLoading
     */
    private static final int UPDATE_LOADING = 0x02;
    /**
     * 定义 AsyncTask的失败状态 onFailure
     */
    private static final int UPDATE_FAILURE = 0x03;

    /**
     * 定义 AsyncTask的成功状态 onSuccess
     */
    private static final int UPDATE_SUCCESS = 0x04;
    /**
     * 定义 AsyncTask的上传下载变化状态 onUpdate
     */
    private static final int UPDATE_UPDATE = 0x05;

    /**
     * 文件缓冲区的大小
     */
    private static final int BUFFER_SIZE = 8 * 1024; // 8k
    /**
     * 下载目录地址，标识文件下载保存到本地的地址
     */
    private String filePath;
    /**
     * 下载地址的文件路径，标识文件下载下载目标的地址
     */
    private String targetUrl;

    /**
     * 下载，上传回调类，自定义下载进度监听
     */
    private AjaxCallBack<T> callback;
    /**
     * Volley 框架请求协议使用okhttpClicent
     */
    private OkHttpClient okHttpClientBuilder;


    /**
     * The no-argument form leaves targetUrl and filePath null, so running it publishes only the
     * targetUrl failure.
     */
    public VolleyManagerDownLoadRequest() {
    }

    /**
     * @param targetUrl 下载地址
     * @param filePath  目录地址
     * @param callback  下载回调
     */
    public VolleyManagerDownLoadRequest(String targetUrl, String filePath, AjaxCallBack<T> callback) {
        okHttpClientBuilder = new OkHttpClient();
        this.targetUrl = targetUrl;
        this.filePath = filePath;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * doInBackground（）：执行异步任务中最重要的方法，onPreExecute()方法执行完后马上就要执行这个方法，所以后台耗时的操作就在这里做
     *
     * @param params 参数列表，list集合，数组
     * @return
     */
    @Override
    protected Object doInBackground(Object... params) {
        try {
            // The checks run in order, so when both values are empty only the targetUrl failure is
            // reported.
            if (TextUtils.isEmpty(targetUrl)) {
                publishProgress(UPDATE_FAILURE, new VolleyNetError(new VolleyError("targetUrl not found")));
            } else if (TextUtils.isEmpty(filePath)) {
                publishProgress(UPDATE_FAILURE, new VolleyNetError(new VolleyError("filePath not found")));
            } else {
                download(targetUrl);
            }
        } catch (Exception e) {
            VolleyLog.d("%s", "------------>" + e.getMessage());
            publishProgress(UPDATE_FAILURE, new VolleyNetError(new VolleyError("" + e.getMessage())));
        }
        // The result is not used, because every outcome reaches the callback through
        // onProgressUpdate.
        return null;
    }

    /**
     * 这个函数在doInBackground调用publishProgress时触发，虽然调用时只有一个参数，
     * 但是这里取到的是一个数组,所以要用progesss[0]来取值,第n个参数就用progesss[n]来取值
     * 这个方法在doInBackground()中的publishProgress()方法执行之后执行，那么publishProgress()方法什么作用呢？简单来说，就是用来显示当前的执行进度
     */
    @Override
    protected void onProgressUpdate(Object... values) {
        // Going through String.valueOf lets any boxed number be read as the code, and every
        // publishProgress call in this class passes an int constant first.
        int update = Integer.valueOf(String.valueOf(values[0]));
        switch (update) {
            case UPDATE_START:
                if (callback != null) {
                    callback.onStart();
                }
                break;
            case UPDATE_LOADING:
                if (callback != null) {
                    // For loading, values[1] is the content length, which is -1 when the server
                    // sends none, and values[2] is the number of bytes written so far. For
                    // example, a 20000-byte file whose reads each fill the buffer yields calls
                    // with 8192, 16384 and 20000.
                    callback.onLoading(Long.valueOf(String.valueOf(values[1])), Long.valueOf(String.valueOf(values[2])));
                }
                break;

            case UPDATE_FAILURE:
                if (callback != null) {
                    callback.onFailure((VolleyNetError) values[1]);
                }
                break;
            case UPDATE_SUCCESS:
                if (callback != null) {
                    // This is an unchecked cast, and values[1] is either a File or a String path,
                    // chosen from callback.mType in download.
                    callback.onSuccess((T) values[1]);
                }
                break;
            case UPDATE_UPDATE:
                if (callback != null) {
                    callback.onUpdate(Long.valueOf(String.valueOf(values[1])), Long.valueOf(String.valueOf(values[2])));
                }
                break;
            default:
                break;
        }
        super.onProgressUpdate(values);
    }

    /**
     * 下载文件
     *
     * @param downloadUrl 请求的url
     * @throws Exception
     */
    private void download(String downloadUrl) throws Exception {
        InputStream input = null;
        BufferedInputStream bufferInput = null;
        OutputStream output = null;
        try {
            URL url = new URL(downloadUrl);
            URLConnection connection = SNInstrumentation.openConnection(url);
            // Asks for an uncompressed body, so the bytes read match the reported content length
            // used for progress.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            // this will be useful so that you can show a typical 0-100% progress bar
            long fileLength = connection.getContentLength();
            // download the file
            input = connection.getInputStream();
            byte buffer[] = new byte[BUFFER_SIZE];
            bufferInput = new BufferedInputStream(input, BUFFER_SIZE);
            File file = new File(filePath);
            // Missing parent directories are created before FileOutputStream opens the file.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            output = new FileOutputStream(file);
            int total = 0;
            int len;
            while ((len = bufferInput.read(buffer)) != -1) {
                output.write(buffer, 0, len);
                total += len;
                // publishing the progress....
                publishProgress(UPDATE_LOADING, fileLength, total);
            }
            //文件下载完毕,判断回调的结果类型
            if (callback.mType == File.class) {
                // Success is published only when the callback's type is File, which receives the
                // file itself, or String, which receives its absolute path. For any other type
                // neither success nor failure is published.
                publishProgress(UPDATE_SUCCESS, file);
            } else if (callback.mType == String.class) {
                publishProgress(UPDATE_SUCCESS, file.getAbsolutePath());
            }
        } catch (Exception e) {
            // Failures inside download are reported here, so the catch in doInBackground only sees
            // errors outside this try.
            VolleyLog.d("%s", "------------>" + e.getMessage());
            publishProgress(UPDATE_FAILURE, new VolleyNetError(new VolleyError("" + e.getMessage())));
        } finally {
            // The streams are closed output first. A failure while closing them publishes a
            // further failure, which can follow a success that was already published.
            try {
                if (output != null)
                    output.close();
                if (bufferInput != null)
                    bufferInput.close();
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                VolleyLog.d("%s", "------------>" + e.getMessage());
                publishProgress(UPDATE_FAILURE, new VolleyNetError(new VolleyError("" + e.getMessage())));
            }
        }
    }
}
