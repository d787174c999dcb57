/*
 * Declares the profile, certification and income endpoints as one Retrofit interface, each method
 * returning an Rx Observable of a decoded bean. GET methods put their arguments in the query
 * string, updateUser posts a form body, and the feedback and certification uploads send multipart
 * bodies that mix RequestBody text parts with lists of MultipartBody.Part files. Two
 * collegeStudentAuthority overloads target the same path, one with named parts and an image list,
 * the other with a part map plus a builder part. getUserInfo calls the same path as
 * LoginService.getUserInfo, and getProfit calls the same statistics path as
 * MessageService.getNewsList but decodes the response into a ProfitBean.
 */
package com.mivaro.fwplus.network.service;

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

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 我的管理模块的Service
 */

public interface MyPageService {

        /**
         * 获取用户信息
         * @return
         */
        @GET("api/user/queryFrontpanel.do")
        Observable<ServerDataBean> getCustomerServerData(@Query("custNum") String customerNum);


        /**
         * 获取版本信息
         * @param typeCode
         * @return
         */
        @GET("api/app/getVersion.do")
        Observable<UpdateVersionBean> getVersion(@Query("typeCode") int typeCode);


        /**
         * 获取用户详细信息
         * @return
         */
        @GET("api/user/get.do")
        Observable<UserInfo> getUserInfo();



        /**
         * 修改用户信息
         */
        @FormUrlEncoded
        @POST("api/user/update.do")
        Observable<UpdateUserBean> updateUser(@Field("provinceCode") String provinceCode,
                                              @Field("province")String province,
                                              @Field("cityCode")String cityCode,
                                              @Field("city")String city,
                                              @Field("areaCode")String areaCode,
                                              @Field("area")String area,
                                              @Field("jobIntentionCodes")String jobIntentionCodes,
                                              @Field("professionCode")String professionCode);


        /**
         * 获取帮助与反馈，意见反馈类型数据
         * @return
         */
        @GET("api/data/feedbackType.do")
        Observable<FeedbackTypeBean> getFeedbackType();


        /**
         * Multipart feedback upload. typeCode and opinion become parts named by their annotations,
         * and each RequestBody carries its own media type. The list parameter has no name because
         * every MultipartBody.Part already holds its own name and headers. Each list element
         * becomes one part, so two images produce four parts in total, and an empty list sends
         * only the two text parts.
         */
        @Multipart
        @POST("api/help/feedback.do")
        Observable<FeedbackResponseBean> uploadFeedback(@Part("typeCode") RequestBody typeCode,
                                                        @Part("opinion") RequestBody content,
                                                        @Part List<MultipartBody.Part> partList);


        /**
         * 在校学生认证
         */
        @Multipart
        @POST("api/user/collegeStudentAuth.do")
        Observable<UpdateUserBean> collegeStudentAuthority(@Part("collegeCode") RequestBody collegeCode,
                                                           @Part("educational") RequestBody educational,
                                                           @Part("graduationDate") RequestBody graduationDate,
                                                           @Part("major") RequestBody major,
                                                           @Part("studentId") RequestBody studentId,
                                                           @Part List<MultipartBody.Part> partImageList);

        /**
         * 在校学生认证
         */
        @Multipart
        @POST("api/user/collegeStudentAuth.do")
        Observable<UpdateUserBean> collegeStudentAuthority(@PartMap Map<String, RequestBody> params,
                                                           @Part("studentIdImages")okhttp3.MultipartBody.Builder builder);


        /**
         * 查询在校学生的认证结果
         */
        @GET("api/user/collegeStudentAuthResult.do")
        Observable<UndergraduateResultBean> getUndergraduateResultMsg();


        /**
         * 获取学校，专业列表
         * @return
         */
        @GET("api/data/college.do")
        Observable<CollegeBean> getColleges();


        /**
         * 社会认证
         */
        @Multipart
        @POST("api/user/socialAuth.do")
        Observable<UpdateUserBean> societyAuthority(@Part("collegeCode") RequestBody collegeCode,
                                                    @Part("educational") RequestBody educational,
                                                    @Part("graduationDate") RequestBody graduationDate,
                                                    @Part("major") RequestBody major,
                                                    @Part List<MultipartBody.Part> partImageList);

        /**
         * 内招认证
         */
        @GET("api/user/snInternalAuth.do")
        Observable<UpdateUserBean> suningEmployAuthority(@Query("name") String name,
                                                         @Query("cardNum") String idCardNum,
                                                         @Query("customerNum") String customerNum);



        /**
         * 获取社会职业列表
         */
        @GET("api/data/social.do")
        Observable<CollegeBean> getSocial();


        /**
         * 删除用户信息
         * @param isAgree
         * @return
         */
        @GET("api/user/delUserInfo.do")
        Observable<DeleteUserInfoBean> delUserInfo(@Query("isAgree") String isAgree);

        /**
         * 查询社会认证结果
         */
        @GET("api/user/socialAuthResult.do")
        Observable<SocietyAuthResult> getSocietyResultMsg();



        /**
         * 职业列表
         * @return
         */
        @GET("api/data/occupation.do")
        Observable<CareerBean> getCareer();

    /**
     * 我的接单-收益统计模块
     */
    @GET("api/income/statistics.do")
    Observable<ProfitBean> getProfit();

    /**
     * 我的接单-收益统计-任务收益明细
     */
    @GET("api/income/taskIncomeDetail.do")
    Observable<TaskProfitDetail> taskIncomeDetail(@Query("taskId")String taskId);

    /**
     * 我的接单-收益统计-质量问题明细
     */
    @GET("api/income/qualityTestingIssueDetail.do")
    Observable<TaskProblemDetail> qualityTestingIssueDetail(@Query("taskId")String taskId);
    /**
     * 我的接单-收益统计-对账单明细
     */
    @GET("api/income/statementDetail.do")
    Observable<AskOrderDetail> statementDetail(@Query("taskId")String taskId);

    /**
     * 已发放账单列表
     */
    @GET("api/income/listPayment.do")
    Observable<Distribute> listPayment(@Query("identity")String custNum);

    /**
     * 已发放账单-详情
     */
    @GET("api/income/paymentDetail.do")
    Observable<DistributeDetail> paymentDetail(@Query("grantId")String grantId);

    /**
     * 收益表未发放账单
     */
    @GET("api/income/listUnPayment.do")
    Observable<UnDistribute> listUnPayment();

    }
