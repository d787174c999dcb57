/*
 * Lets the member edit a nickname: the screen shows the nickname passed in the launching intent
 * under the extra "nickName", and a TextWatcher enables the save button only while the field has
 * text. On save, the input goes through a fixed chain of local checks: blank, weighted length 4 to
 * 20, all digits, then allowed characters. Each failure shows a toast, and some are also reported
 * through BPSUtils.failLocal. An unchanged nickname just closes the screen; otherwise a
 * ModifyMemberInfoTask is executed, and onNetResult either toasts the server message and closes,
 * or toasts the error and stays.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.setting.task.ModifyMemberInfoTask;
import com.mivaro.fwplus.memberlogin.myebuy.stats.StatsUtils;
import com.mivaro.fwplus.memberlogin.myebuy.utils.BPSUtils;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.service.ebuy.view.DelImgView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改昵称
 */
public class ModifyNickNameActivity extends SuningBaseActivity {
    // 输入框
    private EditText edtNickName;
    // 保存按钮
    private Button btnSave;
    // 昵称清除按钮标志位
    private boolean isClear = false;
    // 初始昵称
    private String preNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myebuy_act_modify_nickname, true);
        setHeaderTitle(R.string.myebuy_act_myebuy_nickname_title);
        setHeaderBackVisible(true);
        setSatelliteMenuVisible(false);
        initWidget();

        // Statistics fields are filled after the widgets are set up; the page name comes from
        // getStatisticsTitle, so it follows that string resource rather than the header title.
        getPageStatisticsData().setPageName(getStatisticsTitle());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.myebuy_layer4_myebuy_nickname));
    }

    @Override
    public String getStatisticsTitle() {
        return getResources().getString(R.string.myebuy_modify_nickname_title_statistic);
    }

    /**
     * 初始化整个页面的信息
     */
    private void initWidget() {
        edtNickName = (EditText) findViewById(R.id.edt_nickname);
        DelImgView vDel = (DelImgView) findViewById(R.id.img_delete);
        btnSave = (Button) findViewById(R.id.btn_save);
        // The watcher is registered before setText below, so showing the initial nickname already
        // runs afterTextChanged and sets the save button's enabled state and colour.
        edtNickName.addTextChangedListener(nicknameWatcher);
        vDel.setOperEditText(edtNickName);
        btnSave.setOnClickListener(lsnSave);
        // preNickName is kept for the comparison on save; if the extra is absent it is null, and
        // nickName.equals(null) is always false, so any valid input is sent.
        preNickName = getIntent().getStringExtra("nickName");
        // 显示初始昵称
        edtNickName.setText(preNickName);
        edtNickName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both the focus and click listeners clear the field only while isClear is true,
                // then reset the flag, so the text is cleared once and later focus changes or taps
                // leave it alone.
                if (isClear) {
                    edtNickName.setText("");
                    isClear = false;
                }

            }
        });
        edtNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClear) {
                    edtNickName.setText("");
                    isClear = false;
                }
            }
        });

    }

    /**
     * 保存按钮
     */
    private View.OnClickListener lsnSave = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the blank test trims; later checks use the raw text, so whitespace-only input
            // is rejected here, while leading or trailing spaces on other input fail the character
            // pattern.
            String nickName = edtNickName.getText().toString();
            // 为空时。
            if ("".equals(nickName.trim())) {
                displayToast(getString(R.string.myebuy_act_myebuy_nickname_vali_null));
            } else {
                // The length is weighted: ASCII chars count 1 and others count 2, so "ab中" gives 4
                // and passes, "张三丰" gives 6, and "abc" gives 3, which is too short.
                int length = length(nickName);
                // Each bound violation is logged with its own error code (errcode1 over 20,
                // errcode2 under 4), but both show the same length toast.
                if (length < 4 || length > 20) {
                    if (length > 20) {
                        BPSUtils.failLocal(getClass().getName(), R.string.myebuy_new_bps_eb_modifynick, R.string.myebuy_new_bps_eb_modifynick_errcode1, R.string.myebuy_bps_errmes_nickname20);
                    } else if (length < 4) {
                        BPSUtils.failLocal(getClass().getName(), R.string.myebuy_new_bps_eb_modifynick, R.string.myebuy_new_bps_eb_modifynick_errcode2, R.string.myebuy_bps_errmes_nickname4);
                    }
                    displayToast(getString(R.string.myebuy_act_myebuy_nickname_vali_length));
                } else {
                    // 一、验证用户是否输入了纯数字
                    Pattern patternPureNumber = Pattern.compile("[0-9]*");
                    // The pure-digit case is not logged via BPSUtils; "[0-9]*" would also match an
                    // empty string, which the blank check has already excluded.
                    Matcher mPureNumber = patternPureNumber.matcher(nickName);
                    if (mPureNumber.matches()) {
                        displayToast(getString(R.string.myebuy_act_myebuy_nickname_vali_pure_number));
                    } else {
                        // 二、验证用户是否按要求输入了英文字母、数字、汉字，否则提示
                        Pattern pattern = Pattern.compile("^[\\w\\-\\u4e00-\\u9fa5]+$");
                        // Without UNICODE_CHARACTER_CLASS, \w covers only ASCII letters, digits
                        // and underscore, so the allowed set is those plus hyphen and the CJK
                        // range U+4E00 to U+9FA5; spaces or punctuation such as "a.b" fail.
                        Matcher m = pattern.matcher(nickName);
                        if (!m.matches()) {
                            BPSUtils.failLocal(getClass().getName(), R.string.myebuy_new_bps_eb_modifynick, R.string.myebuy_new_bps_eb_modifynick_errcode3, R.string.myebuy_new_bps_eb_modifynick_errmes3);
                            displayToast(getString(R.string.myebuy_act_myebuy_nickname_vali_format));
                        } else {
                            if (nickName.equals(preNickName)) {
                                // 三、昵称没有发生变化时，直接关闭页面，不发起网络请求
                                finish();
                            } else {
                                // 四、调用修改昵称接口
                                ModifyMemberInfoTask task = new ModifyMemberInfoTask(1, nickName);
                                StatsUtils.setPageName(task, "com.mivaro.fwplus.memberlogin.myebuy.setting.ui.ModifyNickNameActivity");
                                // The response arrives in onNetResult, which decides whether the
                                // page closes.
                                executeNetTask(task);
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onNetResult(final SuningJsonTask task, SuningNetResult result) {
        // A null result is ignored, leaving the page open with no feedback.
        if (result != null) {
            // 接口调用成功时，提示并关闭当前页面
            if (result.isSuccess()) {
                // On success the shared preference "sp_show_is_reflush" is written as true before
                // the page closes.
                SuningSP.getInstance().putPreferencesVal("sp_show_is_reflush", true);
                // The success data is cast to String, so a payload of another type would throw
                // ClassCastException here.
                String successMsg = (String) result.getData();
                displayToast(successMsg);
                finish();
            } else {
                // 报异常时提示用户，停留当前页面
                String errMsg = result.getErrorMessage();
                displayToast(errMsg);
            }
        }
    }

    /**
     * 计算字符长度(非ASCII字符计为2)
     *
     * @param s 字符
     * @return 长度
     */
    private static int length(String s) {
        // Null counts as length 0.
        if (s == null) {
            return 0;
        }
        int len = 0;
        // The loop counts UTF-16 char units, so a character outside the BMP, stored as a surrogate
        // pair, counts 4.
        for (char c : s.toCharArray()) {
            len++;
            if (!isLetter(c)) {
                len++;
            }
        }
        return len;
    }

    /**
     * 判断是否为ASCII字符
     *
     * @param c 字符
     * @return 是否为ASCII字符
     */
    private static boolean isLetter(char c) {
        int k = 0x80;
        // Integer division by 0x80 gives 0 exactly for chars 0 to 127; char is unsigned, so there
        // is no negative case.
        return c / k == 0 ? true : false;
    }

    /**
     * 昵称输入框TextWatcher，控制保存按钮是否可点击状态
     */
    private TextWatcher nicknameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // TextUtils.isEmpty checks only for null or zero length, so whitespace-only text still
            // enables the button, and the save handler's trim check catches it.
            if (s != null) {
                String nickname = s.toString();
                if (TextUtils.isEmpty(nickname)) {
                    btnSave.setEnabled(false);
                    btnSave.setTextColor(getResources().getColor(R.color.process_text_color_gray));
                } else {
                    btnSave.setEnabled(true);
                    btnSave.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                // This branch only disables the button and leaves its text colour unchanged.
                btnSave.setEnabled(false);
            }

        }
    };
}
