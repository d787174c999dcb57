/*
 * Shows the member's QR payment code and keeps it fresh. onCreate sets up the header and views,
 * then either asks for READ_PHONE_STATE or reads the device id at once. updateBarcode queries user
 * info, fills the name, level badge and avatar, and only then runs BarcodeInfoTask with the
 * customer number. onNetResult dispatches on task id: a successful code result draws a QR bitmap
 * with a centered logo and posts UPDATE_BARCODE to MyHandler 59 seconds later, which calls
 * updateBarcode again, so the refresh loop lasts while each user query and code request succeeds.
 * The introduction and CloudDiamondCountTask requests run once, whatever the permission state.
 */
package com.mivaro.fwplus.memberlogin.myebuy.mybarcode.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.MyebuyApplication;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.task.CloudDiamondCountTask;
import com.mivaro.fwplus.memberlogin.myebuy.mybarcode.task.BarcodeInfoTask;
import com.mivaro.fwplus.memberlogin.myebuy.mybarcode.task.BarcodeIntroTask;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.BPSUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.mobile.components.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity-苏宁易购付款码
 */
public class MyBarCodeActivity extends SuningBaseActivity implements View.OnClickListener {

    /**
     * Message what that MyHandler answers by fetching a new code.
     */
    private static final int UPDATE_BARCODE = 0;
    /**
     * Delay in milliseconds, 59 × 1000 = 59000, between a successful code result and the next
     * refresh.
     */
    private static final int UPDATE_GAP_TIME = 59 * 1000;

    /**
     * Task ids matched in onNetResult; the CloudDiamondCountTask uses the literal id 260 instead
     * of a constant.
     */
    private static final int TASK_ID_INFO = 16;
    private static final int TASK_ID_INTRODUCTION = 17;
    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_PHONE_STATE = 5;

    private ImageView ivBarcode;
    private TextView tvIntroduction;
    private CircleImageView ivHeader;
    private ImageView ivCrown;
    private TextView tvNickName;
    private int tag;
    /**
     * Last generated QR bitmap; initWidget reapplies it if already set, but on a fresh instance it
     * is still null there.
     */
    private Bitmap qrCode;
    private ImageView mImg;
    private ImageView mImgToEpp;//前往 易购派
    private TextView tvMyYunZuan;

    /**
     * Created in initWidget before any task is started, so onNetResult can post to it without a
     * null check; onDestroy clears its queue.
     */
    private MyHandler mHandler;


    @Override
    protected int getSatelliteMenuDrawable() {
        return R.drawable.btn_app_menu_two_normal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myebuy_act_my_barcode, true);
        setHeaderTitle(R.string.myebuy_act_myebuy_mybarcode_title2);
        setHeaderTitleTextColor(Color.WHITE);
        setHeaderBackActionImageResource(R.drawable.btn_back_white);
        setHeaderBackgroundColor(getResources().getColor(R.color.black));
        setHeaderBackVisible(true);
        setSatelliteMenuVisible(false);

        initWidget();

        // The code request needs the device id, so it waits for the permission; when the
        // permission is missing, the flow resumes in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_PHONE_STATE);
        } else {
            String deviceId = getDeviceInfoService().getDeviceId(this);
            updateBarcode(deviceId);
        }
        // These two requests do not depend on the device id and run whatever the permission state.
        getIntroduction();
        getCloudDiamondCountTask();

        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.myebuy_act_myebuy_mybarcode_layer4));
    }

    /**
     * 页面标题，该标题会显示在统计日志中
     *
     * @return
     */
    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.myebuy_act_myebuy_mybarcode_statistic_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Passing null removes every pending refresh and the delayed image swap, so neither
            // runs after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        finish();
        return true;
    }

    /**
     * 控件初始化
     */
    private void initWidget() {
        mHandler = new MyHandler(this);
        ivBarcode = (ImageView) findViewById(R.id.iv_my_barcode);
        tvIntroduction = (TextView) findViewById(R.id.tv_my_barcode_introduction);
        ivHeader = (CircleImageView) findViewById(R.id.iv_member_info_header);
        ivCrown = (ImageView) findViewById(R.id.iv_myebuy_barcode_vip_crown);
        tvNickName = (TextView) findViewById(R.id.txt_user_name);
        tvMyYunZuan = (TextView) findViewById(R.id.tv_my_yunzuan);

        mImg = (ImageView) findViewById(R.id.my_barcode_image);
        TextView mtv = (TextView) findViewById(R.id.my_use_guize);
        mtv.setOnClickListener(this);

        mImgToEpp = (ImageView) findViewById(R.id.iv_bar_toepp);

        if (qrCode != null && ivBarcode != null) {
            ivBarcode.setImageBitmap(qrCode);
            ivBarcode.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * 根据设备号更新二维码
     *
     * @param deviceId 手机设备号
     */
    private void updateBarcode(final String deviceId) {
        // User info comes first because the code request needs result.custNum; on failure only
        // BPSUtils.fail is called and no code request is made, which also ends the refresh loop.
        getUserService().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
            @Override
            public void onQuerySuccess(UserInfo result) {
                BPSUtils.success(getClass().getName(), R.string.myebuy_new_bps_eb_bar_member);
                // getCustLevelNum returns -1 for an unknown level, in which case no badge is set.
                if (!TextUtils.isEmpty(result.custLevelNum) && getCustLevelNum(result.custLevelNum) != -1) {
                    Drawable drawableCore = getResources().getDrawable(
                            getCustLevelNum(result.custLevelNum));
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first.
                    drawableCore.setBounds(0, 0, drawableCore.getMinimumWidth(),
                            drawableCore.getMinimumHeight());
                    tvNickName.setCompoundDrawables(null, null, drawableCore, null);
                    tvNickName.setCompoundDrawablePadding(DimenUtils.dip2px(
                            MyBarCodeActivity.this, 5));
                }
                // The name is read from the user service's stored info rather than the callback
                // result, falling back from nickName to userName to logonIdTM and finally to a
                // single space.
                if (!TextUtils.isEmpty(getUserService().getUserInfo().nickName)) {
                    String nickName = getUserService().getUserInfo().nickName;
                    tvNickName.setText(nickName);
                } else if (!TextUtils.isEmpty(getUserService().getUserInfo().userName)) {
                    String userName = getUserService().getUserInfo().userName;
                    tvNickName.setText(userName);
                } else if (!TextUtils.isEmpty(getUserService().getUserInfo().logonIdTM)) {
                    // Only the logonIdTM fallback limits the width to 12 ems.
                    tvNickName.setMaxEms(12);
                    tvNickName.setText(getUserService().getUserInfo().logonIdTM);
                } else {
                    tvNickName.setText(" ");
                }
                Meteor.with(getApplicationContext()).loadImage(result.headImageUrl, ivHeader);
                // INVISIBLE rather than GONE keeps the crown's layout space for non-pay members.
                if (result.isPayMember()) {
                    ivHeader.setBackgroundResource(R.drawable.myebuy_vip_header_img_bg);
                    ivCrown.setVisibility(View.VISIBLE);
                } else {
                    ivHeader.setBackgroundResource(0);
                    ivCrown.setVisibility(View.INVISIBLE);
                }
                // deviceId is the value captured when updateBarcode was called.
                BarcodeInfoTask task = new BarcodeInfoTask(deviceId);
                StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.myebuy.mybarcode.ui.MyBarCodeActivity");
                task.setId(TASK_ID_INFO);
                task.setParams(result.custNum);
                executeNetTask(task);
            }

            @Override
            public void onQueryFail(int tag, String errorStrId) {
                BPSUtils.fail(getClass().getName(), R.string.myebuy_new_bps_eb_bar_member,
                        R.string.myebuy_new_bps_eb_bar_member_errcode,
                        R.string.myebuy_new_bps_bar_member_errmes);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // A grant value of 0 is PackageManager.PERMISSION_GRANTED; any other outcome, including an
        // empty result array, shows the toast and no code is ever requested.
        if (requestCode == REQUEST_PHONE_STATE && grantResults.length == 1 && grantResults[0] == 0) {
            String deviceId = getDeviceInfoService().getDeviceId(this);
            updateBarcode(deviceId);
        } else {
            SuningToaster.showMessage(this, "权限已禁止，请前往设置中心开启相关权限后才能展示二维码");
        }
    }

    /**
     * 获取云钻的数量
     */
    private void getCloudDiamondCountTask() {
        CloudDiamondCountTask task = new CloudDiamondCountTask();
        StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.myebuy.mybarcode.ui.MyBarCodeActivity");
        task.setLoadingType(0);
        task.setId(260);
        executeNetTask(task);
    }

    /**
     * Maps a level string to its badge drawable id, returning -1 when none of the five constants
     * match, including for null since equals is called on the literals.
     */
    private int getCustLevelNum(String custLevelNum) {
        int res = -1;
        if ("161000000100".equals(custLevelNum)) {
            res = R.drawable.my_new;
        } else if ("161000000110".equals(custLevelNum)) {
            res = R.drawable.my_one;
        } else if ("161000000120".equals(custLevelNum)) {
            res = R.drawable.my_two;
        } else if ("161000000130".equals(custLevelNum)) {
            res = R.drawable.my_three;
        } else if ("161000000140".equals(custLevelNum)) {
            res = R.drawable.my_four;
        }
        return res;
    }

    /**
     * 获取二维码扫码的介绍
     */
    private void getIntroduction() {
        BarcodeIntroTask task = new BarcodeIntroTask();
        StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.myebuy.mybarcode.ui.MyBarCodeActivity");
        task.setId(TASK_ID_INTRODUCTION);
        executeNetTask(task);
    }

    /**
     * 自定义宽高的二维码生成图片
     *
     * @param content      字符串内容
     * @param logoBitMap   logo图片
     * @return bitmap  二维码
     */
    private Bitmap createQRCode(String content, Bitmap logoBitMap) {
        Bitmap bitmap = null;
        // The bitmap is square, with its side set to DimenUtils.dip2px of 480, and the pixel array
        // below holds side × side ints.
        int width = DimenUtils.dip2px(MyBarCodeActivity.this, 480);
        int height = width;
        try {
            // Null or empty content returns null, and the caller then leaves the previous image in
            // place.
            if (content == null || "".equals(content) ||
                    content.length() < 1) {
                return null;
            }
            Map<EncodeHintType, Object> hst = new HashMap<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets the code still scan with the logo covering its center; a square logo at
            // 1/5 of the width covers 1/25, or 4%, of the area.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A margin of one module keeps the quiet zone around the code narrow.
            hst.put(EncodeHintType.MARGIN, 1);
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width,
                    height, hst);
            int[] pixels = new int[width * height];

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black and the rest fully transparent (alpha 0x00),
                    // so the view's background shows between them.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0x00ffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logoBitMap != null) {
                bitmap = addLogo(bitmap, logoBitMap);
            }
        } catch (WriterException e) {
            SuningLog.e(this, e);
        }
        return bitmap;
    }

    /**
     * 在二维码中间添加Logo图案
     *
     * @param srcBitmap qrBitmap  原图
     * @param logBitmap logBitmap logo图片
     * @return Bitmap
     */
    private static Bitmap addLogo(Bitmap srcBitmap, Bitmap logBitmap) {
        // Returns null for a missing or zero-sized source, and returns the source unchanged for a
        // missing or zero-sized logo.
        if (srcBitmap == null) {
            return null;
        }
        if (logBitmap == null) {
            return srcBitmap;
        }

        //获取图片的宽高
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        int logoWidth = logBitmap.getWidth();
        int logoHeight = logBitmap.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return srcBitmap;
        }

        //logo大小为二维码整体大小的1/5
        float scaleFactor = srcWidth * 1.0F / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(srcBitmap, 0, 0, null);
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logBitmap, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2,
                    null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case TASK_ID_INFO://生成二维码
                if (result.isSuccess()) {
                    BPSUtils.success(getClass().getName(), R.string.myebuy_new_bps_eb_bar_up);
                    // The update image shows for 2000 ms, then mHandler restores the other one;
                    // posting through mHandler lets onDestroy cancel the swap.
                    mImg.setImageResource(R.drawable.mybarcode_update);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mImg.setImageResource(R.drawable.my_gengxin);
                        }
                    }, 2000);
                    // Data is the codeNumber string set by BarcodeInfoTask.
                    String barcode = (String) result.getData();
                    if (!TextUtils.isEmpty(barcode)) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                R.drawable.myebuy_barcode_center_icon);
                        // The center logo is decoded from resources again on each refresh.
                        qrCode = createQRCode(barcode, bitmap);
                        if (qrCode != null && ivBarcode != null) {
                            ivBarcode.setImageBitmap(qrCode);
                        }
                    }
                    // The next refresh is scheduled after every successful result, even when the
                    // code was empty; a failed result ends the loop.
                    mHandler.sendEmptyMessageDelayed(UPDATE_BARCODE, UPDATE_GAP_TIME);
                } else {
                    BPSUtils.fail(getClass().getName(), R.string.myebuy_new_bps_eb_bar_up,
                            R.string.myebuy_new_bps_eb_bar_up_errcode,
                            R.string.myebuy_new_bps_bar_up_errmes);
                }
                break;
            case TASK_ID_INTRODUCTION://二维码下面的介绍文案
                if (result.isSuccess()) {
                    // Data is the Bundle from BarcodeIntroTask, which may hold "name", "url" or
                    // both.
                    final Bundle data = (Bundle) result.getData();
                    if (tvIntroduction != null && data != null) {
                        // Missing or empty text keeps whatever the layout already shows.
                        String introduction = data.getString("name", "");
                        if (!TextUtils.isEmpty(introduction)) {
                            tvIntroduction.setText(introduction);
                        }
                    }
                    if (data != null) {
                        final String url = data.getString("url");
                        // The link button is shown only when a url came back; its clicks are
                        // routed through ModuleMember.homeBtnForward.
                        if (!TextUtils.isEmpty(url)) {
                            mImgToEpp.setVisibility(View.VISIBLE);
                            mImgToEpp.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ModuleMember.homeBtnForward(MyBarCodeActivity.this, url);
                                }
                            });
                        } else {
                            mImgToEpp.setVisibility(View.GONE);
                        }
                    }

                }
                break;
            // Matches the literal id given in getCloudDiamondCountTask; the count string is
            // prefixed with a string resource.
            case 260:
                if (result.isSuccess() && tvMyYunZuan != null) {
                    String data = (String) result.getData();
                    if (!TextUtils.isEmpty(data)) {
                         data = getResources().getString(R.string.myebuy_now_yunzuan) + data;
                        tvMyYunZuan.setText(data);
                    }
                }
                break;
            default:
                break;


        }
    }

    @Override
    public void onClick(View v) {
        // Only the rule text is registered with this listener; it opens MyBarcodeRuleActivity.
        if (v.getId() == R.id.my_use_guize) {
            Intent intentRule = new Intent(this, MyBarcodeRuleActivity.class);
            startActivity(intentRule);
        }
    }

    /**
     * Static and holding the activity through a WeakReference, so the 59-second delayed message
     * does not keep a finished activity reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MyBarCodeActivity> mActivity;

        public MyHandler(MyBarCodeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped.
            MyBarCodeActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case UPDATE_BARCODE:
                        // The device id is read again from the application-level service at each
                        // refresh; an empty id skips the refresh and so ends the loop.
                        String deviceId = MyebuyApplication.getInstance().getDeviceInfoService().getDeviceId(
                                MyebuyApplication.getInstance().getAppInstance());
                        if (!TextUtils.isEmpty(deviceId)) {
                            activity.updateBarcode(deviceId);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


}
