/*
 * Holds the bind outcome under body instead of result, with the same three string fields as
 * YunXinResult's ResultBean but only getters and no toString.
 */
package com.mivaro.fwplus.task.model;

/**
 * The other answer form of bindUserChannel.do, with the outcome under "body".
 */
public class YunXinBody {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String returnFlag;
        private String errorCode;
        private String errorMessage;

        public String getReturnFlag() {
            return returnFlag;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
