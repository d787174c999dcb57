/*
 * Wraps an OutputStream so that each array write is timed and recorded as a WRITE SocketRwData
 * under the socket tag, with exceptions reported against the supplied StatInfo. The array writes
 * mark a start time and set the length before delegating. They mark the end time and pass the
 * record to SocketInstrumentation.syncList only if the write returned normally. Single-byte
 * writes, flush and close pass straight through.
 */
package com.mivaro.statistics.tools.stream;

import com.mivaro.statistics.beans.SocketRwData;
import com.mivaro.statistics.beans.StatInfo;
import com.mivaro.statistics.tools.Logger;
import com.mivaro.statistics.tools.SocketInstrumentation;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 监控输出流的类, 需要预先生成StatInfo.
 * Monitoring OutputStream.
 */
public final class TracingOutputStream extends OutputStream {

    /**
     * Socket对应的Tag
     * tag
     */
    private String tag = "";

    /**
     * 定义实际的输出流OutputStream.
     * OutputStream
     */
    private OutputStream outputStream;

    /**
     * 定义StatInfo.
     * StatInfo
     */
    private StatInfo statInfo;

    public TracingOutputStream(OutputStream outputStream, StatInfo statInfo, String tag) {
        this.outputStream = outputStream;
        this.statInfo = statInfo;
        this.tag = tag;
    }

    @Override
    public final void write(int b) throws IOException {
        // Single-byte writes are delegated without creating a record.
        outputStream.write(b);
    }

    @Override
    public final void close() throws IOException {
        outputStream.close();
    }

    @Override
    public final void flush() throws IOException {
        outputStream.flush();
    }

    @Override
    public final void write(byte[] b) throws IOException {
        Logger.log("write(|)...");
        SocketRwData socketRwData = new SocketRwData(tag, SocketRwData.RwType.WRITE);
        socketRwData.markStartTime();
        // The length comes from the array size before writing, because write returns no count; a
        // null array throws NullPointerException here, outside the try.
        socketRwData.setLength(b.length);
        try {
            outputStream.write(b);
        } catch (Exception e) {
            SocketInstrumentation.collectException(e, statInfo);
            // Every exception, IOException included, is wrapped in a new IOException that carries
            // only the message text and has no cause attached.
            throw new IOException("write " + this.outputStream + ", e: " + e.getMessage());
        }
        socketRwData.markEndTime();
        SocketInstrumentation.syncList(socketRwData);
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        Logger.log("write(|,|,|)...");
        SocketRwData socketRwData = new SocketRwData(tag, SocketRwData.RwType.WRITE);
        socketRwData.markStartTime();
        // Records len, the number of bytes requested, rather than the array size.
        socketRwData.setLength(len);
        try {
            outputStream.write(b, off, len);
        } catch (Exception e) {
            SocketInstrumentation.collectException(e, statInfo);
            throw new IOException("write " + this.outputStream + ", e: " + e.getMessage());
        }
        socketRwData.markEndTime();
        SocketInstrumentation.syncList(socketRwData);
    }

}
