/*
 * Watches a chat input box and adjusts the surrounding UI as the user types. The constructor
 * measures the input field and its enclosing layout once, on their first layout pass, and derives
 * taller heights for two, three and four or more lines. After each edit, afterTextChanged caps the
 * trimmed text at 500 characters and shows the send button in place of the tools button when there
 * is text. It then queues a one-shot layout listener that resizes both views to match the current
 * line count.
 */
package com.mivaro.yunxin.fwchat.ui.view.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

public class ChatTextWatcher implements TextWatcher {

    private LinearLayout mEditLayout;
    private LinearLayout mllsendmessage;
    private EditText mEditTextContent;
    private ImageView mToolsBtn;
    private Button mBtnSend;
    // 字符个数
    @SuppressWarnings("unused")
    private boolean lenTips = true;
    private int MAX_LENGTH = 100;
    //多行布局条件
    private int rows = 0;
    //布局的高度
    private int mHeight;
    //单行state、mEditTextContent高度
    private int mHeight2;
    private int middleHeight;
    private int middleHeight2;
    private int middle2Height;
    private int middle2Height2;
    //四行及以上state、mEditTextContent高度
    private int maxHeight;
    private int maxHeight2;

    public ChatTextWatcher(LinearLayout EditLayout,LinearLayout llsendmessage,
                           EditText mEditText, Button mBtnSend, ImageView mToolsBtn) {
        this.mEditLayout = EditLayout;
        this.mllsendmessage=llsendmessage;
        this.mEditTextContent = mEditText;
        this.mBtnSend = mBtnSend;
        this.mToolsBtn = mToolsBtn;
        // Heights are unknown until the views have been laid out, so each listener reads them on
        // the first global layout and then removes itself. The heights stay fixed from then on and
        // remain 0 until that first pass.
        ViewTreeObserver vto2 = mEditTextContent.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                mEditTextContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mHeight2 = mEditTextContent.getHeight();
                // Field heights scale from the single-line height: with mHeight2 of 50 px, two
                // lines give 80, three give 110 and four or more give 140.
                middleHeight2 = mHeight2 * 8 / 5;
                middle2Height2 = mHeight2 * 22 / 10;
                maxHeight2 = mHeight2 * 28 / 10;
            }
        });
        ViewTreeObserver vto = mEditLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                mEditLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mHeight = mEditLayout.getHeight();

                // Same scaling for the outer layout with smaller factors: mHeight of 100 px gives
                // 120, 160 and 190.
                middleHeight = mHeight * 6 / 5;
                middle2Height = mHeight * 16 / 10;
                maxHeight = mHeight * 19 / 10;

            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(editable!=null) {
            // Length is checked on the trimmed text, so leading and trailing spaces don't count.
            // setText here fires afterTextChanged again, and that second pass finds at most 500
            // characters, so it does not truncate again.
            String tempContent = editable.toString().trim();
            if (tempContent.length() > 500) {
                String afterString = tempContent.subSequence(0, 500).toString().trim();
                mEditTextContent.setText(afterString);
                mEditTextContent.setSelection(afterString.length());
            }

            //判断输入内容长度，显示相应按钮
            if (tempContent.length() <= 0) {
                mBtnSend.setEnabled(false);
                mBtnSend.setVisibility(View.GONE);
                mToolsBtn.setVisibility(View.VISIBLE);
            } else {
                mBtnSend.setEnabled(true);
                mBtnSend.setVisibility(View.VISIBLE);
                mToolsBtn.setVisibility(View.GONE);
            }

            // The line count is only correct once the new text has been laid out. It is therefore
            // read in a listener that runs on the next layout pass and then removes itself; each
            // edit adds one such listener.
            ViewTreeObserver observer = mEditTextContent.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = mEditTextContent.getViewTreeObserver();
                    obs.removeGlobalOnLayoutListener(this);

                    //根据输入框行数调整布局高度
                    int lineCount = mEditTextContent.getLineCount();
                    YunTaiLog.i("tainxc", "lineCount="+lineCount);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEditLayout.getLayoutParams();
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mllsendmessage.getLayoutParams();
                    // Skipped until both base heights are measured, so an edit before the first
                    // layout never sets a height of 0.
                    if (mHeight > 0 && mHeight2 > 0) {
                        if (lineCount <= 1) {
                            params.height = mHeight;
                            params2.height = mHeight2;
                            mEditLayout.setLayoutParams(params);
                            mllsendmessage.setLayoutParams(params2);
                        } else if (lineCount == 2) {
                            params.height = middleHeight;
                            params2.height = middleHeight2;
                            mEditLayout.setLayoutParams(params);
                            mllsendmessage.setLayoutParams(params2);

                        } else if (lineCount == 3) {
                            params.height = middle2Height;
                            params2.height = middle2Height2;
                            mEditLayout.setLayoutParams(params);
                            mllsendmessage.setLayoutParams(params2);
                        }else  {
                            params.height = maxHeight;
                            params2.height = maxHeight2;
                            mEditLayout.setLayoutParams(params);
                            mllsendmessage.setLayoutParams(params2);
                        }
                    }
                }
            });

        }
    }

}
