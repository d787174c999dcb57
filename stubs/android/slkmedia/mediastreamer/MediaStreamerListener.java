// Stand-in for the SDK's live publisher callbacks (android.slkmedia.mediastreamer, native engine not
// available).
package android.slkmedia.mediastreamer;

public interface MediaStreamerListener {
    void onMediaStreamerConnecting();

    void onMediaStreamerConnected();

    void onMediaStreamerStreaming();

    void onMediaStreamerError(int errorType);

    /** infoType 4: real bitrate (kbps), 5: real fps. */
    void onMediaStreamerInfo(int infoType, int infoValue);

    void onMediaStreamerEnd();
}
