/*
 * Defines the callback for log-file upload outcomes, together with ten outcome codes running from
 * 0 for a successful upload to 9 for a missing file. Each code has a Chinese message.
 */
package com.mivaro.statistics;

/**
 * 日志文件上传结果回调
 */
public interface CloudytraceLogFileUploadListener {

    enum UploadLogFileResult {
        SUCCESS(0, "上传成功"),
        ZIP_SUCCESS(1, "压缩成功"),
        ZIP_FAILED(2, "压缩失败"),
        ZIP_TOO_LARGE(3, "压缩包过大"),
        UPLOAD_IT_LATER(4, "稍后上传"),
        DELETE_FAILED(5, "删除源文件失败"),
        PACKAGE_WRITE_FAILED(6, "写入包信息失败"),
        EMPTY_DIRECTORY(7, "目录为空"),
        LOG_FILE_TOO_LARGE(8, "日志文件过大"),
        FILE_NO_EXIST(9, "文件不存在");

        private final int code;
        private final String msg;

        UploadLogFileResult(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * Receives a plain int, which can be matched against getCode of the enum constants.
     */
    void getUploadLogFileResult(int code);
}
