/*
 * An image view that works as a clear button for an EditText. After setOperEditText binds it, it
 * hides itself when the text becomes empty and shows itself when the text becomes non-empty. A tap
 * records an optional click event and clears the text.
 */
package com.mivaro.fwplus.memberlogin.login.register.rebind.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * 一键删除的文本输入框的图片
 */
public class OneKeyDelImgView extends ImageView {

	public OneKeyDelImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OneKeyDelImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OneKeyDelImgView(Context context) {
		super(context);
	}

	/**
	 * Visibility changes only on the next text edit, so the view keeps its current visibility
	 * until the field changes.
	 */
	public void setOperEditText(final EditText et,final String clickEventString) {
		et.addTextChangedListener(new TextWatcher() {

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
				if (TextUtils.isEmpty(s)) {
					setVisibility(View.GONE);
				} else {
					setVisibility(View.VISIBLE);
				}
			}
		});
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null or empty event string skips recording. Setting empty text triggers
				// afterTextChanged, which then hides this view.
				if(!TextUtils.isEmpty(clickEventString)){
					StatisticsTools.setClickEvent(clickEventString);
				}
				et.setText("");
			}
		});
	}
}
