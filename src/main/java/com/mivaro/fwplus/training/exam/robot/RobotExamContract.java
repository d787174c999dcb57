/*
 * Groups the view and presenter interfaces for the robot exam. One pair serves the exam page and
 * another serves the question bank list screen. Both view interfaces extend IBaseView, so either
 * presenter can show an error through showErrorToast.
 */
package com.mivaro.fwplus.training.exam.robot;

import com.mivaro.fwplus.training.bean.robot.QuestionBankBean;
import com.mivaro.fwplus.training.bean.robot.RobotExamBean;
import com.mivaro.fwplus.training.bean.robot.TrainingInfoBean;

import java.util.List;

/**
 * 类名称：RobotExamContract
 */
public class RobotExamContract {

    public interface IBaseView {
        void showErrorToast(String msg);
    }

    public interface IRobotExamPageView extends IBaseView {
        void updateUI();
        void commitExamSuccess(String answerPaperId);
        void notifyDataSetChanged();
    }

    /**
     * In the shown activity, commitExam() is called from the complete button or the confirm
     * dialog. commitExam(true) is called by the timer when time runs out. remainTime gives the
     * countdown length in milliseconds, and getQuestionList backs the adapter's rows.
     */
    public interface IRobotExamPagePresenter {
        void requestExamQuestion(boolean isFirst);

        void commitExam();

        void commitExam(boolean autoCommit);

        void answerQuestion(RobotExamBean.QuestionDetail question);

        List<RobotExamBean.QuestionDetail> getQuestionList();

        long remainTime();

        boolean isFinishAnswer();

        String getSkillId();

        void initParams(String cusName, String questionBankCode, String skillID);
    }

    /**
     * Presenter for the list screen, which queries training info, loads a skill's question banks
     * and checks a bank's online count.
     */
    public interface IRobotExamListPresenter {
        void queryTrainingList(String cusnum);

        void queryQuestionBank(String skillId);

        void checkOnlineCount(TrainingInfoBean.QuestionBank questionBank);
    }

    public interface IRobotExamListView extends IBaseView {
        void updateUI(TrainingInfoBean infoBean);

        void updateUI(QuestionBankBean bankBean);

        /**
         * Gets the bank being checked together with the result of the online-count check.
         */
        void checkEnterRobotExam(TrainingInfoBean.QuestionBank questionBank, boolean isLimit);

        void showNerErrorUI(String msg);
    }
}
