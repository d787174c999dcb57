/*
 * Plain entity row of a user id, a learn id, an int completion status and a long learn time, read
 * and written by UserLearnTimeDao in that column order.
 */
package com.mivaro.fwplus.model;

public class UserLearnTime {
    private String userId;
    private int completeStatus;
    private String learnId;
    private long learnTime;

    public UserLearnTime() {
    }

    /**
     * UserLearnTimeDao.readEntity calls this constructor with the four columns in this argument
     * order.
     */
    public UserLearnTime(String userId, int completeStatus, String learnId, long learnTime) {
        this.userId = userId;
        this.completeStatus = completeStatus;
        this.learnId = learnId;
        this.learnTime = learnTime;
    }


    /**
     * Only status 1 counts as complete; 0, 2 or any other value returns false.
     */
    public boolean isCompleteLearn(){
        return completeStatus == 1;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public String getLearnId() {
        return learnId;
    }

    public void setLearnId(String learnId) {
        this.learnId = learnId;
    }

    public long getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(long learnTime) {
        this.learnTime = learnTime;
    }
}
