// Stand-in for the maker's plugin host activity (com.mivaro.dl.ebuy.dynamicload, not available):
// without a plugin loader the activity is its own "that".
package com.mivaro.dl.ebuy.dynamicload;

import android.app.Activity;

public class SuningDLBaseActivity extends Activity {
    public Activity that = this;
}
