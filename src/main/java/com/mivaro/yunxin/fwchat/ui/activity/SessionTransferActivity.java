/*
 * Hosts two child screens in a TabHost, one for transfer to a person and one for transfer to a
 * channel (per the click-event labels), and switches between them with two custom header rows
 * instead of the TabHost's own indicators. onCreate reads chatId, channelId, contactId and appCode
 * from the launching Intent and forwards all four unchanged to both child activities. focous_on
 * holds the selected index. setTab and onResume both repaint the header labels from it by first
 * resetting every label and then highlighting one, so for index 0 or 1 exactly one label is lit.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;

/**
 * 会话转移
 */

public class SessionTransferActivity extends YunTaiChatBaseActivity {
    private String chatId;
    private String channelId;
    private String contactId;
    private String appCode;
    private Context mContext;
    private LinearLayout ll_session_one;
    private LinearLayout ll_session_two;
    private TextView tv_session_one;
    private TextView tv_session_two;
    private TextView tv_session_one_line;
    private TextView tv_session_two_line;
    /**
     * Index of the selected tab. Starting at 1 means the channel-transfer tab (index 1) is shown
     * and highlighted first, and onResume reads it to restore the highlight on each return.
     */
    private int focous_on = 1;

    private TabHost tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.yt_activity_session_transfer,true);
        chatId = getIntent().getStringExtra("chatId");
        channelId = getIntent().getStringExtra("channelId");
        contactId = getIntent().getStringExtra("contactId");
        appCode = getIntent().getStringExtra("appCode");
        initView();

        tabs = (TabHost) findViewById(R.id.mTabhost);
        // Tabs whose content is an Intent need the local activity manager passed to setup before
        // any addTab call, because each tab runs its child activity inside this one.
        tabs.setup(getLocalActivityManager());

        tabs.addTab(tabs
                .newTabSpec("tab0")
                .setIndicator("tab0")
                .setContent(new Intent(this, TransferPersonalActivity.class)
                        .putExtra("chatId", chatId)
                        .putExtra("channelId", channelId)
                        .putExtra("contactId", contactId)
                        .putExtra("appCode", appCode)));

        // The order of addTab fixes the indices used by setTab: tab0 is index 0 and tab1 is index
        // 1.
        tabs.addTab(tabs
                .newTabSpec("tab1")
                .setIndicator("tab1")
                .setContent(new Intent(this,
                        TransferAlleywayActivity.class).putExtra("chatId", chatId)
                        .putExtra("channelId", channelId)
                        .putExtra("contactId", contactId).putExtra("appCode", appCode)
                ));

        // This only switches the content. The header labels are coloured by onResume, which runs
        // after onCreate.
        tabs.setCurrentTab(focous_on);

    }

    /**
     * 顶部bar
     */
    private void initView() {
        setHeaderTitle("会话转移");

        ll_session_one = (LinearLayout) findViewById(R.id.ll_session_one);
        ll_session_two = (LinearLayout) findViewById(R.id.ll_session_two);

        tv_session_one = (TextView) findViewById(R.id.tv_session_one);
        tv_session_one_line = (TextView) findViewById(R.id.tv_session_one_line);
        tv_session_two = (TextView) findViewById(R.id.tv_session_two);
        tv_session_two_line = (TextView) findViewById(R.id.tv_session_two_line);

        // Each header row switches tabs through setTab and then records a custom statistics event.
        ll_session_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTab(0);
                StatisticsProcessor.setCustomEvent(getString(com.mivaro.mmds.R.string.app_name), "会话转个人$@$value",
                        YunTaiCloudTraceConfig.default_transfer_personal);
            }
        });
        ll_session_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTab(1);
                StatisticsProcessor.setCustomEvent(getString(com.mivaro.mmds.R.string.app_name), "会话转通道$@$value",
                        YunTaiCloudTraceConfig.default_transfer_way);
            }
        });
    }

    /**
     * Shows the tab at position, remembers it in focous_on and repaints the labels. Both are reset
     * to the unselected colours, then the chosen one gets color_FFB700 for its text and underline.
     * A position other than 0 or 1 leaves both labels unselected.
     */
    public void setTab(int position) {
        tabs.setCurrentTab(position);
        focous_on = position;
        clearAllImageSelected();

        switch (position) {
            case 0:
                tv_session_one.setTextColor(getResources().getColor(R.color.color_FFB700));
                tv_session_one_line.setBackgroundColor(getResources().getColor(R.color.color_FFB700));
                break;
            case 1:
                tv_session_two.setTextColor(getResources().getColor(R.color.color_FFB700));
                tv_session_two_line.setBackgroundColor(getResources().getColor(R.color.color_FFB700));
                break;
        }
    }

    /**
     * Resets both labels to color_333333 text with a white underline. setTab and onResume call it
     * first so a previously highlighted label does not stay lit.
     */
    private void clearAllImageSelected() {
        tv_session_one.setTextColor(getResources().getColor(R.color.color_333333));
        tv_session_one_line.setBackgroundColor(getResources().getColor(com.mivaro.vfast.R.color.white));
        tv_session_two.setTextColor(getResources().getColor(R.color.color_333333));
        tv_session_two_line.setBackgroundColor(getResources().getColor(com.mivaro.vfast.R.color.white));
    }

    @Override
    protected void onResume() {
        // Repeats setTab's highlighting without touching the TabHost, so returning to this screen
        // repaints the labels for focous_on. On first display this lights label two because
        // focous_on starts at 1.
        clearAllImageSelected();
        switch (focous_on) {
            case 0:
                tv_session_one.setTextColor(getResources().getColor(R.color.color_FFB700));
                tv_session_one_line.setBackgroundColor(getResources().getColor(R.color.color_FFB700));
                break;
            case 1:
                tv_session_two.setTextColor(getResources().getColor(R.color.color_FFB700));
                tv_session_two_line.setBackgroundColor(getResources().getColor(R.color.color_FFB700));
                break;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
