/*
 * Builds a list of permission rows for location, camera, audio and album. Each row has a status
 * label, and its description ends in a clickable bracketed title. Tapping a row opens this app's
 * system settings page through gotoPermissionSetting. Tapping the title opens a fixed URL in
 * FwpWebViewActivity. initView tags each row's status view with a constant. onResume uses those
 * tags to set each label from ComPermisionUtils, so the labels change after the user comes back
 * from the settings page.
 */
package com.mivaro.fwplus.my.setttings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.utils.ComPermisionUtils;

public class PrivacyActivity extends BaseActivity {

        private static final String LOCATION = "location";
        private static final String CAMERA = "camera";
        private static final String RECORDAUDIO = "Recordaudio";
        private static final String PHOTOALBUM = "photoalbum";
        private static final String ACCOUNT = "account";
        /**
         * Row container, assigned in initView. onResume depends on it, so onCreate must run
         * initView first.
         */
        LinearLayout layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy,true);
        setSatelliteMenuVisible(false);
        showTitleLine(true);
        setHeaderTitle("隐私设置");
        View v = findViewById(R.id.iv_action_icon);
        if(v != null){
            v.setVisibility(View.GONE);
        }
        initView();
    }

    private void initView() {
        layout = ((LinearLayout) findViewById(R.id.ll_content));
        View location = getItemLayout(LOCATION, "开启地理位置定位", new View.OnClickListener() {
            @Override public void onClick(View v) {
                gotoPermissionSetting(PrivacyActivity.this);
            }
        }, getSpannableString("为您提供定位服务，关于《位置信息》", 11,17, new TextClick() {
            @Override void onClick() {
                gotoWebView("https://cuxiao.m.shop.example/scms/wzxx.html");
            }
        }));
        layout.addView(location);

        View camera = getItemLayout(CAMERA, "允许示例应用访问相机", new View.OnClickListener() {
            @Override public void onClick(View v) {
                gotoPermissionSetting(PrivacyActivity.this);
            }
        }, getSpannableString("为您提供相机功能，关于《访问相机》", 11,17, new TextClick() {
            @Override void onClick() {
                gotoWebView("https://cuxiao.m.shop.example/scms/xiangji.html");
            }
        }));
        layout.addView(camera);
        View media = getItemLayout(RECORDAUDIO, "允许示例应用访问音频", new View.OnClickListener() {
            @Override public void onClick(View v) {
                gotoPermissionSetting(PrivacyActivity.this);
            }
        }, getSpannableString("为您提供语音功能。关于《语音信息》", 11,17, new TextClick() {
            @Override void onClick() {
                gotoWebView("https://cuxiao.m.shop.example/scms/mkf.html");
            }
        }));
        layout.addView(media);
        View photoAlbum = getItemLayout(PHOTOALBUM, "允许示例应用访问相册", new View.OnClickListener() {
            @Override public void onClick(View v) {
                gotoPermissionSetting(PrivacyActivity.this);
            }
        }, getSpannableString("实现您图片或视频的取用与上传。关于《图片与视频》", 17,24, new TextClick() {
            @Override void onClick() {
                gotoWebView("https://cuxiao.m.shop.example/scms/xiangce.html");
            }
        }));
        layout.addView(photoAlbum);
    }


    /**
     * Passes the URL in the "url" extra that FwpWebViewActivity reads in onCreate.
     */
    private void gotoWebView(String url) {
        Intent i = new Intent(PrivacyActivity.this, FwpWebViewActivity.class);
        i.putExtra("url",url);
        startActivity(i);
    }

    /**
     * 展示可跳转协议内容
     * @param rawStr 待设置文本内容
     * @param start 起始占位
     * @param end 终止占位
     * @param clickSpan 点击跳转场景
     */
    private SpannableString getSpannableString(String rawStr, int start, int end, TextClick clickSpan){
        SpannableString result = new SpannableString(rawStr);
        // The span is exclusive at both ends, so text inserted at either edge does not join the
        // link.
        result.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

        /**
         * Turns ClickableSpan's onClick(View) into a no-argument onClick for the anonymous
         * subclasses in initView.
         */
        private abstract class TextClick extends ClickableSpan {

            @Override
            public void onClick(View widget) {
                onClick();
            }

            abstract void onClick();

            /**
             * Only sets the link colour. Because super is not called, the default ClickableSpan
             * underline and link colour are not applied.
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xff2e8fdd);
            }

        }

    private View getItemLayout(String tag, String privacy, View.OnClickListener listener, SpannableString instruction) {
        View item = View.inflate(this, R.layout.privacy_item, null);
        TextView tvPrivacy = (TextView) item.findViewById(R.id.tv_privacy);
        tvPrivacy.setText(privacy);
        TextView tvSet = (TextView) item.findViewById(R.id.tv_set);
        // This tag is the key onResume uses with findViewWithTag to find and update this row's
        // status label.
        tvSet.setTag(tag);
        // The listener is on the whole row, so a tap anywhere on it opens the settings page.
        item.setOnClickListener(listener);
        TextView tvIns = (TextView) item.findViewById(R.id.tv_instruction);
        tvIns.setText(instruction);
        // LinkMovementMethod is required for the ClickableSpan in the description to receive taps.
        tvIns.setMovementMethod(LinkMovementMethod.getInstance());
        return item;
    }

    @Override
    public void onResume() {
        // Runs after each return from the settings page, so each label shows the current
        // permission state.
        super.onResume();
        ((TextView) layout.findViewWithTag(LOCATION)).setText(ComPermisionUtils.checkLocationPermision(this)?"已开启":"去设置");
        ((TextView) layout.findViewWithTag(CAMERA)).setText(ComPermisionUtils.checkCameraPermision(this)?"已开启":"去设置");
        ((TextView) layout.findViewWithTag(RECORDAUDIO)).setText(ComPermisionUtils.checkRecordAudioPermision(this)?"已开启":"去设置");
        ((TextView) layout.findViewWithTag(PHOTOALBUM)).setText(ComPermisionUtils.checkAlbumPermision(this)?"已开启":"去设置");
    }


    /**
     * 直接跳设置去开启权限
     *
     * @param context
     */
    public static void gotoPermissionSetting(Context context) {
        // Any exception from building or starting the intent is caught and ignored, so a failed
        // launch does nothing.
        try {
            Intent localIntent = new Intent();
            // NEW_TASK lets the method start the settings screen from any Context, not just an
            // Activity.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // API 9 and later open the system app-details page for this package. Lower API levels
            // use the explicit settings component and pass the package name as an extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
            context.startActivity(localIntent);
        } catch (Exception e) {

        }
    }

    }
