/*
 * Loads an asset file into a byte array, returning null if opening or reading it throws.
 */
package com.mivaro.fwplus.memberlogin.login.util;

import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.InputStream;

public class GifUtil {

	/**
	 * 从assets中读取gif文件的字节数据，失败时返回null
	 *
	 * @param context
	 * @param fileNam
	 */
	public static byte[] getGif(SuningBaseActivity context, String fileNam) {
		byte[] buffer = null;
		try {
	        InputStream in = context.getAssets().open(fileNam);
	        // The buffer is sized from available() and filled by one read; the count actually read
	        // is only logged.
	        final int size = in.available();
	        buffer = new byte[size];
	        int bytelength = in.read(buffer);
	        SuningLog.i("get gif bytelength "+bytelength);
	        in.close();
		} catch (Exception e) {
			SuningLog.e("may", e);
			buffer = null;
		}
		return buffer;
	}

}
