/*
 * Builds a one-row menu option from an inflated layout: a left and a right label, each with an
 * optional compound drawable, plus a long or short divider line above and below. The constructor
 * reads the styled attributes once, resolves each per-side value against a shared default, applies
 * them and then adds the inflated tree as a child. The public setters afterwards change one label
 * or line directly on the held child views. The line-type setters only store a type, which the
 * next visibility call for that line reads.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class CommonMenuOptionView extends LinearLayout{

    private Context context;

    private TextView leftView;
    private TextView rightView;

    private View headerLineLong;
    private View headerLineShort;
    /**
     * Picks the long (0) or short (1) header line; setHeaderLineVisibility reads it, so set it
     * before that call.
     */
    private int headerLineType = 0;

    private View bottomLineLong;
    private View bottomLineShort;
    /**
     * Same choice as headerLineType, for the bottom line, read by setBottomLineVisibility.
     */
    private int bottomLineType = 0;


    public CommonMenuOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context ,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflated with no parent, so the root's own layout params are not applied; the main
        // layout gets explicit params below and the tree is attached by addView at the end.
        View view = inflate(context, R.layout.login_view_common_menu_option, null);
        RelativeLayout main = (RelativeLayout) view.findViewById(R.id.common_menu_option_main_layout);

        leftView = (TextView) view.findViewById(R.id.common_menu_option_left);
        rightView = (TextView) view.findViewById(R.id.common_menu_option_right);

        headerLineLong = view.findViewById(R.id.common_menu_option_header_line_long);
        headerLineShort = view.findViewById(R.id.common_menu_option_header_line_short);
        bottomLineLong = view.findViewById(R.id.common_menu_option_bottom_line_long);
        bottomLineShort = view.findViewById(R.id.common_menu_option_bottom_line_short);

        // Attributes are read by their position in the styleable array, so the indices below must
        // match the order declared for it; a.recycle() must stay after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.mivaro.mobile.ebuy.member.R.styleable.CommonMenuOptionView);

        // These four values become margins of the main layout, not padding of this view; each
        // defaults to 0.
        int paddingLeft = a.getDimensionPixelSize(13, 0);
        int paddingRight = a.getDimensionPixelSize(14, 0);
        int paddingTop = a.getDimensionPixelSize(15, 0);
        int paddingBottom = a.getDimensionPixelSize(16, 0);

        int textDrawablePadding = a.getDimensionPixelSize(0, 0);
        int textLeftDrawablePadding = a.getDimensionPixelSize(1, 0);
        int textRightDrawablePadding = a.getDimensionPixelSize(2, 0);

        int leftTextDrawableId = a.getResourceId(3, 0);
        int rightTextDrawableId = a.getResourceId(4, 0);

        // XML sizes arrive in pixels and are applied with COMPLEX_UNIT_PX; a per-side size of 0
        // counts as unset and falls back to this shared size.
        float textSize = a.getDimensionPixelSize(5,
                context.getResources().getDimensionPixelSize(R.dimen.common_menu_option_text_size));
        float leftTextSize = a.getDimensionPixelSize(8, 0);
        float rightTextSize = a.getDimensionPixelSize(11, 0);

        // A per-side color of 0 counts as unset and falls back to this shared color.
        int textColor = a.getColor(6,
                ContextCompat.getColor(context, R.color.common_menu_option_text_color));
        int leftTextColor = a.getColor(9, 0);
        int rightTextColor = a.getColor(12, 0);

        // attribute value 0 means the line is shown
        int headerLineVisibility = a.getInt(18, 1);
        int bottomLineVisibility = a.getInt(20, 1);

        // line type 0 is the long line, 1 the short one
        int headerLineType = a.getInt(17, 0);
        int bottomLineType = a.getInt(19, 0);

        String leftText = a.getString(7);
        String rightText = a.getString(10);
        a.recycle();

        RelativeLayout.LayoutParams mainParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainParam.setMargins(paddingLeft, paddingTop, paddingRight, paddingBottom);
        main.setLayoutParams(mainParam);

        leftView.setTextColor(leftTextColor != 0 ? leftTextColor : textColor);
        // Here the shared padding wins: the side value is used only when the shared one is 0, e.g.
        // shared 8 and left 4 give 8, shared 0 and left 4 give 4.
        leftView.setCompoundDrawablePadding(textDrawablePadding != 0 ? textDrawablePadding : textLeftDrawablePadding);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize != 0 ? leftTextSize : textSize);
        Drawable leftDrawable = null;
        // Resource id 0 means no drawable was set; the label then keeps no compound drawable and
        // only a debug message is logged.
        if (0 != leftTextDrawableId) {
            leftDrawable = ContextCompat.getDrawable(context, leftTextDrawableId);
        } else {
            SuningLog.d("leftView drawable is empty");
        }
        if (leftDrawable != null) {
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first; a fresh drawable's bounds are empty.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            leftView.setCompoundDrawables(leftDrawable, null, null, null);
        } else {
            SuningLog.d("leftView drawable is empty");
        }
        leftView.setText(leftText);

        rightView.setTextColor(rightTextColor != 0 ? rightTextColor : textColor);
        rightView.setCompoundDrawablePadding(textDrawablePadding != 0 ? textDrawablePadding : textRightDrawablePadding);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize != 0 ? rightTextSize : textSize);
        Drawable rightDrawable = null;
        if (0 != rightTextDrawableId) {
            rightDrawable = ContextCompat.getDrawable(context, rightTextDrawableId);
        } else {
            SuningLog.d("rightView drawable is empty");
        }
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            // The right drawable goes in the end slot (third argument), so it sits after the text.
            rightView.setCompoundDrawables(null, null, rightDrawable, null);
        } else {
            SuningLog.d("rightView drawable is empty");
        }
        rightView.setText(rightText);

        // A line shows only when its visibility value is 0 and the type picks it, e.g. visibility
        // 0 with type 1 shows the short line and hides the long one; a type other than 0 or 1
        // hides both.
        headerLineLong.setVisibility(headerLineVisibility == 0 &&
                headerLineType == 0 ? VISIBLE : GONE);
        headerLineShort.setVisibility(headerLineVisibility == 0 &&
                headerLineType == 1 ? VISIBLE : GONE);
        bottomLineLong.setVisibility(bottomLineVisibility == 0 &&
                bottomLineType == 0 ? VISIBLE : GONE);
        bottomLineShort.setVisibility(bottomLineVisibility == 0 &&
                bottomLineType == 1 ? VISIBLE : GONE);
        addView(view);
    }

    public void setMenuOptionLeftDrawable(int drawableID) {
        checkLeftViewAlive();
        // Unlike the constructor, a missing drawable here is an error: a null result raises
        // NullPointerException instead of being logged.
        Drawable drawable = ContextCompat.getDrawable(context, drawableID);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            leftView.setCompoundDrawables(drawable, null, null, null);
        } else {
            throw new NullPointerException("drawable is null, check if your drawableID is correct");
        }
    }

    public void setMenuOptionLeftTextSize(float textSize) {
        checkLeftViewAlive();
        // TextView.setTextSize(float) takes scaled pixels (sp), while XML sizes were applied as
        // raw pixels, so the same number gives different sizes.
        leftView.setTextSize(textSize);
    }

    public void setMenuOptionLeftTextColor(int color) {
        checkLeftViewAlive();
        leftView.setTextColor(color);
    }

    public void setMenuOptionRightDrawable(int drawableID) {
        checkRightViewAlive();
        Drawable drawable = ContextCompat.getDrawable(context, drawableID);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rightView.setCompoundDrawables(null, null, drawable, null);
        } else {
            throw new NullPointerException("drawable is null, check if your drawableID is correct");
        }
    }

    public void setMenuOptionRightTextSize(int textSize) {
        checkLeftViewAlive();
        rightView.setTextSize(textSize);
    }

    public void setMenuOptionRightTextColor(int textColor) {
        checkRightViewAlive();
        rightView.setTextColor(textColor);
    }

    public void setMenuOptionDrawablePadding(int padding) {
        checkLeftViewAlive();
        checkRightViewAlive();
        // One padding for both labels, replacing whatever each got from XML.
        leftView.setCompoundDrawablePadding(padding);
        rightView.setCompoundDrawablePadding(padding);
    }

    public void setMenuOptionLeftDrawablePadding(int padding) {
        checkLeftViewAlive();
        leftView.setCompoundDrawablePadding(padding);
    }

    public void setMenuOptionRightDrawablePadding(int padding) {
        checkRightViewAlive();
        rightView.setCompoundDrawablePadding(padding);
    }

    public void setMenuOptionleftText(String content) {
        checkLeftViewAlive();
        leftView.setText(content);
    }

    public void setMenuOptionRightText(String content) {
        checkLeftViewAlive();
        rightView.setText(content);
    }

    public void setMenuOptionLeftOnClickListener(OnClickListener listener) {
        checkLeftViewAlive();
        // Enabled and made focusable before the listener is attached, so the label can take clicks
        // and keyboard focus.
        leftView.setEnabled(true);
        leftView.setFocusable(true);
        leftView.setOnClickListener(listener);
    }

    public void setMenuOptionRightOnClickListener(OnClickListener listener) {
        checkRightViewAlive();
        rightView.setEnabled(true);
        rightView.setFocusable(true);
        rightView.setOnClickListener(listener);
    }

    public void setHeaderLineType(int type) {
        // Only stores the type; the lines do not change until setHeaderLineVisibility is called.
        headerLineType = type;
    }

    public void setHeaderLineVisibility(int visiblity) {
        // Takes View visibility constants: VISIBLE shows the line chosen by the stored type (1
        // short, 0 long), and any other value, INVISIBLE included, sets both lines to GONE.
        headerLineShort.setVisibility(visiblity == VISIBLE
                && headerLineType == 1 ? VISIBLE : GONE);
        headerLineLong.setVisibility(visiblity == VISIBLE
                && headerLineType == 0 ? VISIBLE : GONE);
    }

    public void setBottomLineType(int type) {
        // Only stores the type; the lines do not change until setBottomLineVisibility is called.
        bottomLineType = type;
    }

    public void setBottomLineVisibility(int visiblity) {
        bottomLineShort.setVisibility(visiblity == VISIBLE
                && bottomLineType == 1 ? VISIBLE : GONE);
        bottomLineLong.setVisibility(visiblity == VISIBLE
                && bottomLineType == 0 ? VISIBLE : GONE);
    }

    /**
     * Throws NullPointerException when rightView was not found during inflation; otherwise does
     * nothing.
     */
    private void checkLeftViewAlive() {
        if (rightView != null) {
            //do nothing
        } else {
            throw new NullPointerException("rightView is null, check if ids.xml has been defined");
        }
    }

    /**
     * Throws NullPointerException when rightView was not found during inflation; otherwise does
     * nothing.
     */
    private void checkRightViewAlive() {
        if (rightView != null) {
            //do nothing
        } else {
            throw new NullPointerException("rightView is null, check if ids.xml has been defined");
        }
    }
}
