/*
 * Base dialog fragment that fixes the frame style, sizes and centers its window, and routes
 * showing and dismissal through DialogManager. Subclasses supply the content view and exact pixel
 * width and height: onCreateView delegates to getCurrentView, and onStart writes the sizes into
 * the window attributes before the superclass starts. show and onDismiss both check the activity
 * and its fragment manager first. As a result, nothing is queued for a finishing activity, and a
 * dismissed dialog is either reported to DialogManager or removed from it.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.fwplus.R;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.dialog.SuningDialogFragment;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public abstract class MemberPayBaseDialog extends SuningDialogFragment {
    private static final String NAME = "MemberPayBaseDialog";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {
        return getCurrentView(container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the no-frame style and
        // customdialog theme take effect.
        setStyle(STYLE_NO_FRAME, R.style.customdialog);
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onStart() {
        // Width and height come from the subclass on every start and are written into the window
        // attributes, then the window is centered, all before super.onStart.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager m = dialogWindow.getWindowManager();
            Point windowSize = new Point();
            m.getDefaultDisplay().getSize(windowSize);
            int dialogWidth = getDialogWidth();
            WindowManager.LayoutParams dialogWindowAttributes = dialogWindow.getAttributes();
            dialogWindowAttributes.width = dialogWidth;
            dialogWindowAttributes.height = getDialogHeight();
            dialogWindow.setGravity(Gravity.CENTER); //改变窗口对齐方式
        }
        super.onStart();
    }

    protected abstract int getDialogHeight();

    protected abstract int getDialogWidth();

    protected abstract View getCurrentView(ViewGroup container);

    @Override
    public String getName() {
        return NAME;
    }

    public void show(SuningBaseActivity activity) {
        // A null or finishing activity only logs an error; the dialog is neither shown nor
        // registered with DialogManager.
        if (activity == null || activity.isFinishing()) {
            SuningLog.e(NAME, "show error : activity is null or activity isFinishing.");
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        if(manager == null) {
            SuningLog.e(NAME, "show error : fragment manager is null ");
            return;
        }
        SuningLog.d(NAME, "show custom dialog.");
        // Showing goes through the shared DialogManager instance rather than the fragment's own
        // show method.
        DialogManager.getInstance().showAllowingStateLoss(manager, this);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The superclass runs first. If the activity is gone or finishing, or has no fragment
        // manager, this dialog is removed from DialogManager; otherwise DialogManager.onDismiss
        // receives the manager.
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            SuningLog.e(NAME, "show error : activity is null or activity isFinishing.");
            DialogManager.getInstance().remove(this);
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        if (manager == null) {
            SuningLog.e(NAME, "show error : fragment manager is null ");
            DialogManager.getInstance().remove(this);
            return;
        }
        DialogManager.getInstance().onDismiss(manager);
    }

}
