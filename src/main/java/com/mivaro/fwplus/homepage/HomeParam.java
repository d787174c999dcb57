/*
 * Request body for the task-hall query. Gson writes the private fields by name, so each field name
 * becomes a JSON key and renaming one changes the request.
 */
package com.mivaro.fwplus.homepage;

public class HomeParam {
    private String times;
    private String custNum;
    private String taskType;
    private int pageIndex;
    private int pageNum;
    private String skillId;

    public HomeParam(String times, String custNum, String taskType, int pageIndex, int pageNum, String skillId) {
        this.times = times;
        this.custNum = custNum;
        this.taskType = taskType;
        this.pageIndex = pageIndex;
        this.pageNum = pageNum;
        this.skillId = skillId;
    }
}
