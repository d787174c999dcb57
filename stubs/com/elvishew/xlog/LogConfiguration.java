// Small working replacement for xlog 1.x (com.elvishew.xlog, not served): the configuration.
package com.elvishew.xlog;

public class LogConfiguration {
    public final String tag;
    public final int logLevel;

    LogConfiguration(Builder b) {
        this.tag = b.tag;
        this.logLevel = b.logLevel;
    }

    public static class Builder {
        private String tag = "X-LOG";
        /**
         * The default level is VERBOSE here, unlike xlog, whose default is ALL.
         */
        private int logLevel = android.util.Log.VERBOSE;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder logLevel(int level) {
            this.logLevel = level;
            return this;
        }

        public LogConfiguration build() {
            return new LogConfiguration(this);
        }
    }
}
