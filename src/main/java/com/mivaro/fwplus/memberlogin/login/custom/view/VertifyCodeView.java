/*
 * Builds a row of single-character numeric boxes for entering a code of mNum digits. The container
 * takes every touch: a tap opens the soft keyboard and focuses the first empty box, and a long
 * press can show a popup that fills all boxes from a string of exactly mNum digits. Each box's
 * text watcher appends entered characters to a shared StringBuilder, moves focus forward and
 * reports completion from the last box. Clearing a box removes a character from that builder, and
 * the delete listener steps focus back. Each box's underline comes from a state-list background
 * that differs between focused and unfocused boxes.
 */
package com.mivaro.fwplus.memberlogin.login.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.fwplus.memberlogin.login.util.DetectDelEventEditText;
import com.mivaro.fwplus.memberlogin.login.util.MemberStringUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.member.R;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.share.util.DimenUtils;

import java.lang.reflect.Field;

import org.jetbrains.annotations.Nullable;

public class VertifyCodeView extends LinearLayout {

    private final static String TAG = "VertifyCodeView";

    private ParsePopuWindow parsePopuWindow;
    /**
     * Digits last offered by the popup. The popup's listener reads this field rather than a
     * captured value, so the one reused popup always applies the most recent digits.
     */
    private char[] localCharSequence;
    private OnInputFinishedListener mOnInputFinishedListener;
    /**
     * Accumulated code text. getText returns it, and comparing its length with mNum decides
     * whether onNotInputFinish is called.
     */
    private StringBuilder mStringBuilder;

    public void setOnInputFinishedListener(OnInputFinishedListener mOnInputFinishedListener) {
        this.mOnInputFinishedListener = mOnInputFinishedListener;
    }

    public void addTextInputingListener(TextInputing mTextWatcher) {
        this.mTextWatcher = mTextWatcher;
    }

    public interface TextInputing {
        void inputing();
        void emptying();
    }

    public interface OnInputFinishedListener {
        void onInputFinish(String content);

        void onNotInputFinish();
    }

    private int mNum;//可以设置参数
    private int mItemWidth;
    private int mItemHeight;
    private int mItemMargin;
    private Context mCtx;
    private int mItemCursorDrawableRes;
    private boolean isLittleSpace;

    /**
     * These defaults are used as raw pixel values, because getDimensionPixelSize returns its
     * fallback unchanged when the attribute is absent.
     */
    private final int DEFAULT_NUM = 4; //默认等于4
    private final int DEFAULT_ITEM_WIDTH = 60;//默认宽度为60
    private final int DEFAULT_ITEM_HEIGHT = 40;//默认高度为40
    private final int DEFAULT_ITEM_MARGIN = 32;//默认布局间距为32
    private final int DEFAULT_LINE_HEIGHT = 1; //默认下划线线框高度为1

    private int mFocusLineHeight; //每个item的背景下划线框高度
    private int mFocusLineColor;//每个item的背景下划线框颜色
    private int mUnFocusLineHeight;
    private int mUnFocusLineColor;
    /**
     * When true (the default), the last box drops focus once its digit is entered.
     */
    private boolean isFinshClearFocus;

    /**
     * Notified only about changes to the first box.
     */
    private TextInputing mTextWatcher;

    public VertifyCodeView(Context context) {
        this(context, null);
        mCtx = context;
    }

    public VertifyCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mCtx = context;
    }

    public VertifyCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCtx = context;
        // Attributes are read by index 0 to 10 in styleable order. Each getter's second argument
        // is the fallback used when the attribute is not set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VertifyCodeView);
        //获取自定义属性数量
        mNum = typedArray.getInteger(0, DEFAULT_NUM);
        mItemWidth = typedArray.getDimensionPixelSize(1, DEFAULT_ITEM_WIDTH);
        mItemHeight = typedArray.getDimensionPixelSize(2, DEFAULT_ITEM_HEIGHT);
        mItemMargin = typedArray.getDimensionPixelSize(3, DEFAULT_ITEM_MARGIN);
        // Applied to each box's cursor by setCursorColor.
        mItemCursorDrawableRes = typedArray.getResourceId(4, com.mivaro.fwplus.R.drawable.login_b_vertify_code_curse);
        mFocusLineHeight = typedArray.getDimensionPixelSize(5, DEFAULT_LINE_HEIGHT);
        mFocusLineColor = typedArray.getColor(6, Color.YELLOW);
        mUnFocusLineHeight = typedArray.getDimensionPixelSize(7, DEFAULT_LINE_HEIGHT);
        mUnFocusLineColor = typedArray.getColor(8, Color.GRAY);
        isLittleSpace = typedArray.getBoolean(9, false);
        isFinshClearFocus = typedArray.getBoolean(10, true);
        typedArray.recycle();
        // Must run after all fields are read, since createItem and the background drawables use
        // mNum, the sizes and the line settings.
        init();
    }

    private void init() {
        mStringBuilder = new StringBuilder();
        setOrientation(HORIZONTAL);
        createItem(mNum);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the soft keyboard against the first box, then showCursor moves focus to
                // the first empty box.
                CUtils.toggleSoftInput(getContext(), getItem(0));
                showCursor();
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when a popup is actually shown.
                char[] parseContent = shouldShowPopup();
                if (parseContent != null) {
                    showPopupWindow(parseContent);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns digits only when the first box is empty and the content has exactly mNum characters,
     * all digits. For example, with mNum 4, "1234" yields the four chars, while "12a4" or "12345"
     * yields null.
     */
    private char[] shouldShowPopup() {
        String content = getItem(0).getText().toString();
        //获取剪贴板的内容，进行判断
        if (TextUtils.isEmpty(content)) {
            CharSequence parseContent = CUtils.getParseContent(mCtx);
            if (!TextUtils.isEmpty(parseContent)) {
                char[] cs = parseContent.toString().toCharArray();
                if (cs != null && cs.length == mNum) {
                    for (int i = 0; i < mNum; i++) {
                        if (Character.isDigit(cs[i])) {
                            continue;
                        } else {
                            return null;
                        }
                    }
                    return cs;
                }
            }
        }
        return null;
    }

    /**
     * The popup is created once, on first use. Its listener sets box i to char i, which runs each
     * box's text watcher, so the builder fills and the last box fires onInputFinish.
     */
    private void showPopupWindow(char[] parseContent) {
        if (isInvalid()) {
            localCharSequence = parseContent;
            if (parsePopuWindow == null) {
                parsePopuWindow = new ParsePopuWindow(mCtx);
                parsePopuWindow.setmOnParseListener(new ParsePopuWindow.OnParseListener() {
                    @Override
                    public void onParse() {
                        char[] nums = localCharSequence;
                        if (nums != null && nums.length == mNum) {
                            for (int i = 0; i < mNum; i++) {
                                getItem(i).setText(String.valueOf(nums[i]));
                            }
                        }
                        if (parsePopuWindow.isShowing()) {
                            parsePopuWindow.dismiss();
                        }
                    }
                });
            }
            if (!parsePopuWindow.isShowing()) {
                // Anchored directly below this view with zero offsets.
                parsePopuWindow.showAsDropDown(this, 0, 0);
            }

        }
    }

    public void dismissPopup() {
        if (isInvalid()) {
            if (parsePopuWindow != null && parsePopuWindow.isShowing()) {
                parsePopuWindow.dismiss();
            }
        }
    }

    /**
     * True when the context is a SuningBaseActivity that is not finishing, or, for any other
     * context, when it is non-null. Showing and dismissing the popup both depend on it.
     */
    private boolean isInvalid() {
        if (mCtx instanceof SuningBaseActivity) {
            SuningBaseActivity baseActivity = (SuningBaseActivity) mCtx;
            return !baseActivity.isFinishing();
        }
        return mCtx != null;
    }

    /**
     * Returning true sends every touch to this layout's own listeners, so the boxes never receive
     * touches directly and focus moves only through code.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * The first box gets params without a left margin and the rest get mItemMargin, so gaps appear
     * only between boxes. For example, 4 boxes of width 60 with margin 32 span 4*60 + 3*32 = 336
     * px.
     */
    private void createItem(int num) {
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(mItemWidth, mItemHeight);
        LinearLayout.LayoutParams itemParam0 = new LinearLayout.LayoutParams(mItemWidth, mItemHeight);
        itemParam.leftMargin = mItemMargin;

        for (int i = 0; i < num; i++) {
            addView(getInitedItem(i), i == 0 ? itemParam0 : itemParam);
        }
    }

    /**
     * The tag stores the box position; the watcher and the delete listener read it back to find
     * neighbours and builder indices.
     */
    private DetectDelEventEditText getInitedItem(final int pos) {
        final DetectDelEventEditText item = new DetectDelEventEditText(getContext());
        setCursorColor(item);
        item.setMaxLines(1);
        item.setInputType(InputType.TYPE_CLASS_NUMBER);
        item.setGravity(Gravity.CENTER);
        item.setCursorVisible(true);
        // Holds each box to at most one character, so afterTextChanged only has to handle lengths
        // 1 and 0.
        item.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        item.setTag(pos);
        item.setContentDescription(MemberStringUtil.getString(com.mivaro.fwplus.R.string.login_b_des_phone_code));

        item.setBackgroundDrawable(createStateListDrawable());

        item.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Fires inputing when text is about to be inserted into the first box.
                if (after > 0 && mTextWatcher != null) {
                    if ((Integer) item.getTag() == 0) {
                        mTextWatcher.inputing();
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A digit entered into the last child reports the full text and returns before the
                // not-finished check below. In any other box, focus moves to the next box.
                if (s.length() == 1) {
                    mStringBuilder.append(s.toString());
                    int position = (int) item.getTag();
                    if (position == getChildCount() - 1) {
                        if (mOnInputFinishedListener != null) {
                            mOnInputFinishedListener.onInputFinish(getText());
                        }
                        if (isFinshClearFocus) {
                            getItem(mNum - 1).clearFocus();
                        }
                        return;
                    }
                    DetectDelEventEditText nextItem = getItem(position + 1);
                    if (nextItem != null) {
                        nextItem.requestFocus();
                    }
                } else if (s.length() == 0) {
                    //删除的时候
                    if (mTextWatcher != null && (Integer) item.getTag() == 0) {
                        mTextWatcher.emptying();
                    }
                    // Removes the character at this box's index when the builder is long enough.
                    // For example, builder "123" with box 1 cleared becomes "13".
                    if (mStringBuilder != null && mStringBuilder.length() > (int) item.getTag()) {
                        mStringBuilder.deleteCharAt((int) item.getTag());
                    }
                }
                // Reached after every change except a digit in the last box, and reports
                // not-finished whenever the builder length differs from mNum.
                if (mOnInputFinishedListener != null && mStringBuilder != null && mStringBuilder.length() != mNum) {
                    mOnInputFinishedListener.onNotInputFinish();
                }
            }
        });
        // Acts only when CUtils.isFastDoubleClick(100) returns false. A box holding a digit is
        // cleared. An empty box other than the first moves focus to the previous box and clears
        // it. Always returns false.
        item.setDelListener(new DetectDelEventEditText.DelEventListener() {
            @Override
            public boolean delEvent() {
                int postion;
                if (!CUtils.isFastDoubleClick(100)) {
                    Editable text = item.getText();
                    if (text != null) {
                        if (text.length() == 1) {
                            item.setText("");
                        } else if (text.length() == 0) {
                            postion = (int) item.getTag();
                            if (postion != 0) {
                                DetectDelEventEditText preItem = getItem(postion - 1);
                                if (preItem != null) {
                                    preItem.requestFocus();
                                    preItem.setText("");
                                }
                            }
                        }
                    }
                }
                return false;
            }
        });
        return item;
    }

    /**
     * Writes TextView's private mCursorDrawableRes field by reflection. If the field is missing or
     * inaccessible, the exception is logged and the default cursor stays.
     */
    private void setCursorColor(DetectDelEventEditText item) {
        Field f = null;
        try {
            f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(item, mItemCursorDrawableRes);
        } catch (NoSuchFieldException e) {
            SuningLog.e(e.getMessage());
        } catch (IllegalAccessException e) {
            SuningLog.e(e.getMessage());
        }
    }

    /**
     * Returns null for any position past the last child. Callers such as clearInput and
     * getFocusedItem check for that.
     */
    public DetectDelEventEditText getItem(int position) {
        if (position > this.getChildCount() - 1) {
            return null;
        }
        return (DetectDelEventEditText) getChildAt(position);
    }

    /**
     * Focuses the first empty box, or the last box when all are filled.
     */
    private void showCursor() {
        for (int i = 0; i < mNum; i++) {
            if (TextUtils.isEmpty(getItem(i).getText())) {
                getItem(i).requestFocus();
                return;
            }
        }
        getItem(mNum - 1).requestFocus();

    }

    /**
     * 创建状态选择器
     */
    private Drawable createStateListDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Order matters: a StateListDrawable uses the first state that matches, and the empty
        // state set matches everything, so the focused state must be added first.
        int[] state_checked = new int[]{android.R.attr.state_focused};
        int[] state_unchecked = new int[]{};
        stateListDrawable.addState(state_checked, createBackgroundDrawable(mFocusLineColor, mFocusLineHeight));
        stateListDrawable.addState(state_unchecked, createBackgroundDrawable(mUnFocusLineColor, mUnFocusLineHeight));
        return stateListDrawable;
    }

    /**
     * 创建背景drawable
     */
    private Drawable createBackgroundDrawable(int mLineColor, int mLineHeight) {
        // The colour layer fills the box and is inset from the top, so only a strip of mLineHeight
        // pixels remains at the bottom.
        ColorDrawable bg = new ColorDrawable(mLineColor);
        bg.setColor(mLineColor);
        Drawable[] drawables = new Drawable[1];
        drawables[0] = bg;
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        if (isLittleSpace) {
            int space = DimenUtils.dip2px(getContext(), 5);
            layerDrawable.setLayerInset(0, 0, mItemHeight - mLineHeight - space, 0, space);

        } else {
            layerDrawable.setLayerInset(0, 0, mItemHeight - mLineHeight, 0, 0);
        }
        return layerDrawable;
    }

    /**
     * The builder is created in init, so the exception only guards against that step not having
     * run.
     */
    public String getText() {
        if (mStringBuilder == null) {
            throw new RuntimeException("error: the StringBuilder is null");
        }
        return mStringBuilder.toString();
    }

    public void requestItemFocus() {
        showCursor();
    }

    /**
     * Clears boxes from index builder length minus 1 down to 0. Each setText("") goes through the
     * text watcher. Focus then returns to the first box. Nothing happens when the builder is
     * empty.
     */
    public void clearInput() {
        if (mStringBuilder != null && mStringBuilder.length() != 0) {
            for (int i = mStringBuilder.length() - 1; i >= 0; i--) {
                if (getItem(i) == null) {
                    return;
                } else {
                    getItem(i).setText("");
                }
            }
            getItem(0).requestFocus();
        }
    }

    /**
     * Clears focus from every box, then hides the soft keyboard using the last box's window token.
     */
    public void clearItemFocus() {
        for (int j = 0; j < mNum; j++) {
            if (getItem(j) != null) {
                getItem(j).clearFocus();
                if (j == mNum - 1) {
                    InputMethodManager mImm = (InputMethodManager) getItem(j).getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mImm != null) {
                        mImm.hideSoftInputFromWindow(getItem(j).getWindowToken(), 0);
                    }
                }
            }
        }
    }

    /**
     * Returns the first box that has focus, or null when none does.
     */
    private DetectDelEventEditText getFocusedItem() {
        for (int i = 0; i < mNum; i++) {
            if (getItem(i) != null && getItem(i).hasFocus()) {
                return getItem(i);
            }
        }
        return null;
    }


}
