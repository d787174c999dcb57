/*
 * Loads images into ImageViews and keeps decoded bitmaps in a soft-reference map keyed by path, so
 * the memory can be reclaimed. displayBmp checks the cache and otherwise decodes on a new thread.
 * displayBmpSync queues work on one background handler, where tasks wait while lock() has paused
 * loading and, after the first pass, skip positions outside setLoadLimit's range. Decoding prefers
 * the thumbnail file and falls back to a downsampled source image, and results reach the callback
 * through the handler created with the instance.
 */
package com.mivaro.yunxin.fwchat.utils.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.utils.RunInOtherThread;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache extends Activity {

    /**
     * A no-argument Handler binds to the looper of the constructing thread, so posted callbacks
     * run on that thread.
     */
    private Handler handler = new Handler();
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Keys are whichever path was chosen, thumbnail first. The GC may clear a SoftReference, so a
     * present entry can still yield null and force a fresh decode.
     */
    private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * Cleared by lock(); queued displayBmpSync tasks wait on lock until unlock() sets it again.
     */
    private boolean mAllowLoad = true;
    /**
     * While true, the position range is ignored; lock() clears it and clear() restores it.
     */
    private boolean firstLoad = true;
    private Object lock = new Object();

    /**
     * Together with mStopLoadLimit, this forms an inclusive range of list positions that are still
     * loaded once firstLoad is false.
     */
    private int mStartLoadLimit = 0;
    private int mStopLoadLimit = 0;
    /**
     * Fallback bitmap used when decoding fails.
     */
    private Bitmap bimap;

    RunInOtherThread runInOutherThread = new RunInOtherThread();

    public BitmapCache(Context c) {
        runInOutherThread.start();
        bimap = BitmapFactory
                .decodeResource(c.getResources(), R.drawable.default_background_small);
    }

    public interface ImageCallback {
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    public void put(String path, Bitmap bmp) {
        if (!TextUtils.isEmpty(path) && bmp != null) {
            // The map is guarded because loader threads write to it while other threads read it.
            synchronized (imageCache) {
                imageCache.put(path, new SoftReference<Bitmap>(bmp));
            }
        }
    }

    public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
            final ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            YunTaiLog.e(TAG, "no paths pass in");
            return;
        }

        final String path;
        final boolean isThumbPath;
        // When both paths are given, the thumbnail path wins and becomes the cache key.
        if (!TextUtils.isEmpty(thumbPath)) {
            path = thumbPath;
            isThumbPath = true;
        } else if (!TextUtils.isEmpty(sourcePath)) {
            path = sourcePath;
            isThumbPath = false;
        } else {
            return;
        }

        SoftReference<Bitmap> reference;
        synchronized (imageCache) {
            reference = imageCache.get(path);
        }
        if (reference != null) {
            final Bitmap bmp = reference.get();
            if (bmp != null) {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The callback receives sourcePath, not the cache key.
                            callback.imageLoad(iv, bmp, sourcePath);
                        }
                    });
                }
                // On a cache hit the view is set at once, and the callback runs later on the
                // handler thread.
                iv.setImageBitmap(bmp);
                YunTaiLog.d(TAG, "hit cache");
                return;
            }
        }

        // Clears the view so a stale image does not show while decoding runs.
        iv.setImageBitmap(null);
        new Thread() {
            Bitmap thumb;

            @Override
            public void run() {
                try {
                    if (isThumbPath) {
                        thumb = BitmapFactory.decodeFile(thumbPath);
                        // When the thumbnail fails to decode to a bitmap, the image is downsampled
                        // from the source path.
                        if (thumb == null) {
                            thumb = revitionImageSize(sourcePath);
                        }
                    } else {
                        thumb = revitionImageSize(sourcePath);
                    }
                } catch (Exception e) {
                    YunTaiLog.e(TAG, "_fun#displayBmp:" + e);
                }
                // A failed decode caches the default bitmap under the path, so later calls hit the
                // cache instead of retrying until the reference is cleared.
                if (thumb == null) {
                    thumb = bimap;
                }
                put(path, thumb);
                // On this path the view itself is never set; only the callback can show the loaded
                // image.
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.imageLoad(iv, thumb, sourcePath);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Restores the initial loading state; cached bitmaps are kept.
     */
    public void clear() {
        mAllowLoad = true;
        firstLoad = true;
        mStartLoadLimit = 0;
        mStopLoadLimit = 0;
    }

    public void lock() {
        mAllowLoad = false;
        firstLoad = false;
    }

    /**
     * notifyAll wakes every task waiting in displayBmpSync, not just one.
     */
    public void unlock() {
        synchronized (lock) {
            mAllowLoad = true;
            lock.notifyAll();
        }
    }

    public void setLoadLimit(int startLoadLimit, int stopLoadLimit) {
        // A reversed range is ignored and the previous limits stay.
        if (startLoadLimit > stopLoadLimit) {
            return;
        }
        mStartLoadLimit = startLoadLimit;
        mStopLoadLimit = stopLoadLimit;
    }

    public void displayBmpSync(final Integer position, final ImageView iv,
            final String thumbPath, final String sourcePath,
            final ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            YunTaiLog.d(TAG, "no paths pass in");
            return;
        }
        // Tasks run one at a time, in posting order, on the background thread's handler.
        runInOutherThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (!mAllowLoad) {
                        try {
                            lock.wait();
                        } catch (Exception e) {
                            YunTaiLog.e(TAG, "_fun#displayBmpSync:" + e);
                        }
                    }
                }

                // Example: with limits 3 to 8 and firstLoad false, position 5 is loaded and
                // position 10 is skipped.
                if (mAllowLoad && (firstLoad ||
                        (position >= mStartLoadLimit && position <= mStopLoadLimit))) {
                    displayImage(iv, thumbPath, sourcePath, callback);
                }
            }
        });

        // The placeholder is set right away on the caller's thread, before the queued task runs.
        iv.setImageResource(R.drawable.default_background_small);
    }

    /**
     * Runs on the background thread and decodes synchronously; like the async path, it shows the
     * image only through the callback.
     */
    protected void displayImage(ImageView iv, String thumbPath, String sourcePath,
            final ImageCallback callback) {
        final String path;
        final boolean isThumbPath;
        if (!TextUtils.isEmpty(thumbPath)) {
            path = thumbPath;
            isThumbPath = true;
        } else if (!TextUtils.isEmpty(sourcePath)) {
            path = sourcePath;
            isThumbPath = false;
        } else {
            return;
        }
        final Bitmap photo;
        Bitmap bitmap = null;
        SoftReference<Bitmap> reference;
        synchronized (imageCache) {
            reference = imageCache.get(path);
        }
        if (reference != null) {
            bitmap = reference.get();
        }

        if (bitmap != null) {
            photo = bitmap;
        } else {
            try {
                if (isThumbPath) {
                    bitmap = BitmapFactory.decodeFile(thumbPath);
                    if (bitmap == null) {
                        bitmap = revitionImageSize(sourcePath);
                    }
                } else {
                    bitmap = revitionImageSize(sourcePath);
                }
            } catch (Exception e) {
                YunTaiLog.e(TAG, "_fun#displayImage:" + e);
            }
            if (bitmap == null) {
                Bitmap defaultBitmap = bimap;
            }
            // put ignores a null bitmap, so a failed decode is not cached and is retried on the
            // next call.
            put(path, bitmap);
            photo = bitmap;
        }
        // When decoding failed, no callback is made and the placeholder set by displayBmpSync
        // stays.
        if (photo != null && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.imageLoad(iv, photo, sourcePath);
                }
            });
        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
     * sample size that shrinks both sides to 256 px or less. An unreadable file throws, and the
     * callers catch and log that.
     */
    public Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        // The bounds pass consumes the stream, so it is closed here and a new one is opened for
        // the real decode.
        in.close();

        // smallest power-of-two sample size that fits both sides within 256px
        int i = 0;
        // Example: 1000x600 gives 500x300 at i=1 and 250x150 at i=2, so i=2 and inSampleSize is 4.
        // If the bounds are unknown (-1), the loop stops at i=0.
        for (; true; i++) {
            if ((options.outWidth >> i <= 256)
                    && (options.outHeight >> i <= 256)) {
                break;
            }
        }

        in = new BufferedInputStream(new FileInputStream(new File(path)));
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
