/*
 * Watches a chat input box and rejects pasted or suggested text that contains emoji. It also caps
 * input at 120 characters, styles the send button by whether there is text, and resizes the input
 * area by line count. beforeTextChanged saves the text and cursor, onTextChanged checks the
 * inserted span and restores the saved text if it holds an emoji, and afterTextChanged handles
 * length, button and height. The resetText flag links these callbacks so the restoring setText is
 * not itself checked. Height measurement and line-count resizing follow the same factors as
 * ChatTextWatcher.
 */
package com.mivaro.yunxin.fwchat.ui.view.textwatcher;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

public class ChatTextWatcherBackup implements TextWatcher {

    private Context mContext;
    private LinearLayout mEditLayout;
    private LinearLayout mllsendmessage;
    private EditText mEditTextContent;
    private Button mBtnSend;
 
    // 布局的高度
    private int mHeight;
 
    private int mHeight2;
    private int middleHeight;
    private int middleHeight2;
    private int middle2Height;
    private int middle2Height2;
    private int maxHeight;
    private int maxHeight2;
    /**
     * resetText is true only between the restoring setText and the onTextChanged it triggers.
     * inputAfterText and cursorPos hold the text and cursor end from just before the current edit.
     */
    private boolean resetText = false;
    private String inputAfterText;
    private int cursorPos;

    public ChatTextWatcherBackup(Context context, LinearLayout EditLayout, LinearLayout llsendmessage,
                                 EditText mEditText, Button mBtnSend) {
        this.mContext = context;
        this.mEditLayout = EditLayout;
        this.mllsendmessage = llsendmessage;
        this.mEditTextContent = mEditText;
        this.mBtnSend = mBtnSend;
        ViewTreeObserver vto2 = mEditTextContent.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                mEditTextContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mHeight2 = mEditTextContent.getHeight();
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

                middleHeight = mHeight * 6 / 5;
                middle2Height = mHeight * 16 / 10;
                maxHeight = mHeight * 19 / 10;

            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Skipped while restoring, so the snapshot keeps the text from before the rejected edit.
        if (!resetText && null != mEditTextContent) {
            cursorPos = mEditTextContent.getSelectionEnd();
            // 这里用s.toString()而不直接用s是因为如果用s，
            // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
            // inputAfterText也就改变了，那么表情过滤就失败了
            inputAfterText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only inserts of two or more characters are checked, so single keystrokes pass; an emoji
        // stored as a surrogate pair is two chars and is caught. Example: with the cursor at 3,
        // pasting 2 characters moves the selection end to 5, and s[3..5] is tested.
        if (!resetText && null != mContext && null != mEditTextContent) {
            /*********************** 表情过滤 *********************************/
            // 获取当前输入内容的长度和已经输入的字符时候内容的长度的差值，大于1时，
            // 说明是复制粘贴或输入法联想输入，否则是表情、软键盘
            // 如果是数字键盘，长度也是1
            if (cursorPos != count && !TextUtils.isEmpty(s)
                    && count >= 2 && cursorPos < mEditTextContent.getSelectionEnd()) {
                // 获得在已经输入的内容中光标所在位置输入的内容
                CharSequence input = s.subSequence(cursorPos, mEditTextContent.getSelectionEnd());
                if (null != input && containsEmoji(input.toString())) {
                    // Set before setText, because setText fires the watcher callbacks again.
                    // beforeTextChanged then keeps the old snapshot and onTextChanged takes the
                    // else branch. Afterwards the cursor is placed at the end of the restored
                    // text.
                    resetText = true;
                    Toast.makeText(mContext, "请勿输入特殊字符或表情", Toast.LENGTH_SHORT).show();
                    mEditTextContent.setText(inputAfterText); // 将之前保存的表情放回到EditText
                    CharSequence text = mEditTextContent.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        // 将光标移到末尾
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        } else {
            // Reached on the callback fired by the restoring setText, which clears the flag so the
            // next real edit is checked again. This branch is also taken when the context or field
            // is null.
            resetText = false;
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(editable!=null) {
            String tempContent = editable.toString().trim();

            // setText here re-fires the watcher; the shortened text is at most 120 characters, so
            // that pass does not truncate again.
            if (tempContent.length() > 120) {
                String afterString = tempContent.subSequence(0, 120).toString().trim();
                mEditTextContent.setText(afterString);
                mEditTextContent.setSelection(afterString.length());
            }

            //判断输入内容长度，显示相应按钮
            if (tempContent.length() <= 0) {
                mBtnSend.setEnabled(false);
                mBtnSend.setFocusable(false);
                mBtnSend.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_bg_gray_ddd));
                mBtnSend.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            } else {
                mBtnSend.setEnabled(true);
                mBtnSend.setFocusable(true);
                mBtnSend.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_bg_orange));
                mBtnSend.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
            }

            // A one-shot listener is added for each edit; it waits for the next layout so
            // getLineCount reflects the new text.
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
                    // Both base heights must have been measured first; before that the line count
                    // is ignored.
                    if (mHeight > 0 && mHeight2 > 0) {
                        if (lineCount <= 1) {
                            params.height = mHeight;
                            params2.height = mHeight2;
                            mEditLayout.setLayoutParams(params);
                            mllsendmessage.setLayoutParams(params2);
                        } else if (lineCount == 2) {
                            // 6/5
                            params.height = middleHeight;
                            params2.height = middleHeight2;
                            mEditLayout.setLayoutParams(params);
                            mllsendmessage.setLayoutParams(params2);
                        } else if (lineCount == 3) {
                            // 16/10
                            params.height = middle2Height;
                            params2.height = middle2Height2;
                            mEditLayout.setLayoutParams(params);
                            mllsendmessage.setLayoutParams(params2);
                        } else {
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

    /**
     * 检测是否有emoji表情
     * @param source
     * @return
     */
    public boolean containsEmoji(String source) {
        // Returns true at the first char that isEmojiCharacter rejects, so one such char marks the
        // whole string. An empty string returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                // 如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是普通字符（非Emoji）
     *
     * @param codePoint    比较的单个字符
     * @return
     */
    private boolean isEmojiCharacter(char codePoint) {
        // Accepts NUL, tab, line feed, carriage return, and the ranges 0x20–0xD7FF and
        // 0xE000–0xFFFD. A surrogate half (0xD800–0xDFFF) fails, so any character stored as a
        // surrogate pair, such as most emoji, makes containsEmoji return true. Other control
        // characters and 0xFFFE/0xFFFF fail as well.
        return codePoint == 0x0 || codePoint == 0x9 || codePoint == 0xA || codePoint == 0xD
                || codePoint >= 0x20 && codePoint <= 0xD7FF || codePoint >= 0xE000 && codePoint <= 0xFFFD
                || codePoint >= 0x10000 && codePoint <= 0x10FFFF;
    }

}
