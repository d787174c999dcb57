/*
 * Collects one feedback report: a type picked from a wheel dialog, up to 500 characters of
 * filtered text, and at most three local jpg/jpeg/png images. Type names and their codes come from
 * FeedbackPresenter through initFeedbackList; the list drives the wheel, and the map turns the
 * chosen name into the code that is sent. Image paths live in mFeedbackImages, filled from
 * AlbumActivity results read back out of the shared Bimp.tempSelectBitmap list. showFeedbackImage
 * redraws the three image slots from that list after every change. The submit button is enabled
 * only once both a type code and some content are present, and the presenter's upload result
 * closes the screen through showFeedbackResult.
 */
package com.mivaro.fwplus.my.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.fwplus.MyApplication;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.custome.imagepicker.Bimp;
import com.mivaro.fwplus.custome.imagepicker.ImageItem;
import com.mivaro.fwplus.custome.view.activity.AlbumActivity;
import com.mivaro.fwplus.custome.view.wheelview.ArrayWheelAdapter;
import com.mivaro.fwplus.custome.view.wheelview.OnWheelChangedListener;
import com.mivaro.fwplus.custome.view.wheelview.WheelView;
import com.mivaro.fwplus.my.model.FeedbackTypeBean;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseActivity {

    private Context mContext;
    private static final int CAMERA_REQUEST_CODE = 10;
    /**
     * Maximum number of images; a full list switches both the picker launch and the result
     * handling into replace-one-slot mode.
     */
    private final int FEEDBACK_IMAGE_COUNT = 3;
    private static final int WORD_NUM = 500;
    /**
     * 10 MiB, that is 10,485,760 bytes, compared against File.length() in checkSelectedImage.
     */
    private static final long FEEDBACK_IMAGE_SIZE = 1024 * 1024 * 10;
    /**
     * Type names in server order; a wheel index is an index into this list.
     */
    private List<String> mFeedbackTypeList = new ArrayList<>();
    /**
     * Maps a displayed type name to the code that is uploaded. Duplicate names keep only the last
     * code here, while the list keeps both entries.
     */
    private Map<String, String> mFeedbackTypeMap = new HashMap<>();
    /**
     * Holds the type code, not the displayed name; it stays empty until a type is confirmed.
     */
    private String mFeedbackType = "";
    private String mFeedbackContent = "";
    /**
     * Paths of chosen images, in slot order: index 0 is slot one. Its size (0 to 3) decides which
     * slots showFeedbackImage draws.
     */
    List<String> mFeedbackImages = new ArrayList<>();
    /**
     * 控制提交按钮是否可用
     */
    private boolean mCommitEnable = false;
    /**
     * Assigned only through setPresenter, never by this class directly.
     */
    private FeedbackPresenter mPresenter;
    /**
     * 选择反馈类型
     */
    private Dialog mFeedbackTypeDialog;
    /**
     * WheelView 适配器
     */
    private ArrayWheelAdapter mAdapter;
    /**
     * item 改变位置
     */
    private int mCount = 1;
    private Dialog mImageTypeDialog;
    private ProgressDialog mProgressDialog;
    /**
     * 选择反馈类型 布局
     */
    private RelativeLayout mFeedbackTypeLayout;
    /**
     * 点击选择照片布局
     */
    private RelativeLayout mImageLayoutTwo;
    private RelativeLayout mImageLayoutThree;
    /**
     * 展示所选择的反馈类型
     */
    private TextView mFeedbackTypeTv;
    /**
     * 统计反馈内容字数
     */
    private TextView mFeedbackWordNum;
    private EditText mFeedbackContentEtv;
    /**
     * 添加反馈图片
     */
    private ImageView mAddFeedbackImageOne;
    private ImageView mAddFeedbackImageTwo;
    private ImageView mAddFeedbackImageThree;
    /**
     * 展示反馈图片
     */
    private ImageView mFeedbackImageOne;
    private ImageView mFeedbackImageTwo;
    private ImageView mFeedbackImageThree;
    /**
     * 删除反馈图片
     */
    private ImageView mDeleteFeedbackImageOne;
    private ImageView mDeleteFeedbackImageTwo;
    private ImageView mDeleteFeedbackImageThree;
    /**
     * 提交反馈
     */
    private Button mFeedbackCommitBtn;
    /**
     * Matches any character outside punctuation, '^', whitespace, ASCII letters and digits, and
     * the given Unicode range. onTextChanged strips whatever it matches.
     */
    private static final String mRegex = "[^\\p{P}^\\sa-zA-Z0-9\u4e00-\u9fa5]"; // 使用Pattern来对输入框进行特殊字符的筛选

    /**
     * init runs before setContentView because it only touches data. initView must run after
     * setContentView, because its findViewById calls need the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setContentView(R.layout.activity_feedback, true);
        setHeaderTitle(getString(R.string.feedback));
        showTitleLine(true);
        setSatelliteMenuVisible(false);
        initView();
    }

    /**
     * The constructed presenter is discarded here, so initData works only if the FeedbackPresenter
     * constructor has passed itself back through setPresenter.
     */
    public void init() {
        mContext = MyApplication.getContext();
        new FeedbackPresenter(this);
        initData();
    }

    /**
     * Receives the presenter, which keeps a reference to this activity; see init for the ordering
     * this relies on.
     */
    public void setPresenter(FeedbackPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Asks the presenter for the type list; the result arrives in initFeedbackList.
     */
    private void initData() {
        mPresenter.initFeedbackTypeList();
    }

    /**
     * 获取反馈类型
     */
    public void initFeedbackList(List<FeedbackTypeBean.TypeBean> feedbackTypeList) {
        // Appends without clearing, so a second delivery would add each type twice. An empty
        // result leaves the list empty, and the type row click then only logs.
        if (feedbackTypeList.size() == 0) {
            FWPlusLog.w(this, "获取反馈类型为空");
        } else {
            for (FeedbackTypeBean.TypeBean type : feedbackTypeList) {
                mFeedbackTypeList.add(type.getName());
                mFeedbackTypeMap.put(type.getName(), type.getCode());
            }
            FWPlusLog.d(this, "获取反馈类型为 ：" + mFeedbackTypeList.toString());
        }
    }

    /**
     * Uses the dialog created in initView, so it must not be called before onCreate finishes.
     */
    public void showProgressDialog() {
        FWPlusLog.d(this, "加载 ProgressDialog");
        mProgressDialog.setMessage("正在上传...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Hides the upload dialog opened by showProgressDialog; it also relies on initView having
     * created it.
     */
    public void dismissProgressDialog() {
        FWPlusLog.d(this, "隐藏 ProgressDialog");
        mProgressDialog.dismiss();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Created up front so the presenter can show and dismiss it during upload.
        mProgressDialog = new ProgressDialog(this);
        mFeedbackTypeLayout = (RelativeLayout) findViewById(R.id.feedback_type_layout);
        mFeedbackTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeedbackTypeList.size() == 0) {
                    FWPlusLog.w(this, "展示反馈类型数据为空");
                } else {
                    chooseFeedbackType();
                }
            }
        });
        mImageLayoutTwo = (RelativeLayout) findViewById(R.id.feedback_layout_two);
        mImageLayoutThree = (RelativeLayout) findViewById(R.id.feedback_layout_three);
        mFeedbackTypeTv = (TextView) findViewById(R.id.feedback_type_selected_tv);
        mFeedbackWordNum = (TextView) findViewById(R.id.text_current_num_tv);
        mFeedbackContentEtv = (EditText) findViewById(R.id.feedback_content_tv);
        mFeedbackContentEtv.addTextChangedListener(new TextWatcher() {
            private CharSequence wordContent;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Removes every occurrence of the first disallowed character found. Calling setText
            // fires this watcher again, so each pass strips one more distinct disallowed character
            // until nothing matches.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The pattern is compiled again on every keystroke.
                Matcher matcher = Pattern.compile(mRegex).matcher(charSequence);
                if (matcher.find()) {
                    try {
                        // '$' is removed through replaceAll with an escaped pattern; any other
                        // match is removed literally with String.replace, which also drops all
                        // occurrences.
                        if ("$".equals(matcher.group())) {
                            wordContent = charSequence.toString().replaceAll("\\$", "");
                        } else {
                            wordContent = charSequence.toString().replace(matcher.group(), "");
                        }
                    } catch (Exception e) {
                        // If removal throws, the text is left as typed, and the method returns
                        // without calling setText.
                        wordContent = charSequence;
                        return;
                    }
                    // Placing the cursor at the end after setText keeps typing appending to the
                    // text.
                    mFeedbackContentEtv.setText(wordContent);
                    mFeedbackContentEtv.setSelection(wordContent.length());
                } else {
                    wordContent = charSequence;
                }
            }

            // Counts the filtered text in wordContent, not the editable, and shows that count in
            // the word counter.
            @Override
            public void afterTextChanged(Editable editable) {
                int number = wordContent.length();
                mFeedbackWordNum.setText(String.valueOf(number));
                selectionStart = mFeedbackContentEtv.getSelectionStart();
                selectionEnd = mFeedbackContentEtv.getSelectionEnd();
                // Trims the excess just before the cursor. Example: 500 characters with the cursor
                // at the end, then 10 pasted, gives length 510 and selection 510;
                // delete(510+500-510, 510), that is delete(500, 510), removes the 10 new
                // characters.
                if (wordContent.length() > WORD_NUM) {
                    //删除超出字数限制的部分
                    editable.delete(selectionStart + WORD_NUM - wordContent.length(), selectionEnd);
                    // The selection is saved before setText, which re-enters this watcher.
                    int tempSelection = selectionEnd;
                    mFeedbackContentEtv.setText(editable);
                    mFeedbackContentEtv.setSelection(tempSelection);
                }
                // The stored content feeds both the upload and the submit button's enabled state.
                mFeedbackContent = wordContent.toString();
                updateButtonBackground();
            }
        });
        mAddFeedbackImageOne = (ImageView) findViewById(R.id.feedback_img_add_one);
        mAddFeedbackImageTwo = (ImageView) findViewById(R.id.feedback_img_add_two);
        mAddFeedbackImageThree = (ImageView) findViewById(R.id.feedback_img_add_three);
        mFeedbackImageOne = (ImageView) findViewById(R.id.feedback_img_one);
        mFeedbackImageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot index (0, 1 or 2) is recorded only when all three slots are full, so
                // the next picker result replaces that slot. Otherwise the pick is appended and
                // mCount is ignored.
                if (mFeedbackImages.size() == FEEDBACK_IMAGE_COUNT) {
                    mCount = 0;
                }
                selectImageFromLocal();
            }
        });
        mFeedbackImageTwo = (ImageView) findViewById(R.id.feedback_img_two);
        mFeedbackImageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeedbackImages.size() == FEEDBACK_IMAGE_COUNT) {
                    mCount = 1;
                }
                selectImageFromLocal();
            }
        });
        mFeedbackImageThree = (ImageView) findViewById(R.id.feedback_img_three);
        mFeedbackImageThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeedbackImages.size() == FEEDBACK_IMAGE_COUNT) {
                    mCount = 2;
                }
                selectImageFromLocal();
            }
        });
        mDeleteFeedbackImageOne = (ImageView) findViewById(R.id.feedback_img_delete_one);
        mDeleteFeedbackImageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by fixed position, so later images shift left and showFeedbackImage
                // redraws every slot from the list.
                mFeedbackImages.remove(0);
                showFeedbackImage(mFeedbackImages);
            }
        });
        mDeleteFeedbackImageTwo = (ImageView) findViewById(R.id.feedback_img_delete_two);
        mDeleteFeedbackImageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFeedbackImages.remove(1);
                showFeedbackImage(mFeedbackImages);
            }
        });
        mDeleteFeedbackImageThree = (ImageView) findViewById(R.id.feedback_img_delete_three);
        mDeleteFeedbackImageThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFeedbackImages.remove(2);
                showFeedbackImage(mFeedbackImages);
            }
        });
        mFeedbackCommitBtn = (Button) findViewById(R.id.feedback_commit_btn);
        mFeedbackCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the button disabled by updateButtonBackground, this listener runs only when
                // both a type and content are set.
                if (mCommitEnable) {
                    mPresenter.uploadFeedback(mFeedbackType, mFeedbackContent, mFeedbackImages);
                } else {
                    displayDialog(null, "请补全反馈类型和反馈内容信息", false,
                            getString(R.string.my_settings_activity_10), null, null, null);
                }
            }
        });
    }

    /**
     * 选择反馈类型
     */
    private void chooseFeedbackType() {
        // A new bottom-anchored, full-width dialog is built on every open; only the adapter
        // survives between openings.
        mFeedbackTypeDialog = new Dialog(this, R.style.customShowdialog);
        mFeedbackTypeDialog.setContentView(R.layout.item_career);
        mFeedbackTypeDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mFeedbackTypeDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CLIP_HORIZONTAL);
        dialogWindow.setAttributes(layoutParams);
        // 初始化WheelView
        final WheelView loopView = (WheelView) dialogWindow.findViewById(R.id.loopView);
        // Shows one more row than there are types.
        loopView.setVisibleItems(mFeedbackTypeList.size() + 1);
        if (mAdapter == null) {
            mAdapter = new ArrayWheelAdapter(mContext, mFeedbackTypeList);
        }
        loopView.setViewAdapter(mAdapter);
        OnWheelChangedListener yearListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Rebuilds the adapter on every wheel change and then restores the same current
                // item, so the selection is unchanged.
                int current = loopView.getCurrentItem();
                mAdapter = new ArrayWheelAdapter(mContext, mFeedbackTypeList);
                loopView.setViewAdapter(mAdapter);
                loopView.setCurrentItem(current);
            }
        };
        loopView.addChangingListener(yearListener);
        /**
         * 点击确定提交
         */
        TextView sureFeedbackTv = (TextView) dialogWindow.findViewById(R.id.txt_sure);
        sureFeedbackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the wheel position at confirm time; the name is displayed, and its mapped
                // code is what gets uploaded.
                int index = loopView.getCurrentItem();
                mFeedbackTypeTv.setText(mFeedbackTypeList.get(index));
                FWPlusLog.d(this, "选择反馈类型为 ：" + mFeedbackTypeList.get(index));
                // Looks up the code for the chosen name; a name missing from the map would store
                // null, which counts as empty in updateButtonBackground.
                mFeedbackType = mFeedbackTypeMap.get(mFeedbackTypeList.get(index));
                mFeedbackTypeDialog.dismiss();
                updateButtonBackground();
            }
        });
        /**
         * 点击取消
         */
        TextView cancelFeedbackTv = (TextView) dialogWindow.findViewById(R.id.txt_cancel);
        cancelFeedbackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFeedbackTypeDialog.dismiss();
                updateButtonBackground();
            }
        });
        mFeedbackTypeDialog.show();
    }


    /**
     * 从本地相册选取
     */
    private void selectImageFromLocal() {
        // Bimp.tempSelectBitmap is a static list that AlbumActivity fills. Clearing it first means
        // onActivityResult sees only this pick.
        Bimp.tempSelectBitmap.clear();
        Intent intent = new Intent(FeedbackActivity.this, AlbumActivity.class);
        //还可以选择几张图片
        if (mFeedbackImages.size() < FEEDBACK_IMAGE_COUNT) {
            // Passes how many images may still be added; for example, one image already chosen
            // gives 2. When the list is full, no extra is sent.
            intent.putExtra("imageNum", FEEDBACK_IMAGE_COUNT - mFeedbackImages.size());
        }
        // Request code 500 must match the case in onActivityResult.
        startActivityForResult(intent, 500);
    }

    /**
     * Selections are read from Bimp.tempSelectBitmap rather than from the returned Intent. Non-OK
     * results leave the list untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 500:   //相册选取
                    // In replace mode only the first selected item is used, and it goes into slot
                    // mCount. A rejected image leaves the list unchanged and skips the redraw.
                    if (mFeedbackImages.size() == FEEDBACK_IMAGE_COUNT) {
                        ImageItem imageItem = Bimp.tempSelectBitmap.get(0);
                        if (checkSelectedImage(imageItem)) {
                            break;
                        } else {
                            mFeedbackImages.set(mCount, imageItem.getImagePath());
                        }
                    } else {
                        // Images are appended in selection order; with fewer than three images,
                        // the picker limit keeps the total at three or below.
                        for (ImageItem imageItem : Bimp.tempSelectBitmap) {
                            if (checkSelectedImage(imageItem)) {
                                // The first rejected image ends the loop. Images appended before
                                // it stay in the list and are shown by the refresh below.
                                break;
                            } else {
                                mFeedbackImages.add(imageItem.getImagePath());
                            }
                        }
                    }
                    FWPlusLog.d(this, "选择照片路径: " + mFeedbackImages);
                    showFeedbackImage(mFeedbackImages);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns true when the image is rejected, after showing a dialog that explains why.
     */
    private boolean checkSelectedImage(ImageItem imageItem) {
        boolean result = false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reading only the bounds fills outMimeType without decoding pixels. A file BitmapFactory
        // cannot read leaves it null and is rejected as a wrong format.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageItem.getImagePath(), options);
        String type = options.outMimeType;
        // The format check runs first, so the size is checked only for png, jpg or jpeg files. A
        // file over 10 MiB is rejected.
        if (!"image/png".equals(type) && !"image/jpg".equals(type) && !"image/jpeg".equals(type)) {
            displayDialog(null, "上传图片格式为jpg、jpeg、png", false,
                    getString(R.string.my_settings_activity_10), null, null, null);
            result = true;
        } else if (new File(imageItem.getImagePath()).length() > FEEDBACK_IMAGE_SIZE) {
            displayDialog(null, "照片大小请保持10MB以内", false,
                    getString(R.string.my_settings_activity_10), null, null, null);
            result = true;
        }
        return result;
    }

    /**
     * 展示用户所选择的图片
     */
    private void showFeedbackImage(List<String> imageList) {
        // The slot after the last image is made visible so another image can be added. Sizes above
        // three match no case and change nothing.
        switch (imageList.size()) {
            case 0:
                // With no images, slots two and three are hidden, and slot one is reset to its add
                // state.
                mImageLayoutTwo.setVisibility(View.INVISIBLE);
                mImageLayoutThree.setVisibility(View.INVISIBLE);
                removeImageOne();
                break;
            case 1:
                // With one image, slot two is shown empty for the next pick, and slot three stays
                // hidden.
                mImageLayoutTwo.setVisibility(View.VISIBLE);
                mImageLayoutThree.setVisibility(View.INVISIBLE);
                removeImageTwo();
                removeImageThree();
                addImageOne(imageList);
                break;
            case 2:
                mImageLayoutTwo.setVisibility(View.VISIBLE);
                mImageLayoutThree.setVisibility(View.VISIBLE);
                removeImageThree();
                addImageOne(imageList);
                addImageTwo(imageList);
                break;
            case 3:
                mImageLayoutTwo.setVisibility(View.VISIBLE);
                mImageLayoutThree.setVisibility(View.VISIBLE);
                addImageOne(imageList);
                addImageTwo(imageList);
                addImageThree(imageList);
                break;
            default:
                break;
        }
    }

    /**
     * Resets a slot by loading a plain color into the image view, then shows the add icon and
     * hides the delete icon.
     */
    private void removeImageThree() {
        Glide.with(mContext).load(R.color.pub_title_back).into(mFeedbackImageThree);
        mAddFeedbackImageThree.setVisibility(View.VISIBLE);
        mDeleteFeedbackImageThree.setVisibility(View.INVISIBLE);
    }

    private void removeImageTwo() {
        Glide.with(mContext).load(R.color.pub_title_back).into(mFeedbackImageTwo);
        mAddFeedbackImageTwo.setVisibility(View.VISIBLE);
        mDeleteFeedbackImageTwo.setVisibility(View.INVISIBLE);

    }

    private void removeImageOne() {
        Glide.with(mContext).load(R.color.pub_title_back).into(mFeedbackImageOne);
        mAddFeedbackImageOne.setVisibility(View.VISIBLE);
        mDeleteFeedbackImageOne.setVisibility(View.INVISIBLE);
    }

    /**
     * Loads the path at the slot's list index; callers call this only when the list is long enough
     * for that index.
     */
    private void addImageThree(List<String> imageList) {
        Glide.with(mContext).load(imageList.get(2)).into(mFeedbackImageThree);
        mDeleteFeedbackImageThree.setVisibility(View.VISIBLE);
        mAddFeedbackImageThree.setVisibility(View.INVISIBLE);
    }

    private void addImageTwo(List<String> imageList) {
        Glide.with(mContext).load(imageList.get(1)).into(mFeedbackImageTwo);
        mDeleteFeedbackImageTwo.setVisibility(View.VISIBLE);
        mAddFeedbackImageTwo.setVisibility(View.INVISIBLE);
    }

    private void addImageOne(List<String> imageList) {
        Glide.with(mContext).load(imageList.get(0)).into(mFeedbackImageOne);
        mDeleteFeedbackImageOne.setVisibility(View.VISIBLE);
        mAddFeedbackImageOne.setVisibility(View.INVISIBLE);
    }

    /**
     * 更新按钮样式
     */
    private void updateButtonBackground() {
        // Both the type code and the content must be non-empty; this runs after each text change
        // and after the type dialog closes.
        if (TextUtils.isEmpty(mFeedbackContent) || TextUtils.isEmpty(mFeedbackType)) {
            mCommitEnable = false;
            mFeedbackCommitBtn.setEnabled(false);
        } else {
            mCommitEnable = true;
            mFeedbackCommitBtn.setEnabled(true);
        }
    }

    /**
     * 反馈提交结果展示
     */
    public void showFeedbackResult(String response) {
        // Pressing the dialog's button closes the activity whatever the response text says.
        displayDialog(null, response, false, getString(R.string.my_settings_activity_10),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, null, null);
    }
}
