/*
 * Wraps the bind outcome in a single ResultBean under result; both types have getters and setters,
 * and their toString methods combine so that logging the outer object prints every field.
 */
package com.mivaro.fwplus.task.model;

/**
 * Answer of the chat server's business/bindUserChannel.do: returnFlag "Y" when the worker's chat
 * session is bound to the task's channel.
 */
public class YunXinResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Relies on ResultBean.toString, so a null result prints as result=null instead of
        // throwing.
        return "YunXinResult{result=" + result + "}";
    }

    public static class ResultBean {
        private String returnFlag;
        private String errorCode;
        private String errorMessage;

        public String getReturnFlag() {
            return returnFlag;
        }

        public void setReturnFlag(String returnFlag) {
            this.returnFlag = returnFlag;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        @Override
        public String toString() {
            // Null fields print as the text null, e.g. {returnFlag=Y, errorCode=null,
            // errorMessage=null} for a bound session.
            return "{returnFlag=" + returnFlag + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
        }
    }
}
