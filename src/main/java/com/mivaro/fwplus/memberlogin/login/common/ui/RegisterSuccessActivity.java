/*
 * Shows a full-screen page after registration with a close icon, a gift text and two buttons whose
 * labels and links can be replaced by a promotion request started in init. A button's tag holds
 * the link from that response, and each click handler reads the tag, falling back to fixed routes
 * when no link arrived. Every click records a statistics event and then finishes the activity.
 * Page statistics fields are set in onCreate after the views are wired.
 */
package com.mivaro.fwplus.memberlogin.login.common.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.login.barcode.model.EbuyFloorItem;
import com.mivaro.fwplus.memberlogin.login.common.task.RegisterPromotionTask;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.HashMap;
import java.util.List;

/**
 * 注册成功
 */

public class RegisterSuccessActivity extends SuningBaseActivity {

    private String eppToken;
    private String eppUrl;

    private Button btn_gift_hangout, btn_go_pick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_register_success, false);
        setSatelliteMenuVisible(false);
        // Forces the window to fill the screen in both dimensions, whatever size the theme would
        // give it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Must follow setContentView, because init looks up views by id in this layout and calls
        // methods on them.
        init();

        // The page name is the localized string from getStatisticsTitle, so statistics use the
        // same title the page reports elsewhere.
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.login_layer4_register_gift));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.login_page_register_success_gift);
    }

    private void init() {
        // The close icon records its click and finishes without navigating anywhere.
        findViewById(R.id.iv_gift_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsTools.setClickEvent("1391402");
                StatisticsTools.setSPMClick("139", "14", "1391402", null, null);
                RegisterSuccessActivity.this.finish();
            }
        });
        btn_gift_hangout = (Button) findViewById(R.id.btn_gift_hangout);
        btn_gift_hangout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsTools.setClickEvent("1030229");
                StatisticsTools.setSPMClick("103", "2", "1030229", null, null);
                // The tag is non-null only when the promotion response gave a non-empty link for
                // the left button; otherwise routing uses ModuleMember.pageRouter with fixed
                // arguments.
                if (btn_gift_hangout.getTag() != null) {
                    ModuleMember.homeBtnForward(RegisterSuccessActivity.this, (String) btn_gift_hangout.getTag());
                } else {
                    ModuleMember.pageRouter(RegisterSuccessActivity.this, 0, 1001, null);
                }
                // Finishing after starting the next screen keeps this page out of the back stack,
                // so Back from the destination does not return here.
                RegisterSuccessActivity.this.finish();
            }
        });
        btn_go_pick = (Button) findViewById(R.id.btn_get_gift);
        btn_go_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsTools.setClickEvent("1391401");
                StatisticsTools.setSPMClick("139", "14", "1391401", null, null);
                // Same pattern as the left button, but the fallback is a web page built from a
                // base URL constant plus a fixed file name.
                if (btn_go_pick.getTag() != null) {
                    toWebViewActivity((String) btn_go_pick.getTag());
                } else {
                    final String h5Url = SuningUrl.C_M_SUNING_COM + "xrhb0718.html";
                    toWebViewActivity(h5Url);
                }
                RegisterSuccessActivity.this.finish();
            }
        });
        TextView tv_gift = (TextView) findViewById(R.id.tv_success_gift);
        Spannable wordtoSpan = new SpannableString(getString(R.string.login_register_gift_bag));
        // Colors the characters at index 7, 8 and 9 red (the end index 10 is exclusive), so the
        // resource string must be at least 10 characters long or setSpan throws.
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_gift.setText(wordtoSpan);

        // The request runs asynchronously; until its result arrives the buttons keep their layout
        // labels and null tags, so a click in the meantime uses the fallbacks.
        RegisterPromotionTask floorsTask = new RegisterPromotionTask();
        StatsUtils.setPageName(floorsTask,
                "com.mivaro.fwplus.memberlogin.login.common.ui.LOGIN_RegisterSuccessActivity");
        floorsTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null or failed result leaves both buttons exactly as the layout set them.
                if (result != null && result.isSuccess()) {
                    // Only the keys freshLeftButton and freshRightButton are read, and only the
                    // first item of each list is used.
                    HashMap<String, List<EbuyFloorItem>> promotions = (HashMap<String, List<EbuyFloorItem>>) result.getData();
                    if (promotions.containsKey("freshLeftButton")) {
                        List<EbuyFloorItem> leftButton = promotions.get("freshLeftButton");
                        if (null != leftButton && !leftButton.isEmpty()) {
                            EbuyFloorItem floor = leftButton.get(0);
                            // Name and link are applied independently: an item with a name but an
                            // empty link changes the label while the click still takes the
                            // fallback route.
                            if (!TextUtils.isEmpty(floor.getName())) {
                                btn_gift_hangout.setText(floor.getName());
                            }
                            if (!TextUtils.isEmpty(floor.getLinkUrl())) {
                                btn_gift_hangout.setTag(floor.getLinkUrl());
                            }
                        }
                    }
                    if (promotions.containsKey("freshRightButton")) {
                        List<EbuyFloorItem> registerButton = promotions.get("freshRightButton");
                        if (null != registerButton && !registerButton.isEmpty()) {
                            EbuyFloorItem floor = registerButton.get(0);
                            if (!TextUtils.isEmpty(floor.getName())) {
                                btn_go_pick.setText(floor.getName());
                            }
                            if (!TextUtils.isEmpty(floor.getLinkUrl())) {
                                btn_go_pick.setTag(floor.getLinkUrl());
                            }
                        }
                    }
                    SuningLog.i("promotions size " + promotions.size());
                }
            }
        });
        // Starts the request; the listener above is already attached, so no result can be missed.
        floorsTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the given URL in the app's web view through the base intent helper.
     */
    private void toWebViewActivity(final String url) {
        SuningBaseIntent intent = new SuningBaseIntent(this);
        intent.toWebView(url);
    }
}
