package com.mivaro.fwplus.training.bean;

/**
 * Reply of queryLeaningDetail: the skill detail with its learning materials.
 */
public class TrainingSkillBean extends BaseDataBean<TrainSkillDetailBean> {
}
