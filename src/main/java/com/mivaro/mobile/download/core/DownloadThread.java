/*
 * Worker thread that downloads one inclusive byte range of a URL into a shared local file,
 * resuming after the bytes already written. run requests the remaining part of the range with an
 * HTTP Range header, seeks a RandomAccessFile to the same offset and copies 4096-byte chunks.
 * Before each chunk it reads the FileDownloader's status, so a pause, a lost network or a timeout
 * set elsewhere ends the loop. Each chunk's size is reported to the downloader. At the end run
 * closes the streams, reports completion if the range is full, then asks the downloader to save
 * its log. getDownLength and isError expose the outcome.
 */
package com.mivaro.mobile.download.core;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

/**
 * <p>Title: DownloadThread</p>
 */

public class DownloadThread extends Thread {

    /**
     * Minimum gap in milliseconds between progress broadcasts while notices are on.
     */
    private static final int UI_RECEIVER_BROADCAST_PERIOD_TIME = 2000;
    /**
     * First byte of this range. run moves it forward by downLength before making the request.
     */
    private int startPos;
    private int downLength;
    /**
     * Byte count of the inclusive range. For example, startPos 0 and endPos 999 give 1000.
     */
    private long block;
    /*下载的URL*/
    private URL downUrl;
    /*下载的文件*/
    private File saveFile;
    /*结束位置*/
    private long endPos;
    /*下载器对象*/
    private FileDownloader downloader;
    /**
     * run overwrites this from the downloader's record whenever getmNewDownloadData() is non-null,
     * so setIsNoticeDownloading only takes effect when that record is null.
     */
    private boolean mIsNoticeDownloading ;

    /**
     * Becomes true on protocol, missing-file, I/O or close failures, and when a resumed request
     * gets a 200 reply.
     */
    private boolean isError = false;

    /**
     * downLength is the number of bytes of this range already on disk. block is computed from the
     * unshifted startPos.
     */
    public DownloadThread(FileDownloader downloader, URL downUrl, File saveFile, int startPos, long endPos, int downLength) {
        this.downUrl = downUrl;
        this.saveFile = saveFile;
        this.startPos = startPos;
        this.endPos = endPos;
        this.downLength = downLength;
        this.block = endPos - startPos + 1;
        this.downloader = downloader;
    }

    public void setIsNoticeDownloading(boolean isNoticeDownloading) {
        mIsNoticeDownloading = isNoticeDownloading;
    }

    @Override
    public void run() {
        if(downloader.getmNewDownloadData() != null) {
            mIsNoticeDownloading = downloader.getmNewDownloadData().isNoticeDownloading();
        }
        // When the range is already full or the download is cancelled, run does nothing, and
        // neither downloadFinish nor saveLogFile is called.
        if (downLength < block//未下载完成
                && !downloader.isCancleFlag()) {//未取消
            RandomAccessFile threadfile = null;
            InputStream inStream = null;

            try {
                HttpURLConnection con = HttpConnectionUtils.openConnection(downUrl.toString());
                // Resume point. For a range of 1000..1999 with 300 bytes done, the request asks
                // for bytes=1300-1999 and the file seeks to 1300. block stays 1000 and downLength
                // keeps counting from 300, so completion is still tested as downLength >= block.
                startPos = startPos + downLength;
                con.addRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
                if (SuningLog.logEnabled) {
                    SuningLog.d("========================", downUrl.toString());
                }
                // getResponseCode sends the request. A 200 is accepted only when startPos is 0,
                // because the whole file then begins at the right offset. For codes of 400 and
                // above, HttpURLConnection's getInputStream throws IOException, which is handled
                // below.
                if (startPos != 0 && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // A whole-file answer to a range request starts at byte zero and does not
                    // belong at this offset.
                    isError = true;
                } else if (con.getInputStream() != null) {
                    long beginTime = System.currentTimeMillis();
                    /*获取从请求数据的输入流*/
                    inStream = con.getInputStream();
                    byte[] buffer = new byte[4096];
                    int offset = 0;
                    /*将文件保存到本地*/
                    threadfile = new RandomAccessFile(saveFile, "rwd");
                    threadfile.seek(startPos);
                    while ((offset = inStream.read(buffer)) != -1) {
                        // Because the status is re-read for every chunk, another thread's pause,
                        // no-network or timeout stops the copy after at most one more read. That
                        // chunk is dropped unwritten, so downLength still matches the bytes on
                        // disk.
                        int status = downloader.getStatus();
                        if (status == DownloadInfo.STATUS_PAUSE
                                || status == DownloadInfo.STATUS_NO_NETWORK) {
                            break;
                        }
                        if (status == DownloadInfo.STATUS_CONNECT_TIMEOUT) {
                            break;
                        }
                        // Any other state, such as CONNECTING or CONNECT_RETRY, becomes
                        // DOWNLOADING once data flows, and the retry flag is cleared.
                        if (downloader.getStatus() != DownloadInfo.STATUS_DOWNLOADING) {
                            downloader.updateStatus(DownloadInfo.STATUS_DOWNLOADING);
                            downloader.setRetred(false);
                        }
                        threadfile.write(buffer, 0, offset);
                        downLength += offset;
                        downloader.appendDownloadSize(offset);
                        if (mIsNoticeDownloading) {
                            long endTime = System.currentTimeMillis();
                            long gapTime = endTime - beginTime;
                            // Broadcasts at most once every 2000 ms. With chunks at 500, 1900 and
                            // 2100 ms after the last notice, only the 2100 ms chunk triggers one,
                            // and the timer restarts from it.
                            if(gapTime > UI_RECEIVER_BROADCAST_PERIOD_TIME) {
                                downloader.noticeDownloadResult();
                                beginTime = endTime;
                            }

                            if (SuningLog.logEnabled) {
                                SuningLog.i(this, "---gapTime-broadcase-:"+gapTime);
                            }
                        }
                        // Stops once the range is full, even if the server has more data.
                        if (downLength >= block) {
                            break;
                        }
                    }
                }

            } catch (ProtocolException e) {
                if (SuningLog.logEnabled) {
                    SuningLog.w("ProtocolException", e);
                }
                isError = true;
            } catch (FileNotFoundException e) {
                if (SuningLog.logEnabled) {
                    SuningLog.w("FileNotFoundException", e);
                }
                isError = true;
            } catch (IOException e) {
                // An I/O failure is recorded as FAIL when a network is present and as NO_NETWORK
                // otherwise.
                if (SuningDownloadService.hasNetwork()) {
                    downloader.updateStatus(DownloadInfo.STATUS_FAIL);
                } else {
                    downloader.updateStatus(DownloadInfo.STATUS_NO_NETWORK);
                }
                if (SuningLog.logEnabled) {
                    SuningLog.w("IOException", e);
                }
                isError = true;
            } finally {
                // The streams are closed before downloadFinish is called, so the range's bytes are
                // in the file when completion is reported.
                try {
                    if (threadfile != null) {
                        threadfile.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                } catch (IOException e) {
                    if (SuningLog.logEnabled) {
                        SuningLog.w("IOException", e);
                    }
                    isError = true;
                }
                // Also runs after errors, so a thread that received every byte and then failed on
                // close still reports completion.
                if(downLength >= block){
                    downloader.downloadFinish();//下载完成
                }
                downloader.saveLogFile();
            }
        }
    }

    /*下载的长度*/
    public long getDownLength() {
        return downLength;
    }

    public boolean isError() {
        return isError;
    }

}
