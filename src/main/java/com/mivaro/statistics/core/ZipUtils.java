/*
 * Writes a file or a whole directory tree into a zip archive. add recurses so that only regular
 * files become entries, each named by its path relative to the source.
 */
package com.mivaro.statistics.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩目录
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    public static void zipFile(String srcPath, String zipPath) throws IOException {
        File src = new File(srcPath);
        File zip = new File(zipPath);
        // Creates missing parent directories so the FileOutputStream can open the target.
        if (zip.getParentFile() != null) {
            zip.getParentFile().mkdirs();
        }
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            // A directory's own name is left out: for logs/a.txt and logs/sub/b.txt the entries
            // are "a.txt" and "sub/b.txt". A single file is stored under its own name.
            add(out, src, src.isDirectory() ? "" : src.getName());
        } finally {
            out.close();
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // listFiles gives null for an unreadable directory, which is then skipped; empty
            // directories produce no entry.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    add(out, child, name.isEmpty() ? child.getName() : name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        out.closeEntry();
    }
}
