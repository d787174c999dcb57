/*
 * Holds a list of questions with a separately stored realCount. Each question carries its text, an
 * answer count and two links. Values come only through setters, with no parsing in this class.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import java.io.Serializable;
import java.util.List;

public class QuestionsInfoBean {
    /**
     * Set independently of data, so nothing here makes it equal to the list size; it defaults to
     * 0.
     */
    private int realCount;
    private List<QuestionBean> data;

    public int getRealCount() {
        return realCount;
    }

    public void setRealCount(int realCount) {
        this.realCount = realCount;
    }

    public List<QuestionBean> getData() {
        return data;
    }

    public void setData(List<QuestionBean> data) {
        this.data = data;
    }

    /**
     * Implements Serializable while the outer QuestionsInfoBean does not. Single questions, whose
     * fields are ints and Strings, can be serialized on their own, but the container cannot.
     */
    public static class QuestionBean implements Serializable {

        private int answerCnt;
        private String productURL;
        private String text;
        private String qasLink;

        public int getAnswerCnt() {
            return answerCnt;
        }

        public void setAnswerCnt(int answerCnt) {
            this.answerCnt = answerCnt;
        }

        public String getProductURL() {
            return productURL;
        }

        public void setProductURL(String productURL) {
            this.productURL = productURL;
        }

        public String getQasLink() {
            return qasLink;
        }

        public void setQasLink(String qasLink) {
            this.qasLink = qasLink;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
