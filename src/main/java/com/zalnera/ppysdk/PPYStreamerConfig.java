/*
 * Holds streaming settings with defaults and two tables that map four resolution presets to a
 * default video bitrate and target size. setVideoResolution overwrites videoBitrate and
 * videoTargetSize from those tables, so a custom bitrate must be set after the resolution or it is
 * lost. The constructor fills the tables and then selects 480P, which gives a bitrate of 600 and a
 * size of 480x640. The remaining fields are plain values with getters and setters.
 */
package com.zalnera.ppysdk;

import java.util.HashMap;
import java.util.Map;

public class PPYStreamerConfig {
    private int sampleAudioRateInHz = 44100;
    private int frameRate = 25;
    /**
     * Holds 0 only until the constructor's setVideoResolution replaces it with the preset value.
     */
    private int videoBitrate = 0;
    private int audioBitrate = 32;
    private int maxKeyFrameInterval = 2000;
    private VideoSize videoTargetSize = null;
    private boolean defaultFront = true;
    private boolean defaultLandscape = false;
    private boolean defaultFlashlightOpen = false;
    private boolean isMute = false;
    private boolean isEnableVideo = true;

    /**
     * A key missing from either table, including null, makes get return null, and unboxing that
     * into an int in setVideoResolution or getDefaultVideoBitrate throws NullPointerException.
     */
    private Map<VIDEO_RESOLUTION_TYPE, Integer> mDefaultVideoBitrate = new HashMap<>();
    private Map<VIDEO_RESOLUTION_TYPE, VideoSize> mDefaultVideoSize = new HashMap<>();
    /**
     * Software encoding unless setEncodeMethod changes it.
     */
    private ENCODE_TYPE encodeMethod = ENCODE_TYPE.SOFTWARE;
    private VIDEO_RESOLUTION_TYPE videoResolution;

    public PPYStreamerConfig() {
        mDefaultVideoBitrate.put(VIDEO_RESOLUTION_TYPE.VIDEO_RESOLUTION_360P, 400);
        mDefaultVideoBitrate.put(VIDEO_RESOLUTION_TYPE.VIDEO_RESOLUTION_480P, 600);
        mDefaultVideoBitrate.put(VIDEO_RESOLUTION_TYPE.VIDEO_RESOLUTION_540P, 800);
        mDefaultVideoBitrate.put(VIDEO_RESOLUTION_TYPE.VIDEO_RESOLUTION_720P, 1000);

        // Width comes first and is smaller than height, so every preset is portrait; e.g. 720P is
        // 720 wide and 1280 high.
        mDefaultVideoSize.put(VIDEO_RESOLUTION_TYPE.VIDEO_RESOLUTION_360P, new VideoSize(360, 480));
        mDefaultVideoSize.put(VIDEO_RESOLUTION_TYPE.VIDEO_RESOLUTION_480P, new VideoSize(480, 640));
        mDefaultVideoSize.put(VIDEO_RESOLUTION_TYPE.VIDEO_RESOLUTION_540P, new VideoSize(540, 960));
        mDefaultVideoSize.put(VIDEO_RESOLUTION_TYPE.VIDEO_RESOLUTION_720P, new VideoSize(720, 1280));

        // Must run after both tables are filled; before that, get returns null and the unboxing
        // throws.
        setVideoResolution(VIDEO_RESOLUTION_TYPE.VIDEO_RESOLUTION_480P);
        setMaxKeyFrameInterval(2000);
        setEnableVideo(true);
    }

    public int getMaxKeyFrameInterval() {
        return maxKeyFrameInterval;
    }

    public void setMaxKeyFrameInterval(int maxKeyFrameInterval) {
        this.maxKeyFrameInterval = maxKeyFrameInterval;
    }

    public boolean isEnableVideo() {
        return isEnableVideo;
    }

    public void setEnableVideo(boolean enableVideo) {
        isEnableVideo = enableVideo;
    }

    /**
     * Returns the VideoSize object held in the preset table, and its fields are public, so
     * changing it also changes that preset for later selections.
     */
    public VideoSize getVideoTargetSize() {
        return videoTargetSize;
    }

    public boolean isDefaultFlashlightOpen() {
        return defaultFlashlightOpen;
    }

    public void setDefaultFlashlightOpen(boolean defaultFlashOpen) {
        this.defaultFlashlightOpen = defaultFlashOpen;
    }

    /**
     * Reads the table for the current resolution, not videoBitrate; at 480P, after
     * setVideoBitrate(900), getVideoBitrate gives 900 while this still gives 600.
     */
    public int getDefaultVideoBitrate() {
        return mDefaultVideoBitrate.get(videoResolution);
    }

    public ENCODE_TYPE getEncodeMethod() {
        return encodeMethod;
    }

    public void setEncodeMethod(ENCODE_TYPE encodeMethod) {
        this.encodeMethod = encodeMethod;
    }

    public VIDEO_RESOLUTION_TYPE getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(VIDEO_RESOLUTION_TYPE videoResolution) {
        this.videoResolution = videoResolution;

        // Resets any earlier setVideoBitrate; calling setVideoBitrate(900) and then selecting 720P
        // leaves 1000.
        videoBitrate = mDefaultVideoBitrate.get(videoResolution);

        videoTargetSize = mDefaultVideoSize.get(videoResolution);
    }

    public int getSampleAudioRateInHz() {
        return sampleAudioRateInHz;
    }

    public void setSampleAudioRateInHz(int sampleAudioRateInHz) {
        this.sampleAudioRateInHz = sampleAudioRateInHz;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public boolean isDefaultFront() {
        return defaultFront;
    }

    public void setDefaultFront(boolean defaultFront) {
        this.defaultFront = defaultFront;
    }

    public boolean isDefaultLandscape() {
        return defaultLandscape;
    }

    public void setDefaultLandscape(boolean defaultLandscape) {
        this.defaultLandscape = defaultLandscape;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }
}
