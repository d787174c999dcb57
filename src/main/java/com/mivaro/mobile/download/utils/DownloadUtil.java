/*
 * Static helpers for the download module. They build and strip type-prefixed file IDs, choose and
 * create storage folders, and find finished downloads through DownloadSql. They also delete and
 * scan files, format sizes, percent-encode text, name pictures by MD5 and append text to files.
 * Most folder getters test whether external storage is mounted, pick an external folder or one
 * under the internal cache folder, and create it before returning the path string, so calling them
 * writes to disk. The recursive suffix scan collects its results in the public static listFile,
 * which each public scan call replaces with a new list.
 */
package com.mivaro.mobile.download.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.mivaro.mobile.download.core.DownloadSql;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用的文件下载工具类
 */
public class DownloadUtil {
    private static final String TAG = "DownloadUtil";
    /**
     * 用于存放扫描的结果<p>
     * 注意：这个变量是在searchFilesBySuffix 函数中使用到<p>
     */
    public static List<File> listFile = new ArrayList<File>();

    /**
     * 图标
     */
    public final static int ICON_FILE = 1;
    /**
     * 屏幕截图
     */
    public final static int SCREENSHOT_FILE = 2;
    /**
     * 软件apk文件
     */
    public final static int APK_FILE = 3;
    /**
     * Type code for getStoragePathByType that selects the top gallery picture folder.
     */
    public static final int Top_Gallery_Pic = 4;

    /**
     * These category codes are also the numeric prefixes that computePrivateFileId writes in front
     * of an ID and whose digit count getFileId strips.
     */
    public static final int FILE_ID_PREFIX_TYPE_APK = 1000;//web_app  apk包
    public static final int FILE_ID_PREFIX_TYPE_WEBRES = 2000; //webres 离线包
    public static final int FILE_ID_PREFIX_TYPE_APP_PLUGIN = 3000;//android plugin 包
    public static final int FILE_ID_PREFIX_HOT_PATCH = 4000;// hot patch
    public static final int FILE_ID_PREFIX_DM_WAP_ZIP = 8000; //DM_WAP_ZIP


    // 前缀 1000为 App 4000为补丁包 2000 为h5离线包 3000为app插件包
    public static final int FILE_ID_PREFIX_TYPE_OTHERS = 9000;

    /**
     * 在文件ID前拼接类型前缀，得到私有文件ID；类型未知时返回原ID
     */
    public static int computePrivateFileId(int appCode, int appCateCode) {
        // Unknown category codes leave this value untouched, so the raw appCode is returned.
        int fileId = appCode;
        String fileIdStr = null;
        switch (appCateCode) {
            case FILE_ID_PREFIX_TYPE_APK:
                // Joins as text rather than adding: prefix 1000 with appCode 25 gives "100025".
                fileIdStr = String.valueOf(FILE_ID_PREFIX_TYPE_APK) + appCode;
                break;
            case FILE_ID_PREFIX_TYPE_WEBRES:
                fileIdStr = String.valueOf(FILE_ID_PREFIX_TYPE_WEBRES) + appCode;
                break;
            case FILE_ID_PREFIX_TYPE_APP_PLUGIN:
                fileIdStr = String.valueOf(FILE_ID_PREFIX_TYPE_APP_PLUGIN) + appCode;
                break;
            case FILE_ID_PREFIX_HOT_PATCH:
                fileIdStr = String.valueOf(FILE_ID_PREFIX_HOT_PATCH) + appCode;
                break;
            case FILE_ID_PREFIX_DM_WAP_ZIP:
                fileIdStr = String.valueOf(FILE_ID_PREFIX_DM_WAP_ZIP) + appCode;
                break;
            case FILE_ID_PREFIX_TYPE_OTHERS:
                fileIdStr = String.valueOf(FILE_ID_PREFIX_TYPE_OTHERS) + appCode;
                break;
            default:
                break;
        }

        if (fileIdStr != null) {
            // Parses the joined digits. A result beyond Integer.MAX_VALUE (1000 joined with
            // 1234567 gives 10001234567) or a negative appCode ("1000-5") makes Integer.valueOf
            // throw NumberFormatException.
            fileId = Integer.valueOf(fileIdStr);
        }

        return fileId;

    }


    /**
     * 获取appCode原始ID
     */
    public static int getFileId(int fileId, int appCateCode) {
        // Reverses computePrivateFileId by dropping as many leading digits as appCateCode has,
        // without checking that they equal it. Non-positive IDs return -1.
        if (fileId > 0) {
            String fileIdStr = String.valueOf(fileId);
            if (!TextUtils.isEmpty(fileIdStr)) {
                String prefixStr = String.valueOf(appCateCode);
                int prefixLen = prefixStr.length();
                int wholeStrLen = fileIdStr.length();
                // An ID no longer than the prefix has nothing left to keep and falls through to
                // -1. For example, 100025 with 1000 keeps "25", while 1000 with 1000 gives -1.
                if (wholeStrLen > prefixLen) {
                    String curFileIdStr = fileIdStr.substring(prefixLen, wholeStrLen);
                    // Leading zeros vanish here: 1000025 with prefix 1000 keeps "025" and returns
                    // 25.
                    return Integer.parseInt(curFileIdStr);
                }
            }
        }
        return -1;
    }

    /**
     * 根据文件名check文件是否存在
     */
    public static File findDownloadFile(Context context, int fileId) {
        // Stays null unless the record has a non-empty file name, a stored status of 5, and a file
        // present on disk.
        File targetFile = null;
        DownloadSql dao = new DownloadSql(context);
        if (fileId != 0) {
            String fileName = dao.getFileName(fileId);
            if (!TextUtils.isEmpty(fileName)) {
                if (dao.getStatus(fileId) == 5) {
                    // getSoftwareFilePath creates the folder if it is missing, so this lookup can
                    // create it.
                    File path = new File(DownloadUtil.getSoftwareFilePath(context));
                    File file = new File(path, fileName);
                    dao.getFileSize(fileId);
                    if (file.exists()) {
                        targetFile = file;
                    }
                }
            }
        }
        return targetFile;
    }

    /**
     * 删除特定文件
     *
     * @param file 相应的文件，如果存在，将被删除
     */
    public static boolean deleteFile(File file) {
        // Returns false for null or missing files, and also when File.delete fails.
        if (file != null && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除 指定路径下的所有文件
     *
     * @param context
     */
    public static void deleteApk(Context context) {
        File path = new File(DownloadUtil.getSoftwareFilePath(context));
        // Deletes only regular files directly inside the software folder; subfolders and their
        // contents stay.
        if (path.isDirectory()) {
            File[] childFiles = path.listFiles();
            if (childFiles != null) {
                for (File childFile : childFiles) {
                    if (childFile.isFile()) {
                        deleteFileSafely(childFile);
                    }
                }
            }
        }
    }

    /**
     * 安全删除文件：先重命名再删除.
     *
     * @param file
     * @return
     */
    public static boolean deleteFileSafely(File file) {
        if (file != null && file.exists()) {
            // Moves the file to its own absolute path with the current millisecond count appended,
            // then deletes that new name.
            File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(to);
            // The result reports deletion of the renamed path, so it is false when the rename did
            // not happen, and the original file then remains.
            return to.delete();
        }
        return false;
    }

    /**
     * 根据后缀名查询指定文件件中的所有文件
     * 比如搜索.jpg .png, .apk类型的文件
     *
     * @param pathString   指定搜索的目录
     * @param SuffixString 相应文件的后缀名匹配
     * @return 返回符合条件的所有文件
     */
    public static List<File> searchFilesBySuffix(String pathString, String SuffixString) {
        // Passing true resets listFile, so each top-level search starts from an empty list.
        return searchFilesBySuffix(pathString, SuffixString, true);
    }

    /**
     * 根据文件尾缀,搜索文件夹下所有的文件
     *
     * @param pathString
     * @param SuffixString
     * @param initialize
     * @return
     */
    private static List<File> searchFilesBySuffix(String pathString, String SuffixString, boolean initialize) {
        try {
            if (initialize) {
                // Recursive calls pass false, so matches from subfolders join the same list.
                listFile = new ArrayList<File>();
            }

            File f1 = new File(pathString);

            File[] files = f1.listFiles();

            // listFiles gives null for a missing path or a non-directory; the current list is then
            // returned as it is.
            if (files == null) {
                return listFile;
            }
            // Folders are searched recursively. Of the remaining entries, only readable regular
            // files are considered, and anything else is skipped.
            for (File _file : files) {
                //子目录，递归搜索
                if (_file.isDirectory()) {
                    searchFilesBySuffix(_file.getAbsolutePath(), SuffixString, false);
                } else if (_file.isFile()) {//文件，按尾缀过滤
                    if (_file.canRead()) {
                        // A null or empty suffix accepts every readable file.
                        if (SuffixString != null && !SuffixString.equals("")) {
                            // The name is lower-cased but the suffix is not, so only lower-case
                            // suffixes such as ".apk" can match; ".APK" never does.
                            if (_file.getName().toLowerCase().endsWith(SuffixString)) {
                                listFile.add(_file);
                            }
                        } else {
                            listFile.add(_file);
                        }
                    }
                }
            }

            return listFile;
        } catch (Exception e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        }
        // Any exception during the walk is logged, and the caller gets null rather than a partial
        // list.
        return null;
    }

    /**
     * <文件大小格式化></文件大小格式化>
     *
     * @param fileLength
     * @return 文件大小
     */
    public static String formatFileSize(int fileLength) {
        String result = null;
        int tmp = 0;
        // Each unit branch divides as float, appends "000" so at least two decimals exist, then
        // cuts two characters past the point, which truncates rather than rounds. For example,
        // 1536 gives 1.5, then "1.5000", cut to "1.50KB".
        if (fileLength >= 1024 * 1024 * 1024) { // 下载量是否G单位

            // tmp is the index of the decimal point in the quotient's text, e.g. 1 for "2.0".
            tmp = String.valueOf(fileLength / (1024 * 1024 * 1024.0f)).indexOf(".");
            result = (fileLength / (1024 * 1024 * 1024.0f) + "000").substring(0, tmp + 3) + "GB";
        } else if (fileLength >= 1024 * 1024) { // 下载量是否M单位
            tmp = String.valueOf(fileLength / (1024 * 1024.0f)).indexOf(".");
            result = (fileLength / (1024 * 1024.0f) + "000").substring(0, tmp + 3) + "MB";
        } else if (fileLength >= 1024) {
            tmp = String.valueOf(fileLength / 1024.0f).indexOf(".");
            result = (fileLength / 1024.0f + "000").substring(0, tmp + 3) + "KB";
        } else if (fileLength < 1024) {
            // Values under 1024, negative ones included, print as whole bytes, e.g. 500 gives
            // "500B".
            result = Integer.toString(fileLength) + "B";
        }
        return result;
    }


    /**
     * 截取APK文件名
     *
     * @param apkDownloadPath APK下载地址
     * @return APK的文件名
     */
    @SuppressWarnings("unused")
    private static String getApkFileName(String apkDownloadPath) {
        // Keeps everything after the last slash; with no slash, lastIndexOf gives -1 and the whole
        // string is returned.
        return apkDownloadPath.substring(apkDownloadPath.lastIndexOf('/') + 1);
    }

    /**
     * 将URL中的字符串统一转换成UTF-8格式.
     *
     * @param inputStr 输入URL
     * @return 转换后的格式，比如%E6%98%86%%...格式
     */
    public static String toUtf8String(String inputStr) {
        StringBuffer strBuff = new StringBuffer();

        for (int i = 0; i < inputStr.length(); i++) {
            char c = inputStr.charAt(i);
            // Chars 0 to 255 are copied unchanged, so spaces and Latin-1 letters stay unencoded;
            // only higher chars are encoded.
            if (c >= 0 && c <= 255)//正常的ASCII码不用做任何的处理
            {
                strBuff.append(c);
            } else//非正常的字符使用下面的方法转成UTF-8格式
            {
                byte[] b;
                try {
                    // Each higher char is encoded on its own as UTF-8; '中' becomes the bytes E4 B8
                    // AD and the text "%E4%B8%AD".
                    b = Character.toString(c).getBytes("utf-8");
                } catch (Exception e) {
                    // An encoding failure yields no bytes, so that char is dropped from the
                    // output.
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    // Java bytes are signed, so adding 256 turns e.g. -28 back into 228, whose hex
                    // is E4.
                    if (k < 0) {
                        k += 256;
                    }
                    strBuff.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return strBuff.toString();
    }

    /**
     * 判断是否存在SDCARD.
     *
     * @return 如果有，返回true；否则false.
     */
    public static boolean isExistSDcard() {

        // Only the MEDIA_MOUNTED state counts; read-only or removed storage returns false.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件.
     *
     * @param dirOrFile 要删除的文件或者目录
     */
    public static void deleteDirOrFile(File dirOrFile) {
        // Children are removed first because File.delete fails on a non-empty directory; a plain
        // file goes straight to the delete.
        if (dirOrFile.isDirectory()) {
            File[] subFiles = dirOrFile.listFiles();
            if (subFiles != null) {
                for (File childFile : subFiles) {
                    deleteDirOrFile(childFile);
                }
            }
        }
        dirOrFile.delete();
    }

    /**
     * 根据不同写入文件类型，获得不同的存储路径.
     *
     * @param context 调用组件上下文
     * @param typeID  存储文件类型
     * @return 根据类型返回的文件路径
     */
    public static String getStoragePathByType(Context context, int typeID) {
        String tempPath;
        switch (typeID) {
            case ICON_FILE:// 软件图标文件路径
                tempPath = getSoftwareLOGOPath(context);
                break;
            case SCREENSHOT_FILE:// 缩略图文件路径
                tempPath = getScreenShotPath(context);
                break;
            case APK_FILE:// 软件安装包文件路径
                tempPath = getSoftwareFilePath(context);
                break;
            case Top_Gallery_Pic:
                tempPath = getTop_Gallery_PicPath(context);
                break;
            // Unknown type IDs fall back to the icon folder, the same as ICON_FILE.
            default:
                tempPath = getSoftwareLOGOPath(context);
                break;
        }
        return tempPath;
    }

    /**
     * 获得软件安装文件路径
     *
     * @return 返回软件安装文件的路径
     */
    public static String getSoftwareFilePath(Context context) {
        String temp;
        // With external storage mounted, the app's external Downloads/apk folder is used;
        // otherwise cacheDir/apk.
        if (DownloadUtil.isExistSDcard()) {
            // SDcard可用
            temp = getSDcardSoftWarePath(context);
        } else {
            temp = getDataSoftWarePath(context);
        }

        // Creates the folder before returning the path, and the returned string keeps its trailing
        // slash.
        File tmp = new File(temp);
        if (!tmp.exists()) {
            tmp.mkdirs();
        }
        return temp;
    }

    /**
     * <获得常规文件路径>
     *
     * @param context
     * @return
     */
    public static String getCommonFilePath(Context context) {
        String temp;
        if (DownloadUtil.isExistSDcard()) {
            // SDcard可用
            temp = getSDcardCommonFilePath(context);
        } else {
            temp = getDataCommonFilePath(context);
        }

        File tmp = new File(temp);
        if (!tmp.exists()) {
            tmp.mkdirs();
        }
        return temp;
    }

    /**
     * Returns true when the path already exists, even as a plain file; otherwise it returns the
     * result of mkdirs.
     */
    public static boolean mkSpecifiedDirs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }

    /**
     * <获取保障图片目录>
     *
     * @param context
     * @return
     */
    public static String getGuaranteePicFilePath(Context context) {
        // Unlike the other getters, the mounted case uses a folder under the external storage root
        // rather than an app-specific one.
        String temp;
        if (DownloadUtil.isExistSDcard()) {
            // SDcard可用
            temp = getSDcardGuaranteePicPath();
        } else {
            temp = getDataGuaranteePicPath(context);
        }

        File tmp = new File(temp);
        if (!tmp.exists()) {
            tmp.mkdirs();
        }
        return temp;
    }


    /**
     * <SDCard下保障图片 dir>
     *
     * @return
     */
    private static String getSDcardGuaranteePicPath() {
        return android.os.Environment.getExternalStorageDirectory() + "/suning.ebuy/guaranteePic/";
    }


    /**
     * datadir下保障图片 dir
     *
     * @param context
     * @return
     */
    private static String getDataGuaranteePicPath(Context context) {
        return context.getCacheDir() + "/pic/";
    }

    /**
     * 获取软件Logo路径
     *
     * @param context
     * @return 返回软件Logo路径
     */
    public static String getSoftwareLOGOPath(Context context) {
        String temp;
        if (DownloadUtil.isExistSDcard()) {
            // SDcard可用
            temp = getSDcardSoftWarIconPath(context);
        } else {
            temp = getDataSoftWareIconPath(context);
        }

        File tmp = new File(temp);
        if (!tmp.exists()) {
            tmp.mkdirs();
        }
        return temp;
    }

    /**
     * 获取截图存储路径.
     *
     * @return 截图路径
     */
    public static String getScreenShotPath(Context context) {
        String temp;
        if (DownloadUtil.isExistSDcard()) {
            // SDcard可用
            temp = getSDcardScreenShotPath(context);
        } else {
            temp = getDataScreenShotPath(context);
        }

        File tmp = new File(temp);
        if (!tmp.exists()) {
            tmp.mkdirs();
        }
        return temp;
    }


    public static String getTop_Gallery_PicPath(Context context) {
        String temp;
        if (DownloadUtil.isExistSDcard()) {
            // SDcard可用
            temp = getSDcardTop_Gallery_PicPath(context);
        } else {
            temp = getDataTop_Gallery_PicPath(context);
        }

        File tmp = new File(temp);
        if (!tmp.exists()) {
            tmp.mkdirs();
        }
        return temp;
    }

    /**
     * Null whenever getCacheDir is null, that is, when external storage is not mounted. Otherwise
     * "localFileCache" is appended to the cache path, which already ends in a slash.
     */
    public static String getLocalFileCachePath(Context context) {
        String fileCacheDir;
        String cacheDir = getCacheDir(context);
        if (cacheDir != null) {
            fileCacheDir = cacheDir + "localFileCache";
        } else {
            fileCacheDir = null;
        }
        return fileCacheDir;
    }

    /**
     * Only external storage is handled here: when it is mounted, the folder is created and its
     * path returned; otherwise null is returned.
     */
    public static String getCacheDir(Context context) {
        String crashPath = null;
        if (isExistSDcard()) {
            crashPath = getSDcardCacheDir(context);
            File crashDir = new File(crashPath);
            if (!crashDir.exists()) {
                crashDir.mkdirs();
            }
        }
        return crashPath;
    }

    public static String getPicName(String picWebPath) {
        // Names a picture by the MD5 hex of its URL, a 32-character name; a null URL gives an
        // empty string.
        return picWebPath == null ? "" : DownloadUtil.toMD5(picWebPath);
    }

    /**
     * 获取sdcard 缓存目录的dir path
     *
     * @return
     */
    private static String getSDcardCacheDir(Context context) {
        // A path under the app's external cache folder, with a trailing slash.
        return context.getExternalCacheDir() + "/suning.ebuy/.cache/";
    }

    /**
     * MD5变换.
     *
     * @param str 输入字符串
     * @return MD5转换后的字符串.
     */
    private static String toMD5(String str) {
        // Stays empty if the MD5 algorithm is unavailable.
        String retStr = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            digest.update(str.getBytes());
            byte[] messageDigest = digest.digest();
            retStr = toHex(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        }
        return retStr;
    }

    /**
     * 二进制数据格式化为16进制字符串
     *
     * @param buffer 2进制的数据
     * @return 16进制字符串
     */
    private static String toHex(byte buffer[]) {
        StringBuffer sb = new StringBuffer(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++) {
            // Writes the high nibble first, then the low one. Masking with 240 and 15 strips sign
            // extension, and forDigit gives lowercase, so byte 0xAB becomes "ab".
            sb.append(Character.forDigit((buffer[i] & 240) >> 4, 16));
            sb.append(Character.forDigit(buffer[i] & 15, 16));
        }
        return sb.toString();
    }

    /**
     * 获得在sdCard下的软件安装路径
     *
     * @return SDcard下软件下载路径
     */
    private static String getSDcardSoftWarePath(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/apk/";
    }

    /**
     * 获取sdcard常规文件路径
     *
     * @param context
     * @return
     */
    private static String getSDcardCommonFilePath(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/comFile/";
    }

    /**
     * 获取data目录的常规文件路径
     *
     * @param context
     * @return
     */
    public static String getDataCommonFilePath(Context context) {
        return context.getCacheDir() + "/comFile/";
    }

    /**
     * 获得在data目录软件安装路径
     *
     * @return data目录下软件下载路径
     */
    public static String getDataSoftWarePath(Context context) {
        return context.getCacheDir() + "/apk/";
    }

    /**
     * 获得在sdCard下的软件Logo路径
     *
     * @return SDcard下Logo路径
     */
    private static String getSDcardSoftWarIconPath(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/icon/";
    }

    /**
     * 获得在data目录的软件Logo路径
     *
     * @return data目录下Logo路径
     */
    private static String getDataSoftWareIconPath(Context context) {
        return context.getCacheDir() + "/icon/";
    }

    /**
     * 获取sdcard上screenShot的目录地址
     *
     * @return
     */
    private static String getSDcardScreenShotPath(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/screenshot/";
    }

    /**
     * 获取data目录中screenShot的目录地址
     *
     * @return
     */
    private static String getDataScreenShotPath(Context context) {
        return context.getCacheDir() + "/screenshot/";
    }

    /**
     * 获取sdcard 存储Top_Gallery_Pic的dir path
     *
     * @param context
     * @return
     */
    private static String getSDcardTop_Gallery_PicPath(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/suning.ebuy/topGalleryPic/";
    }

    /**
     * Unlike the type getters, this neither checks storage state nor creates the folder.
     */
    public static String networkCacheDirectory(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                + "/cache/";
    }

    /**
     * 获取data目录中存储Top_Gallery_Pic的dir path
     *
     * @param context
     * @return
     */
    private static String getDataTop_Gallery_PicPath(Context context) {
        return context.getCacheDir() + "/topGalleryPic/";
    }

    /**
     * data/data下
     *
     * @param context
     * @return
     */
    public static String getLocalDataPath(Context context) {
        // Builds the package's data folder path from a fixed prefix, without a trailing slash;
        // com.example.app gives /data/data/com.example.app.
        return "/data/data/" + context.getPackageName();
    }

    /**
     * 将字符串追加写入到文本文件中
     */
    public static void writeStringToFile(Context context, String str, String filePath) {
        // Only prepares the exception folder under Documents. The parent of filePath must already
        // exist, or FileWriter fails and the error is only logged.
        createExDir(context);
        File file = new File(filePath);
        BufferedWriter fw = null;
        try {
            // FileWriter in append mode keeps existing content, so each call adds str followed by
            // a line separator.
            fw = new BufferedWriter(new FileWriter(file, true));
            fw.write(str);
            fw.newLine();
        } catch (IOException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } finally {
            // Closing flushes the BufferedWriter; a failure on close is logged, not thrown.
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException ee) {
                    if (SuningLog.logEnabled) {
                        SuningLog.e(TAG, ee);
                    }
                }
            }
        }
    }

    /**
     * 将字符串追加写入到一个文件里
     *
     * @param context
     * @param str
     * @param filePath
     */
    public static void writeStringToOneFile(Context context, String str, String filePath) {
        // Behaves the same as writeStringToFile: it appends str plus a line separator and logs and
        // swallows any IOException.
        createExDir(context);
        File file = new File(filePath);
        BufferedWriter fw = null;
        try {
            fw = new BufferedWriter(new FileWriter(file, true));
            fw.write(str);
            fw.newLine();
        } catch (IOException e) {
            if (SuningLog.logEnabled) {
                SuningLog.e(TAG, e);
            }
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException ee) {
                    if (SuningLog.logEnabled) {
                        SuningLog.e(TAG, ee);
                    }
                }
            }
        }
    }

    /**
     * 新建文件，已存在的文件先删除再新建
     *
     * @param fileName 文件名
     * @return 返回文件对象
     * @throws IOException
     */
    public static File createFile(String fileName) throws IOException {
        File file = new File(fileName);
        // A missing file is created directly, and a failure to create it throws IOException.
        if (!checkFileExist(file)) {
            if (!file.createNewFile()) {
                throw new IOException("create file fail.");
            }
        } else {
            // An existing plain file is deleted and recreated empty. An existing directory is left
            // in place, so createNewFile below returns false and throws.
            if (!file.isDirectory()) {
                if (!file.delete()) {
                    throw new IOException("delete file fail.");
                }
            }
            if (!file.createNewFile()) {
                throw new IOException("create file fail.");
            }
        }
        return file;
    }

    /**
     * 判断文件是否存在
     *
     * @param file 判断文件
     * @return 存在：true, 不存在：false
     */
    public static boolean checkFileExist(File file) {
        // True only for a non-null file that exists.
        return !(file == null || !file.exists());
    }

    /**
     * 创建本地目录：应用外部存储Documents目录下的exception目录
     */
    public static void createExDir(Context context) {
        // Does nothing when external storage is not mounted; mkdirs also creates the Documents
        // folder if needed.
        if (isExistSDcard()) {
            File tmp = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/exception");
            if (!tmp.exists()) {
                tmp.mkdirs();
            }
        }
    }
}
