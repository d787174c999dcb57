/*
 * Lets a listener intercept the delete key on two paths. Key events reach dispatchKeyEvent, and
 * keyboards that delete text through the input connection reach the wrapped deleteSurroundingText.
 * On either path, a listener that returns true consumes the delete; false or no listener lets
 * normal deletion run.
 */
package com.mivaro.fwplus.memberlogin.login.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 能收到删除键的输入框：软键盘或硬键盘按下删除时先交给 DelEventListener，返回 true 则吞掉该事件
 */
public class DetectDelEventEditText extends EditText {

    private DelEventListener mDelListener;

    public interface DelEventListener {
        boolean delEvent();
    }

    public DetectDelEventEditText(Context context) {
        super(context);
    }

    public DetectDelEventEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelListener(DelEventListener listener) {
        mDelListener = listener;
    }

    private boolean onDel() {
        return mDelListener != null && mDelListener.delEvent();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is checked, so one press calls the listener once, and the matching
        // ACTION_UP goes through to normal handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && onDel()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        if (target == null) {
            // A null connection is passed back unchanged rather than wrapped.
            return null;
        }
        return new InputConnectionWrapper(target, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Only a single-character delete before the cursor counts. For example, (1,0) goes
                // to the listener, while (2,0) or (0,1) go straight through.
                if (beforeLength == 1 && afterLength == 0 && onDel()) {
                    return true;
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }
}
