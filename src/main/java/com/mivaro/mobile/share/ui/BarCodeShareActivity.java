/*
 * Shows a QR-code share screen and shares it as a picture. onCreate reads the shareFrom extra to
 * pick a layout: 101 builds a product card with an image, a subtitle and three share buttons, and
 * any other value builds a plain window sized to the display. initPublicData then fills the parts
 * both layouts have, so it must run after setContentView. The product card's buttons draw the
 * share_root view into a bitmap and pass it to saveImage, which shares on a background thread. QQ
 * results come back through QQUiListener, which posts to mQQHandler so the activity finishes from
 * its looper.
 */
package com.mivaro.mobile.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class BarCodeShareActivity extends Activity {

    /**
     * Intent extra key read in onCreate; if the extra is missing, the value defaults to
     * BARCODE_SHARE_FROM_OTHER and the plain layout is used.
     */
    public static final String BARCODE_SHARE_FROM = "shareFrom";

    public static final int BARCODE_SHARE_FROM_PRODUCT_DETAIL = 101;

    public static final int BARCODE_SHARE_FROM_OTHER = 102;

    private static final int REQUEST_READ_SD = 12;

    private static final String SDCARD_PERMISSION_COUNT = "sdcard_permission_count";

    /**
     * Message codes sent by QQUiListener to mQQHandler; both end the activity, so success and
     * failure are handled the same way.
     */
    private static final int QQ_SHARE_SUCCESS = 0x10001;

    private static final int QQ_SHARE_FAIL = 0x10002;

    private IWXAPI mWxApi;

    private Tencent mTencent;

    private String mProductNameDesc;

    private String mProductNameTitle;

    /**
     * Set only by initNormalShare, as 80% of the display width; initPublicData reads it only when
     * shareFrom is OTHER, which also takes that path, so it is set by then.
     */
    private int mWidth;

    private TextView mProductName;

    private int mSDCardPermissionCount = 0;

    private int shareFrom;

    /**
     * Passed as the request code when checking the storage permission before a QQ share.
     */
    private int mQQShareRequestCode = 10000;

    /**
     * Built during construction, so it is bound to the looper of the thread that creates the
     * activity; onDestroy clears its messages and sets it to null.
     */
    private Handler mQQHandler = new Handler(){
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

    /**
     * Both layouts must contain product_share_name, share_close and share_barcode. A non-empty
     * "title" extra replaces the text initNormalShare set from "desc"; an empty title hides the
     * name view, including that desc text.
     */
    private void initPublicData(){
        mProductName = (TextView) findViewById(R.id.product_share_name);
        mProductNameTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(mProductNameTitle)){
            mProductName.setText(mProductNameTitle);
            mProductName.setVisibility(View.VISIBLE);
        } else {
            mProductName.setVisibility(View.GONE);
        }
        Log.i("mProductNameDesc======", String.valueOf(mProductNameTitle));
        ImageView closeView = (ImageView) findViewById(R.id.share_close);
        ImageView shareBarcode = (ImageView) findViewById(R.id.share_barcode);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String mBarCodeUrl = getIntent().getStringExtra("url");
        Log.i("mBarCodeUrl======", String.valueOf(mBarCodeUrl));
        // The URL goes through ShareUtil.shareWebUrl with 7 before encoding; if createQRCode
        // returns null (empty URL or encode failure), the image view keeps its layout default.
        Bitmap qrcode = createQRCode(ShareUtil.shareWebUrl(mBarCodeUrl,7));
        if (qrcode != null) {
            shareBarcode.setImageBitmap(qrcode);
            if(shareFrom == BARCODE_SHARE_FROM_OTHER){
                // For example, a 1080-pixel-wide display gives mWidth 864, so the QR view becomes
                // 691 by 691.
                shareBarcode.setLayoutParams(new LinearLayout.LayoutParams((int) (mWidth * 0.8),(int) (mWidth * 0.8)));
            }
            shareBarcode.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    private void initNormalShare(){
        setContentView(R.layout.bar_code_share_layout);
        Window window = getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        // The window takes 80% of the display width (1080 becomes 864) and wraps its content in
        // height.
        mWidth = (int) (display.getWidth() * 0.8);
        window.setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mProductName = (TextView) findViewById(R.id.product_share_name);
        mProductNameDesc = getIntent().getStringExtra("desc");
        mProductName.setText(mProductNameDesc);
    }

    private  void initGoodsDetailShare(){
        setContentView(R.layout.barcode_share_dialog);
        String imgUrl = getIntent().getStringExtra("productUrl");
        // The product image loads only when a productUrl extra is present; otherwise the layout's
        // own image stays.
        if(!TextUtils.isEmpty(imgUrl)){
            ImageView imageView = (ImageView) findViewById(R.id.share_img);
            Meteor.with(this).loadImage(imgUrl, imageView);
        }
        mProductNameDesc = getIntent().getStringExtra("desc");
        if(!TextUtils.isEmpty(mProductNameDesc)){
            ((TextView) findViewById(R.id.product_sub_title)).setText(mProductNameDesc);
            findViewById(R.id.product_sub_title).setVisibility(View.VISIBLE);
        } else{
            findViewById(R.id.product_sub_title).setVisibility(View.GONE);
        }
        findViewById(R.id.barcode_weixin_shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is made at click time from share_root's current size, so the view
                // must already be laid out with a non-zero width and height.
                RelativeLayout shareSrcLayout = (RelativeLayout) BarCodeShareActivity.this.findViewById(R.id.share_root);
                saveImage(createViewBitmap(shareSrcLayout),R.id.barcode_weixin_shareBtn);
            }
        });
        findViewById(R.id.barcode_weixin_friend_shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout shareSrcLayout = (RelativeLayout) BarCodeShareActivity.this.findViewById(R.id.share_root);
                saveImage(createViewBitmap(shareSrcLayout),R.id.barcode_weixin_friend_shareBtn);
            }
        });
        findViewById(R.id.barcode_qq_shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAppInstalled2 is checked up to three times: 1 starts the share, 0 and 2 each
                // show their own toast, and any other value does nothing.
                if (ShareUtil.isAppInstalled2(BarCodeShareActivity.this, "com.tencent.mobileqq") == 1) {
                    String[] perms = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                    SNPermissionHelper snPermissionHelper = new SNPermissionHelper(BarCodeShareActivity.this);
                    try {
                        // Write-storage access is requested because the QQ path saves the picture
                        // to a file; share2QQ runs only if every result is granted, and exceptions
                        // from the check are dropped.
                        snPermissionHelper.startCheckPermission(perms, 44, mQQShareRequestCode, new SNPermissionCallBack() {
                            @Override
                            public void onPermissionResult(List<PermissionResultModel> resultList) {
                                if (isAllGranted(resultList)) {
                                    share2QQ();
                                }
                            }

                            @Override
                            public void onDialogAgreeResult(boolean isAgree) {

                            }
                        });
                    } catch (Exception e) {
                    }
                } else if (ShareUtil.isAppInstalled2(BarCodeShareActivity.this, "com.tencent.mobileqq") == 0) {
                    displayToast(R.string.app_share_no_qq_client);
                } else if (ShareUtil.isAppInstalled2(BarCodeShareActivity.this, "com.tencent.mobileqq") == 2) {
                    displayToast(R.string.app_share_huawei);
                }
            }
        });
    }

    /**
     * Returns false for a null or empty list, else true only if every entry is granted; for
     * example, results [granted, denied] give false.
     */
    public static boolean isAllGranted(List<PermissionResultModel> list) {
        boolean isAllGranted = false;
        if (list != null && !list.isEmpty()) {
            int len = list.size();
            isAllGranted = true;
            for (int i = 0; i < len; i++) {
                isAllGranted = isAllGranted && list.get(i).isGrant();
            }
        }
        return isAllGranted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be chosen before initPublicData, because that method looks up views in
        // whichever layout was set.
        shareFrom = getIntent().getIntExtra(BARCODE_SHARE_FROM,BARCODE_SHARE_FROM_OTHER);
        if(shareFrom == BARCODE_SHARE_FROM_PRODUCT_DETAIL){
            initGoodsDetailShare();
        } else{
            initNormalShare();
        }
        initPublicData();
        // The QQ and WX clients are created after the UI; saveImage and onActivityResult read them
        // later, on user action.
        mTencent = Tencent.createInstance(ShareUtil.TECENT_APP_ID, getApplicationContext());
        mWxApi = WXAPIFactory.createWXAPI(getApplicationContext(), ShareUtil.weiXinAppKey);
        mWxApi.registerApp(ShareUtil.weiXinAppKey);

    }

    /**
     * Draws the view as it is now into a new ARGB_8888 bitmap of the same size.
     */
    private Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }


    /**
     * The share runs on a new thread. The two WX buttons differ only in the third argument ("1" or
     * ""), and both finish the activity as soon as the call returns. The QQ path finishes later,
     * through QQUiListener.
     */
    private void saveImage(final Bitmap bmp, final int btnId) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (btnId == R.id.barcode_weixin_shareBtn) {
                    ShareUtil.sharePicToWX(BarCodeShareActivity.this, bmp, "1",mWxApi);
                    BarCodeShareActivity.this.finish();
                } else if (btnId == R.id.barcode_weixin_friend_shareBtn) {
                    ShareUtil.sharePicToWX(BarCodeShareActivity.this, bmp, "", mWxApi);
                    BarCodeShareActivity.this.finish();
                }else if(btnId == R.id.barcode_qq_shareBtn){
                    // The file name is the current time in milliseconds, so each QQ share writes a
                    // new file.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    String path = ShareUtil.saveBitmap(bmp, fileName);
                    ShareUtil.sharePicToQQ(BarCodeShareActivity.this, mTencent, path,new QQUiListener());
                    }
            }
        }).start();
    }

    private void share2QQ(){
        RelativeLayout shareSrcLayout = (RelativeLayout) findViewById(R.id.share_root);
        saveImage(createViewBitmap(shareSrcLayout),R.id.barcode_qq_shareBtn);

    }

    /**
     * Opens the system settings screen in a new task and resets the permission counter.
     */
    private void toNotification() {
        Intent intent = new Intent();
        intent.setAction("android.settings.SETTINGS");//action 设置类的action
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        mSDCardPermissionCount = 0;
    }

    /**
     * The side length is the display width times 500/960; for example, 1080 gives 562. Returns
     * null for a null or empty URL, and also when encoding throws WriterException, which is
     * logged.
     */
    public Bitmap createQRCode(String url) {
            Bitmap bitmap = null;

            Resources resources = this.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            int displayWitdh = dm.widthPixels;
            int codeWidth = displayWitdh * 500 / 960;
            try {
                if (url == null || "".equals(url) || url.length() < 1) {
                    return null;
                }
                HashMap<EncodeHintType, String> hst = new HashMap<EncodeHintType, String>();
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                QRCodeWriter writer = new QRCodeWriter();
                BitMatrix bm = writer.encode(url, BarcodeFormat.QR_CODE, codeWidth, codeWidth, hst);
                // One int per pixel, row by row: module (x, y) goes to index y*codeWidth+x, the
                // layout setPixels expects with stride codeWidth.
                int[] pixels = new int[codeWidth * codeWidth];
                for (int y = 0; y < codeWidth; y++) {
                    for (int x = 0; x < codeWidth; x++) {
                        if (bm.get(x, y)) {
                            // Dark modules are opaque black, and light modules are fully
                            // transparent, so the view's background shows through them.
                            pixels[y * codeWidth + x] = 0xff000000;
                        } else {
                            pixels[y * codeWidth + x] = 0x00ffffff;
                        }
                    }
                }
                bitmap = Bitmap.createBitmap(codeWidth, codeWidth, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, codeWidth, 0, 0, codeWidth, codeWidth);
            } catch (WriterException e) {
                Log.e("BarcodeShare", e.getMessage());
            }
            return bitmap;
    }

    /**
     * Same as the full overload, with cancelable set to false.
     */
    public void displayDialog(CharSequence title, CharSequence message,
                           CharSequence lefBtnText, View.OnClickListener leftButtonListener,
                           CharSequence rightBtnText, View.OnClickListener rightButtonListener) {

        displayDialog(title, message, false, lefBtnText, leftButtonListener,
                rightBtnText, rightButtonListener);
    }

    public void displayDialog(CharSequence title, CharSequence message, boolean cancelable,
                               CharSequence lefBtnText, View.OnClickListener leftButtonListener,
                               CharSequence rightBtnText, View.OnClickListener rightButtonListener) {

        ShareCustomDialog customDialog = new ShareCustomDialog.Builder().setTitle(title)
                .setMessage(message).setLeftButton(lefBtnText, leftButtonListener)
                .setRightButton(rightBtnText, rightButtonListener).setCancelable(cancelable).create();

        customDialog.show(getFragmentManager(), customDialog.getName());
    }

    public void displayToast(int messageId) {
        SuningToaster.showMessage(this, messageId);
    }

    /**
     * Cancel and error both send QQ_SHARE_FAIL and completion sends QQ_SHARE_SUCCESS, so every
     * outcome closes the activity.
     */
    public class QQUiListener implements IUiListener {
        @Override
        public void onCancel() {
            sendResult(QQ_SHARE_FAIL);
        }

        @Override
        public void onComplete(Object response) {
            sendResult(QQ_SHARE_SUCCESS);
        }

        @Override
        public void onError(UiError e) {
            sendResult(QQ_SHARE_FAIL);
        }

        private void sendResult(int what) {
            // Reads the field into a local first; after onDestroy sets it to null, late callbacks
            // are dropped instead of posting.
            Handler handler = mQQHandler;
            if (handler != null) {
                handler.sendEmptyMessage(what);
            }
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10103 / 10104: QQ and QZone share request codes
        if ((requestCode == 10103 || requestCode == 10104) && mTencent != null) {
            // Hands QQ and QZone results to the SDK, which reports them to a new QQUiListener and
            // so finishes the activity.
            Tencent.onActivityResultData(requestCode, resultCode, intent, new QQUiListener());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends an exposure statistic on every resume, not only the first.
        SPMUtil.exposureClickStatistic("share","share_qr","二维码分享曝光");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static ShareUtil.api and removes pending result messages, so no finish()
        // arrives after destruction.
        ShareUtil.api = null;
        if (mQQHandler != null) {
            mQQHandler.removeMessages(QQ_SHARE_SUCCESS);
            mQQHandler.removeMessages(QQ_SHARE_FAIL);
            mQQHandler = null;
        }
    }

}
