/*
 * Decodes a QR code from a Bitmap on a new thread and delivers the text, or null, to a callback
 * through the handler. The single instance keeps one callback field, so if a second read starts
 * before the first ends, both results reach the second callback.
 */
package com.mivaro.mobile.qrcode;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.Hashtable;

public class QRCodeReadService {
    private static QRCodeReadService mInstance;
    private static final int SCAN_WIDTH = 400;// 缩放图片的高度上限 越大耗时越多
    private OnQrcodeCallback callback;// 解析后的回调
    /**
     * Built with no Looper argument, so it binds to the looper of the thread that first calls
     * getInstance, and that thread must have one; messages from the worker thread are handled
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            if (callback != null) {
                callback.onQrcodeResult(result);
            }
        }
    };

    private QRCodeReadService() {

    }
	/**
	 *  单利模式
	 * @return
	 */
    public static QRCodeReadService getInstance() {
        if (mInstance == null) {
            synchronized (QRCodeReadService.class) {
                if (mInstance == null) {
                    mInstance = new QRCodeReadService();
                }
            }
        }
        return mInstance;
    }
	/**
	 * 解析图片传递信息给handle
	 * @param bitmap
	 * @param callback
	 */
    public void startReadQrcode(final Bitmap bitmap, OnQrcodeCallback callback) {
        this.callback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = parseQRcodeBitmap(bitmap);
                Message msg = Message.obtain();
                msg.obj = result;
                // Sent even when the result is null, so the callback runs once per read.
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

	/**
	 * 解析结果的回调，解析失败时结果为null
	 */
    public interface OnQrcodeCallback {
        void onQrcodeResult(String result);
    }

	private String parseQRcodeBitmap(Bitmap bMap) {
		String strResult = null;
		// A null or recycled bitmap yields null without any decoding.
		if (bMap == null || bMap.isRecycled()) {
			return strResult;
		}
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
		// 获得缩放后的图片的宽高,并生成缩放的图片
		int sampleWidth = bMap.getWidth();
		int sampleHeight = bMap.getHeight();
		// Only the height is capped, and the width keeps the aspect ratio: 800x1200 becomes
		// 266x400, because the int product and division run before floor. max keeps the width at
		// least 1.
		if (sampleHeight > SCAN_WIDTH) {
			sampleWidth = Math.max(1, (int) Math
					.floor(sampleWidth * SCAN_WIDTH / sampleHeight));
			sampleHeight = SCAN_WIDTH;
		}
		Bitmap sampleBitmap = Bitmap.createScaledBitmap(bMap, sampleWidth,
				sampleHeight, false);

		RGBLuminanceSource source = new RGBLuminanceSource(sampleBitmap);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		Result result = null;
		try {
			// Any decode failure leaves result null, so the callback gets null.
			result = reader.decode(bitmap, hints);// 出错直接解码null处理
		} catch (Exception e) {
            SuningLog.e(QRCodeReadService.class.getName() ,"read qrcode fail");
		}
		if (null != result) {
			strResult = result.getText();
		}
		return strResult;

	}
}
