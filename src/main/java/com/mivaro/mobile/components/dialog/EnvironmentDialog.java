/*
 * Lets the user pick one of three environments, "sit", "pre" or "prd", from a frameless, centred
 * dialog that the Builder makes non-cancelable. Each of the three text views reports its code to
 * the registered listener and then dismisses the dialog. The Builder creates the dialog with the
 * listener already set and cancellation turned off, and its show method refuses a null
 * FragmentManager. onStart sizes the window to 88% of the display width before calling the base
 * onStart.
 */
package com.mivaro.mobile.components.dialog;

import android.app.FragmentManager;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.mobile.components.R;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

public class EnvironmentDialog extends SuningDialogFragment {
    private static final String NAME = "EnvironmentDialog";

    private OnEnvironmentSelectedListener mEnvirListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View containerView = inflater.inflate(R.layout.dialog_environment, container, false);

        View sitView = containerView.findViewById(R.id.tv_envir_sit);
        View preView = containerView.findViewById(R.id.tv_envir_pre);
        View prdView = containerView.findViewById(R.id.tv_envir_prd);

        sitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener (a dialog the system recreated has none), a click only
                // dismisses; the dialog is not cancelable, so choosing is the one way out.
                if (mEnvirListener != null) {
                    mEnvirListener.onEnvironmentSelected(OnEnvironmentSelectedListener.SIT);
                }
                dismissAllowingStateLoss();
            }
        });
        preView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnvirListener != null) {
                    mEnvirListener.onEnvironmentSelected(OnEnvironmentSelectedListener.PRE);
                }
                dismissAllowingStateLoss();
            }
        });
        prdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEnvirListener != null) {
                    mEnvirListener.onEnvironmentSelected(OnEnvironmentSelectedListener.PRD);
                }
                dismissAllowingStateLoss();
            }
        });

        return containerView;
    }

    /**
     * These codes are the values passed to onEnvironmentSelected, one per click of the matching
     * view.
     */
    public interface OnEnvironmentSelectedListener {
        String SIT = "sit";
        String PRE = "pre";
        String PRD = "prd";

        void onEnvironmentSelected(String env);
    }

    public void setOnEnvironmentSelectedListener(OnEnvironmentSelectedListener listener) {
        this.mEnvirListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.customdialog);
    }

    @Override
    public void onStart() {
        // Window width, height and gravity are set before super.onStart at the end of this method.
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager windowManager = window.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            // The width is 88% of the display width, truncated: a display 1080 px wide gives
            // (int)(1080 * 0.88) = 950 px.
            window.getAttributes().width = (int) (outSize.x * 0.88f);
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
            //MiddleDialog 显示在中间
            window.setGravity(Gravity.CENTER);
        }
        super.onStart();
    }

    @Override
    public String getName() {
        return NAME;
    }

    public static class Builder {

        private OnEnvironmentSelectedListener mmEnvirListener;

        public Builder setOnEnvironmentSelectedListener(OnEnvironmentSelectedListener listener) {
            this.mmEnvirListener = listener;
            return this;
        }

        /**
         * Cancellation is turned off only here, so a dialog made with a plain new
         * EnvironmentDialog() stays cancelable unless the caller also turns it off.
         */
        public EnvironmentDialog create() {
            EnvironmentDialog environmentDialog = new EnvironmentDialog();
            environmentDialog.setOnEnvironmentSelectedListener(mmEnvirListener);
            environmentDialog.setCancelable(false);

            return environmentDialog;
        }

        /**
         * Creates a fresh dialog on every call and shows it under the dialog's name as tag.
         */
        public void show(FragmentManager fragmentManager) {
            // A null manager is logged when logging is on, and nothing is shown.
            if (fragmentManager == null) {
                if (SuningLog.logEnabled) {
                    SuningLog.e(NAME, "show error : fragment manager is null.");
                }

                return;
            }

            EnvironmentDialog dialog = create();
            if (SuningLog.logEnabled) {
                SuningLog.d(NAME, "show custom dialog.");
            }
            dialog.show(fragmentManager, dialog.getName());
        }
    }
}
