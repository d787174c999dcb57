package com.mivaro.service.ebuy.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * The "clear" button of an input: shown while its EditText holds text and has the focus; a tap empties it.
 */
public class DelImgView extends ImageView {

    private EditText mEditText;

    public DelImgView(Context context) {
        super(context);
        init();
    }

    public DelImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DelImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditText != null) {
                    mEditText.setText("");
                    mEditText.requestFocus();
                }
            }
        });
    }

    public void setOperEditText(EditText editText) {
        mEditText = editText;
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                update();
            }
        });
        final OnFocusChangeListener previous = editText.getOnFocusChangeListener();
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (previous != null) {
                    previous.onFocusChange(v, hasFocus);
                }
                update();
            }
        });
        update();
    }

    private void update() {
        boolean show = mEditText != null && mEditText.hasFocus() && !TextUtils.isEmpty(mEditText.getText());
        setVisibility(show ? VISIBLE : GONE);
    }
}
