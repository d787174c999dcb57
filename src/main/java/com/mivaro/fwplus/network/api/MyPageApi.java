/*
 * Gives the personal-page screens one object for making their server requests. initMyHomeApi must
 * run first, because it builds the service and stores it in the single field that every other
 * method reads. Each other method passes its arguments unchanged to one service method and returns
 * the Observable that the service produces. No request is sent until that Observable is subscribed
 * to.
 */
package com.mivaro.fwplus.network.api;

import com.mivaro.fwplus.config.network.NetworkConstants;
import com.mivaro.fwplus.model.UserInfo;
import com.mivaro.fwplus.my.model.CareerBean;
import com.mivaro.fwplus.my.model.CollegeBean;
import com.mivaro.fwplus.my.model.DeleteUserInfoBean;
import com.mivaro.fwplus.my.model.FeedbackResponseBean;
import com.mivaro.fwplus.my.model.FeedbackTypeBean;
import com.mivaro.fwplus.my.model.ProfitBean;
import com.mivaro.fwplus.my.model.ServerDataBean;
import com.mivaro.fwplus.my.model.SocietyAuthResult;
import com.mivaro.fwplus.my.model.UndergraduateResultBean;
import com.mivaro.fwplus.my.model.UpdateUserBean;
import com.mivaro.fwplus.my.model.UpdateVersionBean;
import com.mivaro.fwplus.my.profit.Distribute;
import com.mivaro.fwplus.my.profit.UnDistribute;
import com.mivaro.fwplus.my.profit.profitDetail.DistributeDetail;
import com.mivaro.fwplus.my.profit.profitDetail.TaskProfitDetail;
import com.mivaro.fwplus.my.profit.profitDetail.task.AskOrderDetail;
import com.mivaro.fwplus.my.profit.profitDetail.task.TaskProblemDetail;
import com.mivaro.fwplus.network.service.MyPageService;
import com.mivaro.fwplus.utils.NetworkUtils;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

import rx.Observable;

public class MyPageApi {

    /**
     * Stays null until initMyHomeApi runs, so calling any request method before that throws a
     * NullPointerException. Calling initMyHomeApi again replaces the field with a newly built
     * service.
     */
    private MyPageService mMyHomeService;

    /**
     * Builds the service against NetworkConstants.API_FWP_BASE. Gson turns response bodies into
     * the bean types, and the RxJava adapter makes each service method return an Observable. The
     * HTTP client comes from the shared NetworkUtils instance. With this adapter a request runs
     * when the Observable is subscribed, on the subscribing thread unless the caller adds a
     * scheduler.
     */
    public void initMyHomeApi() {
        mMyHomeService = new Retrofit.Builder()
                .baseUrl(NetworkConstants.API_FWP_BASE)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(NetworkUtils.getInstance().addCookieClient())
                .build()
                .create(MyPageService.class);
    }

    public Observable<ProfitBean> getProfit() {
        return mMyHomeService.getProfit();
    }

    public Observable<ServerDataBean> getServerData(String custNum) {
        return mMyHomeService.getCustomerServerData(custNum);
    }

    public Observable<CareerBean> getCareer() {
        return mMyHomeService.getCareer();
    }

    public Observable<CollegeBean> getColleges() {
        return mMyHomeService.getColleges();
    }

    /**
     * Calls the service's getSocial method and reuses CollegeBean as the response type, so callers
     * read the result the same way as the result of getColleges.
     */
    public Observable<CollegeBean> getCompany() {
        return mMyHomeService.getSocial();
    }

    /**
     * All eight values go to the service in the order they are received, with a code next to each
     * name for province, city and area. Nothing is checked, trimmed or filled in here, so empty or
     * null values reach the service as given.
     */
    public Observable<UpdateUserBean> updateUser(String provinceCode, String province, String cityCode,
                                                 String city, String areaCode, String area, String jobIntentionCodes, String professionCode) {
        return mMyHomeService.updateUser(provinceCode, province, cityCode, city, areaCode, area, jobIntentionCodes, professionCode);
    }

    public Observable<UpdateUserBean> suningEmployAuthority(String name, String cardNum, String customerNum) {
        return mMyHomeService.suningEmployAuthority(name, cardNum, customerNum);
    }

    public Observable<UnDistribute> listUnPayment() {
        return mMyHomeService.listUnPayment();
    }

    /**
     * This overload sends the text fields as a map of named parts plus one builder for the image
     * parts. The other overload takes each field as its own RequestBody and the images as a list
     * of parts. Both return UpdateUserBean.
     */
    public Observable<UpdateUserBean> collegeStudentAuthority(@PartMap Map<String, RequestBody> params, @Part("studentIdImages") MultipartBody.Builder studentIdImagesPartBuilder) {
        return mMyHomeService.collegeStudentAuthority(params, studentIdImagesPartBuilder);
    }

    public Observable<UpdateUserBean> collegeStudentAuthority(RequestBody collegeCod, RequestBody educational, RequestBody graduationDate, RequestBody major, RequestBody studentId, List<MultipartBody.Part> studentIdImages) {
        return mMyHomeService.collegeStudentAuthority(collegeCod, educational, graduationDate, major, studentId, studentIdImages);
    }

    /**
     * Has the same shape as the list-based collegeStudentAuthority overload, but without the
     * studentId part.
     */
    public Observable<UpdateUserBean> societyAuthority(RequestBody collegeCod, RequestBody educational, RequestBody graduationDate, RequestBody major, List<MultipartBody.Part> studentIdImages) {
        return mMyHomeService.societyAuthority(collegeCod, educational, graduationDate, major, studentIdImages);
    }

    public Observable<UndergraduateResultBean> getUndergraduateResultMsg() {
        return mMyHomeService.getUndergraduateResultMsg();
    }

    public Observable<SocietyAuthResult> getSocietyResultMsg() {
        return mMyHomeService.getSocietyResultMsg();
    }

    public Observable<Distribute> listPayment(String identity) {
        return mMyHomeService.listPayment(identity);
    }

    public Observable<DistributeDetail> paymentDetail(String grantId) {
        return mMyHomeService.paymentDetail(grantId);
    }

    public Observable<TaskProfitDetail> taskIncomeDetail(String grantId) {
        return mMyHomeService.taskIncomeDetail(grantId);
    }

    public Observable<TaskProblemDetail> qualityTestingIssueDetail(String grantId) {
        return mMyHomeService.qualityTestingIssueDetail(grantId);
    }

    public Observable<AskOrderDetail> statementDetail(String grantId) {
        return mMyHomeService.statementDetail(grantId);
    }

    public Observable<FeedbackTypeBean> getFeedbackType() {
        return mMyHomeService.getFeedbackType();
    }

    public Observable<FeedbackResponseBean> uploadFeedback(RequestBody feedbackType, RequestBody feedbackContent, List<MultipartBody.Part> parts) {
        return mMyHomeService.uploadFeedback(feedbackType, feedbackContent, parts);
    }

    public Observable<UserInfo> getUserInfo() {
        return mMyHomeService.getUserInfo();
    }

    /**
     * Always sends the fixed argument 1 to the service, so callers cannot choose a different
     * value.
     */
    public Observable<UpdateVersionBean> getVersion() {
        return mMyHomeService.getVersion(1);
    }

    /**
     * Passes isAgree on as a string exactly as given, with no conversion to a boolean.
     */
    public Observable<DeleteUserInfoBean> delUserInfo(String isAgree) {
        return mMyHomeService.delUserInfo(isAgree);
    }
}
