/*
 * Detects processes that are not responding, records them in a traces-style text file, and later
 * reads this app's record back from such a file. checkAnr polls ActivityManager for NOT_RESPONDING
 * processes and puts one record per new pid at the front of ct_anrtraces.txt in the cache
 * directory. getAnrInfoList parses either that file or the system traces file, depending on API
 * level, into AnrInfo objects. The header and end lines that checkAnr writes have the shapes the
 * parser's two patterns match, so the two methods must change together.
 */
package com.mivaro.statistics.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.mivaro.statistics.beans.AnrInfo;
import com.mivaro.statistics.tools.Logger;
import com.mivaro.statistics.tools.StatisticsService;
import com.mivaro.statistics.tools.StatisticsUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AnrChecker {

    private static AnrChecker instance;
    private Context context;
    boolean anrDetected;

    private AnrChecker() {
        anrDetected = false;
        context = StatisticsService.getAppContext();
    }

    /**
     * Double-checked lazy creation. The constructor takes the context from StatisticsService, and
     * if that context is null every method returns null or false.
     */
    public static AnrChecker getInstance() {
        if (instance == null) {
            synchronized (AnrChecker.class) {
                if (instance == null) {
                    instance = new AnrChecker();
                }
            }
        }
        return instance;
    }

    /**
     * anrTime is the full header line of a record already handled, and parsing stops when it is
     * reached. The method returns null when the context is missing or on any exception.
     */
    public final List<AnrInfo> getAnrInfoList(String anrTime) {
        if (context == null) {
            return null;
        }
        List<AnrInfo> anrList = null;
        try {
            // Below API 24 the system traces file is read; from API 24 on, the cache file that
            // checkAnr writes is read.
            anrList = (Build.VERSION.SDK_INT < 24) ? parseAnrFile(anrTime, "/data/anr/traces.txt")
                    : parseAnrFile(anrTime, new File(context.getCacheDir(), "ct_anrtraces.txt").getAbsolutePath());
        } catch (Exception ignore) {
        }
        return anrList;
    }

    private List<AnrInfo> parseAnrFile(String anrTime, String anrFilePath) {
        if (context == null) {
            return null;
        }

        Logger.debug("anrFilePath:" + anrFilePath);
        File anrFile = new File(anrFilePath);
        if (!anrFile.exists()) {
            Logger.warn("anrFilePath not exists!");
            return null;
        }
        anrFile.setReadable(true);
        anrFile.setWritable(true);

        // The method returns null for a missing context or a missing or unreadable file. Otherwise
        // it returns a list with at most one record, because the loop breaks after the first
        // complete one; the list is empty when no record matched.
        List<AnrInfo> anrList = new ArrayList<>();
        AnrInfo anrInfo;
        StringBuffer anrBuffer = new StringBuffer();
        String anrStartTime = "";

        boolean isAppAnr = false;
        BufferedReader anrReader;
        try {
            if (anrFile.canRead()) {
                anrReader = new BufferedReader(new InputStreamReader(new FileInputStream(anrFile)));
            } else {
                Logger.warn("anr file can not read");
                return null;
            }
            String anrLine = "";
            // Header shape, e.g. '----- pid 1234 at yyyy-MM-dd HH:mm:ss -----' with digits in
            // place of the pattern letters. The anchors require the whole line to match.
            Pattern mAnrPattern1 = Pattern.compile("^-{3,} pid [0-9]+ at \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2} -{3,}$", Pattern.CASE_INSENSITIVE);
            Pattern mAnrPattern2 = Pattern.compile("^-{3,} end [0-9]+ -{3,}$", Pattern.CASE_INSENSITIVE);

            String dateInfo;
            while ((anrLine = anrReader.readLine()) != null) {
                Matcher matcher1 = mAnrPattern1.matcher(anrLine);
                // 先匹配首行 ，并记录单条 Anr 起始时间
                if (matcher1.find()) {
                    Logger.debug("matcher:" + matcher1.group());
                    // checkAnr puts new records in front, so in that file the header of the record
                    // handled last time marks where older entries begin. Reading stops there, and
                    // only records before it are taken.
                    if (matcher1.group().equals(anrTime)) {
                        break;
                    }

                    // Each header starts a new candidate record. The next line is read as the
                    // command line and must contain the package name for the record to be kept;
                    // checkAnr writes process.longMsg on that line.
                    anrBuffer.setLength(0);
                    String cmdLine = anrReader.readLine();
                    // 匹配关键字段Cmd line：应用包名
                    if (cmdLine != null && cmdLine.contains(context.getPackageName())) {
                        Matcher matchDate = Pattern.compile("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}", Pattern.CASE_INSENSITIVE).matcher(matcher1.group());
                        anrStartTime = "";
                        if (matchDate.find()) {
                            // Removing the separators turns 'yyyy-MM-dd HH:mm:ss' into the 14
                            // digits yyyyMMddHHmmss. Three zeros are then appended, giving 17
                            // characters.
                            dateInfo = matchDate.group().replace("-", "")
                                    .replace(":", "")
                                    .replace(" ", "");
                            anrStartTime = dateInfo + "000";
                        }
                        anrBuffer.append(anrLine).append('\n');
                        anrBuffer.append(cmdLine).append('\n');
                        isAppAnr = true;
                        // 以下处理本应用 ANR 数据
                        continue;
                    }
                }
                // Lines outside an app record are skipped. Once a record is open, every line, the
                // end line included, is appended to the buffer.
                if (!isAppAnr) continue;
                // 匹配 Anr 信息的末尾
                Matcher matcher2 = mAnrPattern2.matcher(anrLine);
                anrBuffer.append(anrLine).append('\n');
                // The end line closes the record. The AnrInfo gets the derived start time and the
                // buffered text, and parsing stops.
                if (matcher2.find()) {
                    anrInfo = new AnrInfo();
                    anrInfo.setTime(anrStartTime);
                    anrInfo.setContent(anrBuffer.toString());
                    anrList.add(anrInfo);
                    break;
                }
            }
            Logger.debug("anr list size:" + anrList.size());
            // On IOException the catch below returns the list built so far.
            anrReader.close();
        } catch (FileNotFoundException e) {
            Logger.error("CatchAnrInfo happen FileNotFoundException, can't find traces.txt!");
        } catch (IOException e) {
            Logger.exception("catchAnrInfo:IOException", e);
        }
        return anrList;
    }

    /**
     * 检查是否有进程处于"无响应"（ANR）状态，并将堆栈信息写入缓存文件。
     *
     * @param stackInfo 线程堆栈信息。
     * @return 返回是否已捕获到Anr卡滞的布尔变量。
     */
    public final boolean checkAnr(String stackInfo) {
        try {
            Logger.info("分析是否有进程变成NOT_RESPONDING状态...");
            String mTimingInfo = "----- pid PID at TIME -----";
            String mCmdinfo = "Cmd line: PACKAGE";
            String mOtherInfo = "\nDALVIK THREADS:\n\n";
            String mTailInfo = "----- end PID -----";
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.ProcessErrorStateInfo> processes;
            // Pids already written during this call. A process that is still reported on later
            // polls is not written again.
            Set<String> anrPids = new HashSet<>();
            boolean hasAnr = false;
            // The loop polls at most 16 times with a 1 s sleep after each poll, so the call blocks
            // its thread for about 16 seconds whether or not an ANR is found.
            int anrScanCount = 0;
            while (true) {
                anrScanCount++;
                if (anrScanCount <= 16) {
                    processes = activityManager.getProcessesInErrorState();
                    if (processes != null) {
                        for (ActivityManager.ProcessErrorStateInfo process : processes) {
                            if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                                // hasAnr is set even for pids already recorded, so the result
                                // means that some NOT_RESPONDING process was seen during the
                                // polls.
                                hasAnr = true;
                                if (anrPids.contains(String.valueOf(process.pid))) {
                                    continue;
                                }
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                                df.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                                // Fills the header template, e.g. pid 1234 gives '----- pid 1234
                                // at ' plus the time plus ' -----'. The time is
                                // StatisticsUtils.toServerTime of now, formatted in the
                                // Asia/Shanghai zone.
                                String timingInfo = mTimingInfo.replace("PID", String.valueOf(process.pid)).
                                        replace("TIME", df.format(StatisticsUtils.toServerTime(System.currentTimeMillis())));
                                mCmdinfo.replace("PACKAGE", context.getPackageName());
                                String tailInfo = mTailInfo.replace("PID", String.valueOf(process.pid));

                                Logger.warn("found! ");
                                Logger.warn("pid:" + process.pid + "\n" +
                                        "processName:" + process.processName + "\n" +
                                        "shortMsg:" + process.shortMsg);
                                Logger.warn("longMsg:" + process.longMsg);
                                Logger.warn("crashData:" + process.crashData);
                                Logger.warn("stackTrace:" + process.stackTrace);
                                File anrFile;
                                RandomAccessFile anrAccessFile = null;
                                try {
                                    anrFile = new File(context.getCacheDir(), "ct_anrtraces.txt");
                                    if (!anrFile.exists()) {
                                        anrFile.createNewFile();
                                    }
                                    // Once the file is larger than 2097152 bytes (2 MiB), it is
                                    // recreated empty before the new record is added, which bounds
                                    // its size.
                                    if (anrFile.length() > 2097152L) {
                                        anrFile.delete();
                                        anrFile.createNewFile();
                                    }

                                    anrAccessFile = new RandomAccessFile(anrFile, "rw");
                                    // The whole existing content is read into memory so it can be
                                    // written again after the new record.
                                    byte[] orgBytes = new byte[(int) anrFile.length()];
                                    anrAccessFile.read(orgBytes, 0, orgBytes.length);

                                    // 新的记录写在文件开头，原有内容接在其后
                                    anrAccessFile.seek(0);
                                    StringBuffer buf = new StringBuffer(100);
                                    String infoStr = buf.append(timingInfo).append("\n").
                                            append(process.longMsg).append("\n").
                                            append(mOtherInfo).append(stackInfo).
                                            append(tailInfo).append("\n\n").
                                            toString();
                                    // Record layout: header, longMsg, a DALVIK THREADS line, the
                                    // stack text, the end line and a blank line. getBytes uses the
                                    // platform default charset, and the old bytes are written
                                    // directly after the record.
                                    byte[] infoBytes = infoStr.getBytes();
                                    anrAccessFile.write(infoBytes);
                                    anrAccessFile.seek(infoBytes.length);
                                    anrAccessFile.write(orgBytes);
                                } catch (Exception e) {
                                    Logger.exception("putAnrData", e);
                                } finally {
                                    if (anrAccessFile != null) {
                                        try {
                                            anrAccessFile.close();
                                        } catch (IOException ignore) {
                                        }
                                    }
                                }
                                // The pid is marked even when writing failed, so it is not retried
                                // during this call.
                                anrPids.add(String.valueOf(process.pid));
                            }
                        }
                    }
                    try {
                        // An interrupt is swallowed and polling continues.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {

                    }
                } else {
                    break;
                }
            }
            return hasAnr;
        } catch (Exception e) {
            Logger.exception("checkAnr", e);
            return false;
        }
    }

    public static boolean isSupported() {
        // Requires API 24 or later and error reporting enabled in StatisticsUtils.
        return Build.VERSION.SDK_INT >= 24 && StatisticsUtils.isErrorEnabled();
    }
}
