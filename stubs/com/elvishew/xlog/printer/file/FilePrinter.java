// Small working replacement for xlog 1.x (com.elvishew.xlog, not served): appends flattened lines
// to a dated file in a folder, renaming it to ".bak" when the backup strategy says so.
package com.elvishew.xlog.printer.file;

import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FilePrinter implements Printer {
    private final String folder;
    private final DateFileNameGenerator nameGenerator;
    private final FileSizeBackupStrategy backupStrategy;
    private final ClassicFlattener flattener;

    FilePrinter(Builder b) {
        folder = b.folder;
        nameGenerator = b.nameGenerator == null ? new DateFileNameGenerator() : b.nameGenerator;
        backupStrategy = b.backupStrategy == null ? new FileSizeBackupStrategy(1024 * 1024) : b.backupStrategy;
        flattener = b.flattener == null ? new ClassicFlattener() : b.flattener;
    }

    /**
     * Writes on the caller's thread under this object's lock, opening and closing the file for
     * each line, whereas xlog's FilePrinter queues lines to a background worker thread.
     */
    @Override
    public synchronized void println(int logLevel, String tag, String msg) {
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, nameGenerator.generateFileName(logLevel, System.currentTimeMillis()));
        if (file.exists() && backupStrategy.shouldBackup(file)) {
            File bak = new File(dir, file.getName() + ".bak");
            bak.delete();
            file.renameTo(bak);
        }
        try {
            FileWriter w = new FileWriter(file, true);
            w.write(flattener.flatten(logLevel, tag, msg).toString());
            w.write('\n');
            w.close();
        } catch (IOException ignored) {
        }
    }

    public static class Builder {
        private final String folder;
        private DateFileNameGenerator nameGenerator;
        private FileSizeBackupStrategy backupStrategy;
        private ClassicFlattener flattener;

        public Builder(String folder) {
            this.folder = folder;
        }

        public Builder fileNameGenerator(DateFileNameGenerator g) {
            nameGenerator = g;
            return this;
        }

        public Builder backupStrategy(FileSizeBackupStrategy s) {
            backupStrategy = s;
            return this;
        }

        public Builder logFlattener(ClassicFlattener f) {
            flattener = f;
            return this;
        }

        public FilePrinter build() {
            return new FilePrinter(this);
        }
    }
}
