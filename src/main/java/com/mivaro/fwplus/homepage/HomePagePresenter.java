/*
 * Drives the home task list. It loads pages of tasks from the task-hall API using the current
 * skill, recruit-type and start-time filters, keeps the page index, page count and skill list the
 * server returns, and passes results or failures to the view. The constructor calls start(), which
 * fetches page 0 and then a state-location request, one after the other. The filter setters and
 * refresh reload from page 0, while load-more asks for the page after the last one the server
 * reported. Every list failure is shown in the view and logged to statistics.
 */
package com.mivaro.fwplus.homepage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.event.EventBus;
import com.mivaro.fwplus.MainActivity;
import com.mivaro.fwplus.dao.service.UserService;
import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.network.api.HomePageApi;
import com.mivaro.fwplus.network.api.YunXinApi;
import com.mivaro.fwplus.network.event.CookieEnableEvent;
import com.mivaro.fwplus.task.model.YunXinResult;
import com.mivaro.fwplus.utils.FWPLogStatisticsUtils;
import com.mivaro.fwplus.utils.FWPlusLog;
import com.mivaro.fwplus.utils.ResponseBodyToBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HomePagePresenter implements HomePageContract.Presenter {

    /**
     * Debounce window, in milliseconds, for the channel-binding response stream.
     */
    private final long TIME_DE_BOUNCE = 1000L;

    private HomePageContract.View mView;
    private HomePageApi mApi;

    private YunXinApi mYXapi;

    /**
     * Only resetHomePageData() changes this after start(), using the page index in the server
     * response.
     */
    private int mPageIndex;//第几页
    /**
     * Stays 0 until the first successful response, so isCanLoadMore() is false until then.
     */
    private int mPageCount;//总页数

    private String mSkillId;//技能id
    private String mTaskType;//招聘类型筛选 0：全职；1：兼职
    /**
     * Start-time filter sent as the times field; an empty value means no sorting.
     */
    private String mTimes;


    /**
     * Always begins with a catch-all entry whose id is empty, which matches the empty mSkillId
     * that asks for every skill.
     */
    private List<HomeTask.SkillDetail> mSkillList;//技能列表

    /**
     * Data from the last state-location response whose code was 1.
     */
    private StateLocation.DataBean dataBean;

    /**
     * Gate for bindUserChannel(); no code in this class sets it, only setBindChannel() does.
     */
    private boolean isBindChannel;

    public HomePagePresenter(HomePageContract.View view) {
        mView = view;
        mView.setPresenter(this);
        mApi = new HomePageApi();
        mYXapi = new YunXinApi();
        mYXapi.initYunXinApi();
        // Loading starts as soon as the presenter is built, so the view must already accept
        // showTask() and showFailView().
        start();
    }

    @Override
    public void start() {
        mPageIndex = 0;//默认从第一页开始
        mTaskType = "2";//默认2，查询全部招聘类型
        mSkillId = "";//默认空，查询全部技能类型
        mTimes = "";//默认不排序

        // The page request has its own error handler so that an ordinary failure does not stop the
        // location request that follows it in concat.
        Observable<HomeTask> homeTaskObservable = getTaskHallObservable(mPageIndex)
                .onErrorResumeNext(new Func1<Throwable, Observable<HomeTask>>() {
                    @Override
                    public Observable<HomeTask> call(Throwable throwable) {
                        // A NullPointerException with the message "Redirect" is passed on as an
                        // error. That ends the concat before the location request runs and reaches
                        // the error subscriber below.
                        if (throwable instanceof NullPointerException
                                && "Redirect".equals(throwable.getMessage())) {
                            return Observable.error(throwable);
                        }
                        mView.showFailView();
                        uploadHomePageLoadFail(10004, "首页任务列表加载失败-网络错误");//10004： 网络错误
                        // Completing empty lets concat go on to the location request.
                        return Observable.empty();
                    }
                });

        Observable<StateLocation> stateLocationObservable = mApi.stateLocation()
                .subscribeOn(Schedulers.io());

        // concat subscribes to the location request only after the task stream completes, so the
        // task list is handled first.
        Observable
                .concat(homeTaskObservable, stateLocationObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        if (object instanceof HomeTask) {
                            showSuccessView((HomeTask) object, true);
                        } else if (object instanceof StateLocation) {
                            // Location responses with any other code are dropped without telling
                            // the view.
                            if (((StateLocation)object).getCode() == 1){
                                setDataBean((((StateLocation) object).getData()));
                                mView.showTaskState((StateLocation) object);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only a NullPointerException whose message is "Redirect" triggers a
                        // CookieEnableEvent. Other location-request errors are ignored.
                        if (throwable instanceof NullPointerException){
                            if ("Redirect".equals(throwable.getMessage())){
                                CookieEnableEvent event = new CookieEnableEvent();
                                EventBus.getDefault().post(event);
                            }
                        }
                    }
                });
    }

    @Override
    public void bindUserChannel(String empNum, String appid, String webim_emp_id, String channel_code_im) {
        if (!isBindChannel()) {
            // Debounce keeps only the last item of a burst that arrives within 1000 ms.
            mYXapi.bindUserChannel(empNum, appid, webim_emp_id, channel_code_im)
                    .debounce(TIME_DE_BOUNCE, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseModel<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mView.bindChannelFail();
                        }

                        @Override
                        public void onNext(ResponseBody entity) {
                            super.onNext(entity);
                            // The raw body is converted here, and the result goes to the view
                            // whatever its content.
                            YunXinResult yunXinResultTemp = ResponseBodyToBean.getYunXinResult(entity);
                            mView.showBindChannelResult(yunXinResultTemp);

                        }
                    });
        }
    }

    @Override
    public void refreshTaskList() {
        // Page 0 is requested whatever mPageIndex holds; the response's own page index then
        // replaces it.
        Observable<HomeTask> taskHallObservable = getTaskHallObservable(0);//刷新
        taskHallObservable.subscribe(new BaseModel<HomeTask>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showFailView();
                uploadHomePageLoadFail(10004, "首页任务列表加载失败-网络错误");//10004： 网络错误
            }

            @Override
            public void onNext(HomeTask entity) {
                super.onNext(entity);
                showSuccessView(entity, true);
            }
        });
    }

    private void showSuccessView(HomeTask entity, boolean isRefresh) {
        // Only code 1 counts as success. Any other code logs 10005 with the server message, or
        // with a default text when the message is empty.
        if (entity.getCode() == 1) {
            resetHomePageData(entity);
            mView.showTask(entity, isRefresh);
        } else {
            mView.showFailView();
            String msg = entity.getMsg();
            uploadHomePageLoadFail(10005, TextUtils.isEmpty(msg) ? "首页任务列表加载失败-接口返回错误" : msg);
        }
    }

    @Override
    public void loadMoreTaskList() {
        // mPageIndex moves only when a response arrives, so two quick calls both ask for the same
        // next page.
        Observable<HomeTask> taskHallObservable = getTaskHallObservable(mPageIndex + 1);//加载更多
        taskHallObservable.subscribe(new BaseModel<HomeTask>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showFailView();
                uploadHomePageLoadFail(10004, "首页任务列表加载失败-网络错误");//10004： 网络错误
            }

            @Override
            public void onNext(HomeTask entity) {
                super.onNext(entity);
                showSuccessView(entity, false);
            }
        });
    }

    /**
     * 任务大厅加载失败上报日志
     */
    private void uploadHomePageLoadFail(int errCode, String logDetail) {
        // Logs under the home-page label, with MainActivity as the screen class and the task-hall
        // endpoint path as the request.
        FWPLogStatisticsUtils.doCommonLogStatisticsFail("首页",
                MainActivity.class,
                "api/task/queryTaskHall.do",
                errCode, logDetail);
    }

    @Override
    public void selectSkill(String skillId) {
        // Each filter setter keeps the other filters and reloads from page 0.
        mSkillId = skillId;
        refreshTaskList();
    }

    @Override
    public void selectRecruitType(String taskType) {
        mTaskType = taskType;
        refreshTaskList();
    }

    @Override
    public void selectStartTime(String times) {
        mTimes = times;
        refreshTaskList();
    }

    @Override
    public boolean isCanLoadMore() {
        // Page indices are zero-based: with 3 pages, index 1 gives 1 < 2, which is true, and index
        // 2 gives false.
        return mPageIndex < (mPageCount - 1);
    }

    private Observable<HomeTask> getTaskHallObservable(int currentPage) {
        // Builds the request from the current filters with an empty custNum and 30 tasks per page,
        // then serialises it with Gson. The result is subscribed on IO and delivered on the main
        // thread.
        HomeParam homeParam = new HomeParam(mTimes, "", mTaskType, currentPage, 30, mSkillId);
        return mApi.getTaskHall(new Gson().toJson(homeParam))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 处理页面相关数据：
     * 技能列表
     * 第几页
     * 总页数
     */
    private void resetHomePageData(HomeTask entity) {
        if (entity != null && entity.getData() != null) {
            HomeTask.DataBean data = entity.getData();
            if (mSkillList == null) {
                mSkillList = new ArrayList<>();
            }
            // The list is cleared and refilled rather than replaced, so a list already returned by
            // getSkillList() shows the new skills.
            mSkillList.clear();
            mSkillList.add(new HomeTask.SkillDetail("", "全部类别"));
            mSkillList.addAll(data.getSkillList());
            mPageIndex = data.getPageIndex();
            mPageCount = data.getTotalPage();
        }
    }

    @Override
    public void checkUserState() {
        // The user-state prompt is shown only when a user is stored and its status is 0.
        if (UserService.getInstance().getUser() != null
                && UserService.getInstance().getUser().getUserStatus() == 0) {
            mView.showUserState();
            FWPlusLog.d(this, UserService.getInstance().getUser().toString());
        }
    }

    @Override
    public List<HomeTask.SkillDetail> getSkillList() {
        // Before any task data arrives, this returns a list holding only the catch-all entry. The
        // list returned is the presenter's own.
        if (mSkillList == null) {
            mSkillList = new ArrayList<>();
            mSkillList.add(0, new HomeTask.SkillDetail("", "全部类别"));
        }
        return mSkillList;
    }

    public StateLocation.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(StateLocation.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public boolean isBindChannel() {
        return isBindChannel;
    }

    public void setBindChannel(boolean bindChannel) {
        isBindChannel = bindChannel;
    }
}
