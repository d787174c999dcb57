/*
 * Shows a second confirmation screen. One button logs in through YfbDoubleCheckLoginTask with the
 * ticket passed in, and the other only forwards to the target URL. The ticket, target URL and
 * provider type arrive as intent extras and stay in fields, used for the login request and for
 * building the binding URL. Every handled login result forwards through floorUrlJump and then
 * closes the screen.
 */
package com.mivaro.fwplus.memberlogin.login.doublechecklogin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.doublechecklogin.task.YfbDoubleCheckLoginTask;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.view.header.HeaderBuilder;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.config.SuningUrl;

public class DoubleCheck2Activity extends SuningBaseActivity implements SuningNetTask.OnResultListener {
    /**
     * Sent unchanged as trustTicket in the login request; read once in onCreate.
     */
    private String ticket;
    private String targetUrl;
    private String providerType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_check2, true);
        setSatelliteMenuVisible(false);
        Button loginYfb = (Button) findViewById(R.id.button_sure);
        Button loginEbuy = (Button) findViewById(R.id.button_sure2);
        ticket = getIntent().getStringExtra("ticket");
        targetUrl = getIntent().getStringExtra("targetUrl");
        providerType = getIntent().getStringExtra("providerType");
        String sourceApp = getIntent().getStringExtra("sourceApp");
        // DoubleCheckActivity passes no sourceApp extra, so this built-in default name fills both
        // formatted strings when the screen is opened from there.
        if (TextUtils.isEmpty(sourceApp)) {
            sourceApp = "易付宝";
        }
        String format1 = String.format(getResources().getString(R.string.login_double_check2_show), sourceApp);
        String format2 = String.format(getResources().getString(R.string.login_double_check2_ues_yfb), sourceApp);

        TextView tv_use = (TextView) findViewById(R.id.tv_use);
        tv_use.setText(format1);
        // Looks up the same view as loginYfb, so this formatted label ends up on the login button.
        Button button_sure = (Button) findViewById(R.id.button_sure);
        button_sure.setText(format2);


        loginYfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yfbLogin();

            }
        });

        loginEbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips login entirely; finish runs even when targetUrl is empty and nothing is
                // opened.
                floorUrlJump(targetUrl);
                finish();
            }
        });
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    private void yfbLogin() {
        YfbDoubleCheckLoginTask yfbDoubleCheckLoginTask = new YfbDoubleCheckLoginTask(ticket, targetUrl);
        yfbDoubleCheckLoginTask.setLoadingType(1);
        yfbDoubleCheckLoginTask.setOnResultListener(this);
        yfbDoubleCheckLoginTask.execute();
    }

    @Override
    protected void onCreateHeader(HeaderBuilder header) {
        super.onCreateHeader(header);
        header.setTitle("苏宁易购登录");
        header.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        header.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        if (task.isCanceled()) {
            return;
        } else {
            if (result != null && result.isSuccess()) {
                getUserService().afterLogin(false);
                floorUrlJump(targetUrl);

            } else if (result != null && result.getErrorCode() == -1) {
                floorUrlJump(targetUrl);
            } else if (result != null && result.getErrorCode() == -3) {
                // Uri.encode escapes reserved characters in each value, so a targetUrl of a/b?c=1
                // becomes a%2Fb%3Fc%3D1 and stays a single query parameter.
                String bindUrl = SuningUrl.REG_SUNING_COM + "srs-web/thirdPartyLogOrReg.do?bindingTicket=" +
                        Uri.encode(result.getErrorMessage()) + "&providerType=" + Uri.encode(providerType) + "&agentType=wap" + "&targetUrl=" + Uri.encode(targetUrl);
                floorUrlJump(bindUrl);

            } else {
                floorUrlJump(targetUrl);
            }

            finish();
        }
    }

    private void floorUrlJump(String url) {
        // Null or empty URLs are ignored, so callers can pass an extra that was never set.
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(DoubleCheck2Activity.this, url);
        }

    }
}
