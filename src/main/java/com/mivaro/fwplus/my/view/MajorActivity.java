/*
 * Lets the user type a major into a free-text field, prefilled from the incoming "major" extra,
 * and returns the typed text as majorName when the complete button is tapped. There is no list or
 * presenter here; the watcher only keeps the delete icon in step with whether the field holds
 * text, and a timer raises the keyboard 800 ms after start.
 */
package com.mivaro.fwplus.my.view;

import android.content.Context;
import android.content.Intent;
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

public class MajorActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MajorActivity";
    private TextView mCompleteTv;
    private EditText mMajorEv;
    /**
     * Holds the incoming extra; the watcher reads it, but every branch there ends up depending
     * only on whether the field is empty.
     */
    private String mMajorName;
    private DelImgView mImgDel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major, true);
        initView();
        initData();
    }


    private void initView() {
        setHeaderTitle(R.string.major_title);
        ImageView image = (ImageView) findViewById(R.id.iv_action_icon);
        image.setVisibility(View.GONE);
        mCompleteTv = (TextView) findViewById(R.id.tv_complete);
        // The complete button is shown here because onClick on it is the only path that sets a
        // result.
        mCompleteTv.setVisibility(View.VISIBLE);
        mCompleteTv.setOnClickListener(this);
        mMajorEv = (EditText) findViewById(R.id.edit_major);

        mImgDel = (DelImgView) findViewById(R.id.img_delete_mark);
        mMajorEv.addTextChangedListener(watcher);
    }

    private void initData() {

        if (getIntent() != null) {
            mMajorName = getIntent().getStringExtra("major");
            // A value equal to the literal "去填写" is not put into the field; any other value is set
            // and runs the watcher once.
            if (!"去填写".equals(mMajorName)) {
                mMajorEv.setText(mMajorName);
            }
            mMajorEv.setFocusable(true);
            mMajorEv.setFocusableInTouchMode(true);
            mMajorEv.requestFocus();
            //获取删除所需的接口实例
            mImgDel.setOperEditText(mMajorEv);
            // The keyboard is requested 800 ms later on the Timer's background thread instead of
            // immediately.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) mMajorEv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mMajorEv, 0);
                }
            }, 800);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The field text is returned untrimmed, and an empty field comes back as an empty
            // majorName rather than being refused.
            case R.id.tv_complete:
                // 带回数据
                Intent intent = new Intent();
                intent.putExtra("majorName", mMajorEv.getText().toString());
                intent.setClassName("com.mivaro.fwplus", "com.mivaro.fwplus.my.auth.AuthorityActivity");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each branch reduces to one rule: the delete icon is hidden when the field is empty
            // and shown otherwise, e.g. with mMajorName "Law", both "Law" and "Laws" show it.
            if (TextUtils.isEmpty(mMajorName)) {
                if (TextUtils.isEmpty(mMajorEv.getText())) {
                    mImgDel.setVisibility(View.GONE);
                } else {
                    mImgDel.setVisibility(View.VISIBLE);
                }
            } else {
                if (TextUtils.isEmpty(mMajorEv.getText())) {
                    mImgDel.setVisibility(View.GONE);
                } else if (mMajorEv.getText().toString().equals(mMajorName)) {
                    mImgDel.setVisibility(View.VISIBLE);
                } else {
                    mImgDel.setVisibility(View.VISIBLE);
                }
            }
        }
    };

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
