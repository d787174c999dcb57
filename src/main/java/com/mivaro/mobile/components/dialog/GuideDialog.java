/*
 * Base for guide dialogs: a subclass supplies the body, and the bottom row holds zero, one or two
 * buttons described by BottomBuilder objects. onCreateView stacks the views from
 * customContentModule and getBottomModule in a rounded, padded vertical LinearLayout.
 * getBottomModule asks mainBottomView and subBottomView and builds a different row for each null
 * or non-null combination. Subclasses override those two methods to change the buttons; by default
 * only a main button is shown, and clicking it dismisses. onStart sizes the window from setWidth
 * or to 89% of the display width and centres it, and dismiss does nothing while the activity is
 * gone or finishing.
 */
package com.mivaro.mobile.components.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.components.R;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * 说明：引导弹框
 */
public abstract class GuideDialog extends SuningDialogFragment {
    private static final String NAME = "GuideDialog";
    //弹框宽度（适配使用）
    private int mWidth;
    //全局上下文
    private Context mGlobContext;

    private DialogInterface.OnDismissListener mOnDismissListener;

    public GuideDialog() {

    }

    public GuideDialog setWidth(int width) {
        this.mWidth = width;
        return this;
    }

    public GuideDialog setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无边框样式
        setStyle(STYLE_NO_FRAME, R.style.customdialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must come first, because getBottomModule below reads mGlobContext for its colors
        // and drawables.
        mGlobContext = getActivity().getApplicationContext();
        //外层线性布局
        LinearLayout yellowLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams yellowParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        yellowLayout.setOrientation(LinearLayout.VERTICAL);
        yellowLayout.setLayoutParams(yellowParam);
        yellowLayout.setBackgroundDrawable(mGlobContext.getResources().getDrawable(R.drawable.bg_guide_dialog_round_corner));
        // 15 dp converted with dip2px, e.g. 45 px at density 3.0.
        int dp = dip2px(mGlobContext, 15);
        //间距
        yellowLayout.setPadding(dp, dp, dp, dp);
        // A null content view is left out, so only the bottom row remains.
        View customContentModule = customContentModule();
        //内容（外部自行控制布局）
        if (customContentModule != null) {
            LinearLayout.LayoutParams customContentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            yellowLayout.addView(customContentModule, customContentParams);
        }
        //内部底部横向布局
        View bottomModule = getBottomModule();
        if (bottomModule != null) {
            // The bottom row is fixed at 36 dp high, with a 24 dp gap above it.
            LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(mGlobContext, 36));
            bottomParams.setMargins(0, dip2px(mGlobContext, 24), 0, 0);
            yellowLayout.addView(bottomModule, bottomParams);
        }

        return yellowLayout;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager windowManager = window.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            // Example: with no width set on a 1080 px display, the window is (int)(1080 * 0.89) =
            // 961 px wide; any non-zero value from setWidth is used as is.
            window.getAttributes().width = mWidth == 0 ? (int) (outSize.x * 0.89f) : mWidth;
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
            //MiddleDialog 显示在中间
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * 页面未结束时关闭弹框
     */
    @Override
    public void dismiss() {
        // With no attached activity, or while the activity is finishing, the call is ignored and
        // the dialog stays.
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismiss();
        }
    }


    /**
     * 自定义弹框内容
     *
     * @return 对话框主要内容
     */
    public abstract View customContentModule();

    /**
     * 底部内容
     *
     * @return
     */
    public View getBottomModule() {
        // Chooses the bottom row from the two builders. With neither, it returns null and no row
        // is added; with only main, a single white-text button; with only sub, a single grey-text
        // button; with both, a row with sub on the left and main on the right. It relies on
        // mGlobContext, so it only works after onCreateView has set it.
        BottomBuilder mainButtonBuilder = mainBottomView();
        BottomBuilder subButtonBuilder = subBottomView();
        View bottomView;
        //两个button都为空，则返回空bottomView
        if (mainButtonBuilder == null && subButtonBuilder == null) {
            bottomView = null;
        } else if (subButtonBuilder == null) {
            //主任务按钮（一个按钮）
            TextView mainTextView = new TextView(getActivity());
            int mainButtonTextColor = mGlobContext.getApplicationContext().getResources().getColor(R.color.white);
            Drawable mainButtonBackground = mGlobContext.getApplicationContext().getResources().getDrawable(R.drawable.bg_main_single_button);
            //初始化显示文案、字体颜色、背景、点击事件
            updateBottomView(mainTextView, mainButtonBuilder, mainButtonTextColor, mainButtonBackground);
            bottomView = mainTextView;
        } else if (mainButtonBuilder == null) {
            TextView subButton = new TextView(getActivity());
            int subButtonTextColor = mGlobContext.getApplicationContext().getResources().getColor(R.color.text_666666);
            Drawable subButtonBackground = mGlobContext.getApplicationContext().getResources().getDrawable(R.drawable.bg_sub_single_button);
            //初始化显示文案、字体颜色、背景、点击事件
            updateBottomView(subButton, subButtonBuilder, subButtonTextColor, subButtonBackground);
            bottomView = subButton;
        } else {
            //主任务按钮
            TextView mainButton = new TextView(getActivity());
            int mainButtonTextColor = mGlobContext.getApplicationContext().getResources().getColor(R.color.white);
            Drawable mainButtonBackground = mGlobContext.getApplicationContext().getResources().getDrawable(R.drawable.bg_main_button);
            //初始化显示文案、字体颜色、背景、点击事件
            updateBottomView(mainButton, mainButtonBuilder, mainButtonTextColor, mainButtonBackground);
            //次级任务按钮
            TextView subButton = new TextView(getActivity());
            int subButtonTextColor = mGlobContext.getApplicationContext().getResources().getColor(R.color.text_666666);
            Drawable subButtonBackground = mGlobContext.getApplicationContext().getResources().getDrawable(R.drawable.bg_sub_button);
            //初始化显示文案、字体颜色、背景、点击事件
            updateBottomView(subButton, subButtonBuilder, subButtonTextColor, subButtonBackground);
            //底部布局LinearLayout
            LinearLayout buttonLayout = new LinearLayout(getActivity());
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Weight sum 2, with weight 1 on each button, splits the width left after the fixed
            // spacer evenly. For example, a 600 px row at density 2.0 has a 6 px spacer and 297 px
            // per button.
            buttonLayout.setWeightSum(2);
            //subButton属性
            LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            subParams.gravity = Gravity.CENTER_VERTICAL;
            //weight 为1，平分一半宽度
            subParams.weight = 1;
            buttonLayout.addView(subButton, subParams);
            //两个任务按钮间的分割线
            View line = new View(getActivity());
            line.setBackgroundDrawable(mGlobContext.getApplicationContext().getResources().getDrawable(R.color.cpt_djh_color_transparent_100));
            // A view 3 dp wide and 1 dp tall between the two buttons; it is the only fixed-width
            // child of the row.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(dip2px(mGlobContext, 3), dip2px(mGlobContext, 1));
            buttonLayout.addView(line, lineParams);
            LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            mainParams.gravity = Gravity.CENTER_VERTICAL;
            //weight 为1，平分一半宽度
            mainParams.weight = 1;
            buttonLayout.addView(mainButton, mainParams);
            bottomView = buttonLayout;
        }
        return bottomView;
    }

    /**
     * 更新底部按钮
     *
     * @param textView
     * @param bottomBuilder
     * @param defaultTextColor
     * @param defaultBackground
     */
    private void updateBottomView(@NonNull TextView textView, @NonNull BottomBuilder bottomBuilder, int defaultTextColor, Drawable defaultBackground) {
        // A null text leaves the button label empty.
        textView.setText(bottomBuilder.text);
        try {
            // A color of 0 counts as unset and falls back to the default, so the value 0 itself
            // cannot be chosen. If this throws, the error is logged only when logging is enabled,
            // and the rest of the setup still runs.
            textView.setTextColor((bottomBuilder.color != 0) ? bottomBuilder.color : defaultTextColor);
        } catch (Exception e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(NAME, e.getMessage());
            }
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        // A null background likewise falls back to the default drawable chosen for this button's
        // case.
        textView.setBackgroundDrawable((bottomBuilder.background != null) ? bottomBuilder.background : defaultBackground);
        // The builder's listener, which may be null, replaces any listener set earlier.
        textView.setOnClickListener(bottomBuilder.clickListener);
    }


    /**
     * 额外方法，可覆写，添加主任务（按钮）内容
     *
     * @return
     */
    public BottomBuilder mainBottomView() {
        // The default main button has no text, color or background of its own. Its click logs and
        // calls dismiss, which still skips a finishing activity.
        return new BottomBuilder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SuningLog.logEnabled) {
                    SuningLog.i(NAME, "main button click");
                }
                dismiss();
            }
        });
    }

    /**
     * 额外方法，可覆写，添加次级任务内容（按钮）
     *
     * @return
     */
    @Nullable
    public BottomBuilder subBottomView() {
        // Returning null means no secondary button. Overriding this to return a builder switches
        // the bottom row to the two-button layout.
        return null;
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 15 dp at
        // density 2.75 is 41.25 + 0.5 = 41.75, which gives 41 px.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 按钮样式（文案、字体颜色、背景、点击事件）
     */
    public class BottomBuilder {
        /**
         * Unset fields keep their defaults: a null text gives an empty label, and color 0 or a
         * null background falls back to the defaults in updateBottomView. BottomBuilder is an
         * inner, non-static class, so it is created from a GuideDialog instance, as mainBottomView
         * does, and each setter returns the builder for chaining.
         */
        private String text;
        private int color;
        private Drawable background;
        private View.OnClickListener clickListener;

        public BottomBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public BottomBuilder setTextColor(int color) {
            this.color = color;
            return this;
        }

        public BottomBuilder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public BottomBuilder setOnClickListener(View.OnClickListener onClickListener) {
            this.clickListener = onClickListener;
            return this;
        }
    }


}
