/*
 * Binds the common reply's payload to one ResultDetail, the outcome of a mock exam, which holds
 * one AnswerDetail per question. All fields are read and written through getters and setters with
 * no logic. Counts and scores are strings, so any arithmetic needs parsing first, and qualified is
 * the only boolean.
 */
package com.mivaro.fwplus.training.bean.robot;

import com.mivaro.fwplus.training.bean.BaseDataBean;

import java.util.List;

/***
 * @desc 模拟考试结果详情json解析对象
 */
public class ExamResultDetailBean extends BaseDataBean<ExamResultDetailBean.ResultDetail> {

    public static class ResultDetail {
        private String answerPaperId;
        /**
         * A string, so comparing scores needs parsing; as text "85" sorts before "9".
         */
        private String score;           //得分
        /**
         * Given as its own flag, so it is not derived from score here.
         */
        private boolean qualified;      //是否合格
        /**
         * answerNum and questionNum are strings; with 8 of 10 answered, parsing gives 8 and 10 and
         * leaves 2 unanswered.
         */
        private String answerNum;       //已答题数
        private String questionNum;     //总题数
        /**
         * Null until set; nothing here ties its size to answerNum or questionNum.
         */
        private List<AnswerDetail> answerInfoDTOS;

        public String getAnswerPaperId() {
            return answerPaperId;
        }

        public void setAnswerPaperId(String answerPaperId) {
            this.answerPaperId = answerPaperId;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public boolean isQualified() {
            return qualified;
        }

        public void setQualified(boolean qualified) {
            this.qualified = qualified;
        }

        public String getAnswerNum() {
            return answerNum;
        }

        public void setAnswerNum(String answerNum) {
            this.answerNum = answerNum;
        }

        public String getQuestionNum() {
            return questionNum;
        }

        public void setQuestionNum(String questionNum) {
            this.questionNum = questionNum;
        }

        public List<AnswerDetail> getAnswerInfoDTOS() {
            return answerInfoDTOS;
        }

        public void setAnswerInfoDTOS(List<AnswerDetail> answerInfoDTOS) {
            this.answerInfoDTOS = answerInfoDTOS;
        }
    }

    public static class AnswerDetail {
        private String question;        //题目
        private String answer;          //回答内容
        private String standardAnswer;  //标准答案
        /**
         * Both are strings; a question scoring 3 of 5 holds itemScore "3" and itemTotalScore "5",
         * so a ratio needs both parsed.
         */
        private String itemScore;       //本题得分
        private String itemTotalScore;  //本题总分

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

        public String getStandardAnswer() {
            return standardAnswer;
        }

        public void setStandardAnswer(String standardAnswer) {
            this.standardAnswer = standardAnswer;
        }

        public String getItemScore() {
            return itemScore;
        }

        public void setItemScore(String itemScore) {
            this.itemScore = itemScore;
        }

        public String getItemTotalScore() {
            return itemTotalScore;
        }

        public void setItemTotalScore(String itemTotalScore) {
            this.itemTotalScore = itemTotalScore;
        }
    }
}
