/*
 * Connects the exam list screen to RobotExamApi. Each method subscribes to a request on the io
 * scheduler, handles the result on the main thread, and reports back through the view interface.
 * Both list queries deliver data through updateUI. A training query that fails for any reason
 * switches the screen to the error view. A question-bank query that returns an unsuccessful
 * response only shows a toast, although a network error still shows the error view. The
 * online-count check turns the server result into a boolean for the view.
 */
package com.mivaro.fwplus.training.exam.robot;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.network.api.RobotExamApi;
import com.mivaro.fwplus.training.bean.BaseDataBean;
import com.mivaro.fwplus.training.bean.robot.QuestionBankBean;
import com.mivaro.fwplus.training.bean.robot.TrainingInfoBean;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 考试技能列表页presenter
 *
 */

public class RobotExamListPresenter implements RobotExamContract.IRobotExamListPresenter{
    private  RobotExamContract.IRobotExamListView mView;
    private final RobotExamApi mRobotExamApi;

    public RobotExamListPresenter(RobotExamContract.IRobotExamListView view) {
        mView = view;
        mRobotExamApi = new RobotExamApi();
    }

    /**
     * question must be non-null, because its item id is read at once. Both outcomes pass the same
     * question to checkEnterRobotExam, so the view can name it in either dialog. Only a network
     * error gives a toast instead.
     */
    @Override
    public void checkOnlineCount(final TrainingInfoBean.QuestionBank question) {
        mRobotExamApi.checkOnlineCount(question.getItemId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<BaseDataBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showErrorToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(BaseDataBean entity) {
                        super.onNext(entity);
                        if(entity.isSuccess()){
                            mView.checkEnterRobotExam(question,true);
                        }else{
                            mView.checkEnterRobotExam(question,false);
                        }
                    }
                });
    }

    /**
     * Network errors and unsuccessful responses both go to showNerErrorUI. The server message is
     * passed on, so the view toasts it only when it is non-empty.
     */
    @Override
    public void queryTrainingList(String postSkillId) {
        mRobotExamApi.queryTrainingInfo(postSkillId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<TrainingInfoBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showNerErrorUI("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(TrainingInfoBean entity) {
                        super.onNext(entity);
                        if(entity.isSuccess()){
                            mView.updateUI(entity);
                        }else{
                            mView.showNerErrorUI(entity.getMsg());
                        }
                    }
                });
    }

    /**
     * The parameter is the child-skill id sent by the activity. An unsuccessful response here only
     * shows a toast and keeps the current list visible, unlike queryTrainingList.
     */
    @Override
    public void queryQuestionBank(String postSkillId) {
        mRobotExamApi.queryQuestionBank(postSkillId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<QuestionBankBean>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showNerErrorUI("网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(QuestionBankBean entity) {
                        super.onNext(entity);
                        if(entity.isSuccess()){
                            mView.updateUI(entity);
                        }else{
                            mView.showErrorToast(entity.getMsg());
                        }
                    }
                });
    }
}
