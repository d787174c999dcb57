/*
 * Collects the presenter and view interfaces for the "my" section screens, grouped as pairs in
 * which each view extends BaseView typed by its presenter. Presenters declare requests such as
 * fetching profit, detail records, authentication results, colleges and user info, and views
 * declare the callbacks that receive the loaded models. Several presenters also declare
 * attachView, isViewAttach, detachView and getView, so a screen attaches its view before
 * requesting data and detaches it when done. The home pair is implemented by MyHomePresenter,
 * whose response handlers call the MyHomeView methods.
 */
package com.mivaro.fwplus.my;

import com.mivaro.fwplus.base.BasePresenter;
import com.mivaro.fwplus.base.BaseView;
import com.mivaro.fwplus.model.UserInfo;
import com.mivaro.fwplus.my.model.CareerBean;
import com.mivaro.fwplus.my.model.CollegeBean;
import com.mivaro.fwplus.my.model.CustomerServerBean;
import com.mivaro.fwplus.my.model.SocietyAuthResult;
import com.mivaro.fwplus.my.model.UndergraduateResultBean;
import com.mivaro.fwplus.my.model.UpdateUserBean;
import com.mivaro.fwplus.my.profit.Distribute;
import com.mivaro.fwplus.my.profit.UnDistribute;
import com.mivaro.fwplus.my.profit.profitDetail.DistributeDetail;
import com.mivaro.fwplus.my.profit.profitDetail.TaskProfitDetail;
import com.mivaro.fwplus.my.profit.profitDetail.task.AskOrderDetail;
import com.mivaro.fwplus.my.profit.profitDetail.task.TaskProblemDetail;

import java.io.File;
import java.util.List;

/**
 * 我的页面合约类
 */
public class MyPageContract {
    /**
     * Implemented by MyHomePresenter; the view lifecycle methods manage the single view reference
     * the response handlers write to.
     */
    public interface MyHomePresenter extends BasePresenter {
        public void attachView(MyHomeView view);

        public boolean isViewAttach();

        public void detachView();

        public MyHomeView getView();

        /**
         * Starts the profit request and, through it, the user info read and the first statistics
         * request.
         */
        public void initMyPageData();

        /**
         * Expects the customer number in the form the statistics API accepts; the home presenter
         * passes it decrypted.
         */
        public void initServerData(String custNum);

        /**
         * Returns null until a statistics response arrives or setServerData is called.
         */
        public CustomerServerBean getServerData();

        public void setServerData(CustomerServerBean data);
    }

    /**
     * Every method here is called by the home presenter from main-thread callbacks after a
     * successful response.
     */
    public interface MyHomeView extends BaseView<MyHomePresenter> {
        public void setCurrentProfitTv(String curMonthProfit);

        public void setLastMonthProfitTv(String lastMonthProfit);

        /**
         * Receives a drawable resource id chosen from the user's gender.
         */
        public void setHeadImage(int resId);

        public void setNickName(String name);

        public void setTalkID(String account);

        /**
         * Paired with hideToComplete; exactly one of the two is called per successful profit
         * response.
         */
        public void showToComplete();

        public void hideToComplete();

        /**
         * Signals that new statistics are cached; the view reads them through the presenter's
         * getServerData.
         */
        void updateServerView();
    }

    /*
     *界面展示相关接口
     */
    public interface ProfitPresenter extends BasePresenter {
        public void getProfit();
    }

    /**
     * The two showProfit overloads are told apart only by argument type, one for undistributed and
     * one for distributed profit.
     */
    public interface ProfitView extends BaseView<ProfitPresenter> {

        void showProfit(UnDistribute model);

        void showProfit(Distribute model);

    }

    //分佣明细
    public interface DistributeDetailPresenter extends BasePresenter {
        /**
         * Requests the commission detail for one task id; the view receives it through showDetail.
         */
        void getDistirbuteDetail(String task_id);
    }

    public interface DistributeDetailView extends BaseView<DistributeDetailPresenter> {
        void showDetail(DistributeDetail detail);
    }

    //拟分佣明细
    public interface TaskProfitDetailPresenter extends BasePresenter {

        /**
         * Same request shape as the commission detail, keyed by task id, for the task profit
         * record.
         */
        void getTaskProfitDetail(String task_id);
    }

    public interface TaskProfitView extends BaseView<TaskProfitDetailPresenter> {

        void showDetail(TaskProfitDetail detail);
    }

    /**
     * 技能题详情界面
     */
    public interface TaskProblemDetailPresenter extends BasePresenter {
        /**
         * Loads the skill question detail for a task id.
         */
        void getTaskProblemDetail(String task_id);
    }

    public interface TaskProblemDetailView extends BaseView<TaskProblemDetailPresenter> {
        void showDetail(TaskProblemDetail detail);
    }

    /**
     * 慰问单明细界面
     */
    public interface AskOrderDetailPresenter extends BasePresenter {

        /**
         * Shares its method name with the task profit presenter but belongs to the order detail
         * screen and feeds AskOrderDetailView.
         */
        void getTaskProfitDetail(String task_id);
    }

    public interface AskOrderDetailView extends BaseView<AskOrderDetailPresenter> {

        void showDetail(AskOrderDetail detail);
    }

    //========================================================
    // 社会人认证
    //========================================================

    /**
     * 社会人认证接口，用于规定接口方法
     */
    public interface ISocietyAuthPresenter extends BasePresenter {

        /**
         * 关联View
         *
         * @param view 关联的View
         */
        void attachView(final ISocietyAuthView view);

        /**
         * 是否有绑定的View
         *
         * @return true：有绑定，false：无绑定
         */
        boolean isViewAttach();

        /**
         * 解除绑定
         */
        void detachView();

        /**
         * 获取关联的View
         *
         * @return 关联的View
         */
        ISocietyAuthView getView();
        /**
         * Submits the organisation name, credit code, contact name and phone together with files;
         * the outcome arrives through submitAuth.
         */
        void societyAuth(final String orgName, final String creditCode, final String contactName, final String contactPhone, final File []filePaths);

        /**
         * Result of this request arrives through getSocietyAuthResult.
         */
        void getAuthResultMsg();
    }

    /**
     * 社会人认证响应结果的接口，用于与View进行交互
     */
    public interface ISocietyAuthView extends BaseView<ISocietyAuthPresenter> {

        void submitAuth(UpdateUserBean bean);

        void getSocietyAuthResult(SocietyAuthResult societyAuthResult);
    }

    //院校数据
    public interface InstitutionsPresenter extends BasePresenter {

        /**
         * 关联View
         *
         * @param view 关联的View
         */
        void attachView(final InstitutionsView view);

        /**
         * 是否有绑定的View
         *
         * @return true：有绑定，false：无绑定
         */
        boolean isViewAttach();

        /**
         * 解除绑定
         */
        void detachView();

        /**
         * 获取关联的View
         *
         * @return 关联的View
         */
        InstitutionsView getView();

        //院校数据
        public void getColleges();

        //公司数据
        public void getCompany();

    }

    /**
     * Both the college and the company requests deliver their entries through this one list
     * callback.
     */
    public interface InstitutionsView extends BaseView<InstitutionsPresenter> {
        void getList(List<CollegeBean.Data> list);
    }

    //个人信息

    public interface PersonnalInfoPresenter extends BasePresenter {
        /**
         * Besides the view lifecycle, this presenter loads authentication results and user info
         * and sends profile updates.
         */
        void attachView(PersonnalInfoView view);

        boolean isViewAttach();

        void detachView();

        PersonnalInfoView getView();

        void getSocietyResultMsg();

        void getUndergraduateResultMsg();

        void getUserInfo();

        /**
         * Takes all editable profile fields as separate strings; the outcome arrives through
         * setUpdateUserData.
         */
        void updateUser(String email, String idnumber, String name, String college, String professional, String phone, String number, String hand);

        public void updateProfit();
    }

    /**
     * Each setter receives the model produced by the matching presenter request.
     */
    public interface PersonnalInfoView extends BaseView<PersonnalInfoPresenter> {
        void setCareerList(List<CareerBean.Data> list);

        void setUpdateUserData(UpdateUserBean updateUserBean);

        public void setUserInfo(UserInfo userInfo);

        void setSocietyAuthResultMsg(SocietyAuthResult authResult);

        void setStudentAuthResultMsg(UndergraduateResultBean studentResultMsg);
    }

    //苏宁员工权限
    public interface SuningStaffFragmentPresenter extends BasePresenter {

        /**
         * 关联View
         *
         * @param view 关联的View
         */
        void attachView(final SuningStaffFragmentView view);

        /**
         * 是否有绑定的View
         *
         * @return true：有绑定，false：无绑定
         */
        public boolean isViewAttach();

        /**
         * 解除绑定
         */
        public void detachView();

        /**
         * 获取关联的View
         *
         * @return 关联的View
         */
        public SuningStaffFragmentView getView();

        /**
         * Submits the customer number, name and work number for the staff authority check; the
         * result reaches setSuningAuthorityData.
         */
        public void suningEmployAuthority(String custNum, String custName, String workNumber);
    }

    public interface SuningStaffFragmentView extends BaseView<SuningStaffFragmentPresenter> {
        void setSuningAuthorityData(UpdateUserBean updateUserBean);
    }

    //大学生权限
    public interface UndergraduateAuthorityFragmentPresenter extends BasePresenter {

        /**
         * 关联View
         *
         * @param view 关联的View
         */
        void attachView(final UndergraduateAuthorityFragmentView view);

        /**
         * 是否有绑定的View
         *
         * @return true：有绑定，false：无绑定
         */
        boolean isViewAttach();

        /**
         * 解除绑定
         */
        void detachView();

        /**
         * 获取关联的View
         *
         * @return 关联的View
         */
        UndergraduateAuthorityFragmentView getView();

        /**
         * Submits the student's school, major, time and files; the result arrives through
         * setCollegeStudentAuthorityData.
         */
        void collegeStudentAuthority(String custNum, String custName, String school, String professional, String time, File[] files);

        void getUndergraduateResultMsg();
    }

    /**
     * setUndergraduateResultMsg receives the result of getUndergraduateResultMsg, separately from
     * the submit callback.
     */
    public interface UndergraduateAuthorityFragmentView extends BaseView<UndergraduateAuthorityFragmentPresenter> {
        void setCollegeStudentAuthorityData(UpdateUserBean updateUserBean);

        void setUndergraduateResultMsg(UndergraduateResultBean studentResultMsg);
    }

}
