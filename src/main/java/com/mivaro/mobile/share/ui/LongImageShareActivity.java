/*
 * Shows a share poster: a long advert image loaded from the intent's "imageUrl" extra above a QR
 * code encoded from the "barcodeUrl" extra, with buttons that snapshot the share_root view into a
 * bitmap and send it to WeChat (two targets) or QQ. onCreate wires views and click handlers, fills
 * both images, then creates the Tencent and WeChat API objects that later shares use. Each share
 * runs on a background thread. WeChat shares finish the activity right away. QQ first checks
 * install state and storage permission, then saves the snapshot to a file, and the activity
 * finishes only when QQUiListener posts a result to mQQHandler, which onDestroy clears.
 */
package com.mivaro.mobile.share.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.permission.PermissionResultModel;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.permission.SNPermissionHelper;
import com.mivaro.mobile.share.R;
import com.mivaro.mobile.share.util.SPMUtil;
import com.mivaro.mobile.share.util.ShareUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 长图形式的分享二维码的界面
 */
public class LongImageShareActivity extends Activity {
    private ImageView mIvAdv;
    private ImageView mIvBarcode;
    /**
     * Both API objects are created at the end of onCreate and are read by saveImage and
     * onActivityResult.
     */
    private IWXAPI mWxApi;
    private Tencent mTencent;
    /**
     * Message codes posted by QQUiListener. mQQHandler finishes the activity for either one.
     */
    private static final int QQ_SHARE_SUCCESS = 0x10001;
    private static final int QQ_SHARE_FAIL = 0x10002;
    // QQ客户端包名
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * Request code handed to the permission helper for the storage check made before a QQ share.
     */
    private int mQQShareRequestCode = 10000;

    /**
     * The handler is built when the activity is constructed on the main thread, so finish() for a
     * QQ result runs on that looper even when the SDK calls back elsewhere.
     */
    private Handler mQQHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QQ_SHARE_SUCCESS:
                    finish();
                    break;
                case QQ_SHARE_FAIL:
                    finish();
                    break;
                default:
                    break;

            }
        }
    };

    //把长图转换成Bitmap形式
    private Bitmap createViewBitmap(View v) {
        // UNSPECIFIED in both axes lets the view report its full natural size, so a poster taller
        // than the screen is still measured whole before its drawing cache is built.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.buildDrawingCache();
        // The bitmap comes from the view's drawing cache, so it is not a separate copy made by
        // this method.
        return v.getDrawingCache();
    }

    private void initData() {
        findViewById(R.id.share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //此处的imageUrl 既是长图广告的URL
        String imageUrl = getIntent().getStringExtra("imageUrl");
        // A missing or empty URL leaves the advert image view as the layout defines it.
        if (!TextUtils.isEmpty(imageUrl)) {
            Meteor.with(this).loadImage(imageUrl, mIvAdv);
        }
        String barCodeUrl = getIntent().getStringExtra("barcodeUrl");
        Log.i("mBarCodeUrl======", barCodeUrl);
        // The QR encodes the URL as transformed by ShareUtil.shareWebUrl, not the raw extra.
        Bitmap bitmap = createQRCode(ShareUtil.shareWebUrl(barCodeUrl, 7)); //调用二维码生成方法生成二维码

        // createQRCode returns null for empty content or an encoding failure, and then the barcode
        // view is left unchanged.
        if(bitmap != null){
            mIvBarcode.setImageBitmap(bitmap);
            mIvBarcode.setScaleType(ImageView.ScaleType.FIT_XY);
        }

    }


    private void initShare() {
        mIvAdv = (ImageView) findViewById(R.id.share_img);
        mIvBarcode = (ImageView) findViewById(R.id.share_barcode);
        int widthPixels = getResources().getDisplayMetrics().widthPixels;

        // The cast requires the advert image's parent to be a FrameLayout. When no params exist
        // yet, new ones with MATCH_PARENT width are made.
        FrameLayout.LayoutParams advParams = (FrameLayout.LayoutParams) mIvAdv.getLayoutParams();
        if (advParams == null) {
            advParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, widthPixels);
        } else {
            // The advert area is given a height equal to the screen width in pixels.
            advParams.height = widthPixels;
        }
        mIvAdv.setLayoutParams(advParams);

        findViewById(R.id.barcode_weixin_shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot is taken at click time, so it shows whatever the advert and QR
                // views hold at that moment.
                ViewGroup mShareRoot = (ViewGroup) findViewById(R.id.share_root);
                Bitmap bitmap = createViewBitmap(mShareRoot);

                saveImage(bitmap, R.id.barcode_weixin_shareBtn);
            }
        });

        findViewById(R.id.barcode_weixin_friend_shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup mShareRoot = (ViewGroup) findViewById(R.id.share_root);
                Bitmap bitmap = createViewBitmap(mShareRoot);

                saveImage(bitmap, R.id.barcode_weixin_friend_shareBtn);
            }
        });

        findViewById(R.id.barcode_qq_shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isAppInstalled2 is asked up to three times: 1 goes on to the permission check, 0
                // and 2 each show a different toast, and any other value does nothing.
                if (ShareUtil.isAppInstalled2(LongImageShareActivity.this, QQ_PACKAGE) == 1) {
                    String[] permissionStr = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    SNPermissionHelper mHelper = new SNPermissionHelper(LongImageShareActivity.this);
                    try {
                        // Any exception from the check is caught and dropped, so the click then
                        // ends without sharing or a message.
                        mHelper.startCheckPermission(permissionStr, 44, mQQShareRequestCode, new SNPermissionCallBack() {
                            @Override
                            public void onDialogAgreeResult(boolean b) {
                            }

                            @Override
                            public void onPermissionResult(List<PermissionResultModel> list) {
                                // share2QQ runs only when every requested permission comes back
                                // granted. Otherwise the click has no further effect.
                                if (isAllGranted(list)) {
                                    share2QQ();
                                }
                            }
                        });
                    } catch (Exception e) {

                    }
                } else if (ShareUtil.isAppInstalled2(LongImageShareActivity.this, QQ_PACKAGE) == 0) {
                    displayToast(R.string.app_share_no_qq_client);
                } else if (ShareUtil.isAppInstalled2(LongImageShareActivity.this, QQ_PACKAGE) == 2) {
                    displayToast(R.string.app_share_huawei);
                }
            }
        });
    }

    /**
     * 列表全部授权
     */
    public static boolean isAllGranted(List<PermissionResultModel> list) {
        // Null or empty input returns false. For example, results [granted, denied] give true &&
        // true, then true && false, which is false.
        boolean check = false;
        if (list != null && !list.isEmpty()) {
            check = true;
            for (int i = 0, size = list.size(); i < size; ++i) {
                check = check && list.get(i).isGrant();
            }
        }
        return check;
    }


    private void saveImage(final Bitmap bmp, final int btnId) {
        // Sharing and file writing run off the main thread, and the bitmap is captured before the
        // thread starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (btnId == R.id.barcode_weixin_shareBtn) {
                    ShareUtil.sharePicToWX(LongImageShareActivity.this, bmp, "1", mWxApi);
                    SPMUtil.setSpmClick("share", "postershare", "wxfriend");
                    // WeChat shares finish at once and do not wait for a share result.
                    finish();
                } else if (btnId == R.id.barcode_weixin_friend_shareBtn) {
                    ShareUtil.sharePicToWX(LongImageShareActivity.this, bmp, "", mWxApi);
                    SPMUtil.setSpmClick("share", "postershare", "wxsquare");
                    finish();
                } else if (btnId == R.id.barcode_qq_shareBtn) {
                    SPMUtil.setSpmClick("share", "postershare", "qqfriend");
                    // The file name is the current epoch milliseconds plus ".jpg". The path string
                    // returned by saveBitmap is what gets passed to QQ.
                    String path = System.currentTimeMillis() + ".jpg";
                    String result = ShareUtil.saveBitmap(bmp, path);
                    // No finish() here. The activity closes when QQUiListener reports completion,
                    // error or cancel.
                    ShareUtil.sharePicToQQ(LongImageShareActivity.this, mTencent, result, new QQUiListener());
                }
            }
        }).start();
    }

    private void share2QQ() {
        ViewGroup mShareRoot = (ViewGroup) findViewById(R.id.share_root);
        // Called from the permission callback, so the snapshot is taken only after storage access
        // is confirmed.
        Bitmap bitmap = createViewBitmap(mShareRoot);
        saveImage(bitmap, R.id.barcode_qq_shareBtn);
    }


    public Bitmap createQRCode(String strContent) {
        BitMatrix bitMatrix = null;
        Bitmap bitmap = null;

        //在相应的宽高下生成对应的微信分享二维码
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // The QR side is about 500/960 of the screen width. For example, 1080 px gives 1080*500 =
        // 540000, and 540000/960 = 562 after integer division. Multiplying first keeps the
        // fraction from truncating to zero.
        int pxSize = widthPixels * 500 / 960;
        try {
            // Null or empty content skips encoding, and the method returns null.
            if (strContent != null && !"".equals(strContent) && strContent.length() >= 1) {
                Map<EncodeHintType, String> hints = new HashMap<>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // Hints force UTF-8 so non-ASCII URLs encode correctly. The writer scales the
                // matrix, including its quiet margin, to pxSize by pxSize.
                bitMatrix = new QRCodeWriter().encode(strContent, BarcodeFormat.QR_CODE, pxSize, pxSize, hints);
                int[] pixels = new int[pxSize * pxSize];
                for (int y = 0; y < pxSize; y++) {
                    for (int x = 0; x < pxSize; x++) {
                        if (bitMatrix.get(x, y)) {
                            // Pixels are stored row by row at index y*pxSize+x, matching the
                            // stride passed to setPixels. Dark modules are fully opaque black.
                            pixels[y * pxSize + x] = 0xff000000;
                        } else {
                            // Light modules have alpha 0, so the view's white background shows
                            // through.
                            pixels[y * pxSize + x] = 0x00ffffff;
                        }
                    }
                }
                bitmap = Bitmap.createBitmap(pxSize, pxSize, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, pxSize, 0, 0, pxSize, pxSize);
                return bitmap;
            }
        } catch (WriterException e) {
            // On a WriterException, bitmap is still null, so null is returned.
            Log.e("BarcodeShare", e.getMessage());
        }
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ分享与QQ空间分享的请求码
        if ((requestCode == 10103 || requestCode == 10104) && mTencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, new QQUiListener());
        }
    }

    public void displayDialog(CharSequence title, CharSequence message, CharSequence leftButton, android.view.View.OnClickListener leftClickListener, CharSequence rightButton, android.view.View.OnClickListener rightClickListener) {
        // This overload defaults cancelable to false.
        this.displayDialog(title, message, false, leftButton, leftClickListener, rightButton, rightClickListener);
    }

    public void displayDialog(CharSequence title, CharSequence message, boolean cancelable, CharSequence leftButton, android.view.View.OnClickListener leftClickListener, CharSequence rightButton, android.view.View.OnClickListener rightClickListener) {
        ShareCustomDialog dialog = (new ShareCustomDialog.Builder()).setTitle(title).setMessage(message).setLeftButton(leftButton, leftClickListener).setRightButton(rightButton, rightClickListener).setCancelable(cancelable).create();
        // The dialog is shown through the fragment manager, using its own name as the tag.
        dialog.show(this.getFragmentManager(), dialog.getName());
    }

    public void displayToast(int messageId) {
        SuningToaster.showMessage(this, messageId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.long_image_share_dialog);

        // initShare must run before initData, because initData writes to the image views that
        // initShare looks up.
        initShare();
        initData();
        // These are created after the click handlers are set, so they exist only from the end of
        // onCreate onward.
        mTencent = Tencent.createInstance(ShareUtil.TECENT_APP_ID, this.getApplicationContext());
        mWxApi = WXAPIFactory.createWXAPI(this.getApplicationContext(), ShareUtil.weiXinAppKey);
        mWxApi.registerApp(ShareUtil.weiXinAppKey);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an exposure event each time the screen resumes, not only on first display.
        SPMUtil.exposureClickStatistic("share", "share_poster", "\u6d77\u62a5\u5206\u4eab\u66dd\u5149");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears a static field shared through ShareUtil when this screen goes away.
        ShareUtil.api = null;
        if (mQQHandler != null) {
            mQQHandler.removeMessages(QQ_SHARE_SUCCESS);
            mQQHandler.removeMessages(QQ_SHARE_FAIL);
            // Once the handler is null, sendResult drops any QQ callback that arrives after
            // destruction.
            mQQHandler = null;
        }
    }

    /**
     * Maps the QQ SDK callbacks onto handler messages: completion becomes success, while error and
     * cancel both become failure.
     */
    public class QQUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            sendResult(QQ_SHARE_SUCCESS);
        }

        @Override
        public void onError(UiError e) {
            sendResult(QQ_SHARE_FAIL);
        }

        @Override
        public void onCancel() {
            sendResult(QQ_SHARE_FAIL);
        }

        private void sendResult(int what) {
            // The field is read once into a local, so the null check and the send use the same
            // reference.
            Handler handler = mQQHandler;
            if (handler != null) {
                handler.sendEmptyMessage(what);
            }
        }

    }

}
