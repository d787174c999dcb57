/*
 * Empty abstract layer over SuningBaseActivity that LoginNewActivity extends; it declares no
 * members.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common.ui;

import com.mivaro.mobile.SuningBaseActivity;

public abstract class LoginBaseActivity extends SuningBaseActivity {
}
