/*
 * Runs a social-user identity verification form: it shows the stored user's name and masked ID
 * number, then collects a partner company, a major, an education level, a graduation date and two
 * certificate photos. The company comes back from a picker activity. The photos come from an album
 * activity or the camera; each is downscaled, written to a cache file and kept in one of two slots
 * of mIDPhotos. studentImg records which slot the next photo result fills. Submit checks every
 * field in a fixed order and hands the values to the presenter, whose results return through
 * submitAuth and getSocietyAuthResult. The presenter must exist before initData runs, because
 * initData may already call it.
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
import com.mivaro.fwplus.my.model.SocietyAuthResult;
import com.mivaro.fwplus.my.model.UpdateUserBean;
import com.mivaro.fwplus.my.view.GetSocietyCompanyActivity;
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
 * 展示社会化用户身份认证
 */
public class SocietyAuthFragment extends BaseFragment implements MyPageContract.ISocietyAuthView {
    /**
     * Tag passed to FWPlusLog for every log line written here.
     */
    private static final String TAG = "SocietyAuthFragment";

    private EditText mMajorEv;
    private TextView mNameTv, mIDTv, mCompanyTV, mEducationTv, mDayTv;
    /**
     * mCardIv and mCardContentIv preview photo slots 0 and 1. For each slot the upload icon is
     * shown while the slot is empty and the delete icon while it is filled.
     */
    private ImageView mCardIv, mDeleteFrontImg, mCardContentIv, mDeleteContentImg, mUploadIv, mContentUploadIv;
    private LinearLayout mSubmit;

    /**
     * Either "studentCard" (slot 0) or "studentCardContent" (slot 1), set by the upload icon that
     * was tapped. Photo results are routed by it; while it is still empty, a result fills no slot.
     */
    private String studentImg = "";

    /**
     * Host activity used for toasts, alerts, startActivityForResult and finish. It comes from the
     * constructor, or from getActivity() in onCreateView when that is a BaseActivity.
     */
    private BaseActivity mBaseActivity;
    /**
     * Built lazily on the first tap of the date row and reused on later taps. It is set back to
     * null after an exception so the next tap builds a fresh one.
     */
    private TimePickerDialog mTimePickerDialog;

    /**
     * Request codes for the company picker and the album. Camera results carry
     * SystemPhotoSelector's own code and are handled in the non-album branch of onActivityResult.
     */
    private int pickerCollege = 102, pickerImages = 103;

    /**
     * Slot 0 holds the cover photo, saved as back.jpg; slot 1 holds the inner page, saved as
     * front.jpg. Both slots must be non-null before submit reaches the presenter, and the array
     * itself is passed to it.
     */
    private File[] mIDPhotos = new File[2];
    /**
     * Holds whichever photo-source or education dialog was created last; each button handler
     * dismisses this field.
     */
    private Dialog dialog;
    private Context mContext;
    /**
     * Company code sent on submit and the first field checked. It is set only together with the
     * shown company name: from the picker result, the stored user, or the failed-audit result.
     */
    private String mCompanyCode;
    /**
     * When this is "person", a failed audit reason is shown in an alert once the audit result
     * arrives.
     */
    private String mClickFlag = "";
    private MyPageContract.ISocietyAuthPresenter mPresenter;
    /**
     * Education wheel adapter. It is created on the first dialog and replaced with a new one on
     * every wheel change.
     */
    private ArrayWheelAdapter mAdapter = null;

    /**
     * No-argument constructor for framework re-creation. An instance built this way has no host
     * activity until onCreateView fills it in, and an empty click flag.
     */
    public SocietyAuthFragment() {

    }

    /**
     * Stores the host activity and the click flag directly. Lint is silenced because these values
     * are not kept through the framework's no-argument re-creation.
     */
    @SuppressLint("ValidFragment")
    public SocietyAuthFragment(BaseActivity mActivity, String clickFlag) {

        this.mBaseActivity = mActivity;
        this.mClickFlag=clickFlag;
    }

    /**
     * Fragment manager recorded by getInstance and used to show the date picker dialog.
     */
    private static FragmentManager mFragmentManager;
    /**
     * Cached instance that getInstance returns when it is non-null.
     */
    private static SocietyAuthFragment mSocietyAuthFragment;

    /**
     * Records fm for the date picker. It returns the cached instance if one is set, otherwise a
     * new fragment carrying the given activity and click flag.
     */
    public static SocietyAuthFragment getInstance(FragmentManager fm, BaseActivity mActivity,String mClickFlag) {
        mFragmentManager = fm;
        return (mSocietyAuthFragment == null) ? new SocietyAuthFragment(mActivity,mClickFlag) : mSocietyAuthFragment;
    }

    /**
     * Order matters: the presenter is set before initData, which may call
     * mPresenter.getAuthResultMsg. init() runs before initData() because initData writes into the
     * views that init() looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mContext = getContext();
        if (mBaseActivity == null && getActivity() instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) getActivity();
        }

        setPresenter(new SocietyAuthPresenter(this));

        mView = inflater.inflate(R.layout.fragment_society_authority, container, false);
        init();
        initData();
        return mView;
    }

    /**
     * Looks up the views and attaches every click handler. mCompanyTV is looked up after the
     * company row's listener is registered, but it is read only when that row is clicked.
     */
    @Override
    public void init() {
        super.init();
        mNameTv = (TextView) mView.findViewById(R.id.txt_name);
        mIDTv = (TextView) mView.findViewById(R.id.txt_id);
        LinearLayout mCollegeL = (LinearLayout) mView.findViewById(R.id.ll_college);
        mCollegeL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the currently shown company text to the picker. Starting it on the host
                // with pickerCollege is what lets onActivityResult recognise the reply.
                Intent intent = new Intent(mContext, GetSocietyCompanyActivity.class);
                intent.putExtra("company", mCompanyTV.getText().toString());
                mBaseActivity.startActivityForResult(intent, pickerCollege);
            }
        });

        mCompanyTV = (TextView) mView.findViewById(R.id.txt_college);
        mMajorEv = (EditText) mView.findViewById(R.id.edit_major);

        LinearLayout mDayL = (LinearLayout) mView.findViewById(R.id.ll_day);
        mDayL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or showing the picker is logged, and the dialog is
                // dismissed and discarded so the next tap starts over.
                try {
                    if (mTimePickerDialog == null) {
                        mTimePickerDialog = new TimePickerDialog.Builder()
                                .setType(Type.YEAR_MONTH_DAY)
                                .setTitleStringId("")
                                .setCallBack(new OnDateSetListener() {
                                    @Override
                                    public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
                                        // Formats the picked instant as yyyy-MM-dd with
                                        // zero-padded fields. This text replaces the placeholder,
                                        // which lets the graduation-date check on submit pass.
                                        Date date = new Date(millSeconds);
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        String time = sdf.format(date);
                                        mDayTv.setText(time);
                                        mDayTv.setTextColor(ContextCompat.getColor(mContext, R.color.task_name));
                                    }
                                })
                                .build();
                    }

                    // Skips show() when the picker is already visible, so a quick second tap does
                    // not add it again.
                    if (!mTimePickerDialog.isVisible()) {
                        mTimePickerDialog.show(mFragmentManager, "YEAR_MONTH_DAY");
                    }
                } catch (Exception ex) {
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
        LinearLayout mEducationL = (LinearLayout) mView.findViewById(R.id.ll_education);
        mEducationL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseEducationDialog();
            }
        });

        mUploadIv = (ImageView) mView.findViewById(R.id.img_upload);
        mUploadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks slot 0 as the target before the source dialog opens, so the later result
                // fills the cover.
                studentImg = "studentCard";
                chooseDialog();
            }
        });

        mCardIv = (ImageView) mView.findViewById(R.id.img_student_card);
        mDeleteFrontImg = (ImageView) mView.findViewById(R.id.img_delete);
        mDeleteFrontImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying slot 0 makes submit stop at the cover check until a new photo is
                // picked. The default drawable and the upload icon come back.
                mIDPhotos[0] = null;
                mCardIv.setImageResource(R.drawable.bg_studeng_card);
                mUploadIv.setVisibility(View.VISIBLE);
                mDeleteFrontImg.setVisibility(View.GONE);
            }
        });

        mContentUploadIv = (ImageView) mView.findViewById(R.id.img_upload_content);
        mContentUploadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks slot 1 as the target for the next photo result.
                studentImg = "studentCardContent";
                chooseDialog();
            }
        });

        mCardContentIv = (ImageView) mView.findViewById(R.id.img_student_card_content);
        mDeleteContentImg = (ImageView) mView.findViewById(R.id.img_delete_content);
        mDeleteContentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying slot 1 blocks submit at the inner-page check and restores the default
                // image and upload icon.
                mIDPhotos[1] = null;
                mCardContentIv.setImageResource(R.drawable.bg_studeng_card_content);
                mContentUploadIv.setVisibility(View.VISIBLE);
                mDeleteContentImg.setVisibility(View.GONE);
            }
        });

        mSubmit = (LinearLayout) mView.findViewById(R.id.ll_submit);
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure shows its toast and stops. Only when
                // all pass does the presenter get company code, education, date, major and both
                // photos, in that argument order.
                if (TextUtils.isEmpty(mCompanyCode)) {
                    mBaseActivity.displayToast("请填写合作单位！");
                } else if (TextUtils.isEmpty(mMajorEv.getText().toString()) || "去填写".equals(mMajorEv.getText().toString())) {
                    mBaseActivity.displayToast("请填写专业！");
                } else if ("去选择".equals(mEducationTv.getText().toString())) {
                    mBaseActivity.displayToast("请选择学历！");
                } else if ("去选择".equals(mDayTv.getText().toString())) {
                    mBaseActivity.displayToast("请选择毕业时间！");
                } else if (mIDPhotos[0] == null) {
                    mBaseActivity.displayToast("请上传证明封面！");
                } else if (mIDPhotos[1] == null) {
                    mBaseActivity.displayToast("请上传证明内页！");
                } else {
                    mPresenter.societyAuth(mCompanyCode, mEducationTv.getText().toString(), mDayTv.getText().toString(), mMajorEv.getText().toString(), mIDPhotos);
                }
            }
        });
    }

    private void initData() {
        // Nothing is filled when no user is stored.
        User mUser = LoginDb.getInstance().getUserInfo();
        if (mUser != null) {
            mNameTv.setText(AesEncryptionUtil.decrypt(mUser.getCustName()));
            String cardNum = AesEncryptionUtil.decrypt(mUser.getCardNum());
            if (TextUtils.isEmpty(cardNum)) {
                mIDTv.setText("");
            } else {
                // Keeps the first two characters, fourteen asterisks, and everything from index 16
                // on. An 18-character value "ABCDEFGHIJKLMNOPQR" shows as "AB**************QR".
                // Math.min keeps short values in range: a 5-character value shows its first two
                // characters followed by the asterisks only.
                mIDTv.setText(cardNum.substring(0, Math.min(2, cardNum.length())) + "**************" + cardNum.substring(Math.min(16, cardNum.length())));
            }

            // Status 0 prefills the saved fields; the company code is taken only when a company
            // name is present. Status 3 asks the presenter for the failed-audit data, which
            // arrives in getSocietyAuthResult. Any other status leaves the form blank.
            if (mUser.getInnerSocial() == 0) {
                if (!TextUtils.isEmpty(mUser.getCollege())) {
                    mCompanyTV.setText(mUser.getCollege());
                    mCompanyCode = mUser.getSocialCollegeCode();
                }
                if (!TextUtils.isEmpty(mUser.getSocialMajor())) {
                    mMajorEv.setText(mUser.getSocialMajor());
                }
                if (!TextUtils.isEmpty(mUser.getSocialEducation())) {
                    mEducationTv.setText(mUser.getSocialEducation());
                }
                if (!TextUtils.isEmpty(mUser.getSocialGraduationDate())) {
                    mDayTv.setText(mUser.getSocialGraduationDate());
                }
            } else if (3 == mUser.getInnerSocial()) {// 认证失败显示原因
                mPresenter.getAuthResultMsg();
            }

        }
    }

    /**
     * 选择照片
     */
    private void chooseDialog() {

        // Bottom, full-width dialog offering album, camera or cancel.
        dialog = new Dialog(mContext, R.style.customdialog);
        dialog.setContentView(R.layout.item_student_card);
        dialog.setCanceledOnTouchOutside(true);

        // 获取Dialog布局
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CLIP_HORIZONTAL);

        TextView tv_from_local = (TextView) dialogWindow.findViewById(R.id.tv_from_local);
        TextView tv_from_camera = (TextView) dialogWindow.findViewById(R.id.tv_from_camera);
        TextView tv_cancel = (TextView) dialogWindow.findViewById(R.id.tv_cancel);

        tv_from_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clears the shared selection list before opening the album, so onActivityResult
                // sees only this pick.
                Bimp.tempSelectBitmap.clear();
                Intent intent = new Intent();
                // Starts the album screen by class name on the host with pickerImages.
                intent.setClassName("com.mivaro.fwplus", "com.mivaro.fwplus.custome.view.activity.AlbumActivity");
                mBaseActivity.startActivityForResult(intent, pickerImages);
            }
        });
        tv_from_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Camera capture goes through SystemPhotoSelector. Its result is handled by
                // handlePhotoSelect in the non-album branch of onActivityResult.
                SystemPhotoSelector.getInstance().selectFromCamera(SystemPhotoSelector.getTempJPGName("jpg"), mBaseActivity);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 设置宽度为屏宽, 靠近屏幕底部。
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 选择学历
     */
    private void chooseEducationDialog() {
        // Bottom dialog with a five-row wheel of R.array.educations. Confirm copies the selected
        // entry into the education label.
        dialog = new Dialog(mContext, R.style.customShowdialog);
        dialog.setContentView(R.layout.item_career);
        dialog.setCanceledOnTouchOutside(true);

        // 获取Dialog布局
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CLIP_HORIZONTAL);

        final String[] array = getResources().getStringArray(R.array.educations);

        final WheelView loopView = (WheelView) dialogWindow.findViewById(R.id.loopView);

        loopView.setVisibleItems(5); // 设置显示几行
        // The adapter is reused across dialog openings and built only the first time.
        if (mAdapter == null) {
            mAdapter = new ArrayWheelAdapter(mContext, Arrays.asList(array));
        }
        loopView.setViewAdapter(mAdapter);

        // 添加监听
        OnWheelChangedListener yearListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // On every change the adapter is rebuilt and the current index set again, so the
                // wheel redraws at the same position.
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
            public void onClick(View v) {

                // The wheel's current index is used directly as an index into the same string
                // array the adapter was built from.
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
        // 设置宽度为屏宽, 靠近屏幕底部。
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled. Album picks take the first branch; every other code,
        // including company and camera, takes the second.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickerImages) {
                // Each valid selected image overwrites the same slot. If several images are
                // picked, the last one that passes the checks wins.
                int selectImageLenght = Bimp.tempSelectBitmap.size();
                for (int i = 0; i < selectImageLenght; i++) {
                    ImageItem imageItem = Bimp.tempSelectBitmap.get(i);
                    //先对图片压缩
                    Bitmap imageBitmap = BitmapFactory.decodeFile(imageItem.getImagePath());
                    // A null decode means the file could not be read as an image; the format toast
                    // is shown and the item is skipped.
                    if (imageBitmap == null) {
                        mBaseActivity.displayToast("上传图片格式为jpg、jpeg、png");
                        continue;
                    }
                    // Size is measured on the downscaled bitmap in whole mebibytes (see
                    // getBitmapsize).
                    Bitmap clipBitmap = imageZoom(imageBitmap);
                    long mImageSize = getBitmapsize(clipBitmap);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode reads the MIME type without loading pixels. Only png,
                    // jpg and jpeg pass.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imageItem.getImagePath(), options);
                    String type = options.outMimeType;//文件格式
                    if ((!"image/png".equals(type) && !"image/jpg".equals(type) && !"image/jpeg".equals(type))) {
                        mBaseActivity.displayToast("上传图片格式为jpg、jpeg、png");
                    } else {
                        PictureUtils.setIsCompress(!Bimp.isSendOribinal());

                        // mImageSize is truncated mebibytes, so a bitmap of up to 11 MiB minus one
                        // byte reports 10 and is still accepted.
                        if (mImageSize > 10) {
                            mBaseActivity.displayToast("照片大小请保持10MB以内");
                        } else {
                            if ("studentCard".equals(studentImg)) {
                                mUploadIv.setVisibility(View.GONE);
                                mDeleteFrontImg.setVisibility(View.VISIBLE);
                                // The slot file is written from the downscaled bitmap, while the
                                // preview loads the original path.
                                mIDPhotos[0] = saveFile(clipBitmap, "back.jpg");
                                Glide.with(mContext).load(imageItem.getImagePath()).into(mCardIv);
                            } else if ("studentCardContent".equals(studentImg)) {
                                Glide.with(mContext).load(imageItem.getImagePath()).into(mCardContentIv);
                                mIDPhotos[1] = saveFile(clipBitmap, "front.jpg");
                                mContentUploadIv.setVisibility(View.GONE);
                                mDeleteContentImg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    FWPlusLog.i(TAG, "isSendOribinal = " + Bimp.isSendOribinal());
                }
                // Clears the shared list so a later album result does not reprocess these items.
                Bimp.tempSelectBitmap.clear();
            } else {

                // The company reply hides the keyboard. The company name and code change only when
                // the returned name is non-empty.
                if (requestCode == pickerCollege && data != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    if (!TextUtils.isEmpty(data.getStringExtra("companyName"))) {
                        mCompanyTV.setText(data.getStringExtra("companyName"));
                        mCompanyCode = data.getStringExtra("companyCode");
                        mCompanyTV.setTextColor(ContextCompat.getColor(mContext, R.color.task_name));
                    }
                }

                // Every non-album OK result is also handed to SystemPhotoSelector, which calls
                // back with a file for results it handles.
                SystemPhotoSelector.getInstance().handlePhotoSelect(mBaseActivity, requestCode, resultCode, data,
                        new SystemPhotoSelector.PhotoSelectCallback() {
                            @Override
                            public void handleResult(File file) {
                                // Decodes with inSampleSize 2, so 4000x3000 becomes 2000x1500, and
                                // then applies imageZoom before saving.
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), getBitmapOption(2));
                                Bitmap clipBitmap = imageZoom(bitmap);
                                if ("studentCard".equals(studentImg)) {
                                    mUploadIv.setVisibility(View.GONE);
                                    mDeleteFrontImg.setVisibility(View.VISIBLE);
                                    Glide.with(mContext).load(file.getPath()).into(mCardIv);
                                    mIDPhotos[0] = saveFile(clipBitmap, "back.jpg");
                                } else if ("studentCardContent".equals(studentImg)) {
                                    Glide.with(mContext).load(file.getPath()).into(mCardContentIv);
                                    mIDPhotos[1] = saveFile(clipBitmap, "front.jpg");
                                    mContentUploadIv.setVisibility(View.GONE);
                                    mDeleteContentImg.setVisibility(View.VISIBLE);

                                }
                            }
                        });
            }
        }
    }

    @Override
    public void setPresenter(MyPageContract.ISocietyAuthPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void submitAuth(UpdateUserBean updateUserBean) {
        FWPlusLog.i(TAG, "submitAuth:updateUserData=" + updateUserBean);
        String mCode = updateUserBean.getCode();
        if ("0".equals(mCode)) {
            mBaseActivity.displayToast(updateUserBean.getMsg());
        } else if ("1".equals(mCode)) {

            Intent intent = new Intent();
            intent.setClassName("com.mivaro.fwplus", "com.mivaro.fwplus.my.view.PersonnalInfoActivity");

            intent.putExtra("fragment", "company");
            mBaseActivity.setResult(Activity.RESULT_OK, intent);
            mBaseActivity.finish();
        }
    }

    @Override
    public void getSocietyAuthResult(SocietyAuthResult entity) {
        int mCode = entity.getCode();
        if (mCode == 0) {
            mBaseActivity.displayToast("返回认证失败信息失败！");
        } else if (1 == mCode) {
            SocietyAuthResult.DataBean mData = entity.getData();
            if (mData != null) {
                if (!TextUtils.isEmpty(mData.getCollege())) {
                    mCompanyTV.setText(mData.getCollege());
                    mCompanyTV.setTextColor(ContextCompat.getColor(mContext, R.color.task_name));
                    mCompanyCode = mData.getCollegeCode();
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
                if (!TextUtils.isEmpty(mData.getFrontStudentImage())) {
                    FWPlusLog.i(TAG, "mData.getFrontStudentImage()=" + mData.getFrontStudentImage());
                    // Each image is loaded twice: once into the preview, and once as a bitmap that
                    // is saved into the slot. The slot stays null until that download completes,
                    // so an earlier submit stops at the photo check.
                    Glide.with(mContext).load(mData.getFrontStudentImage()).into(mCardIv);
                    Glide.with(mContext)
                            .asBitmap()
                            .load(mData.getFrontStudentImage())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    if (resource != null) {
                                        mIDPhotos[0] = saveFile(resource, "back.jpg");
                                    }
                                }
                            });

                    // Icons switch immediately, even though slot 0 is filled only when the bitmap
                    // arrives.
                    mUploadIv.setVisibility(View.GONE);
                    mDeleteFrontImg.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(mData.getBackStudentImage())) {
                    FWPlusLog.i(TAG, "mData.getBackStudentImage()=" + mData.getBackStudentImage());
                    Glide.with(mContext).load(mData.getBackStudentImage()).into(mCardContentIv);
                    Glide.with(mContext)
                            .asBitmap()
                            .load(mData.getBackStudentImage())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    if (resource != null) {
                                        mIDPhotos[1] = saveFile(resource, "front.jpg");
                                    }
                                }
                            });

                    mContentUploadIv.setVisibility(View.GONE);
                    mDeleteContentImg.setVisibility(View.VISIBLE);
                }

                // The failure reason is shown only for the "person" click flag and a non-empty
                // reason. The button listener does nothing more.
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

    // 计算图片的大小
    public long getBitmapsize(Bitmap bitmap) {
        // Byte count divided by 1048576 with integer truncation. For example, 2000x1500 ARGB_8888
        // is 12,000,000 bytes, which gives 11.
        return Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.HONEYCOMB_MR1 ? bitmap.getByteCount() / 1048576 : bitmap.getRowBytes() * bitmap.getHeight() / 1048576;
    }

    // 压缩图片
    private Bitmap imageZoom(Bitmap bitMap) {
        // Limit in KB for the JPEG-encoded size. The bitmap is encoded at quality 100 only to
        // measure it; b.length / 1024 is integer division, so 163,839 bytes counts as 159.
        double maxSize = 40.00;
        // 将bitmap放至数组中，意在获得bitmap的大小（与实际读取的原文件要大）
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        // 将字节换成KB
        double mid = b.length / 1024;
        // 判断bitmap占用空间是否大于允许最大空间 如果大于则压缩 小于则不压缩
        if (mid > maxSize) {
            // 获取bitmap大小 是允许最大大小的多少倍
            double i = mid / maxSize;
            // 开始压缩 此处用到平方根 将宽带和高度压缩掉对应的平方根倍
            // （1.保持刻度和高度和原bitmap比率一致，压缩后也达到了最大大小占用空间的大小）
            bitMap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(i),
                    bitMap.getHeight() / Math.sqrt(i));
        }
        // When the encoded size exceeds 40 KB, both sides are divided by sqrt(size/40) so the area
        // shrinks by that ratio. 160 KB gives a ratio of 4 and a divisor of 2, so 2000x1500
        // becomes 1000x750. At 40 KB or less, the same bitmap is returned unchanged.
        return bitMap;
    }

    /**
     * 缩放Bitmap图片
     **/
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        // Scale factors are target over current size, for example 1000/2000 = 0.5 on each axis.
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Draws the whole source through the scale matrix with filtering on, giving a new bitmap
        // of about the target size.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG quality 80 into the cache subfolder serverpic. A fixed name
     * overwrites the previous file for that slot. On IOException it logs and still returns the
     * same File.
     */
    public File saveFile(Bitmap bm, String fileName) {
        File dirFile = new File(mContext.getCacheDir(), "serverpic");
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        File myCaptureFile = new File(dirFile, fileName);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            FWPlusLog.i(TAG, "saveFile IOException=" + e.getMessage());

            e.printStackTrace();
        }
        return myCaptureFile;
    }

    /**
     * 压缩bitmap的配置
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // inSampleSize 2 halves width and height, a quarter of the pixels; inPurgeable is set on
        // the options as well.
        options.inSampleSize = inSampleSize;
        return options;
    }

    @Override
    public void onDestroy() {
        // Clears the click flag so this instance no longer triggers the failure-reason alert.
        this.mClickFlag="";
        FWPlusLog.i(TAG, "#fun_onDestroy:mClickFlag=" + mClickFlag);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        FWPlusLog.i(TAG, "#onResume");
        super.onResume();

    }
}
