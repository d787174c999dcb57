/*
 * Holds the payload of the simulated exam submission response, which is a single answer paper id
 * carried as the CommitExam data inside the BaseDataBean wrapper.
 */
package com.mivaro.fwplus.training.bean.robot;

import com.mivaro.fwplus.training.bean.BaseDataBean;

/***
 * @desc 模拟交卷json解析对象
 */
public class CommitExamBean extends BaseDataBean<CommitExamBean.CommitExam> {

    public static class CommitExam {
        //考试回答唯一标识
        private String answerPaperId;

        public String getAnswerPaperId() {
            return answerPaperId;
        }

        public void setAnswerPaperId(String answerPaperId) {
            this.answerPaperId = answerPaperId;
        }
    }

}
