package com.mivaro.service.ebuy.service.statistics.custom;

import java.io.File;

/**
 * Sends the custom log files of a directory that pass the filter.
 */
public interface CustomUploader {

    void upload(File logDir, CustomLog.Filter filter);
}
