/*
 * Records microphone audio into an AMR-NB file, with the file name and path taken from Paths, one
 * press-to-talk session at a time. startRecording first resets any earlier session, then starts
 * MediaRecorder and a thread that posts a countdown message to the handler every 200 ms while
 * isRecording is true. stopRecoding keeps the file and returns its length in seconds, and
 * discardRecording deletes it. Both clear isRecording, which ends the countdown thread.
 */
package com.mivaro.yunxin.fwchat.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 按住说话录音（AMR）。录音期间每 200ms 向 handler 发一条消息，arg1 为剩余秒数（最长 60 秒），
 * 到 1 时界面自动结束并发送。stopRecoding 返回时长（秒），无权限返回 -1011。
 */
public class VoiceRecorder {

    private static final String TAG = "VoiceRecorder";

    /**
     * Start value of the countdown and upper bound of the duration returned by stopRecoding.
     */
    public static final int MAX_DURATION_SECONDS = 60;

    /**
     * Returned by stopRecoding when the recorder cannot stop or the file ends up missing or empty.
     */
    private static final int NO_PERMISSION = -1011;

    /**
     * getMaxAmplitude maps the amplitude onto this many levels, 0 to 10.
     */
    private static final int AMPLITUDE_LEVELS = 11;

    private final Handler handler;

    private MediaRecorder recorder;

    private boolean isRecording = false;

    private long startTime;

    private String voiceFilePath;

    private String voiceFileName;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public String startRecording(Context context, String fileName, String contactId, Context appContext) {
        // Ends any previous session first, releasing its recorder and deleting its file, before
        // the path fields are overwritten.
        discardRecording();
        voiceFileName = fileName == null ? Paths.getVoiceFileName(contactId) : fileName;
        voiceFilePath = Paths.getVoiceFilePath(voiceFileName);
        File file = new File(voiceFilePath);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        recorder = new MediaRecorder();
        // MediaRecorder needs the source, then the format, then the encoder and output file, all
        // before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        recorder.setAudioEncodingBitRate(64);
        recorder.setOutputFile(voiceFilePath);
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            YunTaiLog.e(TAG, "startRecording failed: " + e);
            // Releases the half-set-up recorder; isRecording is still false, so no countdown
            // thread starts.
            release();
            throw new IllegalStateException("record start failed", e);
        }
        isRecording = true;
        startTime = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRecording) {
                    long elapsed = (System.currentTimeMillis() - startTime) / 1000;
                    Message msg = Message.obtain();
                    msg.what = 0;
                    // Remaining seconds: 12.5 s elapsed gives elapsed 12 and arg1 48.
                    msg.arg1 = (int) (MAX_DURATION_SECONDS - elapsed);
                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }).start();
        return voiceFilePath;
    }

    public int getMaxAmplitude() {
        if (recorder == null || !isRecording) {
            return 0;
        }
        try {
            // Scales the amplitude (0..32767): 16000 * 11 / 32768 gives 5. The clamp keeps the
            // level within 0..10.
            int level = recorder.getMaxAmplitude() * AMPLITUDE_LEVELS / 32768;
            return Math.max(0, Math.min(AMPLITUDE_LEVELS - 1, level));
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void discardRecording() {
        if (recorder != null) {
            try {
                // stop throws when nothing was recorded; the error is ignored because the file is
                // deleted anyway.
                recorder.stop();
            } catch (Exception ignored) {
            }
            release();
            if (voiceFilePath != null) {
                File file = new File(voiceFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        isRecording = false;
    }

    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        // Cleared before stopping so the countdown thread stops posting.
        isRecording = false;
        try {
            recorder.stop();
        } catch (Exception e) {
            release();
            return NO_PERMISSION;
        }
        release();
        File file = new File(voiceFilePath);
        if (!file.exists() || file.length() == 0) {
            return NO_PERMISSION;
        }
        // 65.4 s gives 65, which is capped to 60; anything under one second gives 0.
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        return Math.min(seconds, MAX_DURATION_SECONDS);
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }

    /**
     * Setting recorder to null tells later calls that no session is active.
     */
    private void release() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception ignored) {
            }
            recorder = null;
        }
    }
}
