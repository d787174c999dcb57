/*
 * Shows a single on/off image that controls whether YXLog writes local logs. The starting state
 * comes from the static YXLog.logEnabled flag, not from the stored preference. Each tap flips the
 * flag right away and saves the new value under "log_switch" in FWPlusSP.
 */
package com.mivaro.fwplus.my.setttings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.dao.sp.FWPlusSP;
import com.mivaro.yunxin.fwchat.utils.log.YXLog;

public class LogSwitchActivity extends BaseActivity {

    private ImageView mWriteLocalLog;

    /**
     * Local copy of the switch state, kept in step with YXLog.logEnabled by each click.
     */
    private boolean mWriteLocalLogStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_switch, true);

        setHeaderTitle(getString(R.string.setting_log_switch));
        showTitleLine(true);
        setSatelliteMenuVisible(false);

        mWriteLocalLogStatus = YXLog.logEnabled;

        mWriteLocalLog = (ImageView)findViewById(R.id.switch_open_write_log);
        mWriteLocalLog.setImageResource(mWriteLocalLogStatus? R.drawable.my_setting_switch_on: R.drawable.my_setting_switch_off);
        mWriteLocalLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is picked from the old state before the flip, so it shows the new
                // state. For example, on→off shows the off drawable.
                mWriteLocalLog.setImageResource(mWriteLocalLogStatus? R.drawable.my_setting_switch_off: R.drawable.my_setting_switch_on);
                mWriteLocalLogStatus = !mWriteLocalLogStatus;
                // The flag is updated at once so logging changes without a restart. The preference
                // write keeps the choice for whatever reads "log_switch".
                YXLog.logEnabled = mWriteLocalLogStatus;
                FWPlusSP.getInstance().putPreferencesVal("log_switch", mWriteLocalLogStatus);
            }
        });
    }
}
