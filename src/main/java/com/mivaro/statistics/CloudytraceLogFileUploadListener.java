package com.mivaro.statistics;

/**
 * 日志文件上传结果回调
 */
public interface CloudytraceLogFileUploadListener {

    enum UploadLogFileResult {
        SUCCESS(0), ZIP_SUCCESS(1), ZIP_FAILED(2), ZIP_TOO_LARGE(3), UPLOAD_IT_LATER(4), DELETE_FAILED(5),
        PACKAGE_WRITE_FAILED(6), EMPTY_DIRECTORY(7), LOG_FILE_TOO_LARGE(8), FILE_NO_EXIST(9);

        private final int code;

        UploadLogFileResult(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    void getUploadLogFileResult(int code);
}
