/*
 * Pairs the home page presenter, which checks user state, fetches and pages the task list, applies
 * skill, start-time and recruit-type filters, and binds a user channel, with the view callbacks
 * that receive those results or failures.
 */
package com.mivaro.fwplus.homepage;

import com.mivaro.fwplus.base.BasePresenter;
import com.mivaro.fwplus.base.BaseView;
import com.mivaro.fwplus.task.model.YunXinResult;

import java.util.List;

public class HomePageContract {
    public interface Presenter extends BasePresenter {
        void checkUserState();              //获取当前状态（人员，定位）

        void refreshTaskList();             //获取或刷新任务列表


        boolean isCanLoadMore();                     //判断是否可以加载更多

        void loadMoreTaskList();            //加载更多任务
        void selectSkill(String skillName);  //筛选班级
        void selectStartTime(String startTime);   //筛选开始时间
        void selectRecruitType(String recruitType);      //筛选招聘方式

        List<HomeTask.SkillDetail> getSkillList();     //获取班级列表

        void bindUserChannel(String userId, String source, String phoneModel, String appId);    //绑定用户渠道

        void start();
    }

    /**
     * Declared without public, so only types in this package can implement or refer to this view
     * interface, unlike Presenter.
     */
    interface View extends BaseView<Presenter> {
        void showTask(HomeTask task, boolean isrefresh);

        void showFailView();

        void showUserState();          //获取当前状态（人员，定位）

        void showTaskState(StateLocation stateLocation);

        void bindChannelFail();

        void showBindChannelResult(YunXinResult result);
    }
}
