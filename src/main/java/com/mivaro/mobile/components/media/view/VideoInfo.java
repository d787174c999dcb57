/*
 * Holds the playback state of one video (path, title, progress and three flags) and carries it
 * across Parcel boundaries. The flags are kept as bytes so writeToParcel and the Parcel
 * constructor can move them with writeByte and readByte, and both must keep the same field order.
 */
package com.mivaro.mobile.components.media.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description : video信息
 * <p>
 * <p>
 */
public class VideoInfo implements Parcelable {
    private String videoPath;
    private String videoTitle;
    private int playProgress;
    /**
     * Flag fields hold 0x01 for true and 0 for false; the getters test for exactly 0x01, so any
     * other byte read back counts as false.
     */
    private byte playState;
    private byte isMute;
    private byte isCompleted;

    public VideoInfo(String videoPath) {
        // Defaults are an empty title, progress 0, and not playing, not muted and not completed.
        this(videoPath, "", 0, false, false, false);
    }

    /**
     * @param videoPath   播放地址
     * @param videoTitle  视频标题
     * @param playProgress 播放的进度
     * @param isPlaying   是否正在播放
     * @param isMute      音量开关
     */
    public VideoInfo(String videoPath, String videoTitle, int playProgress,
                     boolean isPlaying, boolean isMute, boolean isCompleted) {
        this.videoPath = videoPath;
        this.videoTitle = videoTitle;
        this.playProgress = playProgress;
        // For example, isPlaying true stores 0x01 and false stores 0.
        this.playState = (byte) (isPlaying ? 0x01 : 0);
        this.isMute = (byte) (isMute ? 0x01 : 0);
        this.isCompleted = (byte) (isCompleted ? 0x01 : 0);
    }

    /**
     * 获取视频播放地址
     */
    public String getVideoPath() {
        return videoPath;
    }

    /**
     * 视频播放标题
     */
    public String getVideoTitle() {
        return videoTitle;
    }

    /**
     * 当前播放进度
     */
    public int getPlayProgress() {
        return playProgress;
    }

    /**
     * 是否处于播放状态
     */
    public boolean isPlaying() {
        return playState == 0x01;
    }

    /**
     * 是否静音播放
     */
    public boolean isMute() {
        return isMute == 0x01;
    }

    /**
     * 是否播放完成
     */
    public boolean isCompleted() {
        return isCompleted == 0x01;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is path, title, progress, then the three flag bytes; the Parcel constructor
        // reads back in exactly this order.
        dest.writeString(this.videoPath);
        dest.writeString(this.videoTitle);
        dest.writeInt(this.playProgress);
        dest.writeByte(this.playState);
        dest.writeByte(this.isMute);
        dest.writeByte(this.isCompleted);
    }

    protected VideoInfo(Parcel in) {
        this.videoPath = in.readString();
        this.videoTitle = in.readString();
        this.playProgress = in.readInt();
        this.playState = in.readByte();
        this.isMute = in.readByte();
        this.isCompleted = in.readByte();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        public VideoInfo createFromParcel(Parcel source) {
            return new VideoInfo(source);
        }

        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
