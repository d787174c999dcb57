/*
 * Runs the undergraduate student verification form: it prefills name and a masked ID number from
 * the locally stored login user, lets the user pick a college through another activity, an
 * education level from a wheel dialog and a graduation date from a date picker, and attach two
 * student-card photos from the album or the camera. Each accepted photo is downscaled, written as
 * a JPEG into a cache folder and kept in a two-slot file array that the submit button requires to
 * be full. The presenter reports the submit outcome through setCollegeStudentAuthorityData and the
 * data of an earlier application through setUndergraduateResultMsg, which refills the form and
 * downloads its photos back into the same slots. Picker results come back through
 * onActivityResult, matched against the request-code fields.
 */
package com.mivaro.fwplus.my.view;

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
import android.view.Gravity;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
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
import com.mivaro.fwplus.my.presenter.UndergraduateAuthorityFragmentPresenter;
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

/*
功能描述：大学生认证
*/
public class UndergraduateAuthoirtyFragment extends BaseFragment implements MyPageContract.UndergraduateAuthorityFragmentView {

    private static final String TAG = "UndergraduateAuthoirtyFragment";
    /**
     * Only read in getInstance; while it is null, every getInstance call builds a new fragment.
     */
    private static UndergraduateAuthoirtyFragment mUndergraduateAuthoirtyFragment;
    private LinearLayout mSubmit;
    /**
     * Static, so the manager handed to the last getInstance call is the one the date picker later
     * shows itself with.
     */
    private static FragmentManager mFragmentManager;
    /**
     * Used for toasts, alerts, launching the pickers and, on a successful submit, setting the
     * result and finishing.
     */
    private BaseActivity mBaseActivity;
    /**
     * Records which card slot the next picked photo fills: "studentCard" sends it to slot 0,
     * "studentCardContent" to slot 1; it is set by the two upload buttons before the source dialog
     * opens.
     */
    private String studentImg = "";
    private TextView mNameTv, mIDTv, mSchoolTv, mEducationTv, mDayTv;
    private EditText mMajorEv, mNumberEv;
    private ImageView mUploadIv, mDeleteStudentImg, mContentUploadIv, mDeleteStudentContentImg,mStudentCardIv,mStudentCardContentIv;
    private Context mContext;
    private MyPageContract.UndergraduateAuthorityFragmentPresenter mPresenter;
    private TimePickerDialog mTimePickerDialog;
    private int pickerMajor = 101;
    /**
     * Request codes compared in onActivityResult: 102 marks the college picker result and 103 the
     * in-app album result.
     */
    private int pickerCollege = 102;
    private int pickerImages = 103;
    private Dialog dialog;
    /**
     * Slot 0 holds the cover photo file (saved as back.jpg) and slot 1 the content page (saved as
     * front.jpg); both must be non-null before submit reaches the presenter, and the delete
     * buttons set them back to null.
     */
    private File[] mStudentIdImages = new File[2];
    /**
     * Filled from the college picker, the stored user or the server's earlier application data;
     * while it is empty, submit stops at the college check.
     */
    private String mCollegeCode;
    /**
     * Only the value "person" enables the audit-failure alert in setUndergraduateResultMsg;
     * onDestroy empties it.
     */
    private String mClickFlag = "";
    /**
     * Built on the first opening of the education dialog and reused afterwards, though the wheel's
     * change listener replaces it.
     */
    private ArrayWheelAdapter mAdapter = null;

    /**
     * No-argument constructor that Android needs to recreate the fragment; it leaves mBaseActivity
     * null and mClickFlag empty.
     */
    public UndergraduateAuthoirtyFragment() {
    }

    /**
     * The lint suppression silences the warning about a fragment constructor with arguments; the
     * activity and flag are kept in fields instead of a Bundle.
     */
    @SuppressLint("ValidFragment")
    public UndergraduateAuthoirtyFragment(BaseActivity activity, String clickFlag) {
        mBaseActivity = activity;
        mClickFlag = clickFlag;
    }

    /**
     * Saves the manager in the static field, then returns the static instance if there is one,
     * otherwise a new fragment holding the activity and flag.
     */
    public static UndergraduateAuthoirtyFragment getInstance(FragmentManager fragmentManager, BaseActivity activity, String clickFlag) {
        mFragmentManager = fragmentManager;
        return mUndergraduateAuthoirtyFragment == null ? new UndergraduateAuthoirtyFragment(activity, clickFlag) : mUndergraduateAuthoirtyFragment;
    }

    /**
     * The presenter is set before initData, because initData may call it for earlier application
     * data, and mView is inflated before init, which looks up every view inside it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        setPresenter(new UndergraduateAuthorityFragmentPresenter(this));
        mView = inflater.inflate(R.layout.fragment_undergraduate_authority, container, false);
        init();
        initData();
        return mView;
    }

    /**
     * Looks up the form views and attaches click handlers; it relies on mView already being
     * inflated.
     */
    @Override
    public void init() {
        super.init();
        mNameTv = (TextView) mView.findViewById(R.id.txt_name);
        mIDTv = (TextView) mView.findViewById(R.id.txt_id);
        LinearLayout mCollegeL = (LinearLayout) mView.findViewById(R.id.ll_college);
        // Passes the current college text as the "college" extra; since the launch goes through
        // mBaseActivity, the result reaches the host activity, which must pass it on for
        // onActivityResult here to see it.
        mCollegeL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InstitutionsActivity.class);
                intent.putExtra("college", mSchoolTv.getText().toString());
                mBaseActivity.startActivityForResult(intent, pickerCollege);
            }
        });
        mSchoolTv = (TextView) mView.findViewById(R.id.txt_college);
        mMajorEv = (EditText) mView.findViewById(R.id.edit_major);
        LinearLayout mDayL = (LinearLayout) mView.findViewById(R.id.ll_day);
        // Opens a year-month-day picker whose callback writes the chosen date into mDayTv and
        // switches it to the filled-in text color.
        mDayL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog is built once and reused on later taps, keeping the previously
                    // chosen date.
                    if (mTimePickerDialog == null) {
                        mTimePickerDialog = new TimePickerDialog.Builder()
                                .setType(Type.YEAR_MONTH_DAY)
                                .setTitleStringId("")
                                .setCallBack(new OnDateSetListener() {
                                    @Override
                                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                        Date date = new Date(millseconds);
                                        // Formats as year-month-day with zero padding, the same
                                        // text submit sends and that replaces the "去选择"
                                        // placeholder the validation checks for.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        String timeStr = sdf.format(date);
                                        mDayTv.setText(timeStr);
                                        mDayTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_name));
                                    }
                                })
                                .build();
                    }
                    // Skips show() while the dialog is already visible, so a fast second tap does
                    // not add it twice.
                    if (!mTimePickerDialog.isVisible()) {
                        mTimePickerDialog.show(mFragmentManager, "YEAR_MONTH_DAY");
                    }
                } catch (Exception ex) {
                    // On any failure the dialog is dismissed and dropped, so the next tap builds a
                    // fresh one.
                    FWPlusLog.i(TAG, "#fun_init:ex=" + ex.getMessage());
                    if (mTimePickerDialog != null) {
                        mTimePickerDialog.dismiss();
                        mTimePickerDialog = null;
                    }
                }
            }
        });
        mEducationTv = (TextView) mView.findViewById(R.id.txt_education);
        mDayTv = (TextView) mView.findViewById(R.id.txt_day);
        mNumberEv = (EditText) mView.findViewById(R.id.edit_number);
        LinearLayout mEducationL = (LinearLayout) mView.findViewById(R.id.ll_education);
        mEducationL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseEducationDialog();
            }
        });
        mUploadIv = (ImageView) mView.findViewById(R.id.img_upload);
        // Chooses slot 0 as the target and then asks for the photo source; onActivityResult reads
        // studentImg to know where the photo goes.
        mUploadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentImg = "studentCard";
                chooseDialog();
            }
        });
        mStudentCardIv = (ImageView) mView.findViewById(R.id.img_student_card);
        mDeleteStudentImg = (ImageView) mView.findViewById(R.id.img_delete);
        // Restores the placeholder image, shows the upload button again and empties slot 0, so
        // submit will ask for the cover photo again.
        mDeleteStudentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStudentCardIv.setImageResource(R.drawable.bg_studeng_card);
                mUploadIv.setVisibility(View.VISIBLE);
                mDeleteStudentImg.setVisibility(View.GONE);
                mStudentIdImages[0] = null;
            }
        });
        mContentUploadIv = (ImageView) mView.findViewById(R.id.img_upload_content);
        mContentUploadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentImg = "studentCardContent";
                chooseDialog();
            }
        });
        mStudentCardContentIv = (ImageView) mView.findViewById(R.id.img_student_card_content);
        mDeleteStudentContentImg = (ImageView) mView.findViewById(R.id.img_delete_content);
        // Same reset as for the cover, applied to the content-page view and slot 1.
        mDeleteStudentContentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStudentCardContentIv.setImageResource(R.drawable.bg_studeng_card_content);
                mContentUploadIv.setVisibility(View.VISIBLE);
                mDeleteStudentContentImg.setVisibility(View.GONE);
                mStudentIdImages[1] = null;
            }
        });
        mSubmit = (LinearLayout) mView.findViewById(R.id.ll_submit);
        // Checks the fields in a fixed order and shows a toast only for the first failure: college
        // code, major (empty or still "去填写"), education and date (still "去选择"), student number,
        // then the two photo slots.
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                } else if (mStudentIdImages[1] == null) {
                    mBaseActivity.displayToast("请上传学生证内容页！");
                } else {
                    // Arguments go in the presenter's order, which differs from the form's:
                    // college code, education, graduation date, major, student number, then the
                    // file array.
                    mPresenter.collegeStudentAuthority(mCollegeCode, mEducationTv.getText().toString(), mDayTv.getText().toString(), mMajorEv.getText().toString(),
                            mNumberEv.getText().toString(), mStudentIdImages);
                }
            }
        });
    }

    private void initData() {
        // Shows the user's name and the masked ID number, then decides from getInnerSchool how to
        // fill the rest; for values other than 0 and 3 only name and ID are shown.
        User mUser = LoginDb.getInstance().getUserInfo();
        if (mUser != null) {
            mNameTv.setText(mUser.getCustName());
            String cardNum = mUser.getCardNum();
            if (TextUtils.isEmpty(cardNum)) {
                mIDTv.setText("");
            } else {
                // Keeps at most the first two and everything from index 16 on, with 14 stars
                // between; an 18-character number shows 2 + 14 stars + 2. An
                // empty number leaves the field blank.
                mIDTv.setText(cardNum.substring(0, Math.min(2, cardNum.length())) + "**************" + cardNum.substring(Math.min(16, cardNum.length())));
            }
            // Value 0 prefills college, code, major, education and date from the local record,
            // each only when it is not empty; value 3 asks the presenter for the earlier
            // application, which arrives later in setUndergraduateResultMsg.
            if(mUser.getInnerSchool() == 0){
                if (!TextUtils.isEmpty(mUser.getCollege())) {
                    mSchoolTv.setText(mUser.getCollege());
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
            }else if(3 == mUser.getInnerSchool()){
                mPresenter.getUndergraduateResultMsg();
            }
        }
    }

    /**
     * Shows a bottom dialog that offers the album, the camera or cancel; a new Dialog replaces the
     * dialog field on each call.
     */
    private void chooseDialog() {
        dialog = new Dialog(mContext, R.style.customdialog);
        dialog.setContentView(R.layout.item_student_card);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CLIP_HORIZONTAL);
        TextView tv_from_local = (TextView) dialogWindow.findViewById(R.id.tv_from_local);
        TextView tv_from_camera = (TextView) dialogWindow.findViewById(R.id.tv_from_camera);
        TextView tv_cancel = (TextView) dialogWindow.findViewById(R.id.tv_cancel);
        tv_from_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Emptying the shared selection list before the album opens means onActivityResult
                // handles only photos picked in this round.
                Bimp.tempSelectBitmap.clear();
                Intent intent = new Intent();
                // Launches the album by explicit package and class name with request code 103, so
                // its result is routed to the pickerImages branch.
                intent.setClassName("com.mivaro.fwplus", "com.mivaro.fwplus.custome.view.activity.AlbumActivity");
                mBaseActivity.startActivityForResult(intent, pickerImages);
            }
        });
        tv_from_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // The camera shot is later delivered through SystemPhotoSelector.handlePhotoSelect
                // in onActivityResult, which passes the file to the callback there.
                SystemPhotoSelector.getInstance().selectFromCamera(SystemPhotoSelector.getTempJPGName("jpg"), mBaseActivity);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Full width and content height are written back to the window after its gravity is set to
        // the bottom, and before show().
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Shows a bottom wheel of the education strings from R.array.educations; confirming writes the
     * selected entry into mEducationTv.
     */
    private void chooseEducationDialog() {
        dialog = new Dialog(mContext, R.style.customShowdialog);
        dialog.setContentView(R.layout.item_career);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CLIP_HORIZONTAL);
        final String[] array = getResources().getStringArray(R.array.educations);
        final WheelView loopView = (WheelView) dialogWindow.findViewById(R.id.loopView);
        // Five rows are visible at a time, with the current item in the middle.
        loopView.setVisibleItems(5);
        if (mAdapter == null) {
            mAdapter = new ArrayWheelAdapter(mContext, Arrays.asList(array));
        }
        loopView.setViewAdapter(mAdapter);
        // On every wheel change a new adapter is set and the current index restored, so the wheel
        // redraws with the same selection.
        OnWheelChangedListener yearListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int current = loopView.getCurrentItem();
                mAdapter = new ArrayWheelAdapter(mContext, Arrays.asList(array));
                loopView.setViewAdapter(mAdapter);
                loopView.setCurrentItem(current);
            }
        };
        loopView.addChangingListener(yearListener);
        TextView tv_sure = (TextView) dialogWindow.findViewById(R.id.txt_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The wheel index maps directly into the array; for example, index 2 writes the
                // third education string.
                int index = loopView.getCurrentItem();
                mEducationTv.setText(array[index]);
                mEducationTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_name));
                dialog.dismiss();
            }
        });
        TextView tv_cancel = (TextView) dialogWindow.findViewById(R.id.txt_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK; canceled pickers are ignored and leave the slots
        // unchanged.
        if (resultCode == -1) {
            if (requestCode == pickerImages) {
                // Each selected album image runs through the same checks, so with several selected
                // the last accepted one stays in the slot.
                int selectImageLenght = Bimp.tempSelectBitmap.size();
                for (int i = 0; i < selectImageLenght; i++) {
                    ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
                    Bitmap imageBitmap = BitmapFactory.decodeFile(imageItem.getImagePath());
                    // A file that cannot be decoded gets the format toast and is skipped without
                    // touching the slots.
                    if (imageBitmap == null) {
                        mBaseActivity.displayToast("上传图片格式为jpg、jpeg、png");
                        continue;
                    }
                    // The size check runs on the downscaled bitmap, not on the file, so it
                    // measures in-memory pixels after imageZoom.
                    Bitmap clipBitmap = imageZoom(imageBitmap);
                    long mImageSize = getBitmapsize(clipBitmap);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode reads just the header, which gives the MIME type
                    // without allocating pixels a second time.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imageItem.getImagePath(), options);
                    String type = options.outMimeType;

                    if (type == null || (!type.equals("image/png") && !type.equals("image/jpg") && !type.equals("image/jpeg"))) {
                        mBaseActivity.displayToast("上传图片格式为jpg、jpeg、png");
                    } else {
                        // Tells PictureUtils to compress unless the album was set to send
                        // originals.
                        PictureUtils.setIsCompress(!Bimp.isSendOribinal());
                        // getBitmapsize gives whole megabytes, rounded down, so only 11 MB and
                        // above are rejected; 10.9 MB counts as 10 and passes.
                        if (mImageSize > 10) {
                            mBaseActivity.displayToast("照片大小请保持10MB以内");
                        } else {
                            // For the cover, slot 0 receives the downscaled JPEG while the preview
                            // loads the original path through Glide.
                            if ("studentCard".equals(studentImg)) {
                                mUploadIv.setVisibility(View.GONE);
                                mDeleteStudentImg.setVisibility(View.VISIBLE);
                                mStudentIdImages[0] = saveFile(clipBitmap, "back.jpg");
                                Glide.with(mContext)
                                        .load(imageItem.getImagePath())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .centerCrop()
                                        .into(mStudentCardIv);
                            } else if ("studentCardContent".equals(studentImg)) {
                                Glide.with(mContext)
                                        .load(imageItem.getImagePath())
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .centerCrop()
                                        .into(mStudentCardContentIv);
                                mStudentIdImages[1] = saveFile(clipBitmap, "front.jpg");
                                mContentUploadIv.setVisibility(View.GONE);
                                mDeleteStudentContentImg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    FWPlusLog.i(TAG, "isSendOribinal = " + Bimp.isSendOribinal());
                }
                // Empties the shared list after processing so a later album round starts from
                // nothing.
                Bimp.tempSelectBitmap.clear();
            } else {
                // The college result carries a display name and a code; the keyboard is hidden
                // first since focus may still sit in an edit field.
                if (requestCode == pickerCollege && data != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                    }
                    // The code is taken only alongside a non-empty name, so a blank result keeps
                    // the earlier college and code.
                    if (!TextUtils.isEmpty(data.getStringExtra("collegeName"))) {
                        mSchoolTv.setText(data.getStringExtra("collegeName"));
                        mCollegeCode = data.getStringExtra("collegeCode");
                        mSchoolTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_name));
                    }
                }
                // Every other result code, the college one included, is also handed to
                // SystemPhotoSelector; the callback runs only when it yields a file and writes the
                // photo into the slot studentImg names.
                SystemPhotoSelector.getInstance().handlePhotoSelect(mBaseActivity, requestCode, resultCode, data, new SystemPhotoSelector.PhotoSelectCallback() {
                    @Override
                    public void handleResult(File f) {
                        // Decodes at half width and half height, one quarter of the pixels, before
                        // imageZoom shrinks it further.
                        Bitmap bitmap = BitmapFactory.decodeFile(f.getPath(), getBitmapOption(2));
                        Bitmap imageBitmap = imageZoom(bitmap);
                        if ("studentCard".equals(studentImg)) {
                            mUploadIv.setVisibility(View.GONE);
                            mDeleteStudentImg.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(f.getPath()).into(mStudentCardIv);
                            mStudentIdImages[0] = saveFile(imageBitmap, "back.jpg");
                        } else if ("studentCardContent".equals(studentImg)) {
                            Glide.with(mContext).load(f.getPath()).into(mStudentCardContentIv);
                            mStudentIdImages[1] = saveFile(imageBitmap, "front.jpg");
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

    @Override
    public void setCollegeStudentAuthorityData(UpdateUserBean updateUserBean) {
        FWPlusLog.i(TAG, "#fun_setCollegeStudentAuthorityData:updateUserData=" + updateUserBean);
        String mCode = updateUserBean.getCode();
        if ("0".equals(mCode)) { //认证失败
            mBaseActivity.displayToast(updateUserBean.getMsg());
        } else if ("1".equals(mCode)) { //认证成功
            mBaseActivity.displayToast(updateUserBean.getMsg());
            Intent intent = new Intent();
            intent.setClassName("com.mivaro.fwplus","com.mivaro.fwplus.my.view.PersonnalInfoActivity");
            intent.putExtra("fragment","undergraduate");
            mBaseActivity.setResult(Activity.RESULT_OK,intent);
            mBaseActivity.finish();
        }
    }

    @Override
    public void setUndergraduateResultMsg(UndergraduateResultBean undergraduateResultBean) {
        FWPlusLog.i(TAG, "#fun_setUndergraduateResultMsg:undergraduateResultBean=" + undergraduateResultBean);
        String mCode = undergraduateResultBean.getCode();
        if ("0".equals(mCode)) { //返回认证失败信息失败
            mBaseActivity.displayToast("返回认证失败信息失败！");
        } else if ("1".equals(mCode)) { //返回认证失败信息成功
            UndergraduateResultBean.Data mData = undergraduateResultBean.getData();
            if(mData != null){
                // Each field is written only when the server value is not empty, so blank fields
                // keep what initData put there.
                if (!TextUtils.isEmpty(mData.getCollege())) {
                    mSchoolTv.setText(mData.getCollege());
                    mSchoolTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_name));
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
                    // The front image goes to the cover view and slot 0, and the back image to the
                    // content view and slot 1, each saved under the file name that slot uses.
                    Glide.with(mContext)
                            .load(mData.getFrontStudentImage())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(mStudentCardIv);
                    // A second, bitmap-only load writes the downloaded image into slot 0 when it
                    // arrives; until then the slot stays null, and a submit in that window stops
                    // at the cover photo check.
                    Glide.with(mContext)
                            .load(mData.getFrontStudentImage())
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    if (bitmap != null) {
                                        FWPlusLog.i(TAG, "bitmap=" + bitmap);
                                        mStudentIdImages[0] = saveFile(bitmap, "back.jpg");
                                    }
                                }
                            });
                    // The upload button is hidden and the delete button shown at once, before the
                    // download finishes.
                    mUploadIv.setVisibility(View.GONE);
                    mDeleteStudentImg.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(mData.getBackStudentImage())) {
                    FWPlusLog.i(TAG, "mData.getBackStudentImage()=" + mData.getBackStudentImage());
                    Glide.with(mContext)
                            .load(mData.getBackStudentImage())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(mStudentCardContentIv);
                    Glide.with(mContext)
                            .load(mData.getBackStudentImage())
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    if (bitmap != null) {
                                        FWPlusLog.i(TAG, "bitmap=" + bitmap);
                                        mStudentIdImages[1] = saveFile(bitmap, "front.jpg");
                                    }
                                }
                            });
                    mContentUploadIv.setVisibility(View.GONE);
                    mDeleteStudentContentImg.setVisibility(View.VISIBLE);
                }
                // The failure reason is shown only when the screen was opened with the "person"
                // flag and the server sent a non-empty reason; the button's listener does nothing
                // further.
                if("person".equals(mClickFlag) && !TextUtils.isEmpty(mData.getAuditResult())){ //认证失败提示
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
     * Size of the pixel buffer in whole megabytes, rounded down by integer division; on API 12 and
     * up it uses getByteCount, before that row bytes times height.
     */
    public long getBitmapsize(Bitmap bitmap) {
        // For example, 4000×3000 at 4 bytes per pixel is 48,000,000 bytes, divided by 1024 twice
        // gives 45.
        return Build.VERSION.SDK_INT >= 12 ? bitmap.getByteCount() / 1024 / 1024// 用户最高只能上传10M的图片+
                : bitmap.getRowBytes() * bitmap.getHeight() / 1024 / 1024;
    }

    /**
     * 图片的缩放方法
     *
     * @param bitMap :源图片
     * @return
     */
    private Bitmap imageZoom(Bitmap bitMap) {
        // Encodes the bitmap as JPEG at quality 100 in memory to measure it in whole KB; above 40
        // KB each side is divided by the square root of the size ratio, so the pixel count drops
        // by that ratio.
        double maxSize = 40;
        //将bitmap放至数组中，意在获得bitmap的大小
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 makes the measured size the largest JPEG for these pixels; the bytes are
        // only measured and then dropped.
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        //将字节换成KB
        double mid = b.length / 1024;
        //判断bitmap占用空间是否大于允许最大空间  如果大于则压缩 小于则不压缩
        if (mid > maxSize) {
            //获取bitmap大小 是允许最大大小多少倍
            double i = mid / maxSize;
            //开始压缩 此处用到平方根 将宽带和高度压缩掉对应的平方根倍 （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）
            bitMap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(i),
                    bitMap.getHeight() / Math.sqrt(i));
        }
        // For example, 160 KB gives a ratio of 4, square root 2, so 4000×3000 becomes 2000×1500;
        // 40 KB or less returns the input bitmap itself.
        return bitMap;
    }

    /***
     * 图片的缩放方法
     *
     * @param bgimage   ：源图片资源
     * @param newWidth  ：缩放后宽度
     * @param newHeight ：缩放后高度
     * @return
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Scale factors are target over current size per axis; 2000 over 4000 gives 0.5.
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Creates a new bitmap from the whole source through the scaling matrix, with filtering on
        // for smoother downscaling.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG into the serverpic folder under the app cache directory and
     * returns that file.
     */
    public File saveFile(Bitmap bm, String fileName) {
        File dirFile = new File(mContext.getCacheDir(), "serverpic");
        // mkdir creates only the last folder, which is enough since the cache directory itself
        // already exists.
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // Fixed names mean each slot overwrites its earlier file: the cover always goes to
        // back.jpg and the content page to front.jpg.
        File myCaptureFile = new File(dirFile, fileName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // Quality 80 trades some detail for a smaller upload file.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            // A failed write is only logged; the File is returned either way, so the slot holds a
            // path even when nothing was written.
            FWPlusLog.i(TAG, "saveFile IOException=" + e.getMessage());
            e.printStackTrace();
        }
        return myCaptureFile;
    }

    /**
     * Builds decode options that sample down by the given factor: 2 decodes 4000×3000 as
     * 2000×1500.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        // Only asks the runtime for a collection before a large decode; it may run or not.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Marks decoded pixels as purgeable, a flag newer platform versions ignore.
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    @Override
    public void onDestroy() {
        // Empties the flag, so the audit alert needs "person" passed in again on a new instance.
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
        // Only logs the resume before the normal lifecycle step.
        FWPlusLog.i(TAG, "#onResume");
        super.onResume();
    }
}
