/*
 * Lets the user edit their career text. On create it shows the header's complete button and fills
 * the edit box from the "career" intent extra. It focuses the box, links the delete mark to it,
 * and opens the soft keyboard 800 ms later from a Timer. A text watcher shows the delete mark
 * whenever the box is non-empty.
 */
package com.mivaro.fwplus.my.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.base.BaseActivity;
import com.mivaro.fwplus.custome.view.DelImgView;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * my页面-个人中心-职业
 */

public class CareerActivity extends BaseActivity {

    private static final String TAG = "CareerActivity";
    private TextView mCompleteTv;
    private EditText mCareerEv;
    private DelImgView mImgDel;
    /**
     * Holds the value of the "career" extra, which is null when the extra is absent.
     */
    private String mCareerName;

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The two branches act the same: the mark is hidden when the box is empty and visible
            // otherwise, whatever the text is compared with.
            if(TextUtils.isEmpty(mCareerName)){
                if (TextUtils.isEmpty(mCareerEv.getText())) {
                    mImgDel.setVisibility(View.GONE);
                }else {
                    mImgDel.setVisibility(View.VISIBLE);
                }
            }else{
                if (TextUtils.isEmpty(mCareerEv.getText())) {
                    mImgDel.setVisibility(View.GONE);
                } else if (mCareerEv.getText().toString().equals(mCareerName)) {
                    mImgDel.setVisibility(View.VISIBLE);
                } else {
                    mImgDel.setVisibility(View.VISIBLE);
                }
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_career, true);
        // initView must run first, because initData uses mCareerEv and mImgDel, which are only
        // assigned there.
        initView();
        initData();
    }

    private void initView(){
        // 标题部分
        setHeaderTitle(R.string.career_title);
        ((ImageView) findViewById(R.id.iv_action_icon)).setVisibility(View.GONE);

        mCompleteTv = (TextView) findViewById(R.id.tv_complete);
        mCompleteTv.setVisibility(View.VISIBLE);
        // 中间内容
        mCareerEv = (EditText) findViewById(R.id.edit_career);

        mImgDel = (DelImgView) findViewById(R.id.img_delete_mark);

        mCareerEv.addTextChangedListener(watcher);

    }
    private void initData(){
        if (getIntent()!=null) {
            mCareerName = getIntent().getStringExtra("career");
            // When the extra equals "去设置" the box is left empty. mCareerName still keeps that
            // value. Filling the box triggers the watcher, which shows the delete mark.
            if (!"去设置".equals(mCareerName)) {
                mCareerEv.setText(mCareerName);
            }
            mCareerEv.setFocusable(true);
            mCareerEv.setFocusableInTouchMode(true);
            mCareerEv.requestFocus();
            mImgDel.setOperEditText(mCareerEv);

            // 延迟弹出软键盘
            Timer timer = new Timer();
            // The task runs on the Timer's own background thread 800 ms after scheduling, so the
            // keyboard is requested after onCreate has finished.
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputManager =
                            (InputMethodManager)  mCareerEv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mCareerEv, 0);
                }
            }, 800);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        FWPlusLog.i(TAG, "_fun#onResume");

    }
    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
