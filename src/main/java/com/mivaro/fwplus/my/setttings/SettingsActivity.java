/*
 * Shows the settings screen: toggles for receiving messages, vibration and sound, plus cache and
 * session clearing, version info, feedback, privacy pages, logout and account deletion. Stored
 * toggle values are read through static SettingsPresenter getters before the layout is inflated.
 * Each tap flips the local flag and writes it back through the presenter instance. That instance
 * is held only through setPresenter, and onResume asks it to refresh cache size and version, while
 * setCacheCountTv and setVersion are the public entry points that update those rows. Account
 * deletion reports through the SettingsDelUserInfoView callbacks and ends in the same logout path
 * as the log-off button.
 */
package com.mivaro.fwplus.my.setttings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.fwplus.MyApplication;
import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.memberlogin.newlogin.common2.ui.LoginNewActivity;
import com.mivaro.fwplus.my.feedback.FeedbackActivity;
import com.mivaro.fwplus.utils.ActivityManager;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.NetworkUtils;
import com.mivaro.fwplus.utils.ToastUtils;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;

/**
 * @class describe  设置
 */
public class SettingsActivity extends BaseActivity implements SettingsDelUserInfoView {

    private ImageView mAcceptMsgSwitch;
    /**
     * Mirror of the stored receive-messages setting; flipped on each tap of its switch and written
     * back through the presenter.
     */
    private boolean mAcceptMsgStatus;
    private TextView mCacheCountTv;
    private RelativeLayout mClearCacheLayout;
    private RelativeLayout mAboutFWPlusLayout;
    private TextView mAboutFWPlusTv;
    private ImageView mAboutFWPlusPoint;
    private ImageView mVibrateSwitch;
    private ImageView mSoundSwitch;
    private boolean mVibrateStatus;
    private boolean mSoundStatus;
    private RelativeLayout mFeedbackLayout;
    private Button mLogOffBtn;
    private Context mContext;
    /**
     * Opened with a VIEW intent when the user accepts the update offered in the about dialog.
     */
    private String apkURL = "http://sj.qq.com/myapp/detail.htm?apkName=com.mivaro.fwplus";
    private RelativeLayout mClearSessionLayout;
    /**
     * Last non-null version info passed to setVersion; it stays null until then, and the about row
     * treats null as already up to date.
     */
    private UpdateVersionEntity mVersionEntity;
    /**
     * Assigned only through setPresenter; the click handlers and onResume dereference it, so it
     * must be set before the screen resumes.
     */
    private SettingsPresenter mPresenter;
    private int mCountTimes;//点击次数
    private long mClickTime;//上次点击的时间
    /**
     * The debug screen opens once the tap count exceeds this, so on the fourth quick tap.
     */
    private static final int FAST_CLICK_TIMES = 3;//规定时间内的次数
    /**
     * Maximum gap in milliseconds between consecutive header taps before the count starts over.
     */
    private static final long FAST_CLICK_INTERVAL = 1500;//规定有效时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the toggle flags are already loaded when initView paints
        // the switches.
        init();
        setContentView(R.layout.activity_settings, true);
        setHeaderTitle(getString(R.string.my_settings_activity_1));
        showTitleLine(true);
        setSatelliteMenuVisible(false);
        initView();
    }

    public void init() {
        mContext = MyApplication.getContext();
        // The constructed presenter is not kept here; mPresenter is filled only when setPresenter
        // is called with it.
        new SettingsPresenter(this);
        initData();

    }

    public void setPresenter(SettingsPresenter presenter) {
        mPresenter = presenter;
    }

    private void initData() {
        // Static reads, so they work before mPresenter is available.
        mAcceptMsgStatus = SettingsPresenter.getAcceptMsgStatus();
        FWPlusLog.d(this, "是否接收消息开关 " + mAcceptMsgStatus);
        mVibrateStatus = SettingsPresenter.getVibrateStatus();
        FWPlusLog.d(this, "是否开启震动开关 " + mVibrateStatus);
        mSoundStatus = SettingsPresenter.getSoundStatus();
        FWPlusLog.d(this, "是否开启声音开关 " + mSoundStatus);
    }

    private void initView() {

        mAcceptMsgSwitch = (ImageView) findViewById(R.id.accept_msg_switch);
        mAcceptMsgSwitch.setImageResource(mAcceptMsgStatus ?
                R.drawable.my_setting_switch_on : R.drawable.my_setting_switch_off);
        mAcceptMsgSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image is chosen from the old value before the flag flips, so a switch that
                // was on now shows off and vice versa; the new value is then persisted.
                mAcceptMsgSwitch.setImageResource(mAcceptMsgStatus ?
                        R.drawable.my_setting_switch_off : R.drawable.my_setting_switch_on);
                mAcceptMsgStatus = !mAcceptMsgStatus;
                mPresenter.setAcceptMsgStatus(mAcceptMsgStatus);
            }
        });

        mVibrateSwitch = (ImageView) findViewById(R.id.vibrate_switch);
        mVibrateSwitch.setImageResource(mVibrateStatus ?
                R.drawable.my_setting_switch_on : R.drawable.my_setting_switch_off);
        mVibrateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVibrateSwitch.setImageResource(mVibrateStatus ?
                        R.drawable.my_setting_switch_off : R.drawable.my_setting_switch_on);
                mVibrateStatus = !mVibrateStatus;
                mPresenter.setVibrateStatus(mVibrateStatus);
            }
        });

        mSoundSwitch = (ImageView) findViewById(R.id.sound_switch);
        mSoundSwitch.setImageResource(mSoundStatus ?
                R.drawable.my_setting_switch_on : R.drawable.my_setting_switch_off);
        mSoundSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSoundSwitch.setImageResource(mSoundStatus ?
                        R.drawable.my_setting_switch_off : R.drawable.my_setting_switch_on);
                mSoundStatus = !mSoundStatus;
                mPresenter.setSoundStatus(mSoundStatus);
            }
        });

        mCacheCountTv = (TextView) findViewById(R.id.cache_tv);

        //隐私政策
        findViewById(R.id.setting_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, FwpWebViewActivity.class);
                intent.putExtra("url", "https://sale.shop.example/all/regProtocol/yssm.html");
                startActivity(intent);
            }
        });
        //隐私设置
         findViewById(R.id.setting_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });
        //注销个人信息
         findViewById(R.id.delUserInfo_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDeleteDialog(true, null);
            }
        });

        mClearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
        mClearCacheLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearCacheDialog();
            }
        });
        mClearSessionLayout = (RelativeLayout) findViewById(R.id.clear_session_layout);
        mClearSessionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearSessionDialog();
            }
        });

        mAboutFWPlusLayout = (RelativeLayout) findViewById(R.id.about_fwplus_layout);
        mAboutFWPlusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null entity, meaning no version info has arrived yet or setVersion only ever
                // got null, is treated the same as being on the latest version.
                if (mVersionEntity == null
                        || mVersionEntity.isLast()) {
                    displayDialog(null, "您已经是最新版本了，无版本可更新", false,
                            getString(R.string.my_settings_activity_10),
                            null, null, null);
                } else {
                    String title = "最新版本V" + mVersionEntity.getVersion();
                    String desc = mVersionEntity.getDesc();
                    // Only the confirm button gets a listener, which opens apkURL in whatever app
                    // handles the VIEW intent; the other button has no action attached.
                    displayDialog(title, desc, false,
                            getString(R.string.my_feedback_activity_15),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = Uri.parse(apkURL);
                                    intent.setData(content_url);
                                    startActivity(intent);
                                }
                            },
                            getString(R.string.my_feedback_activity_16),
                            null);
                }
            }
        });
        mAboutFWPlusTv = (TextView) findViewById(R.id.about_fwplus_tv);
        mAboutFWPlusPoint = (ImageView) findViewById(R.id.about_fwplus_point);

        mFeedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
        mFeedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingsActivity.this, FeedbackActivity.class));
            }
        });
        mLogOffBtn = (Button) findViewById(R.id.log_off_btn);
        mLogOffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLoginActivity();
            }
        });
        // Taps on the header feed the hidden fast-tap counter.
        getHeadView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countClickTimes();
            }
        });
    }

    private void startLoginActivity() {
        // Every step runs in the callback whatever isSuccess is, so local login state is wiped
        // even when the logout call reports failure.
        com.mivaro.mobile.module.Module.getUserService().logout(new UserService.LogoutCallback() {
            @Override
            public void onLogoutResult(boolean isSuccess) {
                // Clears cookies, opens the login screen, clears the chat user info, pops the
                // activity stack, deletes the stored local user and resets the stored
                // safescore_showtime value to 0.
                NetworkUtils.getInstance().clearLoginCookie();
                startActivity(new Intent(SettingsActivity.this, LoginNewActivity.class));
                YunTaiChatConfig.getInstance(mContext).setUserInfo(null,false);
                ActivityManager.getInstance().popAllActivity();
                com.mivaro.fwplus.dao.service.UserService.getInstance()
                        .deleteLocalUserInfo();
                SuningSP.getInstance()
                        .putPreferencesVal("safescore_showtime",0L);
            }
        });
    }

    /**
     * 注销前的dialog
     */
    private void showConfirmDeleteDialog(boolean isFirst, String message) {
        // The first pass shows the fixed warning text, and a retry shows the message handed to
        // deleteFail. Only the confirm button acts, and it passes isFirst on to the presenter's
        // delUserInfo.
        displayDialog(null, isFirst ? "注销账号将会删除您在某某应用所有的用户信息，账号等内容。若存在未发放薪资将不予发放，此操作不可还原，请谨慎执行。（账号内容仅针对某某应用平台进行删除，不会影响该账号在其他某某公司平台的使用）" : message, "取消", null, "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.delUserInfo(isFirst);
            }
        });
    }

    public void countClickTimes() {

        // Taps closer than 1500 ms apart keep counting, and a larger gap resets the count to 0
        // before incrementing. Because mClickTime starts at 0, the first tap always resets.
        // Example: taps at 0, 500, 1000 and 1400 ms give counts 1 to 4, and the fourth opens
        // LogSwitchActivity; a fifth tap within 1500 ms opens it again.
        if (System.currentTimeMillis() - mClickTime > FAST_CLICK_INTERVAL) {
            mCountTimes = 0;
        }
        mCountTimes++;
        mClickTime = System.currentTimeMillis();
        if (mCountTimes > FAST_CLICK_TIMES) {
            Intent intent = new Intent();
            intent.setClass(this,LogSwitchActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so cache size and version are refreshed after returning from other
        // screens too.
        mPresenter.initCacheCount();
        mPresenter.initVersion();
    }

    /**
     * Shows the given text unchanged as the cache size label.
     */
    public void setCacheCountTv(String string) {
        mCacheCountTv.setText(string);
    }

    private void showClearCacheDialog() {
        // The clearing action is attached to the second button; the first button has no listener.
        displayDialog(null, getString(R.string.my_settings_activity_9), false,
                getString(R.string.my_settings_activity_11),
                null,
                getString(R.string.my_settings_activity_10),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.deleteCache();
                    }
                });
    }
    private void showClearSessionDialog() {
        // Same layout as the cache dialog, but confirming asks the presenter to delete the
        // session.
        displayDialog(null, getString(R.string.my_settings_activity_14), false,
                getString(R.string.my_settings_activity_11),
                null,
                getString(R.string.my_settings_activity_10),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.deleteSession();
                    }
                });
    }
    public void setVersion(UpdateVersionEntity entity) {
        // A null entity is only logged; the previous mVersionEntity and label stay as they were.
        if (entity == null) {
            FWPlusLog.w(this, "UpdateVersionEntity is null");
        } else {
            mVersionEntity = entity;
            String versionStr = "V" + entity.getVersion();
            // The point indicator is shown only when a newer version exists; for example, version
            // 2.1 that is not latest gives the label V2.1 with the point visible.
            if (entity.isLast()) {
                versionStr += "(已是最新版本)";
                mAboutFWPlusPoint.setVisibility(View.GONE);
            } else {
                mAboutFWPlusPoint.setVisibility(View.VISIBLE);
            }
            mAboutFWPlusTv.setText(versionStr);
        }
    }

    public void showClearCacheResult() {
        // Uses the application context captured in init.
        ToastUtils.showMessage(mContext, getString(R.string.my_settings_activity_12));
    }

    @Override
    public void showToast(String message) {
        // Empty or null messages are dropped, so callers may pass them without checking.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showMessage(message);
        }
    }

    @Override
    public void deleteSuccess(String message) {
        // After a successful deletion, the same logout path as the log-off button wipes local
        // state and returns to the login screen.
        showToast(message);
        startLoginActivity();
    }

    @Override
    public void deleteFail(String message) {
        // A failure with no message shows nothing; otherwise the confirm dialog reappears with
        // that message, and confirming calls delUserInfo(false).
        if (!TextUtils.isEmpty(message)) {
            showConfirmDeleteDialog(false, message);
        }
    }
}
