/*
 * Uploads one local file as a multipart HTTP POST using the Apache HttpClient, running the work on
 * a background executor. upload stores the path and queues this instance, and run then builds the
 * multipart body, sends it and hands the response to doUploadResult. The listener receives
 * progress through a MultipartEntity progress hook, and it gets onSuccess with the JSON "result"
 * value or onFailed.
 */
package com.mivaro.yunxin.fwchat.network.http.logical;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class UploadFileProcessor implements Runnable {
	
	private static final String TAG = "UploadFileProcessor";
	/**
	 * Static, so every instance shares one worker thread, and uploads run one at a time in the
	 * order they were submitted.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();
	private Context context;
	private UploadFileListener listener;
	private String filePath;
	private String uploadUrl;

	public UploadFileProcessor(Context context, UploadFileListener listener, String url) {
		this.context = context;
		this.listener = listener;
		this.uploadUrl = url;
		YunTaiLog.i(TAG, "UploadFileProcessore url = " + uploadUrl);
	}

	public void upload(String url) {
		if (null == url) {
			Log.w(TAG, "_fun#upload image is null");
			return;
		}
		this.filePath = url;

		YunTaiLog.i(TAG, "UploadFileProcessore upload filePath= " + filePath);

		// Returns immediately, so listener callbacks come later on the executor thread, not on the
		// caller's thread.
		executor.submit(this);
	}

	@Override
	public void run() {
		try {

			// An empty URL falls back to the configured image upload URL and is stored for later
			// runs of this instance.
			if (TextUtils.isEmpty(uploadUrl)) {
				uploadUrl = "" + YunTaiChatConfig.getInstance(context.getApplicationContext()).getChatTimelyOnLineUploadImgUrl();
			}

			YunTaiLog.w(TAG, "Upload image url = " + uploadUrl);
			YunTaiLog.w(TAG, "Upload image local path =" + filePath);

			File file = new File(this.filePath);
			HttpClient httpClient = new DefaultHttpClient();
			MultipartEntity multipartEntity = new MultipartEntity();

			// Voice and video files go in through addMediaPart, and all other files through
			// addPart, both under the part name "file".
			if (filePath.endsWith(".amr") || filePath.endsWith(".mp4")) {//文件上传的时候，定义为文件类型
				YunTaiLog.i(TAG, "Upload voice :上传语音、视频文件");
				multipartEntity.addMediaPart("file", file, true);//文件上传的时候，定义为文件类型
			} else {//文件上传的时候，定义为图片类型
				multipartEntity.addPart("file", file, true);
			}
			multipartEntity.setListener(progressListener);
			HttpPost uploadImageMethod = new HttpPost(uploadUrl);
			uploadImageMethod.setEntity(multipartEntity);

			HttpResponse resp = httpClient.execute(uploadImageMethod);
			this.doUploadResult(resp);

			YunTaiLog.w(TAG, "Upload image completed :" + filePath);

		} catch (Exception e) {
			YunTaiLog.w(TAG, "_fun#run:" + e);
			e.printStackTrace();
			if (null != listener) {
				listener.onFailed();
			}
		}
	}

	/**
	 * Reads the listener field each time it fires rather than capturing it when created, so it
	 * tolerates a null listener.
	 */
	private MultipartEntity.MultipartProgressListener progressListener = new MultipartEntity.MultipartProgressListener() {

		@Override
		public void onProgress(int percent) {
			if (listener != null) {
				listener.onProgress(percent);
			}
		}
	};

	/**
	 * Reads the whole response body line by line, adding back a "\n" after each line, and parses
	 * it as JSON. getString throws when "result" is missing, and that exception lands in the catch
	 * block as onFailed. An empty "result" also gives onFailed.
	 */
	private void doUploadResult(HttpResponse resp) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));
			StringBuilder text = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				text.append(line).append("\n");
			}

			YunTaiLog.i(TAG, "_fun#doUploadResult:Upload image doUploadResult :" + text);
			JSONObject ret = new JSONObject(text.toString());
			String path = ret.getString("result");

			if (null != listener) {
				if (!TextUtils.isEmpty(path)) {
					listener.onSuccess(path);
				} else {
					listener.onFailed();
				}
			}

		} catch (Exception e) {
			YunTaiLog.e(TAG, "_fun#run:" + e);
			if (null != listener) {
				listener.onFailed();
			}
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException ex) {
					YunTaiLog.e(TAG, "_fun#run:" + ex);
				}
			}
		}
	}

	public interface UploadFileListener {
		public void onProgress(int percent);
		public void onSuccess(String url);
		public void onFailed();
	}
}
