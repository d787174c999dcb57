/*
 * Drives the feedback screen: it loads the list of feedback types and uploads a feedback entry
 * made of a type, some text and optional images. Both requests run on the io scheduler and deliver
 * their results on the Android main thread. Results go back through the FeedbackActivity passed to
 * the constructor, which also receives this presenter.
 */
package com.mivaro.fwplus.my.feedback;

import android.text.TextUtils;

import com.mivaro.fwplus.model.BaseModel;
import com.mivaro.fwplus.my.model.FeedbackResponseBean;
import com.mivaro.fwplus.my.model.FeedbackTypeBean;
import com.mivaro.fwplus.network.api.MyPageApi;
import com.mivaro.fwplus.utils.FWPlusLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 描述：意见反馈Presenter
 */
public class FeedbackPresenter {
    /**
     * The view is stored before setPresenter is called, so the activity can use the presenter
     * right away. initMyHomeApi runs here because both requests below rely on a prepared
     * MyPageApi.
     */
    public FeedbackPresenter(FeedbackActivity view) {
        this.mView = view;
        this.mView.setPresenter(this);
        this.mMyPageApi = new MyPageApi();
        this.mMyPageApi.initMyHomeApi();
    }

    private final MyPageApi mMyPageApi;
    private FeedbackActivity mView;

    /**
     * 初始化意见反馈的类型列表
     */
    public void initFeedbackTypeList() {
        // On success the type list goes straight to the view. A failure is only logged, so the
        // view's list stays unfilled.
        mMyPageApi.getFeedbackType().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseModel<FeedbackTypeBean>() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                FWPlusLog.d(this, "获取意见反馈类型完成");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                FWPlusLog.d(this, "获取反馈类型错误结果 = " + e.toString());
            }

            @Override
            public void onNext(FeedbackTypeBean entity) {
                super.onNext(entity);
                FWPlusLog.d(this, "获取反馈类型成功, 类型 = " + entity.getData());
                mView.initFeedbackList(entity.getData());
            }
        });
    }

    /**
     * 上传意见反馈
     */
    public void uploadFeedback(String feedbackType, String feedbackContent, List<String> feedbackImages) {
        // The type and the text are sent as plain multipart bodies with the media type
        // "form-data".
        RequestBody feedbackTypeBody = RequestBody.create(MediaType.parse("form-data"), feedbackType);
        FWPlusLog.d(this, "上传意见反馈类型 = " + feedbackType);
        RequestBody feedbackContentBody = RequestBody.create(MediaType.parse("form-data"), feedbackContent);
        FWPlusLog.d(this, "上传意见反馈文字内容 = " + feedbackContent);
        List<MultipartBody.Part> feedbackImageParts = new ArrayList<>();
        // The feedbackImages list must not be null, because the for-each would throw. It may be
        // empty.
        for (String feedbackImagePath : feedbackImages) {
            // TextUtils.isEmpty skips both null and "" entries. For example, ["", "/sdcard/a.jpg"]
            // yields one part.
            if (!TextUtils.isEmpty(feedbackImagePath)) {
                FWPlusLog.d(this, "上传意见反馈图片路径 = " + feedbackImagePath);
                feedbackImageParts.add(MultipartBody.Part.createFormData("feedbackImages", new File(feedbackImagePath).getName(), RequestBody.create(MediaType.parse("image/*"), new File(feedbackImagePath))));
            }
        }
        mMyPageApi.uploadFeedback(feedbackTypeBody, feedbackContentBody, feedbackImageParts)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    // No subscribeOn follows doOnSubscribe, so it runs on the thread that calls
                    // subscribe. The dialog therefore shows before the request starts on io.
                    @Override
                    public void call() {
                        mView.showProgressDialog();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModel<FeedbackResponseBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        FWPlusLog.d(this, "上传意见反馈完成");
                        // The dialog is dismissed on completion and on error, but not in onNext.
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        FWPlusLog.d(this, "上传意见反馈错误结果 = " + e.toString());
                        mView.dismissProgressDialog();
                        // Any transport or parsing error shows this fixed message instead of a
                        // server message.
                        mView.showFeedbackResult("上传意见反馈发生错误");
                    }

                    @Override
                    public void onNext(FeedbackResponseBean entity) {
                        super.onNext(entity);
                        FWPlusLog.d(this, "上传意见反馈返回成功，Code = " + entity.getCode() + ", Msg = " + entity.getMsg());
                        // A code of 1 means the server accepted the feedback and shows a fixed
                        // thanks text. Any other code shows the server's own msg.
                        if (entity.getCode() == 1) {
                            mView.showFeedbackResult("您的意见我们已经收到，感谢您的反馈!");
                        } else {
                            mView.showFeedbackResult(entity.getMsg());
                        }
                    }
                });
    }
}
