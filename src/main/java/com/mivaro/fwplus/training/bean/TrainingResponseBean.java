package com.mivaro.fwplus.training.bean;

/**
 * Plain reply (code and msg) of saveLearnProgress.
 */
public class TrainingResponseBean extends BaseDataBean<Object> {
}
