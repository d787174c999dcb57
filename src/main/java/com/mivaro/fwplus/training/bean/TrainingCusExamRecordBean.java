package com.mivaro.fwplus.training.bean;

import java.util.List;

/**
 * Reply of queryMyExams: the exam records of the customer.
 */
public class TrainingCusExamRecordBean extends BaseDataBean<List<TrainingExamRecordBean>> {
}
