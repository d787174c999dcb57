/*
 * Shows one of three coaching overlays, chosen by the "guideType" Intent extra: a chat page
 * sequence, a message page or a settings page. The chat guide steps through stages in order: the
 * full overlay, then the media hint, then the invite hint. Tapping a stage clears its switch in
 * YunxinPreferenceUtil, so that stage is skipped next time. The activity finishes in onStop, on a
 * touch that reaches it outside the chat guide, and when no chat stage is left to show.
 */
package com.mivaro.yunxin.fwchat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.utils.YunxinPreferenceUtil;

public class YTGuideActivity extends Activity {
    private static final String TAG = YTGuideActivity.class.getSimpleName();
    private RelativeLayout activity_chat_guide;
    private ImageView im_guide_media;
    private ImageView im_guide_invite;
    private ImageView message_setting;
    private ImageView setting_information;
    /**
     * Replaced in onCreate by the Intent extra, which is null when the extra is absent.
     */
    private String guideType = "";
    /**
     * Whether the media hint may follow the first chat overlay; false when the extra is absent.
     */
    private boolean isNeedVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题
        Intent intent = getIntent();
        guideType = intent.getStringExtra("guideType");
        isNeedVideo = intent.getBooleanExtra("isNeedVideo", false);
        int tag;
        // A switch on a null String throws NullPointerException, so the Intent must carry
        // guideType; an unknown value maps to -1, and then no content view is set.
        switch (guideType) {
            case "chat_guide":
                tag = 0;
                break;
            case "message_guide":
                tag = 1;
                break;
            case "setting_guide":
                tag = 2;
                break;
            default:
                tag = -1;
                break;
        }
        switch (tag) {
            case 0:
                initChatView();
                break;
            case 1:
                initMessageView();
                break;
            case 2:
                initSettingView();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Ends the guide as soon as it stops being visible, so returning to the task does not
        // bring it back.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The chat guide advances only through its own click listeners; for the message and
        // setting guides, any touch that reaches the activity dismisses it.
        if (!"chat_guide".equals(guideType)) {
            finish();
        }
        return super.onTouchEvent(event);
    }


    private void initChatView() {
        setContentView(R.layout.yt_activity_chat_guide);
        activity_chat_guide = (RelativeLayout) findViewById(R.id.activity_chat_guide);
        im_guide_media = (ImageView) findViewById(R.id.im_guide_media);
        im_guide_invite = (ImageView) findViewById(R.id.im_guide_invite);
        // 聊天页第一次进入
        if (YunxinPreferenceUtil.getGuideSwitch(this, "chat_guide")) {
            activity_chat_guide.setVisibility(View.VISIBLE);
        } else {
            activity_chat_guide.setVisibility(View.GONE);
            // Worked case: chat_guide already cleared, isNeedVideo true and chat_multi_guide still
            // set opens straight on the media hint; if either condition fails, the activity
            // finishes at once.
            if (isNeedVideo) {
                // 三方可显示，显示视频、多方语音引导
                if (YunxinPreferenceUtil.getGuideSwitch(this, "chat_multi_guide")) {
                    im_guide_media.setVisibility(View.VISIBLE);
                } else {
                    im_guide_media.setVisibility(View.GONE);
                    finish();
                }
            } else {
                im_guide_media.setVisibility(View.GONE);
                finish();
            }

        }
        activity_chat_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears stage one before choosing the next step, so it is not shown again even
                // when the activity closes right here.
                YunxinPreferenceUtil.setGuideSwitch(YTGuideActivity.this, "chat_guide", false);
                if (isNeedVideo) {
                    // 三方可显示，显示视频、多方语音引导
                    if (YunxinPreferenceUtil.getGuideSwitch(YTGuideActivity.this, "chat_multi_guide")) {
                        activity_chat_guide.setVisibility(View.GONE);
                        im_guide_media.setVisibility(View.VISIBLE);
                    } else {
                        activity_chat_guide.setVisibility(View.GONE);
                        im_guide_media.setVisibility(View.GONE);
                        finish();
                    }
                } else {
                    activity_chat_guide.setVisibility(View.GONE);
                    im_guide_media.setVisibility(View.GONE);
                    finish();
                }

            }
        });
        im_guide_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves from the media hint to the invite hint; the invite hint is made visible
                // only by this tap.
                YunxinPreferenceUtil.setGuideSwitch(YTGuideActivity.this, "chat_multi_guide", false);
                im_guide_media.setVisibility(View.GONE);
                im_guide_invite.setVisibility(View.VISIBLE);
            }
        });
        im_guide_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Last chat stage: records chat_invite_guide as seen and closes.
                YunxinPreferenceUtil.setGuideSwitch(YTGuideActivity.this, "chat_invite_guide", false);
                finish();
            }
        });
    }

    private void initMessageView() {
        setContentView(R.layout.yt_activity_message_guide);
        // Opens SettingActivity while the guide stays underneath; once the guide is no longer
        // visible, onStop finishes it.
        message_setting = (ImageView) findViewById(R.id.setting);
        message_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(YTGuideActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initSettingView() {
        setContentView(R.layout.yt_activity_setting_guide);
        setting_information = (ImageView) findViewById(R.id.setting_info);
        setting_information.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
