/*
 * Receives the result of a callback-style load: the bitmap on success, or a bare failure signal.
 */
package com.mivaro.fwplus.utils.image;

import android.graphics.Bitmap;

public interface ImageLoaderCallback {
  void loadSuccess(Bitmap bitmap);

  void loadFail();
}
