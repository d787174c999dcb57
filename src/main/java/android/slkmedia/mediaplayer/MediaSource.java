package android.slkmedia.mediaplayer;

/**
 * One source of a multi-source playback.
 */
public class MediaSource {
    public String url;
    /** Start and end of the part to play, in milliseconds; 0 means the whole source. */
    public long startPos;
    public long endPos;
    public long duration;

    public MediaSource() {
    }

    public MediaSource(String url, long duration) {
        this.url = url;
        this.duration = duration;
    }
}
