/*
 * Entry screen for a login that arrives with a third-party ticket. It reads sysCode, ticket,
 * provider type and a URL-decoded target from the intent. With no ticket it forwards at once;
 * otherwise it arms the confirm button, which sends DoubleCheckLoginTask. Results of both that
 * task and the account check task come back to onResult, which tells them apart by task id. The
 * account check can swap in a new ticket, open a binding page, or hand off to
 * DoubleCheck2Activity. The ticket and doubleCheckLoginTask fields are shared between the click
 * listener and onResult.
 */
package com.mivaro.fwplus.memberlogin.login.doublechecklogin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.doublechecklogin.model.CheckIsSameResult;
import com.mivaro.fwplus.memberlogin.login.doublechecklogin.task.CheckAcountTask;
import com.mivaro.fwplus.memberlogin.login.doublechecklogin.task.DoubleCheckLoginTask;
import com.mivaro.fwplus.memberlogin.login.util.CUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.view.header.HeaderBuilder;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.service.ebuy.config.SuningUrl;

import java.net.URLDecoder;

public class DoubleCheckActivity extends SuningBaseActivity implements SuningNetTask.OnResultListener {
    /**
     * Task ids set with setId let onResult route each result, so the two values must differ.
     */
    private static final int REQUEST_DOUBLE_CHECK_LOGIN = 1;
    private static final int REQUEST_CHECK_AMOUNT = 2;
    private String sysCode;
    private String targetUrl;
    private String ticket;
    /**
     * Holds the latest login request, so a repeated tap can cancel one that is still running.
     */
    private DoubleCheckLoginTask doubleCheckLoginTask;
    private String providerType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_check, true);
        setSatelliteMenuVisible(false);
        sysCode = getIntent().getStringExtra("sysCode");
        // The target URL comes in the adId extra in URL-encoded form, so it is decoded on the next
        // line.
        targetUrl = getIntent().getStringExtra("adId");
        targetUrl = URLDecoder.decode(targetUrl);
        ticket = getIntent().getStringExtra("ticket");
        providerType = getIntent().getStringExtra("providerType");
        getIntent().getStringExtra("MAName");
        getIntent().getStringExtra("MAValue");
        String sourceApp = getIntent().getStringExtra("sourceApp");
        String format = String.format(getResources().getString(R.string.login_double_check_use), sourceApp);
        TextView mFromTextView = (TextView) findViewById(R.id.tv_use);
        mFromTextView.setText(format);

        // With no ticket there is nothing to verify, so the screen forwards and closes without
        // arming the button.
        if (TextUtils.isEmpty(ticket)) {
            floorUrlJump(targetUrl);
            finish();
        } else {
            setLoginListener();
        }

    }

    private void checkIsSameAccount() {
        CheckAcountTask checkAcountTask = new CheckAcountTask(sysCode, ticket);
        checkAcountTask.setLoadingType(1);
        checkAcountTask.setId(REQUEST_CHECK_AMOUNT);
        checkAcountTask.setOnResultListener(this);
        checkAcountTask.execute();
    }

    @Override
    public String getStatisticsTitle() {
        return null;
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
            // Login result, mapped as in DoubleCheck2Activity: success calls afterLogin before
            // forwarding, -3 builds the binding URL from the error message, and anything else
            // forwards to targetUrl. The screen then finishes in every case.
            if (task.getId() == REQUEST_DOUBLE_CHECK_LOGIN) {
                if (result != null && result.isSuccess()) {
                    getUserService().afterLogin(false);
                    floorUrlJump(targetUrl);

                } else if (result != null && result.getErrorCode() == -1) {
                    floorUrlJump(targetUrl);
                } else if (result != null && result.getErrorCode() == -3) {
                    String bindUrl = SuningUrl.REG_SUNING_COM + "srs-web/thirdPartyLogOrReg.do?bindingTicket=" + Uri.encode(result.getErrorMessage()) + "&providerType=" + Uri.encode(providerType) + "&agentType=wap" + "&targetUrl=" + Uri.encode(targetUrl);
                    floorUrlJump(bindUrl);

                } else {
                    floorUrlJump(targetUrl);
                }
                finish();
            } else if (task.getId() == REQUEST_CHECK_AMOUNT) {
                // The listener reads the ticket field at click time, so a ticket swapped in by the
                // isSame branch below is used on the next tap.
                setLoginListener();
                if (result != null && result.isSuccess()) {
                    CheckIsSameResult checkIsSameResult = (CheckIsSameResult) result.getData();
                    // needBind is checked first; CheckAcountTask sets it only for code 0005, where
                    // isSame is false.
                    if (checkIsSameResult.isNeedBind()) {
                        String bindUrl = SuningUrl.REG_SUNING_COM + "srs-web/thirdPartyLogOrReg.do?bindingTicket=" + Uri.encode(checkIsSameResult.getTicket()) + "&providerType=" + Uri.encode(providerType) + "&agentType=wap" + "&targetUrl=" + Uri.encode(targetUrl);
                        floorUrlJump(bindUrl);
                        finish();
                    } else if (checkIsSameResult.isSame()) {
                        // Same account: the screen stays open with the returned login ticket, so
                        // the next confirm tap logs in with it.
                        ticket = checkIsSameResult.getTicket();

                    } else {
                        // Different account with no returned ticket: nothing can be offered, so it
                        // forwards to the target. With a ticket, DoubleCheck2Activity takes over
                        // and receives ticket, targetUrl and providerType but no sourceApp.
                        if (TextUtils.isEmpty(checkIsSameResult.getTicket())) {
                            floorUrlJump(targetUrl);
                            finish();
                        } else {

                            Intent intent = new Intent(DoubleCheckActivity.this, DoubleCheck2Activity.class);
                            intent.putExtra("ticket", checkIsSameResult.getTicket());
                            intent.putExtra("targetUrl", targetUrl);
                            intent.putExtra("providerType", providerType);
                            startActivity(intent);
                            finish();
                        }
                    }

                } else {
                    // Any unsuccessful check result, including null, shows a short toast and
                    // leaves the screen open.
                    Toast.makeText(DoubleCheckActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    private void floorUrlJump(String url) {
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(DoubleCheckActivity.this, url);
        }

    }

    private void setLoginListener() {


        findViewById(R.id.button_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that CUtils.isFastDoubleClick flags as repeats are dropped before any
                // request is built.
                if (CUtils.isFastDoubleClick(500)) {
                    return;
                }

                if (TextUtils.isEmpty(ticket)) {
                    floorUrlJump(targetUrl);
                    finish();
                } else {
                    // A canceled task's onResult returns early on isCanceled, so only the newest
                    // request navigates.
                    if (doubleCheckLoginTask != null && doubleCheckLoginTask.isRunning()) {

                        doubleCheckLoginTask.cancel();
                    }
                    // Built on each tap from the current ticket field, so a ticket swapped in by
                    // the account check is the one sent.
                    doubleCheckLoginTask = new DoubleCheckLoginTask(targetUrl, sysCode, ticket);
                    doubleCheckLoginTask.setId(REQUEST_DOUBLE_CHECK_LOGIN);
                    doubleCheckLoginTask.setOnResultListener(DoubleCheckActivity.this);
                    doubleCheckLoginTask.execute();
                }
            }
        });
    }
}
