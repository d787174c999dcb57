/*
 * Reads the manifest digest recorded in an APK's signature file. getSHA1Fingerprint first checks
 * that the platform package manager can parse the archive. It then extracts META-INF signature
 * files into a working directory, locates the .SF file there, and returns the value of its first
 * line containing "-Digest-Manifest" other than the Main-Attributes one. The working directory
 * lives in the static mUnZipDir, which only getSHA1Fingerprint assigns, and the public path and
 * unzip helpers build their paths from it, so it must run first. Each extraction clears that
 * directory, so every call shares and overwrites the same files.
 */
package com.mivaro.mobile.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mivaro.mobile.download.utils.DownloadUtil;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 签名文件解析
 */
public class SignUtility {
    private static final String TAG = "SignUtility";

    /**
     * Folder name appended to the download path to form the extraction directory.
     */
    private static final String UNZIP_META_INF_FILE = "UNZIP_META_INF";

    /**
     * apk 包中META-INF下.SF后缀的签名文件
     */
    public static final int META_INF_SUFFIX_SF_SIGN = 1000;
    /**
     * apk 包中META-INF下.MF后缀的签名文件
     */
    public static final int META_INF_SUFFIX_MF_SIGN = 1001;
    /**
     * apk 包中META-INF下.RSA后缀的签名文件
     */
    public static final int META_INF_SUFFIX_RSA_SIGN = 1002;

    /**
     * Ends in '/', and helpers concatenate names directly onto it; it is assigned once and then
     * reused for every later call.
     */
    private static String mUnZipDir;

    /**
     * 获取APK中SHA1的指纹信息，读取META-INF下SF签名文件中的Digest-Manifest属性
     */
    public static String getSHA1Fingerprint(Context context,
                                            String archiveFilePath) {
        // Stays null when the path is empty or the archive cannot be parsed; otherwise it is
        // whatever readSha1DigestManifest yields, which can itself be null or "".
        String Sha1Fingerprint = null;
        if (!TextUtils.isEmpty(archiveFilePath)) {
            // Only the first call fixes the directory, so later Context arguments do not change
            // it.
            if (TextUtils.isEmpty(mUnZipDir)) {
                mUnZipDir = DownloadUtil.getSoftwareFilePath(context) + UNZIP_META_INF_FILE + "/";
            }
            // checkApkLegal
            boolean isAPKLegal = checkApkLegal(context, archiveFilePath);
            SuningLog.d("Sam", "-- getSHA1Fingerprint ---isAPKLegal-:"
                    + isAPKLegal);
            if (isAPKLegal) {
                // APK文件获取SHA1的指纹信息
                Sha1Fingerprint = readSha1DigestManifest(archiveFilePath);
            }
        }
        return Sha1Fingerprint;
    }

    /**
     * An archive counts as legal when getPackageArchiveInfo returns package info; any exception is
     * swallowed and treated as not legal.
     */
    private static boolean checkApkLegal(Context context, String filePath) {
        boolean isLegal = false;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageArchiveInfo(filePath,
                            PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                isLegal = true;
            }
        } catch (Exception e) {
        }
        return isLegal;
    }

    /**
     * 从apk解析digest_manifest
     */
    private static String readSha1DigestManifest(String archiveFilePath) {
        String sha1Digest = null;
        // Extraction must succeed before the SF file is read; on failure null is returned.
        boolean succ = unZipMetaFile(archiveFilePath);
        if (succ) {
            sha1Digest = readDigestManifestBySF(archiveFilePath);
        }
        return sha1Digest;
    }

    /**
     * 解析SF签名文件
     */
    private static String readDigestManifestBySF(String apkPath) {
        String sfPath = getMetaInfSFPath(apkPath);
        String sha1Digest = parseDigestManifest(sfPath);
        // Null only comes back for an empty SF path; "" from a missing or non-matching file passes
        // through unchanged.
        if (sha1Digest != null) {
            SuningLog.d("Sam-- content.replace-before-:" + sha1Digest);
            // The \s* pattern strips all whitespace, so "SHA1-Digest-Manifest: abc=" becomes
            // "SHA1-Digest-Manifest:abc=", splits into two parts and yields "abc="; any other part
            // count keeps the whole stripped line.
            sha1Digest = sha1Digest.trim().replaceAll("\\s*", "");
            if (!TextUtils.isEmpty(sha1Digest)) {
                String[] digestManifest = sha1Digest.split(":");
                if (digestManifest != null && digestManifest.length == 2) {
                    sha1Digest = digestManifest[1];
                }
            }
            SuningLog.d("Sam-- content.replace--after-:" + sha1Digest);
        }
        return sha1Digest;
    }

    /**
     * 解析签名文件的digest_manifest属性
     */
    private static String parseDigestManifest(String filePath) {
        // Returns null for an empty path but "" when the file is missing, unreadable or has no
        // matching line, so callers can tell the two cases apart.
        String resultStr = null;
        if (!TextUtils.isEmpty(filePath)) {
            File propertygfile = new File(filePath);
            FileInputStream fileIn = null;
            InputStreamReader reader = null;
            BufferedReader bufferedReader = null;
            resultStr = "";
            try {
                fileIn = new FileInputStream(propertygfile);
                reader = new InputStreamReader(fileIn);
                bufferedReader = new BufferedReader(reader);
                // 按行读取，查找Digest-Manifest属性
                String strLine;
                while ((strLine = bufferedReader.readLine()) != null) {
                    // The Main-Attributes line is excluded, and the first remaining match wins
                    // whatever its algorithm prefix.
                    if (strLine.contains("-Digest-Manifest")
                            && !strLine.contains("-Digest-Manifest-Main-Attributes")) {
                        resultStr = strLine;
                        break;
                    }
                }
                SuningLog.d(resultStr);
            } catch (FileNotFoundException e) {
                SuningLog.d("找不到指定文件");
            } catch (IOException e) {
                SuningLog.d("读取文件失败");
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                    if (fileIn != null) {
                        fileIn.close();
                    }
                } catch (IOException e) {
                    SuningLog.e(TAG, e);
                }
            }
        }
        return resultStr;
    }

    /**
     * 获取SF签名路径
     */
    public static String getMetaInfSFPath(String apkPath) {
        // Prefers the conventional CERT.SF name, and otherwise scans the extracted META-INF for
        // any .SF file; the result is null if none is found.
        String sfPath = mUnZipDir + "META-INF/CERT.SF";
        File unZipfPathS = new File(sfPath);
        if (!unZipfPathS.exists()) {
            // 按后缀查找SF文件的路径
            sfPath = getSpecSuffixFilePath(apkPath, META_INF_SUFFIX_SF_SIGN);
        }
        return sfPath;
    }

    /**
     * 获取指定后缀的文件路径
     */
    public static String getSpecSuffixFilePath(String apkPath, int suffixType) {
        String result = null;
        File source = new File(apkPath);
        // apkPath is only checked for existence; the search itself runs in the extracted directory
        // under mUnZipDir.
        if (!source.exists()) {
            return result;
        }
        String suffixName = null;
        switch (suffixType) {
            case META_INF_SUFFIX_SF_SIGN:
                suffixName = ".SF";
                break;
            case META_INF_SUFFIX_MF_SIGN:
                suffixName = ".MF";
                break;
            case META_INF_SUFFIX_RSA_SIGN:
                suffixName = ".RSA";
                break;
            // An unknown suffixType leaves suffixName null, so the loop matches nothing and null
            // is returned.
            default:
                break;
        }
        String metaPath = mUnZipDir + "META-INF";
        File metaFile = new File(metaPath);
        if (!metaFile.isDirectory()) {
            return result;
        }
        File[] files = metaFile.listFiles();
        // The suffix match is case-sensitive and the first hit in listFiles order is returned;
        // that order is not defined, so with several matching files the choice is arbitrary.
        for (File file : files) {
            if (file != null && suffixName != null
                    && file.getAbsolutePath().endsWith(suffixName)) {
                return file.getAbsolutePath();
            }
        }
        return result;
    }

    private static boolean unZipMetaFile(String apkPath) {
        File srcfile = new File(apkPath);
        if (!srcfile.exists()) {
            return false;
        }
        // The fast path extracts three fixed names; if any is missing, the fallback extracts every
        // META-INF entry ending in .SF whatever its base name.
        boolean succ = unZipMetaSpecFile(apkPath, mUnZipDir);
        SuningLog.d("---readSha1Fingerprints--" + succ);
        if (!succ) {
            // 解压META-INF下所有.SF文件，再根据文件后缀名查找指定的文件
            SuningLog.d("---readSha1Fingerprints-unzipMetaInf-");
            succ = unzipMetaInfAllFile(apkPath, mUnZipDir);
        }
        return succ;
    }

    /**
     * 解压APK中META-INF下的.SF文件到指定目录
     */
    public static boolean unzipMetaInfAllFile(String apkPath, String unZipDir) {
        // Becomes true once the whole archive is scanned without an IOException, even if no .SF
        // entry was found; getMetaInfSFPath then returns null and no digest is read.
        boolean result = false;
        File source = new File(apkPath);
        if (!source.exists()) {
            return result;
        }
        File unZipFile = null;
        BufferedOutputStream bos = null;
        ZipInputStream zis = null;
        ZipEntry entryFile = null;
        int bufferSize = 1024 * 10;
        SuningLog.d("--unZipDir--:" + unZipDir);
        unZipFile = new File(unZipDir);
        // 清空unZipDir目录
        if (unZipFile.exists()) {
            // Clearing first keeps a stale .SF file from an earlier APK from being picked up by
            // the suffix scan.
            FileUtil.delFolder(unZipDir);
        }
        unZipFile.mkdirs();
        try {
            zis = new ZipInputStream(new FileInputStream(source));
            while ((entryFile = zis.getNextEntry()) != null) {
                if (entryFile.isDirectory()) {
                    continue;
                }
                if (!(entryFile.getName().startsWith("META-INF") && entryFile
                        .getName().endsWith(".SF"))) {
                    continue;
                }
                // The canonical comparison below appends File.separator so that a sibling
                // directory sharing the prefix, such as UNZIP_META_INF2, does not pass the check.
                File target = new File(unZipDir, entryFile.getName());
                // 跳过解压路径超出目标目录的条目
                if (!target.getCanonicalPath().startsWith(
                        unZipFile.getCanonicalPath() + File.separator)) {
                    continue;
                }
                SuningLog.d("--target.getParentFile--:"
                        + target.getParentFile().getAbsolutePath());
                if (!target.getParentFile().exists()) {
                    target.getParentFile().mkdirs();
                }
                bos = new BufferedOutputStream(new FileOutputStream(target));
                byte[] byts = new byte[bufferSize];
                int len = 0;
                // ZipInputStream returns -1 at the end of the current entry, not the archive, so
                // this copies exactly one entry.
                while ((len = zis.read(byts, 0, byts.length)) != -1) {
                    bos.write(byts, 0, len);
                }
                bos.flush();
                bos.close();
                // closeEntry finishes this entry so getNextEntry can move on to the next one.
                zis.closeEntry();
            }
            zis.close();
            result = true;
        } catch (IOException e) {
            SuningLog.e(TAG, e);
        }
        return result;
    }

    /**
     * Returns false at the first missing entry or copy error, leaving files already written in
     * place for the fallback to clear.
     */
    private static boolean unZipMetaSpecFile(String apkPath, String unZipDir) {
        File source = new File(apkPath);
        if (!source.exists()) {
            return false;
        }
        File unZipFile = new File(unZipDir);
        // Whatever delFolder leaves, the per-file parent mkdirs below recreates META-INF as
        // needed.
        if (unZipFile.exists()) {
            FileUtil.delFolder(unZipDir);
        } else {
            unZipFile.mkdirs();
        }
        ArrayList<String> metaInfFileList = new ArrayList<String>();
        metaInfFileList.add("CERT.RSA");
        metaInfFileList.add("CERT.SF");
        metaInfFileList.add("MANIFEST.MF");
        for (String currentFileName : metaInfFileList) {
            try {
                // A null stream means the entry is absent; upZip has already closed the archive in
                // that case.
                InputStream is = upZip(apkPath, "META-INF/" + currentFileName);
                if (is == null) {
                    return false;
                }
                String unZipCurrentFilePath = unZipDir + "META-INF/"
                        + currentFileName;
                File unZipCurrentFile = new File(unZipCurrentFilePath);
                // An existing copy is removed so the new bytes fully replace it.
                if (unZipCurrentFile.exists()) {
                    unZipCurrentFile.delete();
                }
                if (!unZipCurrentFile.getParentFile().exists()) {
                    unZipCurrentFile.getParentFile().mkdirs();
                }
                // 打开该文件进行写入
                FileOutputStream fs = new FileOutputStream(unZipCurrentFilePath);
                int bytesum = 0;
                int byteread = 0;
                byte[] buffer = new byte[1024];
                while ((byteread = is.read(buffer)) != -1) {
                    bytesum += byteread;
                    fs.write(buffer, 0, byteread);
                }
                fs.flush();
                // Closing this stream also closes the ZipFile opened by upZip.
                is.close();
                fs.close();
            } catch (Exception e) {
                SuningLog.e(TAG, e);
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the archive and returns a stream for one entry, wrapped so that close also closes the
     * ZipFile; callers must close the stream to release the archive.
     */
    private static InputStream upZip(String zipFileString, String fileString)
            throws Exception {
        final ZipFile zipFile = new ZipFile(zipFileString);
        ZipEntry zipEntry = zipFile.getEntry(fileString);
        if (zipEntry != null) {
            return new FilterInputStream(zipFile.getInputStream(zipEntry)) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        zipFile.close();
                    }
                }
            };
        }
        // With no such entry the archive is closed at once, since no stream exists to close it
        // later.
        zipFile.close();
        return null;
    }

}
