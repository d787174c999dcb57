/*
 * Carries the paging figures and return message of an open-platform answer as strings. There are
 * no setters, so any value other than "" has to be written into the fields directly, for example
 * by a reflective parser.
 */
package com.mivaro.service.msop.model.basecode;

import java.io.Serializable;

/**
 * The head part of an open-platform answer: paging figures.
 */
public class SnHead implements Serializable {

    private String totalSize = "";
    private String pageTotal = "";
    private String pageNo = "";
    private String returnMessage = "";

    public String getTotalSize() {
        return totalSize;
    }

    public String getPageTotal() {
        return pageTotal;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getReturnMessage() {
        return returnMessage;
    }
}
