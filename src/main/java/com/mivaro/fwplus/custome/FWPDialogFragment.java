/*
 * Base dialog fragment whose showAllowingStateLoss shows the dialog through a transaction
 * committed with state loss allowed. Before that it sets DialogFragment's private mDismissed and
 * mShownByMe fields by reflection, as a normal show would, and subclasses supply getName.
 */
package com.mivaro.fwplus.custome;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.mivaro.fwplus.utils.FWPlusLog;

import java.lang.reflect.Field;

public abstract class FWPDialogFragment extends DialogFragment {

    abstract public String getName();

    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // mDismissed
            Field fd = DialogFragment.class.getDeclaredField("mDismissed");
            fd.setAccessible(true);
            fd.set(this, false);

            // mShownByMe
            Field sbyme = DialogFragment.class.getDeclaredField("mShownByMe");
            sbyme.setAccessible(true);
            sbyme.set(this, true);

            // Runs only once both fields are set; any exception above skips the add and is only
            // logged, so the dialog is then not shown.
            FragmentTransaction ft = manager.beginTransaction();

            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (NoSuchFieldException e) {
            FWPlusLog.e("", e);
        } catch (IllegalAccessException e) {
            FWPlusLog.e("", e);
        } catch (Exception e) {
            FWPlusLog.e("", e);
        }
    }
}
