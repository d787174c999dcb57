/*
 * A compound Android input view with a label, a text field and a right-hand slot. The vertify_type
 * attribute, read once in the two-argument constructor, puts either an image-code view (non-zero)
 * or a countdown button (0) in that slot. The constructor reads styled attributes, fills in
 * defaults for anything missing, and then builds the layout in initContentView. Public methods
 * pass calls on to whichever right-hand widget exists. Calls meant for the other mode do nothing,
 * and most of them log an error when their widget is null.
 */
package com.mivaro.mobile.view.verifycode;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.mobile.R;

/**
 * <p>标题: 输入 + 验证码 的控件</p>
 */
public class SuningVertifyCode extends FrameLayout {

    private static final String TAG = "SuningVertifyCode";
    private EditText mInput;
    private TextView mLeftTextView;
    /**
     * Created only when rightType is non-zero, and mCodeButton only when it is 0, so at most one
     * of the two is ever non-null.
     */
    private ImageCodeView mImageCode;
    private RegetCodeButton mCodeButton;

    private String leftText;
    /**
     * 0 selects the countdown button and any other value the image code. Nothing changes it after
     * construction, so the mode is fixed for the view's lifetime.
     */
    private int rightType;
    /**
     * Defaults to 60 and reaches the button only through the Bundle built in initContentView;
     * setTimes changes the button but not this field.
     */
    private int countTimes;
    private String mBeforeTimeText;
    private String mAfterTimeText;
    private String mTimingPostFixText;
    private String mHint;
    /**
     * These three sizes hold sp values, because TextView.setTextSize(float) reads its argument as
     * sp.
     */
    private float mLeftTextSize;
    private float mInputTextSize;
    private float mRightTextSize;

    // 两次开始计时之间的间隔需大于1000ms
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starts at 0, so the first startCount passes the interval check whenever device uptime
     * already exceeds 1000 ms.
     */
    private long mLastClickTime;

    @ColorInt
    private int mTimeEnableColor;
    @ColorInt
    private int mTimeUnEnableColor;

    /**
     * Reads no attributes and inflates nothing, so every view field stays null: getInputText
     * returns "", and the other public methods either log or do nothing.
     */
    public SuningVertifyCode(@NonNull Context context) {
        super(context);
    }

    public SuningVertifyCode(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray must be recycled once all values are read, which happens before the views
        // are built.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SuningVertifyCode);
        rightType = ta.getInteger(R.styleable.SuningVertifyCode_vertify_type, 0);
        leftText = ta.getString(R.styleable.SuningVertifyCode_left_text);
        countTimes = ta.getInteger(R.styleable.SuningVertifyCode_times, 60);
        mHint = ta.getString(R.styleable.SuningVertifyCode_hint);
        // The attribute is read as pixels, and its default is 15sp turned into pixels; px2sp then
        // turns it back into sp. With scaledDensity 3, the default gives 45 px and then 45/3+0.5 =
        // 15.5, truncated to 15 sp. Fractional sp sizes are lost in this round trip.
        mLeftTextSize = ta.getDimensionPixelSize(R.styleable.SuningVertifyCode_left_text_size, sp2px(context, 15));
        mLeftTextSize = px2sp(context, mLeftTextSize);
        mInputTextSize = ta.getDimensionPixelSize(R.styleable.SuningVertifyCode_middle_text_size, sp2px(context, 15));
        mInputTextSize = px2sp(context, mInputTextSize);
        mRightTextSize = ta.getDimensionPixelSize(R.styleable.SuningVertifyCode_right_text_size, sp2px(context, 14));
        mRightTextSize = px2sp(context, mRightTextSize);

        // A missing or empty attribute falls back to a built-in default; the text attributes below
        // follow the same rule.
        if (TextUtils.isEmpty(leftText)) {
            leftText = "验证码";
        }

        mBeforeTimeText = ta.getString(R.styleable.SuningVertifyCode_before_timer_text);
        if (TextUtils.isEmpty(mBeforeTimeText)) {
            mBeforeTimeText = "获取验证码";
        }

        mAfterTimeText = ta.getString(R.styleable.SuningVertifyCode_after_timer_text);
        if (TextUtils.isEmpty(mAfterTimeText)) {
            mAfterTimeText = "重发验证码";
        }

        mTimingPostFixText = ta.getString(R.styleable.SuningVertifyCode_timing_text_postfix);
        if (TextUtils.isEmpty(mTimingPostFixText)) {
            mTimingPostFixText = "秒后重新获取";
        }

        // The enabled color is used for the idle button text, and the other color is handed to the
        // button for use while it counts.
        mTimeEnableColor = ta.getColor(R.styleable.SuningVertifyCode_before_timing_text_color, Color.parseColor("#FF5500"));
        mTimeUnEnableColor = ta.getColor(R.styleable.SuningVertifyCode_timing_text_color, Color.parseColor("#CCCCCC"));
        ta.recycle();

        // Must come after every attribute is read, since initContentView uses all of these fields.
        initContentView(context);
    }

    private void initContentView(Context context) {
        // Inflated with a null root, so the layout's own root parameters are dropped; MATCH_PARENT
        // parameters are supplied when it is added at the end.
        View contentView = LayoutInflater.from(context).inflate(R.layout.cpt_vertifycode, null);
        mInput = contentView.findViewById(R.id.et_vertify_code_input);
        FrameLayout mRightLayout = contentView.findViewById(R.id.frame_right_code);

        mLeftTextView = contentView.findViewById(R.id.tv_vertify_left);
        mLeftTextView.setTextSize(mLeftTextSize);
        mInput.setTextSize(mInputTextSize);
        mLeftTextView.setText(leftText);
        if (rightType != 0) {
            // 图形验证码
            mInput.setInputType(InputType.TYPE_CLASS_TEXT);
            mInput.setHint(TextUtils.isEmpty(mHint) ? "请输入右侧验证码" : mHint);
            mInput.setTextSize(mRightTextSize);

            mImageCode = new ImageCodeView(context);
            ViewGroup.LayoutParams imageCodeParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each image refresh clears the field, so an answer typed for the previous image does
            // not stay in it.
            mImageCode.setRefreshImageOk(new ImageCodeView.RefreshImageOk() {
                @Override
                public void refreshed() {
                    if (null != mInput) {
                        mInput.setText("");
                    }
                }
            });
            mRightLayout.addView(mImageCode, imageCodeParams);
        } else {
            // 倒计时获取验证码按钮
            mInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            mInput.setHint(TextUtils.isEmpty(mHint) ? "请输入验证码" : mHint);

            // The idle state is applied directly: white background, enabled color and before-timer
            // text.
            mCodeButton = new RegetCodeButton(context);
            mCodeButton.setBackgroundColor(Color.WHITE);
            mCodeButton.setTextSize(mRightTextSize);
            mCodeButton.setTextColor(mTimeEnableColor);
            mCodeButton.setText(mBeforeTimeText);
            mCodeButton.setSingleLine(true);

            // Settings the button needs once counting starts travel in a Bundle keyed by these
            // strings.
            Bundle bundle = new Bundle();
            bundle.putString("mAfterTimeText", mAfterTimeText);
            bundle.putString("mTimingPostFixText", mTimingPostFixText);
            bundle.putInt("mTimeEnableColor", mTimeEnableColor);
            bundle.putInt("mTimeUnEnableColor", mTimeUnEnableColor);
            bundle.putInt("countTimes", countTimes);
            mCodeButton.setAttributeBundle(bundle);

            ViewGroup.LayoutParams mCodeButtonParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRightLayout.addView(mCodeButton, mCodeButtonParams);
        }

        ViewGroup.LayoutParams contentViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(contentView, contentViewParams);
    }

    /**
     * Has an effect only in countdown mode, where the caller's listener is wrapped so that the
     * button's onChange time is passed straight through.
     */
    public void setOnCountDownSwitcher(final OnCountDownSwitcher onCountDownSwitcher) {
        if (rightType == 0) {
            if (mCodeButton == null) {
                Log.e(TAG, "mCodeButton is null");
            } else {
                mCodeButton.setOnCountDownSwitcher(new RegetCodeButton.OnCountDownSwitcher() {
                    @Override
                    public void onChange(int time) {
                        onCountDownSwitcher.onChange(time);
                    }
                });
            }
        }
    }

    /**
     * 开始计时
     */
    public void startCount() {
        if (rightType == 0) {
            if (mCodeButton == null) {
                Log.e(TAG, "mCodeButton is null");
            } else {
                // uptimeMillis is monotonic, so wall-clock changes cannot disturb the check. For
                // example, with the last start at 5000, a call at 5800 (gap 800) is ignored and
                // one at 6001 (gap 1001) starts. A gap of exactly 1000 is also ignored, and the
                // timestamp moves only when a start happens.
                long currentClickTime = SystemClock.uptimeMillis();
                if (currentClickTime - mLastClickTime > MIN_CLICK_DELAY_TIME) {
                    mCodeButton.startCount();
                    mLastClickTime = currentClickTime;
                }

            }
        }
    }

    /**
     * 停止计时
     */
    public void stopCount() {
        // Does not reset mLastClickTime, so a startCount within 1000 ms of the previous start is
        // still ignored after stopping.
        if (rightType == 0) {
            if (mCodeButton == null) {
                Log.e(TAG, "mCodeButton is null");
            } else {
                mCodeButton.stopCount();
            }
        }
    }

    /**
     * <p>图形加载状态监听</p>
     *
     * @param mOnRefreshState
     */
    public void setOnRefreshStateListener(final onRefreshState mOnRefreshState) {
        // In image mode, each of the four load states from the image view is forwarded to the
        // caller's listener.
        if (rightType != 0) {
            if (null == mImageCode) {
                Log.e(TAG, "mImageCode is null");
            } else {
                mImageCode.setmOnRefreshStateListenter(new ImageCodeView.onRefreshState() {
                    @Override
                    public void onNetUnAvailable() {
                        mOnRefreshState.onNetUnAvailable();
                    }

                    @Override
                    public void loading() {
                        mOnRefreshState.loading();
                    }

                    @Override
                    public void loadFail() {
                        mOnRefreshState.loadFail();
                    }

                    @Override
                    public void loadSuccess() {
                        mOnRefreshState.loadSuccess();
                    }
                });
            }
        }
    }

    /**
     * <p>设置图形验证码请求地址</p>
     *
     * @param imageUrl
     */
    public void setRequestUrl(String imageUrl) {
        // Only stores the address on the image view; fetching depends on refreshCheckImg or the
        // image view's own behavior.
        if (rightType != 0) {
            if (mImageCode == null) {
                Log.e(TAG, "mImageCode is null");
            } else {
                mImageCode.setRequestUrl(imageUrl);
            }
        }
    }

    /**
     * <p>刷新图形验证码</p>
     */
    public void refreshCheckImg() {
        // A completed refresh also clears the input field through the RefreshImageOk callback
        // registered in initContentView.
        if (rightType != 0) {
            if (mImageCode == null) {
                Log.e(TAG, "mImageCode is null");
            } else {
                mImageCode.refreshCheckImg();
            }
        }
    }

    /**
     * <p>设置图形验证码是否自动填充数据</p>
     *
     * @param isAutoAddData
     */
    public void autoAddData(boolean isAutoAddData) {
        if (rightType != 0) {
            if (mImageCode == null) {
                Log.e(TAG, "mImageCode is null");
            } else {
                mImageCode.autoAddData(isAutoAddData);
            }
        }
    }

    /**
     * <p>获取输入框内容</p>
     *
     * @return
     */
    public String getInputText() {
        // mInput is null only when the one-argument constructor was used.
        if (null != mInput) {
            return mInput.getText().toString();
        }
        return "";
    }

    /**
     * Unlike the other forwarding methods, this one logs nothing when the widget is missing. It
     * replaces any click listener already on the right-hand widget.
     */
    public void setOnRightClickListener(final OnRightClickListener mOnRightClickListener) {
        if (rightType == 0) {
            if (mCodeButton != null) {
                mCodeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In countdown mode a click does not start the timer by itself; the
                        // listener has to call startCount, which applies the 1000 ms interval
                        // check.
                        mOnRightClickListener.onClick();
                    }
                });
            }
        } else {
            if (mImageCode != null) {
                mImageCode.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnRightClickListener.onClick();
                        // Runs after the caller's callback, so in image mode every click loads a
                        // new image and clears the input.
                        mImageCode.refreshCheckImg();
                    }
                });
            }
        }
    }

    /**
     * Returns null when the one-argument constructor was used.
     */
    public EditText getEditText() {
        return mInput;
    }


    public interface OnRightClickListener {
        void onClick();
    }

    /**
     * 图片验证码加载状态监听
     */
    public interface onRefreshState {

        /**
         * 网络不能用
         */
        void onNetUnAvailable();

        /**
         * 加载中
         */
        void loading();

        /**
         * 加载失败
         */
        void loadFail();

        /**
         * 加载成功
         */
        void loadSuccess();
    }


    public interface OnCountDownSwitcher {
        void onChange(int time);
    }

    /**
     * 设置计时器时间，默认60
     *
     * @param time
     */
    public void setTimes(int time) {
        // Updates only the button; countTimes keeps the value from the attribute.
        if (rightType == 0) {
            if (mCodeButton == null) {
                Log.e(TAG, "mCodeButton is null");
            } else {
                mCodeButton.setTime(time);
            }
        }
    }

    /**
     * 设置左侧名称
     *
     * @param text
     */
    public void setLeftText(String text) {
        // Unlike the attribute path, no default is applied, so an empty string leaves the label
        // blank.
        if (mLeftTextView != null) {
            leftText = text;
            mLeftTextView.setText(this.leftText);
        }
    }

    /**
     * 设置计时前按钮文字
     *
     * @param beforeTimeText
     */
    public void setBeforeTimeText(String beforeTimeText) {
        if (rightType == 0) {
            if (mCodeButton == null) {
                Log.e(TAG, "mCodeButton is null");
            } else {
                // The new text is stored and shown on the button at once.
                mBeforeTimeText = beforeTimeText;
                mCodeButton.setText(mBeforeTimeText);
            }
        }
    }

    /**
     * 设置计时后按钮文字
     *
     * @param afterTimeText
     */
    public void setAfterTimeText(String afterTimeText) {
        if (rightType == 0) {
            if (mCodeButton == null) {
                Log.e(TAG, "mCodeButton is null");
            } else {
                // Stores the text and shows it on the button at once, whatever state the countdown
                // is in.
                mAfterTimeText = afterTimeText;
                mCodeButton.setText(mAfterTimeText);
            }
        }
    }

    /**
     * 设置计时中文字后缀
     *
     * @param timingPostFixText
     */
    public void setTimingPostFixText(String timingPostFixText) {
        if (rightType == 0) {
            if (mCodeButton == null) {
                Log.e(TAG, "mCodeButton is null");
            } else {
                mTimingPostFixText = timingPostFixText;
                // The suffix is passed to the button; how it is joined with the remaining time is
                // up to RegetCodeButton.
                mCodeButton.setTimingPostFixText(mTimingPostFixText);
            }
        }
    }

    /**
     * 设置计时前文字颜色
     *
     * @param color
     */
    public void setTimeEnableColor(@ColorInt int color) {
        if (rightType == 0) {
            if (mCodeButton == null) {
                Log.e(TAG, "mCodeButton is null");
            } else {
                mTimeEnableColor = color;
                // Both color setters store the value and pass it on only in countdown mode.
                mCodeButton.setTimeEnableColor(mTimeEnableColor);
            }
        }
    }

    /**
     * 设置计时中文字颜色
     *
     * @param color
     */
    public void setTimeUnEnableColor(@ColorInt int color) {
        if (rightType == 0) {
            if (mCodeButton == null) {
                Log.e(TAG, "mCodeButton is null");
            } else {
                mTimeUnEnableColor = color;
                mCodeButton.setTimeUnEnableColor(mTimeUnEnableColor);
            }
        }
    }

    /**
     * 设置输入框提示文字
     *
     * @param hint
     */
    public void setHint(String hint) {
        // Works in both modes and replaces the default hint chosen in initContentView.
        if (mInput != null) {
            mInput.setHint(hint);
        }
    }

    /**
     * 设置左侧文字大小
     *
     * @param textSize
     */
    public void setLeftTextSize(float textSize) {
        // The size is in sp, because setTextSize(float) uses that unit; the same goes for the next
        // two setters.
        if (mLeftTextView != null) {
            mLeftTextSize = textSize;
            mLeftTextView.setTextSize(mLeftTextSize);
        }
    }

    /**
     * 设置输入框文字大小
     *
     * @param textSize
     */
    public void setInputTextSize(float textSize) {
        if (mInput != null) {
            mInputTextSize = textSize;
            mInput.setTextSize(mInputTextSize);
        }
    }

    /**
     * 设置右侧计时按钮文字大小
     *
     * @param textSize
     */
    public void setRightTextSize(float textSize) {
        // In image mode mCodeButton is null, so this does nothing, even though the input there was
        // sized from mRightTextSize.
        if (mCodeButton != null) {
            mRightTextSize = textSize;
            mCodeButton.setTextSize(mRightTextSize);
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    private int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive values to the nearest whole sp: 44 px at
        // density 3 is 14.67, which becomes 15.17 and then 15.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Rounds the same way; 14 sp at density 2.75 gives 38.5 + 0.5 = 39 px.
        return (int) (spValue * scale + 0.5f);
    }
}
