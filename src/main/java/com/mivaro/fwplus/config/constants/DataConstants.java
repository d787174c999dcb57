package com.mivaro.fwplus.config.constants;

import android.os.Environment;

import java.io.File;

public class DataConstants {

    /** Where camera shots and cached pictures are kept. */
    public static final String CAMERA_CACHE_PATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "fwplus" + File.separator + "camera" + File.separator;
}
