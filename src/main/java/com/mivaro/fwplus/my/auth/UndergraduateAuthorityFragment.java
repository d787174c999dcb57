/*
 * Runs a student verification form. The user picks a college, major, education level and
 * graduation date, enters a student number, and attaches photos of the two sides of a student
 * card. Fields are prefilled from the locally stored user record, or, when its stored status is 3,
 * from data the presenter fetches and returns to setUndergraduateResultMsg. College and album
 * picks come back to onActivityResult under request codes 102 and 103, and camera results go
 * through SystemPhotoSelector. Each chosen photo is scaled, written as a JPEG into a cache
 * subfolder and kept in a two-slot File array; studentImg decides which slot it fills. The submit
 * button passes that array and the field values to the presenter, and
 * setCollegeStudentAuthorityData finishes the host activity on success.
 */
package com.mivaro.fwplus.my.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.base.BaseFragment;
import com.mivaro.fwplus.custome.imagepicker.Bimp;
import com.mivaro.fwplus.custome.imagepicker.ImageItem;
import com.mivaro.fwplus.custome.selector.SystemPhotoSelector;
import com.mivaro.fwplus.custome.view.wheelview.ArrayWheelAdapter;
import com.mivaro.fwplus.custome.view.wheelview.OnWheelChangedListener;
import com.mivaro.fwplus.custome.view.wheelview.WheelView;
import com.mivaro.fwplus.dao.db.LoginDb;
import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.my.MyPageContract;
import com.mivaro.fwplus.my.model.UndergraduateResultBean;
import com.mivaro.fwplus.my.model.UpdateUserBean;
import com.mivaro.fwplus.my.view.InstitutionsActivity;
import com.mivaro.fwplus.utils.AesEncryptionUtil;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.PictureUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Describe:在校大学生认证
 */
public class UndergraduateAuthorityFragment extends BaseFragment implements MyPageContract.UndergraduateAuthorityFragmentView {
    /**
     * Tag prefixed to every log line written from this fragment.
     */
    private static final String TAG = "UndergraduateAuthorityFragment";
    /**
     * Assigned through setPresenter in onCreateView. Submission and the fetch of earlier
     * verification data go through it, and its answers come back through the contract's view
     * methods below.
     */
    private MyPageContract.UndergraduateAuthorityFragmentPresenter mPresenter;
    /**
     * Captured in onCreateView and used for intents, dialogs, colours, Glide and the cache
     * directory, so none of those paths can run before the view is created.
     */
    private Context mContext;
    private TextView  mIDTv, mNameTv,mSchoolTv,mEducationTv,mDayTv;
    private EditText mMajorEv,mNumberEv;
    private LinearLayout mSubmit;
    /**
     * getInstance returns this when it is non-null and otherwise builds a new fragment.
     */
    private static UndergraduateAuthorityFragment sMUndergraduateAuthorityFragment = null;
    /**
     * Static, so every instance shares it and the latest getInstance call decides which manager
     * shows the date picker.
     */
    private static FragmentManager mFragmentManager = null;
    /**
     * Request code for the college picker, compared against requestCode in onActivityResult.
     */
    private int pickerCollege = 102;
    /**
     * Code of the chosen college, filled from the stored user record, the picker result or fetched
     * data. Submission is refused while it is empty, and the code, not the displayed name, is what
     * goes to the presenter.
     */
    private String mCollegeCode;
    /**
     * Host activity, used to start the pickers, show toasts and alerts, and finish with a result.
     * When the no-argument constructor was used, onCreateView fills it from getActivity.
     */
    private BaseActivity mBaseActivity;
    /**
     * For each card side, the upload button shows while the slot is empty and the delete button
     * while it holds a photo; the other view is the preview.
     */
    private ImageView mDeleteStudentImg,mDeleteStudentContentImg,mUploadIv, mStudentCardIv,mContentUploadIv,mStudentCardContentIv;
    /**
     * Which card side the next incoming photo fills: "studentCard" selects slot 0 and
     * "studentCardContent" selects slot 1. Each upload button sets it before opening chooseDialog.
     * The initial empty string matches neither value, so a photo arriving then is decoded but
     * stored nowhere.
     */
    private String studentImg = "";
    /**
     * Request code for the album picker, compared against requestCode in onActivityResult.
     */
    private int pickerImages = 103;
    /**
     * Slot 0 holds the card cover photo and slot 1 the content page. Submission needs both slots
     * non-null, and each delete button sets its own slot back to null.
     */
    private File[] mStudentIdImages = new File[2];
    /**
     * Built on the first tap and reused afterwards. If showing it throws, it is dismissed and set
     * to null so the next tap builds a fresh one.
     */
    private TimePickerDialog mTimePickerDialog;
    /**
     * The dialog opened most recently by chooseDialog or chooseEducationDialog. Their button
     * listeners dismiss it through this field, so each open replaces the reference.
     */
    private Dialog dialog;
    //个人信息点击的标记
    private String mClickFlag = "";

    /**
     * constructor
     */
    public UndergraduateAuthorityFragment() { }
    /**
     * Keeps the host activity and the click flag. A flag of "person" later allows the
     * failure-reason alert in setUndergraduateResultMsg.
     */
    @SuppressLint("ValidFragment")
    public UndergraduateAuthorityFragment(BaseActivity baseActivity, String clickFlag) {
        this.mBaseActivity = baseActivity;
        this.mClickFlag = clickFlag;
    }


    /**
     * Stores the manager in the static field, then returns the cached instance when there is one,
     * otherwise a new fragment built with the given activity and flag.
     */
    public static UndergraduateAuthorityFragment getInstance(FragmentManager fragmentManager, BaseActivity baseActivity, String clickFlag) {
        mFragmentManager = fragmentManager;
        return sMUndergraduateAuthorityFragment == null ? new UndergraduateAuthorityFragment(baseActivity, clickFlag) : sMUndergraduateAuthorityFragment;
    }

    /**
     * Order matters here: the presenter must exist before initData, which can call it, and mView
     * must be inflated before init, which looks up every child view in it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // When the fragment was built without a host, for example through the no-argument
        // constructor, the host is taken from getActivity if that is a BaseActivity; otherwise
        // mBaseActivity stays null.
        if (mBaseActivity == null && getActivity() instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) getActivity();
        }
        // Must come before initData, which calls mPresenter.getUndergraduateResultMsg when the
        // stored status is 3.
        setPresenter(new UndergraduateAuthorityFragmentPresenter(this));
        mView = inflater.inflate(R.layout.fragment_undergraduate_authority, container, false);
        init();
        initData();
        return mView;
    }

    /**
     * 初始化控件和监听
     */
    @Override
    public void init() {
        super.init();
        //姓名
        mNameTv = mView.findViewById(R.id.txt_name);
        //身份证号
        mIDTv = mView.findViewById(R.id.txt_id);

        // Tapping the college row opens InstitutionsActivity with the current school text under
        // "college". The pick comes back as request 102 carrying "collegeName" and "collegeCode"
        // extras.
        LinearLayout mCollegeL = mView.findViewById(R.id.ll_college);
        mCollegeL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InstitutionsActivity.class);
                intent.putExtra("college",mSchoolTv.getText().toString());
                // Started on the host activity with the plain code 102, the same value
                // onActivityResult compares against.
                mBaseActivity.startActivityForResult(intent, pickerCollege);
            }
        });

        //选择学校
        mSchoolTv = mView.findViewById(R.id.txt_college);
        //选择专业
        mMajorEv = mView.findViewById(R.id.edit_major);

        LinearLayout mDayL = mView.findViewById(R.id.ll_day);
        mDayL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The builder runs only once. Later taps reuse the same dialog and its
                    // callback, which writes into mDayTv.
                    if (mTimePickerDialog == null) {
                        mTimePickerDialog = new TimePickerDialog.Builder()
                                .setType(Type.YEAR_MONTH_DAY)
                                .setTitleStringId("")
                                .setCallBack(new OnDateSetListener() {
                                    @Override
                                    public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
                                        // The chosen instant is formatted as zero-padded
                                        // yyyy-MM-dd in the default time zone. That string is what
                                        // the submit check compares and what gets sent.
                                        Date date = new Date(millSeconds);
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        String time = simpleDateFormat.format(date);
                                        mDayTv.setText(time);
                                        // The text colour change marks the field as filled,
                                        // matching how prefilled values are coloured.
                                        mDayTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_name));
                                    }
                                }).build();
                    }
                    // Skips show while the dialog is already visible, so a quick second tap does
                    // not add it twice.
                    if (!mTimePickerDialog.isVisible()) {
                        mTimePickerDialog.show(mFragmentManager, "YEAR_MONTH_DAY");
                    }
                } catch (Exception ex) {
                    // Any failure while building or showing is logged, then the picker is
                    // dismissed and dropped so the next tap starts clean.
                    FWPlusLog.i(TAG, "#fun_init:ex=" + ex.getMessage());
                    if (mTimePickerDialog != null) {
                        mTimePickerDialog.dismiss();
                        mTimePickerDialog = null;
                    }
                }
            }
        });

        //选择学历
        mEducationTv = mView.findViewById(R.id.txt_education);
        //毕业时间
        mDayTv = mView.findViewById(R.id.txt_day);
        //学号输入
        mNumberEv = mView.findViewById(R.id.edit_number);

        LinearLayout mEducationL = mView.findViewById(R.id.ll_education);
        mEducationL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseEducationDialog();
            }
        });

        //正面照片上传
        mUploadIv = mView.findViewById(R.id.img_upload);
        // The side is recorded before the dialog opens because the result arrives later in
        // onActivityResult, which reads studentImg to choose the slot.
        mUploadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentImg = "studentCard";
                chooseDialog();
            }
        });
        mStudentCardIv = mView.findViewById(R.id.img_student_card);
        //正面照片不合适重选控件
        mDeleteStudentImg = mView.findViewById(R.id.img_delete);
        // Clearing the cover restores the placeholder drawable and the upload button and empties
        // slot 0, so submission asks for a new cover photo.
        mDeleteStudentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStudentCardIv.setImageResource(R.drawable.bg_studeng_card);
                mStudentIdImages[0] = null;
                mUploadIv.setVisibility(View.VISIBLE);
                mDeleteStudentImg.setVisibility(View.GONE);
            }
        });
        mContentUploadIv = mView.findViewById(R.id.img_upload_content);
        mContentUploadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentImg = "studentCardContent";
                chooseDialog();
            }
        });
        mStudentCardContentIv = mView.findViewById(R.id.img_student_card_content);
        //背面照片不合适重选控件
        mDeleteStudentContentImg = mView.findViewById(R.id.img_delete_content);
        // Same as the cover reset, but for the content page and slot 1.
        mDeleteStudentContentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStudentCardContentIv.setImageResource(R.drawable.bg_studeng_card_content);
                mStudentIdImages[1] = null;
                mContentUploadIv.setVisibility(View.VISIBLE);
                mDeleteStudentContentImg.setVisibility(View.GONE);
            }
        });
        //提交按钮
        mSubmit = mView.findViewById(R.id.ll_submit);
        // Checks run in a fixed order; the first failure shows its toast and stops, and the
        // presenter is called only when all of them pass. Education and date count as unset only
        // while they still equal the literal "去选择", so any other text passes and the date is never
        // parsed.
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证信息（）
                if (TextUtils.isEmpty(mCollegeCode)) {
                    mBaseActivity.displayToast("请填写院校！");
                } else if (TextUtils.isEmpty(mMajorEv.getText().toString()) || "去填写".equals(mMajorEv.getText().toString())) {
                    mBaseActivity.displayToast("请填写专业！");
                } else if ("去选择".equals(mEducationTv.getText().toString())) {
                    mBaseActivity.displayToast("请选择学历！");
                } else if ("去选择".equals(mDayTv.getText().toString())) {
                    mBaseActivity.displayToast("请选择毕业时间！");
                } else if (TextUtils.isEmpty(mNumberEv.getText().toString())) {
                    mBaseActivity.displayToast("请输入您的学号！");
                } else if (mStudentIdImages[0] == null) {
                    mBaseActivity.displayToast("请上传学生证封面！");
                }else if (mStudentIdImages[1] == null) {
                    mBaseActivity.displayToast("请上传学生证内容页！");
                } else {
                    // Sends the college code, the education and date text, the major, the student
                    // number and the two-file array. The presenter's answer arrives in
                    // setCollegeStudentAuthorityData.
                    mPresenter.collegeStudentAuthority(mCollegeCode, mEducationTv.getText().toString(),
                            mDayTv.getText().toString(), mMajorEv.getText().toString(),
                            mNumberEv.getText().toString(),
                            mStudentIdImages);

                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Prefills the form from the locally stored user. The name and the card number are stored
        // encrypted and decrypted here for display only.
        User mUser = LoginDb.getInstance().getUserInfo();
        if (mUser != null) {
            mNameTv.setText(AesEncryptionUtil.decrypt(mUser.getCustName()));
            String cardNum = AesEncryptionUtil.decrypt(mUser.getCardNum());
            if (TextUtils.isEmpty(cardNum)) {
                mIDTv.setText("");
            } else {
                // Keeps the first two characters and everything from index 16 onward. An
                // 18-character number becomes two characters, 14 stars and the last two, so its
                // length is unchanged. A shorter number shows no trailing characters.
                mIDTv.setText(cardNum.substring(0, Math.min(2, cardNum.length())) + "**************" + cardNum.substring(Math.min(16, cardNum.length())));
            }
            // When the stored status is 0, the form is filled directly from the record. When it is
            // 3, the presenter fetches earlier data, which arrives in setUndergraduateResultMsg.
            // For any other value the fields keep their layout defaults.
            if (mUser.getInnerSchool() == 0) {
                if (!TextUtils.isEmpty(mUser.getCollege())) {
                    mSchoolTv.setText(mUser.getCollege());
                    // The code is copied only together with a non-empty college name, so the
                    // displayed name and the submitted code stay paired.
                    mCollegeCode = mUser.getCollegeCode();
                }
                if (!TextUtils.isEmpty(mUser.getMajor())) {
                    mMajorEv.setText(mUser.getMajor());
                }
                if (!TextUtils.isEmpty(mUser.getEducation())) {
                    mEducationTv.setText(mUser.getEducation());
                }
                if (!TextUtils.isEmpty(mUser.getGraduationDate())) {
                    mDayTv.setText(mUser.getGraduationDate());
                }
            } else if (3 == (mUser.getInnerSchool())) {
                mPresenter.getUndergraduateResultMsg();
            }
        }
    }
    /**
     * Dialog（底部对话框）
     * 相册上传、相机上传
     */
    private void chooseDialog() {
        // Bottom dialog offering album, camera or cancel. Each choice dismisses it first.
        dialog = new Dialog(mContext, R.style.customdialog);
        dialog.setContentView(R.layout.item_student_card);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(88);
        TextView tv_from_local = dialogWindow.findViewById(R.id.tv_from_local);
        TextView tv_from_camera = dialogWindow.findViewById(R.id.tv_from_camera);
        TextView tv_cancel = dialogWindow.findViewById(R.id.tv_cancel);
        tv_from_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The shared selection list is emptied before the album opens, so onActivityResult
                // reads only the items picked this time.
                Bimp.tempSelectBitmap.clear();
                Intent intent = new Intent();
                // The album screen is addressed by class name and returns under request code 103.
                intent.setClassName("com.mivaro.fwplus","com.mivaro.fwplus.custome.view.activity.AlbumActivity");
                mBaseActivity.startActivityForResult(intent,  pickerImages);
            }
        });
        tv_from_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Camera capture is delegated with a temporary jpg name. Its result reaches
                // SystemPhotoSelector.handlePhotoSelect in the else branch of onActivityResult.
                SystemPhotoSelector.getInstance().selectFromCamera(SystemPhotoSelector.getTempJPGName("jpg"), mBaseActivity);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Full width and content height are applied after the listeners are wired and just before
        // show.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Adapter for the education wheel. It is kept across dialog openings and rebuilt on every
     * wheel change.
     */
    private ArrayWheelAdapter mAdapter = null;
    /**
     * Dialog（底部对话框）选择学历
     */
    private void chooseEducationDialog() {
        // Bottom dialog holding a wheel over the educations string array. Confirming copies the
        // selected entry into mEducationTv.
        dialog = new Dialog(mContext, R.style.customShowdialog);
        dialog.setContentView(R.layout.item_career);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(88);
        final String[] array = getResources().getStringArray(R.array.educations);
        final WheelView loopView = dialogWindow.findViewById(R.id.loopView);
        // Five rows of the wheel are visible at once.
        loopView.setVisibleItems(5);
        if (mAdapter == null) {
            mAdapter = new ArrayWheelAdapter(mContext, Arrays.asList(array));
        }
        loopView.setViewAdapter(mAdapter);
        //滚动监听器
        OnWheelChangedListener yearListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int current = loopView.getCurrentItem();
                mAdapter = new ArrayWheelAdapter(mContext, Arrays.asList(array));
                loopView.setViewAdapter(mAdapter);
                loopView.setCurrentItem(current);
            }
        };
        //设置滚动监听器
        loopView.addChangingListener(yearListener);
        TextView tv_sure = dialogWindow.findViewById(R.id.txt_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel index maps straight into the same array the adapter was built from, so
                // the text shown and the text stored match.
                int index = loopView.getCurrentItem();
                mEducationTv.setText(array[index]);
                mEducationTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_name));
                dialog.dismiss();
            }
        });
        TextView tv_cancel = dialogWindow.findViewById(R.id.txt_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 状态更改后回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK is handled; a cancelled pick leaves the slots and fields as they were.
        if (resultCode == Activity.RESULT_OK){
            // Album branch. It walks every selected item, and each valid one overwrites the slot
            // chosen by studentImg, so with several picks the last valid one wins.
            if (requestCode == pickerImages) {
                int selectImageLenght = Bimp.tempSelectBitmap.size();
                for (int i = 0; i < selectImageLenght; i++) {
                    ImageItem item = Bimp.tempSelectBitmap.get(i);
                    // A full decode both checks that the file is readable and supplies the bitmap
                    // to scale. A null result shows the format toast and moves to the next item.
                    Bitmap originBitmap = BitmapFactory.decodeFile(item.getImagePath());
                    if (originBitmap == null) {
                        mBaseActivity.displayToast("上传图片格式为jpg、jpeg、png");
                        continue;
                    }

                    Bitmap zoomBitmap = imageZoom(originBitmap);
                    // Size of the scaled bitmap in whole MiB. Because of integer truncation the
                    // later check only rejects 11 MiB or more.
                    long l = this.getBitmapsize(zoomBitmap);

                    // A bounds-only decode reads the MIME type without loading pixels. Only png,
                    // jpg and jpeg types pass.
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(item.getImagePath(), opt);
                    String type = opt.outMimeType;
                    if (type == null || !(type.equals("image/png") || type.equals("image/jpg") || type.equals("image/jpeg"))) {
                        mBaseActivity.displayToast("上传图片格式为jpg、jpeg、png");
                    } else {
                        // Tells PictureUtils to compress unless the album's send-original option
                        // is on.
                        PictureUtils.setIsCompress(!Bimp.isSendOribinal());
                        if (l > 10) {
                            mBaseActivity.displayToast("照片大小请保持10MB以内");
                        } else {
                            RequestOptions options = new RequestOptions();
                            options.diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
                            // Slot 0 is saved as "back.jpg" and slot 1 as "front.jpg". The preview
                            // loads the original path, while the slot holds the scaled copy.
                            if ("studentCard".equals(studentImg)) {
                                mUploadIv.setVisibility(View.GONE);
                                mDeleteStudentImg.setVisibility(View.VISIBLE);
                                mStudentIdImages[0] = saveFile(zoomBitmap, "back.jpg");
                                Glide.with(mContext).load(item.getImagePath()).into(mStudentCardIv);
                            } else if ("studentCardContent".equals(studentImg)) {
                                Glide.with(mContext).load(item.getImagePath()).apply(options).into(mStudentCardContentIv);
                                mStudentIdImages[1] = saveFile(zoomBitmap, "front.jpg");
                                mContentUploadIv.setVisibility(View.GONE);
                                mDeleteStudentContentImg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    FWPlusLog.i(TAG, "isSendOribinal = " + Bimp.isSendOribinal());
                }
                // The shared selection is cleared after processing so a later album result does
                // not reuse these items.
                Bimp.tempSelectBitmap.clear();
            } else {
                // College branch. It first hides the soft keyboard if some view holds focus.
                if (requestCode == pickerCollege && intent != null) {
                    //隐藏弹出软键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getActivity().getCurrentFocus();
                    if (view != null){
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    // The result is applied only when it carries a non-empty name; otherwise the
                    // previous name and code stay.
                    if (!TextUtils.isEmpty(intent.getStringExtra("collegeName"))) {
                        mSchoolTv.setText(intent.getStringExtra("collegeName"));
                        mCollegeCode = intent.getStringExtra("collegeCode");
                        mSchoolTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_name));
                    }
                }

                // Every request code other than the album's, including 102, is also passed to
                // SystemPhotoSelector. handleResult receives the captured file and fills the slot
                // chosen by studentImg.
                SystemPhotoSelector.getInstance().handlePhotoSelect(mBaseActivity, requestCode, resultCode, intent,
                        new SystemPhotoSelector.PhotoSelectCallback() {
                            @Override
                            public void handleResult(File originFile) {
                                // inSampleSize 2 decodes at half the width and height, a quarter
                                // of the pixels, before the size-based scaling in imageZoom.
                                Bitmap bmp = BitmapFactory.decodeFile(originFile.getPath(), getBitmapOption(2));
                                Bitmap ss = imageZoom(bmp);
                                if ("studentCard".equals(studentImg)) {
                                    mUploadIv.setVisibility(View.GONE);
                                    mDeleteStudentImg.setVisibility(View.VISIBLE);
                                    Glide.with(mContext).load(originFile.getPath()).into(mStudentCardIv);
                                    mStudentIdImages[0] = saveFile(ss, "back.jpg");
                                } else if ("studentCardContent".equals(studentImg)) {
                                    Glide.with(mContext).load(originFile.getPath()).into(mStudentCardContentIv);
                                    mStudentIdImages[1] = saveFile(ss, "front.jpg");
                                    mContentUploadIv.setVisibility(View.GONE);
                                    mDeleteStudentContentImg.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
        }

    }
    @Override
    public void setPresenter(MyPageContract.UndergraduateAuthorityFragmentPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 在校大学生认证
     * @param updateUserBean
     */
    @Override
    public void setCollegeStudentAuthorityData(UpdateUserBean updateUserBean) {
        // Code "0" shows the server message and keeps the form open. Code "1" returns RESULT_OK
        // with extra "fragment"="undergraduate" and finishes the host. Any other code does
        // nothing.
        FWPlusLog.i(TAG, "#fun_setCollegeStudentAuthorityData:updateUserData=" + updateUserBean);
        String mCode = updateUserBean.getCode();
        if ("0".equals(mCode)) {
            mBaseActivity.displayToast(updateUserBean.getMsg());
        } else if ("1".equals(mCode)) {
            Intent intent = new Intent();
            intent.setClassName("com.mivaro.fwplus", "com.mivaro.fwplus.my.view.PersonnalInfoActivity");
            intent.putExtra("fragment", "undergraduate");
            mBaseActivity.setResult(Activity.RESULT_OK, intent);
            mBaseActivity.finish();
        }
    }

    /**
     * 返回认证失败的信息
     * @param undergraduateResultBean
     */
    @Override
    public void setUndergraduateResultMsg(UndergraduateResultBean undergraduateResultBean) {
        // Code "0" shows a fixed failure toast. Code "1" copies each non-empty field of the
        // fetched data into the form and colours the filled ones.
        FWPlusLog.i(TAG, "#fun_setUndergraduateResultMsg:undergraduateResultBean=" + undergraduateResultBean);
        String mCode = undergraduateResultBean.getCode();
        if ("0".equals(mCode)) {
            mBaseActivity.displayToast("返回认证失败信息失败！");
        } else if ("1".equals(mCode)) {
            final UndergraduateResultBean.Data mData = undergraduateResultBean.getData();
            if (mData != null) {
                if (!TextUtils.isEmpty(mData.getCollege())) {
                    mSchoolTv.setText(mData.getCollege());
                    mSchoolTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_name));
                    // The code is set only alongside a non-empty college name, so submission keeps
                    // working with the fetched college.
                    mCollegeCode = mData.getCollegeCode();
                }
                if (!TextUtils.isEmpty(mData.getMajor())) {
                    mMajorEv.setText(mData.getMajor());
                }
                if (!TextUtils.isEmpty(mData.getEducational())) {
                    mEducationTv.setText(mData.getEducational());
                    mEducationTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_name));
        }
                if (!TextUtils.isEmpty(mData.getGraduationDate())) {
                    mDayTv.setText(mData.getGraduationDate());
                    mDayTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_name));
                }
                if (!TextUtils.isEmpty(mData.getStudentId())) {
                    mNumberEv.setText(mData.getStudentId());
                }
                if (!TextUtils.isEmpty(mData.getFrontStudentImage())) {
                    FWPlusLog.i(TAG, "mData.getFrontStudentImage()=" + mData.getFrontStudentImage());
                    RequestOptions options = new RequestOptions();
                    options.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
                    // The first request only draws the preview.
                    Glide.with(mContext).load(mData.getFrontStudentImage()).apply(options).into(mStudentCardIv);
                    // A second request downloads the image as a bitmap and saves it into slot 0,
                    // so the user can resubmit without picking the photo again. The slot fills
                    // asynchronously, so a submit before the download finishes still reports the
                    // cover as missing.
                    Glide.with(mContext).asBitmap().load(mData.getFrontStudentImage()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                mStudentIdImages[0] = saveFile(resource, "back.jpg");
                            }
                        }
                    });
                    // The buttons switch right away, before the download that fills the slot has
                    // finished.
                    mUploadIv.setVisibility(View.GONE);
                    mDeleteStudentImg.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(mData.getBackStudentImage())) {
                    FWPlusLog.i(TAG, "mData.getBackStudentImage()=" + mData.getBackStudentImage());
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
                    Glide.with(mContext).load(mData.getBackStudentImage()).apply(options).into(mStudentCardContentIv);
                    // Same as the cover: this download fills slot 1 later, saved as "front.jpg".
                    Glide.with(mContext).asBitmap().load(mData.getBackStudentImage()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                mStudentIdImages[1] = saveFile(resource, "front.jpg");
                            }
                        }
                    });
                    mContentUploadIv.setVisibility(View.GONE);
                    mDeleteStudentContentImg.setVisibility(View.VISIBLE);
                }
                // The failure reason appears only when the fragment was opened with flag "person"
                // and the fetched result is non-empty. The OK listener does nothing beyond
                // closing.
                if ("person".equals(mClickFlag) && !TextUtils.isEmpty(mData.getAuditResult())) {
                    mBaseActivity.displayAlertMsg("失败原因", mData.getAuditResult(), "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns the pixel memory in whole MiB, truncated. For example 1920×1080 at 4 bytes per pixel
     * is 8,294,400 bytes, which gives 7. Below API 12 it uses row bytes times height instead.
     */
    public long getBitmapsize(Bitmap bitmap){
        //图片大小
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR1){
            return bitmap.getByteCount()/(1024*1024);
        }
        return ((bitmap.getRowBytes()*bitmap.getHeight())/(1024*1024));
    }

    /**
     * 将 bitMap 压缩！
     *
     * @param bitMap:原始图片
     * @return 压缩后的图片
     */
    private Bitmap imageZoom(Bitmap bitMap) {
        // Measures the bitmap by JPEG-encoding it at quality 100 in memory. At 40 KB or less the
        // same bitmap is returned unchanged.
        final double maxSize = 40.00;
        // 将图片的大小压缩到40kb以内
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        // 将字节换成KB
        double mid = b.length / 1024;
        if (mid > maxSize) {
            // 获取bitmap大小 是允许最大大小的多少倍
            double i = mid / maxSize;
            // 开始压缩 此处用到平方根 将宽带和高度压缩掉对应的平方根倍
            // （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）
            bitMap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(i), bitMap.getHeight() / Math.sqrt(i));
        }
        return bitMap;
    }

    /***
     * 图片的缩放方法
     *
     * @param bgimage：源图片资源
     * @param newWidth：缩放后宽度
     * @param newHeight：缩放后高度
     * @return 压缩后的图片
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        // Per-axis factors relative to the source. A width of 1000 scaled to 500 gives 0.5.
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // The matrix is applied to the whole source with filtering on, and createBitmap decides
        // the final integer size from the scaled bounds.
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
    }

    // 保存图片的方法
    public File saveFile(Bitmap bm, String fileName) {
        //创建文件目录
        File dirFile = new File(mContext.getCacheDir(), "serverpic");
        // Creates the "serverpic" folder under the app cache directory. mkdir makes only this one
        // level.
        if (!dirFile.exists()) {
            //创建
            dirFile.mkdir();
        }
        // The name is fixed per side, so each save replaces the earlier file for that side.
        File myCaptureFile = new File(dirFile, fileName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            //决定图片压缩程度 图片质量 数字80 就可自己决定
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            // The IOException is only logged, and the same File is still returned, so callers
            // receive the path whether or not the write finished.
            FWPlusLog.i(TAG, "saveFile IOException=" + e.getMessage());
            e.printStackTrace();
        }
        return myCaptureFile;
    }

    //本地图片压缩
    private BitmapFactory.Options getBitmapOption(int inSampleSize){
        // Builds decode options: a GC request, the purgeable flag, and the given sample size,
        // where 2 halves each dimension.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    @Override
    public void onDestroy() {
        // Clearing the flag means an instance reused through getInstance no longer shows the
        // failure-reason alert.
        mClickFlag = "";
        FWPlusLog.i(TAG, "#fun_onDestroy:mClickFlag=" + mClickFlag);
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Logs each resume before the superclass runs.
        FWPlusLog.i(TAG, "#onResume");
        super.onResume();
    }
}
