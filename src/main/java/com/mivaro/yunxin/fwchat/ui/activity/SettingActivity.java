/*
 * Shows the chat settings screen: vibration and sound switches, a default status choice between an
 * online row and a busy row, links to the quick reply list and to avatar editing, and a one-time
 * guide. initData loads the starting values through SettingUtil into mIsVibration, mIsVoice and
 * mDefaultStatus, and initView then paints the switches and check marks from them. Each click
 * handler reads the matching field to choose what to do, updates the icon, then calls a save
 * method that updates the field and writes the value. The values go to the private "setting"
 * preferences under keys prefixed with the current user ID.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.sastatistics.StatisticsProcessor;
import com.mivaro.yunxin.fwchat.YunTaiChatBaseActivity;
import com.mivaro.yunxin.fwchat.config.YunTaiCloudTraceConfig;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.utils.SettingUtil;
import com.mivaro.yunxin.fwchat.utils.YunxinPreferenceUtil;

public class SettingActivity extends YunTaiChatBaseActivity {
    private static final String TAG = "SettingActivity";

    /**
     * In-memory copy of the vibration switch. The click handler toggles based on it, so
     * saveIsVibration must keep it in step with what was written.
     */
    private boolean mIsVibration;
    private boolean mIsVoice;
    /**
     * Default status code. "1" goes with the online row and "3" with the busy row. Any other
     * value, null included, leaves both check marks as the layout defines them at startup.
     */
    private String mDefaultStatus;


    private ImageView mVibrationSwitchView;
    private ImageView mVoiceSwitchView;


    private RelativeLayout mCommonLanguageRootView;

    private RelativeLayout mOnLineRootView;
    private RelativeLayout mBusyRootView;
    private TextView mPushSettingText;
    private ImageView mPushSettingView;

    private ImageView mOnLineCheckedView;
    private ImageView mBusyCheckedView;

    private String mUserID;

    private RelativeLayout rl_modify_header_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yt_activity_setting, true);
        initData();
        setHeaderTitle("云信设置");
        initView();
        // The flag is set to false before the guide activity starts, so a later onCreate skips the
        // guide while the stored flag stays false.
        if(YunxinPreferenceUtil.getGuideSwitch(this, "setting_guide")){
            YunxinPreferenceUtil.setGuideSwitch(this,"setting_guide",false);
            startGuideActivity();
        }
    }

    /**
     * Opens YTGuideActivity with guideType "setting_guide", the same key used for the stored guide
     * flag.
     */
    private void startGuideActivity(){
        Intent intent = new Intent();
        intent.putExtra("guideType","setting_guide");
        intent.setClass(SettingActivity.this,YTGuideActivity.class);
        startActivity(intent);
    }

    /**
     * Must run before initView, which paints the switches and check marks from the values loaded
     * here. mUserID stays null when there is no user info.
     */
    private void initData() {
        YunTaiUserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            mUserID = userInfo.userID;
        }

        mIsVibration = SettingUtil.isVibration(this);
        mIsVoice = SettingUtil.isVoice(this);

        mDefaultStatus = SettingUtil.getDefaultStatus(this);
    }

    private void initView() {


        mPushSettingText = (TextView) findViewById(R.id.push_setting_text);
        mPushSettingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mPushSettingView = (ImageView) findViewById(R.id.push_setting_arrow);
        mPushSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mVibrationSwitchView = (ImageView) findViewById(R.id.vibration_switch);
        mVibrationSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the in-memory state: on turns off and off turns on. The icon is
                // swapped before the value is saved, and a matching statistics event is then sent.
                if (mIsVibration){
                    mVibrationSwitchView.setBackgroundResource(R.drawable.icon_setting_switch_off);

                    saveIsVibration(false);
                    StatisticsProcessor.setCustomEvent(getString(com.mivaro.mmds.R.string.app_name), "振动关$@$value",
                        YunTaiCloudTraceConfig.vibrate_close);
                }else{
                    mVibrationSwitchView.setBackgroundResource(R.drawable.icon_setting_switch_on);

                    saveIsVibration(true);
                    StatisticsProcessor.setCustomEvent(getString(com.mivaro.mmds.R.string.app_name), "振动开$@$value",
                        YunTaiCloudTraceConfig.vibrate_open);
                }
            }
        });

        mVoiceSwitchView = (ImageView) findViewById(R.id.voice_switch);
        mVoiceSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle pattern as vibration, using mIsVoice and saveIsVoice.
                if (mIsVoice){
                    mVoiceSwitchView.setBackgroundResource(R.drawable.icon_setting_switch_off);
                    saveIsVoice(false);
                    StatisticsProcessor.setCustomEvent(getString(com.mivaro.mmds.R.string.app_name), "声音关$@$value",
                        YunTaiCloudTraceConfig.voice_close);
                }else {
                    mVoiceSwitchView.setBackgroundResource(R.drawable.icon_setting_switch_on);
                    saveIsVoice(true);
                    StatisticsProcessor.setCustomEvent(getString(com.mivaro.mmds.R.string.app_name), "声音开$@$value",
                        YunTaiCloudTraceConfig.voice_open);
                }
            }
        });

        mCommonLanguageRootView = (RelativeLayout) findViewById(R.id.common_language_root);
        mCommonLanguageRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view ){
                goCommonLanguage();
            }
        });


        mOnLineRootView = (RelativeLayout) findViewById(R.id.online_root);
        mOnLineRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the status changes. Clicking the row that is already selected
                // saves nothing and sends no event. mBusyCheckedView is assigned later in
                // initView, but no click can arrive before initView returns.
                if (!"1".equals(mDefaultStatus)){
                    mOnLineCheckedView.setVisibility(View.VISIBLE);
                    mBusyCheckedView.setVisibility(View.INVISIBLE);
                    saveDefaultStatus("1");
                    StatisticsProcessor.setCustomEvent(getString(com.mivaro.mmds.R.string.app_name), "默认在线$@$value",
                        YunTaiCloudTraceConfig.default_online);
                }
            }
        });
        mOnLineCheckedView = (ImageView) findViewById(R.id.online_checked);

        mBusyRootView = (RelativeLayout) findViewById(R.id.busy_root);
        mBusyRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the online row, for status "3".
                if (!"3".equals(mDefaultStatus)){
                    mOnLineCheckedView.setVisibility(View.INVISIBLE);
                    mBusyCheckedView.setVisibility(View.VISIBLE);
                    saveDefaultStatus("3");
                    StatisticsProcessor.setCustomEvent(getString(com.mivaro.mmds.R.string.app_name), "默认离开$@$value",
                        YunTaiCloudTraceConfig.default_away);
                }
            }
        });
        mBusyCheckedView = (ImageView) findViewById(R.id.busy_checked);
        /**
         * 初始化显示
         */
        if (mIsVibration){
            mVibrationSwitchView.setBackgroundResource(R.drawable.icon_setting_switch_on);
        }else{
            mVibrationSwitchView.setBackgroundResource(R.drawable.icon_setting_switch_off);
        }
        if (mIsVoice){
            mVoiceSwitchView.setBackgroundResource(R.drawable.icon_setting_switch_on);
        }else {
            mVoiceSwitchView.setBackgroundResource(R.drawable.icon_setting_switch_off);
        }
        if ("1".equals(mDefaultStatus)){
            mOnLineCheckedView.setVisibility(View.VISIBLE);
            mBusyCheckedView.setVisibility(View.INVISIBLE);
        }else if("3".equals(mDefaultStatus)){
            mOnLineCheckedView.setVisibility(View.INVISIBLE);
            mBusyCheckedView.setVisibility(View.VISIBLE);
        }

        rl_modify_header_img = (RelativeLayout) findViewById(R.id.rl_modify_header_img);
        rl_modify_header_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without user info there is no ID or photo to pass, so the click is ignored.
                if (getUserInfo() == null){
                    return;
                }
                // ModifyHeaderImgActivity receives the user ID, the current photo URL and
                // comeFrompage "setting".
                Intent intent = new Intent();
                intent.putExtra("id",getUserInfo().userID);
                intent.putExtra("picUrl",getUserInfo().userPhoto);
                intent.putExtra("comeFrompage","setting");
                intent.setClass(SettingActivity.this, ModifyHeaderImgActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Updates the field first so the next click toggles from the new value, then writes it under
     * userID + "_isVibration". For a user ID of u1 the key is "u1_isVibration", and with no user
     * info it is just "_isVibration". commit() writes synchronously, and its boolean result is not
     * checked.
     */
    private void saveIsVibration(boolean isVibration) {
        mIsVibration = isVibration;
        String userID="";
        if (getUserInfo()==null){
            userID="";
        }else{
            userID=getUserInfo().userID;
        }
        getSharedPreferences("setting", MODE_PRIVATE).edit().putBoolean(userID+"_isVibration",
            isVibration).commit();
    }

    /**
     * Same scheme as saveIsVibration, with the key suffix "_isVoice".
     */
    private void saveIsVoice(boolean isVoice) {
        mIsVoice = isVoice;
        String userID="";
        if (getUserInfo()==null){
            userID="";
        }else{
            userID=getUserInfo().userID;
        }
        getSharedPreferences("setting", MODE_PRIVATE).edit().putBoolean(userID+"_isVoice", isVoice)
            .commit();
    }

    /**
     * Same scheme, with the key suffix "_defaultStatus", stored as a string such as "1" or "3".
     */
    private void saveDefaultStatus(String defaultStatus) {
        mDefaultStatus = defaultStatus;
        String userID="";
        if (getUserInfo()==null){
            userID="";
        }else{
            userID=getUserInfo().userID;
        }
        getSharedPreferences("setting", MODE_PRIVATE).edit().putString(userID+"_defaultStatus",
            defaultStatus).commit();
    }


    /**
     * Opens the quick reply list with comeFrompage "setting", the same marker passed to the avatar
     * screen.
     */
    private void goCommonLanguage() {

        Intent intent = new Intent();
        intent.putExtra("comeFrompage","setting");
        intent.setClass(SettingActivity.this, QuickReplyExpandableListActivity.class);
        startActivity(intent);
    }
}
