/*
 * Small holder for an exam's type number and whether exam mode is on; a new instance starts with
 * exam mode true and type 0.
 */
package com.mivaro.fwplus.training.bean;

public class TrainingExamBean {

    private int type; // 考试类型
    private boolean isExam = true;
    /*isExam 是否进入考试模式*/
    public boolean isExam() {
        return isExam;
    }

    public void setExam(boolean exam) {
        isExam = exam;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
