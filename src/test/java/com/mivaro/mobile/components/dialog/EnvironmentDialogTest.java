/*
 * Shows EnvironmentDialog on a plain activity, recreates the activity as a screen turn does, and
 * checks that tapping an environment in the restored dialog still removes the fragment tagged
 * "EnvironmentDialog".
 */
package com.mivaro.mobile.components.dialog;

import android.app.Activity;
import android.app.FragmentManager;

import com.mivaro.fwplus.AppTests;
import com.mivaro.fwplus.FwpTests;
import com.mivaro.mobile.components.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentDialogTest {

    /** The screen turns while the environment dialog shows: a choice in the recreated dialog still closes it. */
    @Test
    public void aChoiceClosesTheDialogAfterTheScreenIsRecreated() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        new EnvironmentDialog.Builder().setOnEnvironmentSelectedListener(env -> { }).show(screen.get().getFragmentManager());
        // Runs the show transaction now, so the dialog fragment is added before the activity is
        // recreated and is restored along with it.
        screen.get().getFragmentManager().executePendingTransactions();
        screen.recreate();

        // After recreate the controller holds a new activity, so the fragment manager is fetched
        // again instead of reusing the old screen's.
        FragmentManager fragments = screen.get().getFragmentManager();
        EnvironmentDialog dialog = (EnvironmentDialog) fragments.findFragmentByTag("EnvironmentDialog");
        FwpTests.frame();
        AppTests.tapShown(dialog.getDialog().findViewById(R.id.tv_envir_prd));
        // The dismiss is a fragment transaction; executing it now lets findFragmentByTag see the
        // removal.
        fragments.executePendingTransactions();
        assertNull(fragments.findFragmentByTag("EnvironmentDialog"));
    }
}
