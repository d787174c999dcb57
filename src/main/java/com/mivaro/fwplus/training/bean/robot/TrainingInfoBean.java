/*
 * Parses the training skill tree and question banks. TrainingListInfo wraps the root skill,
 * TrainingInfo nodes nest through children, and QuestionBank describes one bank with its pass and
 * enable flags. Both node types extend BaseDetailData, so a list can show either one through the
 * same name and id accessors. Both also implement Parcelable, so they can travel in Intents or
 * Bundles; each writes and reads its fields in one fixed order.
 */
package com.mivaro.fwplus.training.bean.robot;

import com.mivaro.fwplus.training.bean.BaseDataBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/***
 * @description:控制塔技能标签解析bean
 */
public class TrainingInfoBean extends BaseDataBean<TrainingInfoBean.TrainingListInfo> {

    public static class TrainingListInfo {
        private TrainingInfo skillDTO;

        public TrainingInfo getSkillDTO() {
            return skillDTO;
        }

        public void setSkillDTO(TrainingInfo skillDTO) {
            this.skillDTO = skillDTO;
        }
    }

    /**
     * Common view of a list entry: each subclass maps getItemName and getItemId to its own name
     * and id fields.
     */
    public static abstract class BaseDetailData {
        public abstract String getItemName();
        public abstract String getItemId();
    }

    public static class TrainingInfo extends BaseDetailData implements Parcelable {

        /**
         * These fields are public, so they can be set directly as well as through the setters
         * below. Id and name are read through getItemId and getItemName.
         */
        public String postSkillId;
        public String postSkillName;

        public String canDelete;
        public ArrayList<TrainingInfo> children;

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Children are read back
         * recursively through the same CREATOR, so a tree of any depth is restored.
         */
        protected TrainingInfo(Parcel in) {
            postSkillId = in.readString();
            postSkillName = in.readString();
            canDelete = in.readString();
            // A null list written by writeTypedList comes back as null here, not as an empty list.
            children = in.createTypedArrayList(TrainingInfo.CREATOR);
        }

        public void setPostSkillId(String postSkillId) {
            this.postSkillId = postSkillId;
        }

        public void setPostSkillName(String postSkillName) {
            this.postSkillName = postSkillName;
        }

        public String getCanDelete() {
            return canDelete;
        }

        public void setCanDelete(String canDelete) {
            this.canDelete = canDelete;
        }

        public ArrayList<TrainingInfo> getChildren() {
            return children;
        }

        public void setChildren(ArrayList<TrainingInfo> children) {
            this.children = children;
        }

        public static final Creator<TrainingInfo> CREATOR = new Creator<TrainingInfo>() {
            @Override
            public TrainingInfo createFromParcel(Parcel in) {
                return new TrainingInfo(in);
            }

            @Override
            public TrainingInfo[] newArray(int size) {
                return new TrainingInfo[size];
            }
        };

        @Override
        public String getItemName() {
            return postSkillName;
        }

        @Override
        public String getItemId() {
            return postSkillId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(postSkillId);
            dest.writeString(postSkillName);
            dest.writeString(canDelete);
            // Must stay last and in step with the Parcel constructor. A new field has to be added
            // at the same position on both sides.
            dest.writeTypedList(children);
        }
    }

    public static class QuestionBank extends BaseDetailData implements Parcelable {

        private String questionBankId;
        private String questionBankName;
        private String postSkillId;
        /**
         * Held as a String here, while RobotExamBean keeps answerDuration as an int.
         */
        private String answerDuration;
        private String passFlag;//0 未通过 1 已通过
        private String enableStatus;//0不可用 1可用

        /**
         * Reads six strings in the same order writeToParcel writes them. Changing one side without
         * the other shifts every later field.
         */
        protected QuestionBank(Parcel in) {
            questionBankId=in.readString();
            questionBankName=in.readString();
            postSkillId=in.readString();
            answerDuration=in.readString();
            passFlag=in.readString();
            enableStatus=in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(questionBankId);
            dest.writeString(questionBankName);
            dest.writeString(postSkillId);
            dest.writeString(answerDuration);
            dest.writeString(passFlag);
            dest.writeString(enableStatus);
        }

        public static final Creator<QuestionBank> CREATOR = new Creator<QuestionBank>() {
            @Override
            public QuestionBank createFromParcel(Parcel in) {
                return new QuestionBank(in);
            }

            @Override
            public QuestionBank[] newArray(int size) {
                return new QuestionBank[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public void setQuestionBankId(String questionBankId) {
            this.questionBankId = questionBankId;
        }

        public void setQuestionBankName(String questionBankName) {
            this.questionBankName = questionBankName;
        }

        public String getPostSkillId() {
            return postSkillId;
        }

        public void setPostSkillId(String postSkillId) {
            this.postSkillId = postSkillId;
        }

        public String getAnswerDuration() {
            return answerDuration;
        }

        public void setAnswerDuration(String answerDuration) {
            this.answerDuration = answerDuration;
        }

        @Override
        public String getItemName() {
            return questionBankName;
        }

        @Override
        public String getItemId() {
            return questionBankId;
        }

        public String getPassFlag() {
            return passFlag;
        }

        public void setPassFlag(String passFlag) {
            this.passFlag = passFlag;
        }

        public String getEnableStatus() {
            return enableStatus;
        }

        public void setEnableStatus(String enableStatus) {
            this.enableStatus = enableStatus;
        }

        /**
         * Only the exact string "1" counts as passed; null, "0" or any other value returns false.
         */
        public boolean isPassExam(){
            return "1".equals(passFlag);
        }
        /**
         * Same rule as isPassExam: the bank is enabled only when enableStatus is exactly "1".
         */
        public boolean isEnable(){
            return "1".equals(enableStatus);
        }
    }

}
