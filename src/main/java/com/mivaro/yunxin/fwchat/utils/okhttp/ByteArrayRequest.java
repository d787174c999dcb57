/*
 * Sends a byte array as the single "file" part of a multipart/form-data POST to the inherited url,
 * handing the request and the CallBack to OkHttpUtils. The part's body writes the array in 8 KB
 * segments. When process is set, it reports the upload percentage through onProcess after each
 * segment that changes it.
 */
package com.mivaro.yunxin.fwchat.utils.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * 以 multipart/form-data 上传一段字节（表单字段 file），可选回报上传进度
 */
public class ByteArrayRequest extends BaseRequestBuilder<ByteArrayRequest> {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static final int SEGMENT = 8 * 1024;

    private String fileName;

    private byte[] bytes;

    private boolean process;

    public ByteArrayRequest fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ByteArrayRequest bytes(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    public ByteArrayRequest process(boolean process) {
        this.process = process;
        return this;
    }

    public void execute(final CallBack callBack) {
        // Null bytes become an empty part; the loop then never runs, so there is no division by
        // zero and no progress call.
        final byte[] data = bytes == null ? new byte[0] : bytes;
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET_STREAM;
            }

            @Override
            public long contentLength() {
                return data.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // lastPercent is local, so each call of writeTo reports progress from the start
                // again.
                int lastPercent = -1;
                for (int offset = 0; offset < data.length; offset += SEGMENT) {
                    // The last segment may be shorter: 20000 bytes go out as 8192, 8192 and 3616.
                    int count = Math.min(SEGMENT, data.length - offset);
                    sink.write(data, offset, count);
                    if (process && callBack != null) {
                        // Long arithmetic avoids int overflow; for 20000 bytes the reports are 40,
                        // 81 and 100.
                        int percent = (int) ((offset + count) * 100L / data.length);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            callBack.onProcess(percent);
                        }
                    }
                }
            }
        };
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName == null ? "file" : fileName, fileBody)
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpUtils.getInstance().execute(request, callBack);
    }
}
