/*
 * Abstract base for the login screens; it adds no members to its parent activity.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.ui;

import com.mivaro.mobile.SuningBaseActivity;

public abstract class LoginBaseActivity extends SuningBaseActivity {
}
