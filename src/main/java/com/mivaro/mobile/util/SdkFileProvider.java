package com.mivaro.mobile.util;

import android.support.v4.content.FileProvider;

/**
 * The SDK's authority com.mivaro.mobile.ebuy.fileprovider, on the app's paths. A FileProvider declared with two
 * authorities looks its paths up under both joined ("a;b"), finds none and fails when the app starts.
 */
public class SdkFileProvider extends FileProvider {
}
