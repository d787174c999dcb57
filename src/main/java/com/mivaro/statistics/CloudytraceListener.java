/*
 * Declares the callback that reports the custom sampling rule, an enum of result codes, and a
 * default implementation that only logs the values it receives.
 */
package com.mivaro.statistics;

import com.mivaro.statistics.tools.Logger;

public interface CloudytraceListener {
    /**
     * 获取自定义采样率的回调
     */
    void getCustomSamplineRule(int resultCode, String appKey, boolean customLogSampling,
                               boolean customUrgentLogSampling);

    /**
     * SUCCESS carries 0 and FAILED carries 1; getCode returns that value.
     */
    enum CloudytraceListenerResult {
        SUCCESS(0), FAILED(1);

        private int code;

        private CloudytraceListenerResult(int code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }
    }

    public class CloudytraceSimpleListener implements CloudytraceListener {

        @Override
        public void getCustomSamplineRule(int resultCode, String appKey, boolean customLogSampling,
                                          boolean customUrgentLogSampling) {
            // A resultCode of 1 is labelled as a rule saved locally earlier, and any other code as
            // one fetched from the server.
            Logger.info("采样率获取回调结果： resultCode "+resultCode+" ---->"+(resultCode==1?"本地之前保存":"服务端请求")
                    +" 日志急时采样率:"+customUrgentLogSampling+" 非急时采样率："+customLogSampling);
        }
    }
}
