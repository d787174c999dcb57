/*
 * Shows the logged-in member's profile (head picture, nickname, gender, birthday, stockholder
 * state) and lets the user change each item. Profile data comes from network tasks whose ids route
 * the replies in onNetResult. onResume, the login callback and the delete dialog's dismissal all
 * reload it through initMemberInfo. A new head picture goes through a permission check, a choice
 * dialog, the camera or a gallery, a 200 by 200 crop into a cache file, and an upload whose
 * outcome returns through a weakly held Handler. Two picture flows with separate request codes
 * exist, chosen by swGetImageType and shouldDealKITKAT, and both end in onActivityResult.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.fwplus.memberlogin.myebuy.setting.dialog.DeleteUserInfoDialog;
import com.mivaro.fwplus.memberlogin.myebuy.setting.model.StockHolderBasicInfo;
import com.mivaro.fwplus.memberlogin.myebuy.setting.task.CustNoStockHolderStatusTask;
import com.mivaro.fwplus.memberlogin.myebuy.setting.task.MemberBasicInfoNewTask;
import com.mivaro.fwplus.memberlogin.myebuy.setting.task.ModifyMemberInfoTask;
import com.mivaro.fwplus.memberlogin.myebuy.setting.task.UploadHeadPicTask;
import com.mivaro.fwplus.memberlogin.myebuy.setting.view.SelectPictureDialog;
import com.mivaro.fwplus.memberlogin.myebuy.setting.view.SelectSexDialog;
import com.mivaro.fwplus.memberlogin.myebuy.setting.view.SetBirthdayDialog;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.BPSUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.CloudyUploadUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.CutImageUriUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.ExternalOverFroyoUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.GetImagePath;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.fwplus.memberlogin.myebuy.utils.UriFormatUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.mobile.components.camera.CropImageActivity;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.permission.PermissionResultModel;
import com.mivaro.mobile.permission.SNPermissionCallBack;
import com.mivaro.mobile.permission.SNPermissionHelper;
import com.mivaro.mobile.statistics.BusyStatistic;
import com.mivaro.mobile.util.TimesUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.custom.CustomLogManager;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.LoginListener;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PersonActivity extends SuningBaseActivity {
    /**
     * Used both as the permission-type argument of checkSelfPermission and as the request code
     * passed to ActivityCompat.requestPermissions; REQUEST_IMAGE plays the same two roles for
     * storage access.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_IMAGE = 2;
    /**
     * The camera writes its capture under this name inside the cache directory, and the result
     * handlers rebuild the same path, so IMAGE_FILE_NAME must keep the same value or the photo
     * taken would not be the one read back.
     */
    private static final String HEADER_PICTURE_ORIGINAL_NAME = "headpic.jpg";
    private static final String IMAGE_FILE_NAME = HEADER_PICTURE_ORIGINAL_NAME;
    /**
     * Every crop writes here and both crop result cases upload this file; after a successful
     * upload it is deleted.
     */
    private static final String HEADER_PICTURE_CUT_NAME = "headpic200.jpg";
    private static final String CROP_IMAGE_FILE_NAME = HEADER_PICTURE_CUT_NAME;

    /**
     * Task ids tag each network request so onNetResult can tell the replies apart; each value must
     * stay distinct.
     */
    private static final int TASK_MEMBER_BASE_INFO = 200;
    private static final int TASK_MODIFY_SEX = 201;
    private static final int TASK_MODIFY_BIRTHDAY = 203;
    private static final int TASK_STOCKHOLDER_STATUS_INIT = 205;

    private CircleImageView circleImageView;
    private TextView txtMemSex;
    private TextView txtBirthday;
    private TextView deleteUserTv;

    private SelectSexDialog mSelectSexDialog;
    private SelectPictureDialog mUpdateHeaderDialog;
    /**
     * Crop output waiting for upload; set just before the upload starts and cleared once a
     * successful upload has shown and deleted it.
     */
    private File mHeaderImageFile;
    /**
     * Created in onCreate and handed to every UploadHeadPicTask, which reports back by message.
     */
    private PicHandler mHandler;

    /**
     * elapsedRealtime taken when an upload starts, so the success statistic can report how long it
     * took.
     */
    private long mBPSStartTime;

    /**
     * Upload results come back through mHandler. What the codes mean is decided by UploadHeadPicTask:
     * here MSG_SET_HEADER_PIC_SUCCESS shows the new picture and MSG_SET_HEADER_PIC_FAIL reports the
     * failure. Any other value is ignored.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case UploadHeadPicTask.MSG_SET_HEADER_PIC_SUCCESS:
                onUploadUserHeaderImageResult(true);
                break;
            case UploadHeadPicTask.MSG_SET_HEADER_PIC_FAIL:
                onUploadUserHeaderImageResult(false);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity only weakly so a pending upload reply does not keep a finished activity
     * in memory; once the activity has been collected, the message is dropped.
     */
    private static class PicHandler extends Handler {
        private WeakReference<PersonActivity> mmActivityReference;

        PicHandler(PersonActivity activity) {
            mmActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PersonActivity activity = mmActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    private TextView txtNickName;
    /**
     * Display label of the gender picked in the dialog; written on click and shown on screen only
     * when the sex task succeeds.
     */
    private String selectSex = "";
    /**
     * Last nickname from the server, passed to the nickname editor as its starting text; null
     * until the first successful load.
     */
    private String nickName;
    /**
     * Copied from the member info reply; false until the first successful reply, so the birthday
     * row refuses edits until then.
     */
    private boolean canUpdateBirth = false;
    /**
     * Birthday as confirmed by the server; the birthday dialog splits it on dashes into year,
     * month and day.
     */
    private String birthdayFromServer = "";
    /**
     * Birthday sent in the pending modify task; it becomes birthdayFromServer only if that task
     * succeeds.
     */
    private String birthdayTemp = "";

    private TextView tvStockHolderState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myebuy_person_info, true);
        setHeaderTitle(R.string.myebuy_person_info);
        init();
        // Decides which intent actions and URI kinds the older picture flow and its results use;
        // false until this line runs.
        shouldDealKITKAT = CutImageUriUtils.isShouldDealKITKAT();
        // 页面统计信息
        mHandler = new PicHandler(this);
        // getStatisticsTitle returns null, so the page name set here is null.
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.myebuy_layer4_myebuy_person));
    }

    private void init() {
        // Each row records an exposure event with its own code as it is found; the same codes are
        // sent as click events when the row is tapped.
        StatistUtil.exposureClick("139", "7", "1390706");
        setHeaderBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatistUtil.setSPMClick("139", "7", "1390706");
                finish();
            }
        });

        // -1 means no tap is waiting for a login; whenLoginResult only replays ids above zero.
        mLoginSuccessClickViewId = -1;
        circleImageView = (CircleImageView) findViewById(R.id.hiv_member_info_header);
        // A one-pixel border whose colour has zero alpha, so the border takes space but is not
        // seen.
        circleImageView.setBorderWith(1);
        circleImageView.setBorderColor("#00ffffff");
        StatistUtil.exposureClick("139", "7", "1390701");
        txtNickName = (TextView) findViewById(R.id.tv_member_nickname);
        StatistUtil.exposureClick("139", "7", "1390702");
        txtMemSex = (TextView) findViewById(R.id.tv_member_sex);
        StatistUtil.exposureClick("139", "7", "1390703");
        txtBirthday = (TextView) findViewById(R.id.tv_member_birth);
        StatistUtil.exposureClick("139", "7", "1390704");
        tvStockHolderState = (TextView) findViewById(R.id.tv_stockholder_state);
        StatistUtil.exposureClick("139", "7", "1390705");

        LinearLayout ll_hwg_auth = (LinearLayout) findViewById(R.id.ll_hwg_auth);
        View line_ll_hwg_auth = findViewById(R.id.line_ll_hwg_auth);
        // The switch defaults to "0", so the row and its divider stay hidden unless the remote
        // value is exactly "1".
        if (SwitchManager.getInstance(this).getSwitchValue("Overseabuy", "0")
                .equals("1")) {
            ll_hwg_auth.setVisibility(View.VISIBLE);
            line_ll_hwg_auth.setVisibility(View.VISIBLE);
            StatistUtil.exposureClick("139", "7", "1390707");
        } else {
            ll_hwg_auth.setVisibility(View.GONE);
            line_ll_hwg_auth.setVisibility(View.GONE);
        }

        deleteUserTv = (TextView) findViewById(R.id.delete_userinfo);
        // Here the default is "1": the delete entry shows unless the switch is exactly "0".
        String isShow = SwitchManager.getInstance(this).getSwitchValue("shanchuxinxi", "1");
        if ("0".equals(isShow)) {
            deleteUserTv.setVisibility(View.GONE);
        } else {
            StatistUtil.exposureClick("139", "7", "1390708");
            deleteUserTv.setVisibility(View.VISIBLE);
            deleteUserTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatistUtil.setSPMClick("139", "7", "1390708");
                    DeleteUserInfoDialog userInfoDialog = new DeleteUserInfoDialog(PersonActivity.this,
                            getUserService().getCustNum());
                    // However the dialog ends, closing it reloads the member info so the screen
                    // matches the server afterwards.
                    userInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            initMemberInfo();
                        }
                    });
                    userInfoDialog.show();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also picks up changes made on other screens, such as a
        // nickname edited in ModifyNickNameActivity.
        initMemberInfo();
    }

    private View.OnClickListener mSelectSexListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fixed code string is sent for each gender; the label kept in selectSex is what the
            // screen shows if the request succeeds.
            String sex = "";
            if (v.getId() == R.id.btn_male) {
                sex = "124000000010";
                selectSex = getString(R.string.myebuy_act_myebuy_sex_male);
            } else if (v.getId() == R.id.btn_female) {
                sex = "124000000020";
                selectSex = getString(R.string.myebuy_act_myebuy_sex_female);
            }

            // A click from any other view leaves sex empty, so no task is sent, but the dialog is
            // still closed below.
            if (!"".equals(sex.trim())) {
                ModifyMemberInfoTask task = new ModifyMemberInfoTask(
                        0, sex);
                StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.myebuy.setting.ui.PersonActivity");
                task.setId(TASK_MODIFY_SEX);
                executeNetTask(task);
            }

            if (mSelectSexDialog.isShowing()) {
                mSelectSexDialog.dismiss();
            }
        }
    };

    // 弹出框点击事件处理
    private View.OnClickListener mUpdateHeaderImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With swGetImageType "1" (its initial value) the FileProvider-based flow runs; any
            // other value uses the older REQUEST_CODE_* flow. Each flow has its own request codes,
            // so onActivityResult knows which one is returning.
            if (v.getId() == R.id.btn_picture_selectfrom_camera) {
                if ("1".equals(swGetImageType)) {
                    getPicFromCamera();
                } else {
                    getBitmapFromCamera();
                }
            } else if (v.getId() == R.id.btn_picture_selectfrom_storage) {
                if ("1".equals(swGetImageType)) {
                    getPicFromGallery();
                } else {
                    getBitmapFromImageStorage();
                }
            }

            if (mUpdateHeaderDialog.isShowing()) {
                mUpdateHeaderDialog.dismiss();
            }
        }
    };

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // A null task or a null result is ignored, so an unanswered request leaves the screen
        // unchanged.
        if (task != null) {
            String errMsg;
            switch (task.getId()) {
                case TASK_MEMBER_BASE_INFO:
                    CustomLogManager.get(this).collect(task,
                            MemberStringUtil.getString(R.string.myebuy_module_name_member),
                            MemberStringUtil.getString(R.string.myebuy_interface_desc_query_member_info));
                    if (result != null) {
                        if (result.isSuccess()) {
                            // A failed query changes nothing on screen, because
                            // onRequestMemberBasicInfoResult only acts on success.
                            onRequestMemberBasicInfoResult(true, (UserInfo) result.getData());
                        } else {
                            onRequestMemberBasicInfoResult(false, null);
                        }
                    }
                    break;
                case TASK_MODIFY_SEX:
                    if (result != null) {
                        if (result.isSuccess()) {
                            // On success the task's data is a message shown to the user, not the
                            // new value; the label chosen earlier is stored in the cached
                            // UserInfo, if there is one, and shown.
                            errMsg = (String) result.getData();
                            displayToast(errMsg);
                            if (getUserService().getUserInfo() != null) {
                                getUserService().getUserInfo().gender = selectSex;
                            }
                            txtMemSex.setText(selectSex);
                        } else {
                            // On failure the server's error message is shown and the old gender
                            // label stays.
                            errMsg = result.getErrorMessage();
                            displayToast(errMsg);
                        }
                    }
                    break;
                case TASK_MODIFY_BIRTHDAY:
                    if (result != null) {
                        if (result.isSuccess()) {
                            errMsg = (String) result.getData();
                            displayToast(errMsg);
                            // Only now does the sent date become the reference for the next
                            // dialog, so a failed change leaves the previous date in place.
                            birthdayFromServer = birthdayTemp;
                            txtBirthday.setText(birthdayFromServer);
                        } else {
                            errMsg = result.getErrorMessage();
                            displayToast(errMsg);
                        }
                    }
                    break;
                case TASK_STOCKHOLDER_STATUS_INIT:
                    if (result != null) {
                        if (result.isSuccess()) {
                            StockHolderBasicInfo stockHolderBasicInfo = (StockHolderBasicInfo) result.getData();
                            // An audit state of 1 shows the authenticated text and every other
                            // state shows the prompt; a failed query leaves the text as it was.
                            if (stockHolderBasicInfo.getAuditState() == 1) {
                                tvStockHolderState.setText(R.string.myebuy_stockholder_authed);
                            } else {
                                tvStockHolderState.setText(R.string.myebuy_act_setting_renzhen_hint);
                            }
                        }
                    }
                    break;

            }
        }
    }

    /**
     * View id of a tap made while logged out, replayed after a successful login.
     */
    private int mLoginSuccessClickViewId;

    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, which keeps dialogs and
        // screens from opening twice.
        if (TimesUtils.isFastDoubleClick()) {
            return;
        }
        // When logged out the tap is not handled now: the login screen opens and the tapped view's
        // id is stored, so the same action can run after a successful login.
        if (!isLogin()) {
            gotoLogin(new LoginListener() {
                @Override
                public void onLoginResult(int resultCode) {
                    // Result code 1 counts as success and 3 as failure; any other code is ignored,
                    // and whenLoginResult does nothing for a failure.
                    if (resultCode == 1) {
                        whenLoginResult(true);
                    } else if (resultCode == 3) {
                        whenLoginResult(false);
                    }
                }
            });
            mLoginSuccessClickViewId = v.getId();
        } else {
            int i = v.getId();
            if (i == R.id.ll_member_info_header) {
                StatistUtil.setSPMClick("139", "7", "1390701");
                // Starts the image-upload timing that gotoPictureCutting or startPhotoZoom reports
                // as success once a crop is requested.
                BusyStatistic.start(getString(R.string.myebuy_image_upload), this);
                // This only starts the permission check; the picture dialog appears from the
                // check's callback.
                updateMyHeaderImage();
            } else if (i == R.id.ll_member_info_nickname) {
                StatistUtil.setSPMClick("139", "7", "1390702");
                Intent intentNickName = new Intent();
                intentNickName.setClass(this, ModifyNickNameActivity.class);
                // nickName is null when no info has loaded yet.
                intentNickName.putExtra("nickName", nickName);
                startActivity(intentNickName);
            } else if (i == R.id.rl_member_sex) {
                StatistUtil.setSPMClick("139", "7", "1390703");
                // The dialog is created once and reused for later taps.
                if (mSelectSexDialog == null) {
                    mSelectSexDialog = new SelectSexDialog(PersonActivity.this, mSelectSexListener);
                }
                mSelectSexDialog.show();
            } else if (i == R.id.rl_member_birth) {
                StatistUtil.setSPMClick("139", "7", "1390704");
                // When the birthday may not be changed, a failure is recorded and a toast shown.
                // No dialog opens in that case.
                if (!canUpdateBirth) {
                    BPSUtils.fail(getClass().getName(), R.string.myebuy_new_bps_eb_setbir, R.string.myebuy_new_bps_eb_setbir_errcode, R.string
                            .myebuy_new_bps_eb_setbir_errmes);
                    displayToast(R.string.myebuy_meminfo_cannt_modify_birth);
                    return;
                } else {
                    BPSUtils.success(getClass().getName(), R.string.myebuy_new_bps_eb_setbir);
                }

                int year = 0;
                int month = 0;
                int day = 0;

                // Example: "1990-5-3" gives 1990, 5 and 3. A value without exactly three parts, or
                // with a part that is not a number, leaves all three at 0, and the dialog gets
                // those zeros.
                if (!TextUtils.isEmpty(birthdayFromServer)) {
                    String[] birthArr = birthdayFromServer.split("-");
                    if (birthArr.length == 3) {
                        try {
                            year = Integer.parseInt(birthArr[0]);
                            month = Integer.parseInt(birthArr[1]);
                            day = Integer.parseInt(birthArr[2]);
                        } catch (NumberFormatException e) {
                            year = month = day = 0;
                        }
                    }
                }

                SetBirthdayDialog dialog = new SetBirthdayDialog(this, year, month, day);
                dialog.setOnBirthDayFixedListener(new SetBirthdayDialog.OnBirthDayFixedListener() {
                    @Override
                    public void onBirthDayFixed(int year, int month, int day) {
                        // No zero padding: 1990, 5, 3 becomes "1990-5-3". The month is used
                        // exactly as the dialog reports it.
                        birthdayTemp = year + "-" + month + "-" + day;

                        // 2 is the first argument for the birthday change; the gender change uses
                        // 0.
                        ModifyMemberInfoTask task = new ModifyMemberInfoTask(
                                2,
                                birthdayTemp);
                        StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.myebuy.setting.ui.PersonActivity");
                        task.setId(TASK_MODIFY_BIRTHDAY);
                        executeNetTask(task);
                    }
                });
                dialog.show();
            } else if (i == R.id.ll_stockholder_auth) {
                StatistUtil.setSPMClick("139", "7", "1390705");
                SuningBaseIntent authIntent = new SuningBaseIntent(this);
                // Both authentication rows leave this screen for a web page; their outcome is not
                // read back here, only refreshed by the next stockholder query on resume.
                authIntent.toWebView(SuningUrl.MRS_SUNING_COM + "mrs-web/approve/wap/showInput_1.htm");

            } else if (i == R.id.ll_hwg_auth) {
                StatistUtil.setSPMClick("139", "7", "1390707");
                SuningBaseIntent intent = new SuningBaseIntent(this);
                intent.toWebView(SuningUrl.MSINODE_SUNING_COM + "m/hwgMain.html");

            }
        }
    }

    /**
     * After a successful login the profile is reloaded and the stored tap is replayed through
     * performClick, so the same click handler runs again now that the user is logged in. A failed
     * login does nothing.
     */
    private void whenLoginResult(boolean result) {
        if (result) {
            initMemberInfo();
            if (mLoginSuccessClickViewId > 0) {
                View v = findViewById(mLoginSuccessClickViewId);
                if (v != null) {
                    v.performClick();
                }
            }
        }
    }

    /**
     * init the member info
     */
    private void initMemberInfo() {
        // Both requests are sent only when logged in; their replies reach onNetResult under
        // TASK_MEMBER_BASE_INFO and TASK_STOCKHOLDER_STATUS_INIT.
        if (isLogin()) {
            MemberBasicInfoNewTask task = new MemberBasicInfoNewTask();
            StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.myebuy.setting.ui.PersonActivity");
            task.setParam("1");
            task.setId(TASK_MEMBER_BASE_INFO);
            executeNetTask(task);
            requestStockHolderStatusTask(TASK_STOCKHOLDER_STATUS_INIT);
        }
    }

    private void updateMyHeaderImage() {
        getCameraPermisson();
    }

    /**
     * The task id is passed in so the reply can be routed; the only caller here uses
     * TASK_STOCKHOLDER_STATUS_INIT.
     */
    private void requestStockHolderStatusTask(int taskId) {
        CustNoStockHolderStatusTask mCustNoStockHolderStatusTask = new CustNoStockHolderStatusTask();
        StatsUtils.setPageName(mCustNoStockHolderStatusTask,
                "com.mivaro.fwplus.memberlogin.myebuy.setting.ui.PersonActivity");
        mCustNoStockHolderStatusTask.setId(taskId);
        executeNetTask(mCustNoStockHolderStatusTask);
    }

    /**
     * Set to REQUEST_CODE_CAMERA or REQUEST_CODE_IMAGE when a pick starts.
     */
    private int mCutImageFrom;

    /**
     * Older camera flow: the camera writes headpic.jpg into the cache directory through a file
     * URI, and the REQUEST_CODE_CAMERA result then sends that file to be cropped.
     */
    private void getBitmapFromCamera() {
        try {
            File pathFile = getHeaderImageFilePath();
            // If the directory could not be created or is not writable, a storage toast appears in
            // place of the camera.
            if (pathFile.canWrite()) {
                mCutImageFrom = REQUEST_CODE_CAMERA;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(pathFile, IMAGE_FILE_NAME)));
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            } else {
                displayToast(getString(R.string.myebuy_act_myebuy_sdcard_unabled));
            }
        } catch (Exception e) {
            // Any failure to start the camera, such as no app handling the capture action, ends in
            // the camera-unavailable toast.
            displayToast(getString(R.string.myebuy_act_myebuy_camera_unabled));
            SuningLog.e(this, e);
        }
    }

    private void getBitmapFromImageStorage() {
        mCutImageFrom = REQUEST_CODE_IMAGE;
        Intent intent = new Intent();
        // shouldDealKITKAT selects the document picker, whose content URI onActivityResult
        // converts back to a file path with UriFormatUtils.
        if (shouldDealKITKAT) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_IMAGE);
    }

    /**
     * 获取存放头像等图片的文件目录
     *
     * @return file path
     */
    private File getHeaderImageFilePath() {

        File pathFile;
        // API 14 and later use one cache helper and older builds another; both are asked for a
        // "bitmap" subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            pathFile = ExternalOverFroyoUtils.getDiskCacheDir(this, "bitmap");
        } else {
            pathFile = ExternalOverFroyoUtils.getSystemDiskCacheDir(this, "bitmap");
        }
        // A failed mkdirs is only logged and the path is still returned; callers find out later,
        // when writing or reading fails.
        if (!pathFile.exists() && !pathFile.mkdirs()) {
            SuningLog.e("path file mkdirs fail");
        }
        return pathFile;
    }


    /**
     * Both branches ask for a square crop of x by y, written to headpic200.jpg and returned under
     * REQUEST_CODE_CUT; the callers here always pass 200 and 200.
     */
    private void gotoPictureCutting(Uri uri, int x, int y) {
        // Closes the image-upload timing started when the header row was tapped.
        BusyStatistic.success(getString(R.string.myebuy_image_upload), this, "", "", null);
        // 裁剪图片
        if (Build.MODEL.startsWith("HUAWEI P") || Build.DEVICE.startsWith("hwp") || "Nexus 4".equals(Build.MODEL)
                || "mako".equals(Build.DEVICE) || Build.MODEL.startsWith("Coolpad") || Build.MODEL.contains("360")) {
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.setData(uri);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", x);
            intent.putExtra("outputY", y);
            intent.putExtra("output", Uri.fromFile(new File(getHeaderImageFilePath(), CROP_IMAGE_FILE_NAME)));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, REQUEST_CODE_CUT);
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // With shouldDealKITKAT the input is a content URI, so the crop app needs read access
            // to it.
            if (shouldDealKITKAT) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", x);
            intent.putExtra("outputY", y);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("output", Uri.fromFile(new File(getHeaderImageFilePath(), CROP_IMAGE_FILE_NAME)));
            startActivityForResult(intent, REQUEST_CODE_CUT);
        }
    }

    /**
     * An upload starts only after a crop result. The start time and the started statistic pair
     * with the success or failure report in onUploadUserHeaderImageResult.
     */
    private void updateHeaderPicture(File file) {
        mBPSStartTime = SystemClock.elapsedRealtime();
        BusyStatistic.start(getString(R.string.myebuy_bps_taskname_upimage), this);
        showLoadingView();
        // The task reports back through mHandler rather than returning a value, so the outcome
        // arrives later in handleMessage.
        UploadHeadPicTask task = new UploadHeadPicTask(mHandler);
        task.updateHeaderImage(file);
    }

    /**
     * 上传头像后触发的操作，成功则显示新头像并刷新个人信息，失败则提示
     *
     * @param result updateHeadImg request result
     */
    private void onUploadUserHeaderImageResult(boolean result) {
        if (result) {
            // The local file is shown at once instead of waiting for the reloaded URL, then
            // deleted so the next crop starts from nothing.
            if (mHeaderImageFile != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(mHeaderImageFile.getAbsolutePath());
                if (bitmap != null) {
                    circleImageView.setImageBitmap(bitmap);
                }

                if (!mHeaderImageFile.delete()) {
                    SuningLog.e("header image file delete fail");
                }
                mHeaderImageFile = null;
            }
            initMemberInfo();
            BusyStatistic.success(getString(R.string.myebuy_bps_taskname_upimage), this, "",
                    String.valueOf(SystemClock.elapsedRealtime() - mBPSStartTime), null);
        } else {
            String url;
            // The address only labels the failure statistic; which one is used depends on whether
            // the environment name is "sit", ignoring case.
            if ("sit".equalsIgnoreCase(SuningUrl.ENVIRONMENT)) {
                url = SuningUrl.MY_API_SUNING_COM + "msi-web/api/member/uploadCustHead.do";
            } else {
                url = SuningUrl.MY_API_SUNING_COM + "api/member/uploadCustHead.do";
            }
            BusyStatistic.fail(getString(R.string.myebuy_bps_taskname_upimage), this, url,
                    "msi-grxx-20005", getString(R.string.myebuy_bps_errmes_upimage), null);
            displayToast(R.string.myebuy_set_head_pic_fail);
        }
    }

    /**
     * Only a successful reply changes anything; each field falls back to a placeholder text or
     * image when the server sends nothing for it.
     */
    private void onRequestMemberBasicInfoResult(boolean result, UserInfo userInfo) {
        if (result) {
            // Stores true under "sp_show_is_reflush" in shared settings each time the info loads.
            SuningSP.getInstance().putPreferencesVal("sp_show_is_reflush",true);
            if (!TextUtils.isEmpty(userInfo.headImageUrl)) {
                Meteor.with(getApplicationContext()).loadImage(userInfo.headImageUrl, circleImageView);
            } else {
                circleImageView.setImageResource(R.drawable.login_default_head);
            }
            // 设置昵称
            nickName = userInfo.nickName;
            // A nickname made only of spaces counts as missing.
            if (nickName == null || TextUtils.isEmpty(nickName.trim())) {
                txtNickName.setText(R.string.myebuy_act_myebuy_set_nickname);
            } else {
                txtNickName.setText(nickName);
            }

            // 设置性别
            if (TextUtils.isEmpty(userInfo.gender)) {
                txtMemSex.setText(R.string.myebuy_act_myebuy_set_sex);
            } else {
                txtMemSex.setText(userInfo.gender);
            }

            // This flag is the only gate for the birthday row in onClick.
            canUpdateBirth = userInfo.canModifyBirthday;

            // An empty birthday shows the notice text but leaves birthdayFromServer as it was, so
            // the dialog can still open on an earlier date.
            if (!TextUtils.isEmpty(userInfo.birthday)) {
                birthdayFromServer = userInfo.birthday;
                txtBirthday.setText(userInfo.birthday);
            } else {
                txtBirthday.setText(R.string.myebuy_act_myebuy_birthday_notice);
            }
        }
    }

    /**
     * Request codes of the FileProvider flow; they differ from the REQUEST_CODE_* values of the
     * older flow, so onActivityResult can tell the two apart.
     */
    private static final int CAMERA_REQUEST_CODE = 1001;
    private static final int GALLERY_REQUEST_CODE = 1002;
    private static final int CROP_REQUEST_CODE = 1003;
    /**
     * FileProvider.getUriForFile only accepts an authority that matches a provider the app
     * declares.
     */
    private static final String AUTHORITY = "com.mivaro.fwplus.fileprovider";

    /**
     * Starts at "1" and nothing in this class changes it, so the picture dialog uses the
     * FileProvider flow.
     */
    private String swGetImageType = "1"; // 获取图像的方式开关,1:指定uri方式
    /**
     * Set from CutImageUriUtils in onCreate.
     */
    private boolean shouldDealKITKAT = false; // 是否改变图片的获取和裁切方式

    /**
     * 拍照获取图片
     */
    private void getPicFromCamera() {
        //用于保存调用相机拍照后所生成的文件
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            if (hasSdcard()) {
                mCutImageFrom = REQUEST_CODE_CAMERA;
                //跳转到调用系统相机
                File tempFile = new File(getHeaderImageFilePath(), IMAGE_FILE_NAME);
                // From API 24 the platform rejects file URIs passed to other apps, so a
                // FileProvider content URI is used, with read and write grants for the camera app.
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri imageUri = FileProvider.getUriForFile(PersonActivity.this, AUTHORITY, tempFile); //通过FileProvider创建一个content类型的Uri
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    Uri originalUri = Uri.fromFile(tempFile);
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
                }
                // The result comes back under CAMERA_REQUEST_CODE, where the same path is rebuilt
                // for cropping.
                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
            } else {
                displayToast(getString(R.string.myebuy_act_myebuy_sdcard_unabled));
            }
        } catch (Exception e) {
            displayToast(getString(R.string.myebuy_act_myebuy_device_error_nopic));
            // Any exception, including a path the FileProvider will not share, shows an error
            // toast and sends a failure record with code "msi-grxx-10006".
            CloudyUploadUtils.getImageFailedCollection("msi-grxx-10006", this, shouldDealKITKAT);
            SuningLog.e(this, e);
        }
    }

    /**
     * 从相册中获取图片
     */
    private void getPicFromGallery() {
        mCutImageFrom = REQUEST_CODE_IMAGE;
        //用于保存调用相册获取图片后生成的文件
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // If no app can handle the pick, nothing opens and no message is shown.
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        if (componentName != null) {
            startActivityForResult(intent, GALLERY_REQUEST_CODE);
        }
    }


    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        // Closes the image-upload timing before the crop opens, even when uri is null and nothing
        // opens.
        BusyStatistic.success(getString(R.string.myebuy_image_upload), this, "", "", null);

        if (uri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            File mCropFile = new File(getHeaderImageFilePath(), CROP_IMAGE_FILE_NAME);
            // From API 24 the input is the content URI supplied by the caller and the output is a
            // file URI to headpic200.jpg; the grant flags let the crop app use them.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri imageUri = Uri.fromFile(mCropFile);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                Uri imageUri = Uri.fromFile(mCropFile);
                // On API 19 to 23 the picked URI is turned into a file path and passed as a file
                // URI; below 19 the URI is used as received.
                if (Build.VERSION.SDK_INT >= 19) {
                    String url = GetImagePath.getPath(this, uri);
                    intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");

                } else {
                    intent.setDataAndType(uri, "image/*");
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }

            intent.putExtra("crop", "true");  // crop=true 有这句才能出来最后的裁剪页面.
            intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
            intent.putExtra("aspectY", 1);
            // A 200 by 200 JPEG is requested, whatever the size of the input.
            intent.putExtra("outputX", 200);// 输出图片大小
            intent.putExtra("outputY", 200);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//设置输出格式
            // The result arrives as CROP_REQUEST_CODE, which uploads headpic200.jpg.
            startActivityForResult(intent, CROP_REQUEST_CODE);
        }
    }

    /**
     * 重写该方法对不同的请求码进行判断，做相应的操作，抽样捕获异常
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is the request code given to the permission helper, so its result reruns the
        // permission check and, if everything is granted, shows the picture dialog.
        if (requestCode == PERMISSION_REQUESTCODE_CAMERA) { //如果请求码为相机的请求码，则对相机权限进行处理
            getCameraPermisson();
        } else {
            // Only RESULT_OK is handled; a cancelled camera, picker or crop leaves everything as
            // it was.
            switch (resultCode) {
                case RESULT_OK://结果代码正确，进行相应的处理
                    switch (requestCode) {
                        case CAMERA_REQUEST_CODE:
                            try {
                                if (hasSdcard()) {
                                    // The path is rebuilt from the same name the camera was told
                                    // to write to, so no state has to be kept between the two
                                    // calls.
                                    File tempFile = new File(getHeaderImageFilePath(), IMAGE_FILE_NAME);
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        Uri inputUri = FileProvider.getUriForFile(this, AUTHORITY, tempFile);
                                        startPhotoZoom(inputUri);
                                    } else {
                                        Uri inputUri = Uri.fromFile(tempFile);
                                        startPhotoZoom(inputUri);
                                    }
                                } else {
                                    displayToast(getString(R.string.myebuy_act_myebuy_sdcard_unabled));
                                }
                            } catch (Exception e) {
                                displayToast(getString(R.string.myebuy_act_myebuy_device_error_nopic));
                                CloudyUploadUtils.getImageFailedCollection("msi-grxx-10006", this, shouldDealKITKAT);
                                SuningLog.e(this, e);
                            }

                            break;
                        case GALLERY_REQUEST_CODE://相册不需要处理其他类型的选取，直接进行裁剪即可。
                            if (data != null) {
                                try {
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        // On API 24 and later the picked URI is turned into a file
                                        // path and wrapped in this app's own content URI before
                                        // cropping; a null path shows a toast instead.
                                        if (GetImagePath.getPath(this, data.getData()) != null) {
                                            File imgUri = new File(GetImagePath.getPath(this, data.getData()));
                                            Uri dataUri = FileProvider.getUriForFile(PersonActivity.this, AUTHORITY, imgUri);
                                            startPhotoZoom(dataUri);
                                        } else {
                                            displayToast(getString(R.string.myebuy_take_pic_url_is_null));
                                        }
                                    } else {
                                        startPhotoZoom(data.getData());
                                    }
                                } catch (Exception e) {
                                    displayToast(getString(R.string.myebuy_act_myebuy_device_error_nopic));
                                    CloudyUploadUtils.getImageFailedCollection("msi-grxx-10006", this, shouldDealKITKAT);
                                    SuningLog.e(this, e);
                                }
                            }
                            break;
                        case CROP_REQUEST_CODE:
                            // Both crop result codes upload the same fixed crop file through
                            // updateHeaderPicture.
                            mHeaderImageFile = new File(getHeaderImageFilePath(), HEADER_PICTURE_CUT_NAME);
                            updateHeaderPicture(mHeaderImageFile);
                            break;
                        case REQUEST_CODE_CAMERA: // 返回数据：拍照
                            try {
                                File tempFile = new File(getHeaderImageFilePath(), HEADER_PICTURE_ORIGINAL_NAME);
                                // shouldDealKITKAT decides between a FileProvider content URI and
                                // a plain file URI for the same headpic.jpg.
                                if (shouldDealKITKAT) {
                                    Uri cameraPhotoURI = FileProvider.getUriForFile(this, AUTHORITY, tempFile);
                                    gotoPictureCutting(cameraPhotoURI, 200, 200);
                                } else {
                                    Uri originalUri = Uri.fromFile(tempFile);
                                    gotoPictureCutting(originalUri, 200, 200);
                                }
                            } catch (Exception e) {
                                displayToast(getString(R.string.myebuy_act_myebuy_device_error_nopic));
                                CloudyUploadUtils.getImageFailedCollection("msi-grxx-10006", this, shouldDealKITKAT);
                                SuningLog.e(this, e);
                            }
                            break;
                        case REQUEST_CODE_IMAGE: // 返回数据：从图库
                            // With shouldDealKITKAT the picker returned a document URI, which is
                            // turned into a file path and shared again through the FileProvider;
                            // without it the returned URI goes straight to cropping.
                            if (shouldDealKITKAT) {
                                if (data != null) {
                                    Uri contentUri = data.getData();
                                    String filePath = UriFormatUtils.formatUri(getApplicationContext(), contentUri);
                                    try {
                                        if (filePath != null) {
                                            File file = new File(filePath);
                                            Uri photoURI = FileProvider.getUriForFile(this, AUTHORITY, file);
                                            gotoPictureCutting(photoURI, 200, 200);
                                        } else {
                                            displayToast(getString(R.string.myebuy_act_myebuy_device_error_nopic));
                                            CloudyUploadUtils.getImageFailedCollection("msi-grxx-10006", this, shouldDealKITKAT);
                                        }
                                    } catch (Exception e) {
                                        displayToast(getString(R.string.myebuy_act_myebuy_device_error_nopic));
                                        CloudyUploadUtils.getImageFailedCollection("msi-grxx-10006", this, shouldDealKITKAT);
                                        SuningLog.e(this, e);
                                    }
                                }
                            } else {
                                try {
                                    gotoPictureCutting(data.getData(), 200, 200);
                                } catch (Exception e) {
                                    displayToast(getString(R.string.myebuy_act_myebuy_device_error_nopic));
                                    CloudyUploadUtils.getImageFailedCollection("msi-grxx-10006", this, shouldDealKITKAT);
                                    SuningLog.e(this, e);
                                }
                            }
                            break;
                        // Same upload as CROP_REQUEST_CODE; this case ends the older flow's crop.
                        case REQUEST_CODE_CUT: // 返回数据：裁切
                            mHeaderImageFile = new File(getHeaderImageFilePath(), HEADER_PICTURE_CUT_NAME);
                            updateHeaderPicture(mHeaderImageFile);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 判断是否存在sd卡
     *
     * @return true：存在sd卡
     */
    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; a read-only mount, for example, reports no card.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Both permissions the camera path needs; checkSelfPermission asks only for those still
     * missing.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Scratch list, cleared at the start of each camera check and reused.
     */
    private List<String> mPermissionList = new ArrayList<String>();

    private String permissionName;
    /**
     * These values differ from each other and from the FileProvider flow's 1001 to 1003, so every
     * result can be told apart in onActivityResult.
     */
    private static final int PERMISSION_REQUESTCODE_CAMERA = 1267;
    private static final int REQUEST_CODE_CUT = 241;
    private static final int REQUEST_CODE_CAMERA = 242;
    private static final int REQUEST_CODE_IMAGE = 243;

    /**
     * 检查拍照或相册所需权限，已授权则直接获取图片，否则申请权限
     */
    private void checkSelfPermission(int permissionType) {
        // Camera: collects every missing permission. Example: with CAMERA granted but storage
        // denied, only WRITE_EXTERNAL_STORAGE is requested under REQUEST_CAMERA; when none is
        // missing, the camera opens at once.
        if (permissionType == REQUEST_CAMERA) {
            mPermissionList.clear();
            for (int i = 0; i < this.permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, this.permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(this.permissions[i]);
                }
            }
            if (mPermissionList.isEmpty()) {
                if ("1".equals(swGetImageType)) {
                    getPicFromCamera();
                } else {
                    getBitmapFromCamera();
                }
            } else {
                String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CAMERA);
            }
        } else if (permissionType == REQUEST_IMAGE) {
            // Gallery: only storage write access is checked; when it is missing,
            // requestCameraPermission decides between a toast and a request.
            permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (ActivityCompat.checkSelfPermission(this, permissionName) != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission(permissionName);
            } else if ("1".equals(swGetImageType)) {
                getPicFromGallery();
            } else {
                getBitmapFromImageStorage();
            }
        }
    }

    /**
     * When the system says a rationale should be shown, only a toast appears and no request is
     * made; otherwise the single permission is requested with REQUEST_CAMERA or REQUEST_IMAGE. Any
     * other name does nothing.
     */
    private void requestCameraPermission(String permissionName) {
        if (permissionName.equals(Manifest.permission.CAMERA)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                displayToast(getString(R.string.myebuy_camera_open));
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        } else if (permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                displayToast(getString(R.string.myebuy_gallery_open));
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_IMAGE);
            }
        }
    }

    private void getCameraPermisson() {
        // A new helper for each check; it gets camera and storage together, plus
        // PERMISSION_REQUESTCODE_CAMERA, which onActivityResult treats as a signal to run this
        // check again.
        SNPermissionHelper mSNPermissionHelper = new SNPermissionHelper(this);
        try {
            mSNPermissionHelper.startCheckPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5, PERMISSION_REQUESTCODE_CAMERA, new SNPermissionCallBack() {

                @Override
                public void onPermissionResult(List<PermissionResultModel> list) {
                    // The dialog opens only if the list is non-empty and every entry is granted; a
                    // single denial returns without a message, and a null or empty list does
                    // nothing.
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0, size = list.size(); i < size; i++) {
                            PermissionResultModel model = list.get(i);
                            if (!model.isGrant()) {
                                return;
                            }
                        }
                        // Created once and reused, like the sex dialog.
                        if (mUpdateHeaderDialog == null) {
                            mUpdateHeaderDialog = new SelectPictureDialog(PersonActivity.this, mUpdateHeaderImageListener);
                        }
                        mUpdateHeaderDialog.show();
                    }
                }

                @Override
                public void onDialogAgreeResult(boolean b) {

                }
            });

        } catch (Exception e) {
            // A failure inside the helper is only logged, so the tap ends with no dialog.
            SuningLog.e(e.getMessage());
        }
    }

    @Override
    public String getStatisticsTitle() {
        // onCreate passes this value to setPageName, so the page name is null.
        return null;
    }
}
