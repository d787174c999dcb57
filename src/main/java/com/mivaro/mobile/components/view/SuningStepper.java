/*
 * Numeric stepper: a minus button, an editable field and a plus button, inflated from a layout and
 * centred at a fixed 27dp height. The buttons and setNum write clamped text into the field. The
 * field's TextWatcher parses that text back into mNum, disables a button at its limit and notifies
 * the NumChangedListener. An optional global-layout listener clears the field's focus when the
 * soft keyboard appears hidden.
 */
package com.mivaro.mobile.components.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.mivaro.mobile.components.R;

/**
 * Stepper控件
 */

public class SuningStepper extends FrameLayout {
    private EditText mInput;
    private View mLeftButton;
    private View mRightButton;
    private Context mContext;

    /**
     * Current value; it is 0 until initContent's setNum(0) clamps it to 1.
     */
    private int mNum;
    private int max_num = 999;
    private int min_num = 1;//限定输入的最大值和最小值
    private int mHeight;

    private int minWidth;
    private NumChangedListener mNumChangedListener;
    /**
     * Kept so clearSetAutoClearFocus can remove the exact listener that setAutoClearFocus added.
     */
    ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListenerLow;

    public interface NumChangedListener {
        public void afterTextChanged(int num);
    }

    public SuningStepper(@NonNull Context context) {
        super(context);
        this.mHeight = this.dip2px(context, 27);
        this.minWidth = this.dip2px(context, 85);
        this.mContext = context;
        initContent(LayoutParams.WRAP_CONTENT);
    }

    public SuningStepper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mHeight = this.dip2px(context, 27);
        this.minWidth = this.dip2px(context, 85);
        this.mContext = context;
        String namespace = "http://schemas.android.com/apk/res/android";
        int width = attrs.getAttributeIntValue(namespace, "layout_width", LayoutParams.WRAP_CONTENT);
        initContent(width);
    }

    private void initContent(int width) {
        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.cpt_include_stepper, null);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(width,
                this.mHeight);
        this.mInput = (EditText) contentView.findViewById(R.id.et_stepper_input);
        this.mLeftButton = contentView.findViewById(R.id.view_stepper_sub);
        this.mRightButton = contentView.findViewById(R.id.view_stepper_add);

        contentParams.gravity = Gravity.CENTER;
        this.addView(contentView, contentParams);
        // Listeners are attached first so the initial setText passes through the watcher, which
        // sets the buttons' state; mNum is still 0 here, so setNum shows 1.
        initView();
        setNum(this.mNum);
    }

    private void initView() {
        this.mInput.setOnFocusChangeListener((v, hasFocus) -> {
            // An emptied field has already set mNum to 1 in the watcher, so this refills it with
            // 1.
            if (hasFocus == false) {
                if (TextUtils.isEmpty(SuningStepper.this.mInput.getText()) == true) {//失去焦点并且为空则自动填充
                    setNum(SuningStepper.this.mNum);
                }
            }
        });
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text sets mNum to 1 without updating the buttons or calling the listener.
                if (TextUtils.isEmpty(s) == true) {
                    mNum = 1;
                } else {
                    // The limits are compared as strings, so the text 01 with min_num 1 leaves the
                    // left button enabled.
                    mLeftButton.setEnabled(!String.valueOf(min_num).equals(s.toString()));
                    mRightButton.setEnabled(!String.valueOf(max_num).equals(s.toString()));
                    // On a parse failure mNum keeps its old value, and the listener below still
                    // receives that value.
                    try {
                        mNum = Integer.valueOf(s.toString());
                    } catch (NumberFormatException n) {
                    } catch (Exception e) {
                    }
                    if (mNumChangedListener != null) {
                        mNumChangedListener.afterTextChanged(mNum);
                    }
                }
            }
        });

        this.mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pre-decrement changes mNum before setNum clamps it: at 1 it becomes 0 and is
                // then reset to 1.
                clearFocus();
                setNum(--mNum);
            }
        });

        this.mRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFocus();
                setNum(++mNum);
            }
        });
    }

    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 1.5, 27dp gives 40.5 + 0.5 = 41 pixels.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 设置输入框 最大值和最小值
     * @param min_num 最小值
     * @param max_num 最大值
     */
    public void setMinMaxNum( int min_num, int max_num){
        // Applied only when max exceeds min, and then each value only within its own range (max 2
        // to 999, min 1 to 998): (5, 1500) keeps max_num and sets min_num to 5.
        if (max_num > min_num) {
            if (max_num > 1 && max_num < 1000) {
                this.max_num = max_num;
            }
            if (min_num > 0 && min_num < 999) {
                this.min_num = min_num;
            }
        }
    }

    public void setNum(int num) {
        // The lower clamp is the literal 1; min_num only affects the left button. Every branch
        // writes text, so the watcher then notifies the listener.
        if (num < 1) {
            this.mNum = 1;
            this.mInput.setText("1");
        } else if(num > this.max_num){
            this.mNum = max_num;
            this.mInput.setText(String.valueOf(max_num));
        }else{
            try {
                this.mNum = num;
                this.mInput.setText(String.valueOf(num));
            } catch (NumberFormatException n) {
            } catch (Exception e) {
            }
        }
    }

    public void setNum(String num) {
        try {
            // Unparsable input lands in the catches and changes neither the field nor mNum.
            int numString = Integer.valueOf(num);
            if (numString > this.max_num) {
                this.mNum = max_num;
                this.mInput.setText(String.valueOf(max_num));
            } else if (numString < 1) {
                this.mNum = 1;
                this.mInput.setText("1");
            } else {
                // In range, the text is kept as given and the watcher parses mNum from it, so 007
                // stays on screen while mNum becomes 7.
                this.mInput.setText(num);
            }
        }catch (NumberFormatException n) {
        } catch (Exception e) {
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Only explicit widths are raised to minWidth (85dp); MATCH_PARENT and WRAP_CONTENT pass
        // through unchanged, and the height always becomes mHeight.
        if (params.width != LayoutParams.MATCH_PARENT && params.width != LayoutParams.WRAP_CONTENT) {
            if (params.width < this.minWidth) {
                params.width = this.minWidth;
            }
        }
        params.height = this.mHeight;

        super.setLayoutParams(params);

        // The inner content follows this view's width; the update is skipped while no child
        // exists.
        if (getContentView() != null) {
            ViewGroup.LayoutParams layoutParams = getContentView().getLayoutParams();
            layoutParams.width = params.width;
            getContentView().setLayoutParams(layoutParams);
        }
    }

    private View getContentView() {
        return getChildAt(0);
    }

    public void addOnNumChangedListener(NumChangedListener mNumChangedListener) {
        this.mNumChangedListener = mNumChangedListener;
    }

    @Override
    public void clearFocus() {
        mInput.clearFocus();
    }

    /**
     * 根据布局变化情况（软键盘收起时）自动清除输入框焦点
     */
    public void setAutoClearFocus() {
        mOnGlobalLayoutListenerLow = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断窗口可见区域大小
                Rect r = new Rect();
                getWindowVisibleDisplayFrame(r);
                //如果屏幕高度和Window可见区域高度差大于整个屏幕高度的1/3,则表示软键盘显示中,否则软键盘为隐藏状态。
                int heightDifference = dip2px(mContext, getRootView().getHeight() - (r.bottom - r.top));
                int changedMax = getScreenHeight() / 3;
                if (heightDifference <= changedMax && mInput.hasFocus()) {
                    clearFocus();
                }
            }
        };

        // Each call adds another listener and replaces the stored reference, so only the latest
        // one is removed later.
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListenerLow);
    }

    /**
     * 清除设置的监听
     */
    public void clearSetAutoClearFocus() {
        if (mOnGlobalLayoutListenerLow != null) {
            // Below API 16 only the older removeGlobalOnLayoutListener name exists.
            if (Build.VERSION.SDK_INT < 16) {
                getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListenerLow);
            } else {
                getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListenerLow);
            }
            mOnGlobalLayoutListenerLow = null;
        }
    }

    /**
     * 获取屏幕高度
     */
    private int getScreenHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the layout listener once the view leaves its window.
        clearSetAutoClearFocus();
    }
}
