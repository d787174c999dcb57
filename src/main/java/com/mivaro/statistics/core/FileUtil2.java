/*
 * File helpers for app storage. They find or create a storage directory, write text as UTF-8
 * (overwriting, or appending one line), delete recursively and measure sizes, including a size
 * check that enforces file-count and per-file limits. Failures come back as return values such as
 * "" or false, not as exceptions.
 */
package com.mivaro.statistics.core;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件工具
 */
public final class FileUtil2 {

    private FileUtil2() {
    }

    /**
     * 应用私有目录下的子目录（不存在时创建）
     */
    public static File getStorageDir(Context context, String name) {
        // Prefers app-specific external storage; getExternalFilesDir returns null when that
        // storage is unavailable, so the internal files directory is used instead.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the returned File may not exist if creation failed.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 删除文件或目录（含子项）
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            // A null or missing file counts as already deleted.
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are deleted first because File.delete fails on a non-empty
                    // directory; a child's failure is not reported, but it then makes the parent's
                    // final delete return false.
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deletePath(String path) {
        // A null path gives false, unlike deleteFile(null), which gives true.
        return path != null && deleteFile(new File(path));
    }

    /**
     * 覆盖写入
     *
     * @return 写入的文件路径，失败为空串
     */
    public static String writeToFile(String content, File file) {
        return write(content, file, false);
    }

    /**
     * 追加写入一行
     *
     * @return 写入的文件路径，失败为空串
     */
    public static String writeToPath(String content, String path) {
        // Adds a newline so that each call appends exactly one line; calling writeToPath("a", p)
        // twice leaves "a\na\n".
        return write(content + "\n", new File(path), true);
    }

    private static String write(String content, File file, boolean append) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // With append false the file is truncated first; with true, bytes go to its end.
            FileOutputStream out = new FileOutputStream(file, append);
            // Null content writes nothing, which leaves an empty file when overwriting.
            out.write((content == null ? "" : content).getBytes("UTF-8"));
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A recursive sum of file lengths; a null or missing path counts as 0.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 目录内文件总大小；目录为空返回0，有单个文件超过maxFileSize或文件数超过maxCount返回-1
     */
    public static long getValidDirSize(File dir, long maxFileSize, int maxCount) {
        // Only direct children count toward maxCount and are checked against maxFileSize; files
        // inside subdirectories add to the total but have no individual limit.
        File[] children = dir.listFiles();
        if (children == null || children.length == 0) {
            // listFiles also returns null for a non-directory or unreadable path, so those cases
            // give 0 as well.
            return 0;
        }
        if (children.length > maxCount) {
            return -1;
        }
        long size = 0;
        for (File child : children) {
            long s = getFolderSize(child);
            if (child.isFile() && s > maxFileSize) {
                return -1;
            }
            size += s;
        }
        // Entries that total zero bytes give 1, so 0 keeps meaning empty. For example, two empty
        // files give 1, and files of 300 and 700 bytes within the limits give 1000.
        return size == 0 ? 1 : size;
    }
}
