/*
 * An image view that works as a clear button for an EditText. Once setOperEditText binds it, it
 * hides itself while the field is empty and shows itself otherwise. A click empties the field and
 * then passes the click to an optional extra listener.
 */
package com.mivaro.fwplus.memberlogin.newlogin.unionLogin.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class DeleImgView extends ImageView {
    /**
     * This extra click handler is read at click time, so it may be set before or after
     * setOperEditText; null means there is none.
     */
    private OnClickListener mListener;

    public DeleImgView(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
    }

    public DeleImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleImgView(Context context) {
        super(context);
    }

    public void setOperEditText(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int a, int c) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int a, int c, int b) {
            }

            @Override
            public void afterTextChanged(Editable et) {

                // Visibility changes only on text edits, so until the first edit the view keeps
                // whatever visibility it got from layout or code.
                if (TextUtils.isEmpty(et)) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
            }
        });

        setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this view before the
                // extra listener runs.
                editText.setText("");
                if (mListener != null)
                    mListener.onClick(v);
            }
        });
    }

    public void setCustomerOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }
}
