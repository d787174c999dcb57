/*
 * Wraps a list of question banks as the payload of a BaseDataBean response, and reuses
 * TrainingInfoBean.QuestionBank as the element type.
 */
package com.mivaro.fwplus.training.bean.robot;

import com.mivaro.fwplus.training.bean.BaseDataBean;

import java.util.List;

/***
 * @description:控制塔试题库
 */
public class QuestionBankBean extends BaseDataBean<QuestionBankBean.QuestionBank>{

    public static class QuestionBank{
        private List<TrainingInfoBean.QuestionBank> bankDTOS;

        /**
         * The getData/setData pair reads and writes bankDTOS even though the accessor names differ
         * from the field.
         */
        public List<TrainingInfoBean.QuestionBank> getData() {
            return bankDTOS;
        }

        public void setData(List<TrainingInfoBean.QuestionBank> data) {
            this.bankDTOS = data;
        }
    }

}
