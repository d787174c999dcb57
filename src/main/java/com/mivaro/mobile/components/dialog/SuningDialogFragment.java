package com.mivaro.mobile.components.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

/**
 * Base of the SDK's dialogs: each dialog names itself, and that name is its fragment tag.
 */
public abstract class SuningDialogFragment extends DialogFragment {

    public abstract String getName();

    public void show(FragmentManager manager) {
        if (manager == null) {
            SuningLog.e(getName(), "show error : fragment manager is null.");
            return;
        }
        show(manager, getName());
    }

    /**
     * Adds the dialog with commitAllowingStateLoss, so it can be shown after the host saved its
     * state.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        if (manager == null) {
            SuningLog.e(getName(), "show error : fragment manager is null.");
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
