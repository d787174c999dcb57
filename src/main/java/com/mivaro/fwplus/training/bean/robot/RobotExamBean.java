/*
 * Models one exam step: the paper id, bank name, question count, answer time, a marker for the
 * last question, and the list of questions. Each QuestionDetail carries its own answer and an
 * answerState code taken from the AnswerState constants, so the status of every question travels
 * with that question. RobotExamDataBean uses this class as its payload for starting an exam and
 * for sending answers.
 */
package com.mivaro.fwplus.training.bean.robot;

import java.util.List;

public class RobotExamBean {

    private String examinationPaperId;
    private String questionBankName;
    /**
     * Kept as a String, unlike answerDuration which is an int, so any arithmetic on it needs a
     * parse first.
     */
    private String questionCount;
    private int answerDuration;
    private String isLastAnswer;//Y标识已到最后一题
    private List<QuestionDetail> questionDTOList;



    public String getExaminationPaperId() {
        return examinationPaperId;
    }

    public void setExaminationPaperId(String examinationPaperId) {
        this.examinationPaperId = examinationPaperId;
    }

    public String getQuestionBankName() {
        return questionBankName;
    }

    public void setQuestionBankName(String questionBankName) {
        this.questionBankName = questionBankName;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public int getAnswerDuration() {
        return answerDuration;
    }

    public void setAnswerDuration(int answerDuration) {
        this.answerDuration = answerDuration;
    }

    public String getIsLastAnswer() {
        return isLastAnswer;
    }

    /**
     * Returns true only for exactly "Y". Null, "y" or any other text gives false, while
     * getIsLastAnswer still exposes the raw value.
     */
    public boolean isLastAnswer() {
        return "Y".equals(isLastAnswer);
    }

    public void setIsLastAnswer(String isLastAnswer) {
        this.isLastAnswer = isLastAnswer;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers show up in this bean.
     */
    public List<QuestionDetail> getQuestionDTOList() {
        return questionDTOList;
    }

    public void setQuestionDTOList(List<QuestionDetail> questionDTOList) {
        this.questionDTOList = questionDTOList;
    }

    /**
     * One question together with the answer given to it and the answerState code that describes
     * where that answer or request stands.
     */
    public static class QuestionDetail{

        private String examinationQuestionId;//试卷题目唯一标识
        private String question;//题目信息
        private String createTime;//发题目时间
        private String answer;//回答内容
        private String answerState;//回答状态 0 已回答 待服务器确定   1 已回答 服务器确定已经接受  2 已回答 服务器接受失败  3请求题目成功 4请求题目失败


        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }


        public String getExaminationQuestionId() {
            return examinationQuestionId;
        }

        public void setExaminationQuestionId(String examinationQuestionId) {
            this.examinationQuestionId = examinationQuestionId;
        }

        public String getAnswerState() {
            return answerState;
        }

        public void setAnswerState(String answerState) {
            this.answerState = answerState;
        }
    }


    /**
     *  0 已回答到本地  1 已回答服务器确定成功  2 已回答服务器确定失败  3请求题目成功 4请求题目失败
     */
    public interface AnswerState{
        /**
         * Interface fields are implicitly public static final, so these act as shared constants.
         * Compare answerState with equals, since both sides are Strings.
         */
        final String SEND_IN="0";
        final String SEND_ANSWER_SUCCESS="1";
        final String SEND_ANSWER_FAIL="2";
        final String REQUEST_QUESTION_SUCCESS="3";
        final String REQUEST_QUESTION_FAIL="4";
    }

}
