package com.mivaro.fwplus.training.bean.robot;

import com.mivaro.fwplus.training.bean.BaseDataBean;

/***
 * @description:启动模拟考试或者发送答案的返回
 */
public class RobotExamDataBean extends BaseDataBean<RobotExamBean>{
}
