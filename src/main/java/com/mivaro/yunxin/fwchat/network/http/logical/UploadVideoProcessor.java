/*
 * Uploads a video message's file and its thumbnail at the same time and waits for both to finish
 * before reporting once. run reads both local paths from the message's JSON content and starts two
 * NewUploadFileProcessor uploads, one to the media URL and one to the image URL. Their callbacks
 * store the returned URLs and count down a latch of two. After both outcomes arrive, the returned
 * URLs are written back into the message as JSON. run blocks its calling thread until then.
 */
package com.mivaro.yunxin.fwchat.network.http.logical;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.MsgEntity;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * <dl>
 * <dt>视频文件上传</dt>
 * <dd>同时上传视频文件和缩略图，两者都结束后回调</dd>
 * </dl>
 *
 */
public class UploadVideoProcessor implements Runnable {
    private static final String TAG = "UploadVideoProcessor";

    private UploadVideoListener listener;
    /**
     * Counts one outcome per upload, success or failure. It is never reset, so a second run on the
     * same instance would not wait.
     */
    private CountDownLatch countDownLatch = new CountDownLatch(2);
    private Context context;
    private MsgEntity videoMsg;
    /**
     * Set by upload callbacks and read only after await. The latch makes those writes visible to
     * the thread running run.
     */
    private String videoUrl;
    private String thumbnailUrl;

    public UploadVideoProcessor(Context context, MsgEntity videoMsg, UploadVideoListener listener) {
        this.context = context;
        this.listener = listener;
        this.videoMsg = videoMsg;
    }

    @Override
    public void run() {
        String msgContent = videoMsg.getMsgContent();
        String localVideoFilePath = null;
        String localThumbnailUrl = null;
        try {
            // If the content is not valid JSON, the exception is only printed and both paths stay
            // null.
            JSONObject json = new JSONObject(msgContent);
            localVideoFilePath = json.optString("fileUrl");
            localThumbnailUrl = json.optString("thumbnailUrl");
            YunTaiLog.i(TAG, "run:video file upload localVideoFilePath = " + localVideoFilePath);

            YunTaiLog.i(TAG, "run:video file upload localThumbnailUrl = " + localThumbnailUrl);


        } catch (Exception e) {
            e.printStackTrace();
        }

        NewUploadFileProcessor videoUploadProcessor = new NewUploadFileProcessor(context, new NewUploadFileProcessor.UploadFileListener() {

            @Override
            public void onSuccess(String url) {
                YunTaiLog.i(TAG, "onSuccess:video file upload success = " + url);
                videoUrl = url;

                countDownLatch.countDown();
            }

            @Override
            public void onProgress(int percent) {
                // Only the video's progress is forwarded, and the thumbnail's onProgress below is
                // empty.
                if (null != listener) {
                    listener.onProgress(videoMsg, percent);
                }
            }

            @Override
            public void onFailed() {
                countDownLatch.countDown();
            }
        }, YunTaiChatConfig.getInstance(context.getApplicationContext()).getChatTimelyOnLineUploadMediaUrl());
        videoUploadProcessor.upload(localVideoFilePath);


        NewUploadFileProcessor thumbnailUploadProcessor = new NewUploadFileProcessor(context, new NewUploadFileProcessor.UploadFileListener() {

            @Override
            public void onSuccess(String url) {
                YunTaiLog.i(TAG, "onSuccess:thumbnail file upload success = " + url);
                thumbnailUrl = url;

                countDownLatch.countDown();
            }

            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onFailed() {
                countDownLatch.countDown();
            }
        }, YunTaiChatConfig.getInstance(context.getApplicationContext()).getChatTimelyOnLineUploadImgUrl());
        thumbnailUploadProcessor.upload(localThumbnailUrl);

        try {
            // Blocks until both uploads have reported. An interrupt reaches the catch block and
            // reports onFailed.
            countDownLatch.await();
            YunTaiLog.i(TAG, "all upload success");
            YunTaiLog.i(TAG, "videoUrl = " + videoUrl);
            YunTaiLog.i(TAG, "thumbnailUrl = " + thumbnailUrl);
            // Only the video URL decides success, and a failed thumbnail is tolerated. With
            // thumbnailUrl null, org.json's put removes that key, so the result is just
            // {"fileUrl":"<video url>"}.
            if (!TextUtils.isEmpty(videoUrl)) {

                JSONObject json = new JSONObject();
                json.put("thumbnailUrl", thumbnailUrl);
                json.put("fileUrl", videoUrl);
                // The new JSON goes into setMsgContent1, and the message's original content with
                // the local paths is left as it was.
                videoMsg.setMsgContent1(json.toString());

                if (null != listener) {
                    listener.onSuccess(videoMsg, videoUrl);
                }

            } else {
                if (null != listener) {
                    listener.onFailed(videoMsg);
                }
            }

        } catch (Exception e) {
            if (null != listener) {
                listener.onFailed(videoMsg);
            }
        }

    }

    public interface UploadVideoListener {
        public void onProgress(MsgEntity msgEntity, int percent);

        public void onSuccess(MsgEntity msgEntity, String url);

        public void onFailed(MsgEntity msgEntity);
    }

}
