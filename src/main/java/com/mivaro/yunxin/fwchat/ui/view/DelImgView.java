/*
 * Turns this image into a clear button for an EditText once setOperEditText wires the two
 * together. The button is visible only while the field is focused and holds text, and both text
 * changes and focus changes apply that rule. Clicking it empties the field, focuses it again and
 * shows the optional companion image.
 */
package com.mivaro.yunxin.fwchat.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class DelImgView extends ImageView {
    public DelImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DelImgView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public DelImgView(Context context) {
        super(context);
    }

    /**
     * Replaces any focus listener already set on et. Until the first text or focus change,
     * visibility stays as the layout set it.
     */
    public void setOperEditText(final EditText et, final ImageView img) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s) || !et.isFocused()) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus and then clearing the text both run the rules above and hide this
                // view. When requestFocus runs afterwards, the text is empty, so the view stays
                // hidden.
                et.clearFocus();
                et.setText("");
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
                et.requestFocus();
                if (img != null) {
                    img.setVisibility(View.VISIBLE);
                }

            }
        });

        et.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (TextUtils.isEmpty(et.getText().toString()) || !b) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
