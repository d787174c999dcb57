/*
 * Wraps an InputStream so that each array read is timed and recorded as a SocketRwData of type
 * READ under the socket tag, while failures are reported against the StatInfo given at
 * construction. The array reads mark a start time, delegate, store the returned count, mark the
 * end time and hand the record to SocketInstrumentation.syncList. Single-byte reads and the other
 * calls pass straight through untimed. A read that throws is reported through collectException but
 * never reaches syncList.
 */
package com.mivaro.statistics.tools.stream;

import com.mivaro.statistics.beans.SocketRwData;
import com.mivaro.statistics.beans.StatInfo;
import com.mivaro.statistics.tools.Logger;
import com.mivaro.statistics.tools.SocketInstrumentation;

import java.io.IOException;
import java.io.InputStream;

/**
 * 监控输入流的类, 需要预先生成StatInfo.
 * Monitoring InputStream, need to generate StatInfo in advance.
 */
public final class TracingInputStream extends InputStream {

    /**
     * 定义实际的输入流InputStream.
     * InputStream
     */
    private InputStream inputStream;

    /**
     * 定义StatInfo.
     * StatInfo
     */
    private StatInfo statInfo;

    /**
     * Socket对应的Tag
     * tag
     */
    private String tag = "";

    public TracingInputStream(InputStream inputStream, StatInfo statInfo, String tag) {
        this.inputStream = inputStream;
        this.statInfo = statInfo;
        this.tag = tag;
    }

    @Override
    public final int read() throws IOException {
        // Single-byte reads are delegated without creating a record, so bytes read this way are
        // not counted.
        return inputStream.read();
    }

    @Override
    public final int read(byte[] b) throws IOException {
        Logger.log("read(|)...");
        SocketRwData socketRwData = new SocketRwData(tag, SocketRwData.RwType.READ);
        socketRwData.markStartTime();
        int value;
        try {
            value = inputStream.read(b);
            // The stored length is the count the delegate returned, not the buffer size, so it is
            // -1 at end of stream and may be smaller than b.length.
            socketRwData.setLength(value);
        } catch (Exception e) {
            SocketInstrumentation.collectException(e, statInfo);
            // IOExceptions are rethrown unchanged so callers see the original type; any other
            // exception, such as a runtime one from the delegate, is wrapped in an IOException
            // that keeps it as the cause.
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException("read " + this.inputStream + ", e: " + e.getMessage(), e);
        }
        // Only reached when the read returned normally, so timing ends after the delegate returns
        // and a failed read adds no entry through syncList.
        socketRwData.markEndTime();
        SocketInstrumentation.syncList(socketRwData);
        return value;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        Logger.log("read(|,|,|)...");
        SocketRwData socketRwData = new SocketRwData(tag, SocketRwData.RwType.READ);
        socketRwData.markStartTime();
        int value;
        try {
            // Same flow as read(byte[]), except that the delegate fills at most len bytes starting
            // at index off.
            value = inputStream.read(b, off, len);
            socketRwData.setLength(value);
        } catch (Exception e) {
            SocketInstrumentation.collectException(e, statInfo);
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException("read " + this.inputStream + ", e: " + e.getMessage(), e);
        }
        socketRwData.markEndTime();
        SocketInstrumentation.syncList(socketRwData);
        return value;
    }

    @Override
    public final void close() throws IOException {
        inputStream.close();
    }

    @Override
    public final int available() throws IOException {
        return inputStream.available();
    }

    @Override
    public final void mark(int readlimit) {
        inputStream.mark(readlimit);
    }

    @Override
    public final boolean markSupported() {
        return inputStream.markSupported();
    }

    @Override
    public final synchronized void reset() throws IOException {
        inputStream.reset();
    }

    @Override
    public final long skip(long n) throws IOException {
        return inputStream.skip(n);
    }

}
