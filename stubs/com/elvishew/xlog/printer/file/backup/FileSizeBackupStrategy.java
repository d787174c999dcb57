// Small working replacement for xlog 1.x (com.elvishew.xlog, not served): back up past a size.
package com.elvishew.xlog.printer.file.backup;

import java.io.File;

public class FileSizeBackupStrategy {
    private final long maxSize;

    public FileSizeBackupStrategy(long maxSize) {
        this.maxSize = maxSize;
    }

    public boolean shouldBackup(File file) {
        return file.length() > maxSize;
    }
}
