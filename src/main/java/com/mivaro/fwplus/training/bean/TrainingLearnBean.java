package com.mivaro.fwplus.training.bean;

/**
 * Reply of queryLearningUrlList: one learning material with its page urls or video.
 */
public class TrainingLearnBean extends BaseDataBean<LearnMaterialBean> {
}
