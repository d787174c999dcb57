/*
 * Receives JavaScript prompt() calls from a WebView as a message channel. defaultValue names the
 * message type; supported messages go to a background executor while the page gets an immediate
 * answer.
 */
package com.mivaro.sastatistics.js;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mivaro.sastatistics.http.HttpTaskExecutor;
import com.mivaro.sastatistics.tools.Logger;

import java.util.Arrays;

public final class JsBridgeChromeClient extends WebChromeClient {

    /**
     * 是否同时接受类型为"1"的消息,默认为false
     */
    public static boolean allowAll = false;

    /**
     * Accepts only non-empty codes from the fixed list, and accepts "1" only while allowAll is
     * true.
     */
    public static boolean isSupportedType(String defaultValue) {
        if (TextUtils.isEmpty(defaultValue)) {
            return false;
        }
        if (!allowAll && "1".equals(defaultValue)) {
            return false;
        }

        String[] sup = new String[]{"1", "2", "3", "4", "11", "9", "8", "13"};
        return Arrays.asList(sup).contains(defaultValue);
    }

    /**
     * 通道收到消息，根据defaultValue判断消息类型是否支持，支持时将message交给后台任务处理
     * @return true 表示已经对事件进行处理
     */
    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Logger.info("JSBridgeWebChromeClient", "JsPrompt defaultValue=" + defaultValue);
        if (isSupportedType(defaultValue)) {
            PromptTask promptTask = new PromptTask(this, message);
            HttpTaskExecutor.getInstance().execute(promptTask);
        } else {
            // Returning true tells the WebView the prompt is handled, so no dialog appears.
            // prompt() gets "false" for rejected types, and "true" once the message is queued,
            // before it is processed.
            result.confirm("false");
            return true;
        }

        result.confirm("true");
        return true;
    }
}
