/*
 * Operations a stream implementation offers: start and stop; audio, camera, beauty and flash
 * controls; resume, pause and destroy hooks; and readers for the current video size, bitrates and
 * frame rate.
 */
package com.zalnera.ppysdk;

/**
 * 推流实现
 */
public interface PPYStreamInterface {
    void StartStream();

    void StopStream();

    void EnableAudio(boolean enable);

    void SwitchCamera();

    void EnableBeauty(boolean enable);

    void setFlashLightState(boolean on);

    boolean IsSupportFlashlight();

    boolean IsSupportSwitchCamera();

    boolean IsStreaming();

    boolean isCameraOpen();

    void OnResume();

    void OnPause();

    void OnDestroy();

    int getVideoWdith();

    int getVideoHeight();

    int getVideoBitrate();

    int getAudioBitrate();

    int getVideoFrameRate();
}
