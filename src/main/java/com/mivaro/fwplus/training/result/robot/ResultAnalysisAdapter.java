/*
 * Shows one swipeable page per answered exam question. Each page holds the question number, the
 * earned and total score, the question and the user's answer as a left and right pair, the user's
 * avatar, and the standard answer. Each page's view is also the key that ViewPager tracks it by.
 * instantiateItem adds the view to the container and returns it, isViewFromObject matches by
 * identity, and destroyItem removes that same view.
 */
package com.mivaro.fwplus.training.result.robot;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.bean.robot.ExamResultDetailBean;
import com.mivaro.fwplus.utils.PictureUtils;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.ui.view.RoundImageView;

import java.util.List;

public class ResultAnalysisAdapter extends PagerAdapter {

    /**
     * Used for inflating page layouts and for reading the logged-in user's chat profile.
     */
    private Context mContext;
    /**
     * Each item becomes one page, in list order. A null list gives zero pages, so instantiateItem
     * is never asked for a position.
     */
    private List<ExamResultDetailBean.AnswerDetail> mData;

    public ResultAnalysisAdapter(Context context, List<ExamResultDetailBean.AnswerDetail> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match works because instantiateItem returns the page view itself as the key
        // object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The object is the View returned by instantiateItem, so the cast holds for every page
        // this adapter creates.
        container.removeView((View) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with no parent so the page is not attached yet; it is added to the container
        // explicitly below.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_robot_exam_result_analysis, null);

        ExamResultDetailBean.AnswerDetail answerDetail = mData.get(position);

        TextView questionNumText = (TextView) contentView.findViewById(R.id.questionNumText);
        TextView questionScoreText = (TextView) contentView.findViewById(R.id.questionScoreText);
        TextView tvContentLeft = (TextView) contentView.findViewById(R.id.tv_content_left);
        TextView tvContentRight = (TextView) contentView.findViewById(R.id.tv_content_right);
        RoundImageView ivAvatarRight = (RoundImageView) contentView.findViewById(R.id.iv_avatar_right);
        TextView standardAnswerText = (TextView) contentView.findViewById(R.id.standardAnswerText);

        // Question numbers are one-based for display, so position 0 is labelled with 1.
        String numText = "第" + (position + 1) + "题";
        questionNumText.setText(numText);

        // Only the earned score is wrapped in a colour tag. Html.fromHtml turns this into a styled
        // span, so score 8 of 10 shows 8 coloured, then /10.
        String scoreText = "得分：<font color=#FF5500>" + answerDetail.getItemScore() + "</font>/" + answerDetail.getItemTotalScore();
        questionScoreText.setText(Html.fromHtml(scoreText));

        tvContentLeft.setText(answerDetail.getQuestion());
        tvContentRight.setText(answerDetail.getAnswer());

        YunTaiUserInfo userInfo = YunTaiChatConfig.getInstance(mContext).getUserInfo();
        // The avatar is loaded only when the user has a non-empty photo URL; otherwise the image
        // the layout declares stays in place.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userPhoto)) {
            PictureUtils.showImage(mContext, ivAvatarRight, userInfo.userPhoto, R.drawable.yunxin_myebuy_head);
        }

        standardAnswerText.setText(answerDetail.getStandardAnswer());

        // The view must be attached before it is returned, because ViewPager expects
        // instantiateItem to add the page itself.
        container.addView(contentView);

        return contentView;
    }

}
