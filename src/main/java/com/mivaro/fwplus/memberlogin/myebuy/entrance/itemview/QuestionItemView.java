/*
 * Shows up to two buyer questions as a floor card. The constructors inflate the layout and wire
 * the title and the more button. bindView then fills a left question and, when the list holds two
 * or more entries, a right one. It stores the bean in mInfoBean, which onClick later reads to find
 * the link of the tapped side, so the question layouts only get listeners from a successful bind.
 * bindView reports exposure codes, and onClick reports a click code for the tapped part before
 * forwarding its link through ModuleMember.homeBtnForward.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.QuestionsInfoBean;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.commonview.CircleImageView;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * 功能：买家问答模块
 */

public class QuestionItemView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private View itemView;
    private LinearLayout mTitleLayout;
    private LinearLayout mLeftQuestionLayout;
    private TextView mLeftQuestionTv;
    private CircleImageView mLeftProductIv;
    private TextView mLeftQuestionNumTv;
    private LinearLayout mRightQuestionLayout;
    private TextView mRightQuestionTv;
    private TextView mRightQuestionNumTv;
    private CircleImageView mRightProductIv;
    private Button mMoreBtn;
    private QuestionsInfoBean mInfoBean;

    public QuestionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public QuestionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with no parent, so its root layout params are not applied; the
        // addView below supplies match-parent width and wrap-content height instead.
        itemView = LayoutInflater.from(context).inflate(R.layout.myebuy_new_question_floors, null);
        mTitleLayout = (LinearLayout) itemView.findViewById(R.id.fl_title);
        mLeftQuestionLayout = (LinearLayout) itemView.findViewById(R.id.ll_left);
        mLeftProductIv = (CircleImageView) itemView.findViewById(R.id.iv_myebuy_question_product_left);
        mLeftQuestionTv = (TextView) itemView.findViewById(R.id.tv_myebuy_question_name_left);
        mLeftQuestionNumTv = (TextView) itemView.findViewById(R.id.tv_myebuy_question_num_left);
        mRightQuestionLayout = (LinearLayout) itemView.findViewById(R.id.ll_right);
        mRightProductIv = (CircleImageView) itemView.findViewById(R.id.iv_myebuy_question_product_right);
        mRightQuestionTv = (TextView) itemView.findViewById(R.id.tv_myebuy_question_name_right);
        mRightQuestionNumTv = (TextView) itemView.findViewById(R.id.tv_myebuy_question_num_right);
        mMoreBtn = (Button) itemView.findViewById(R.id.btn_more);
        // Only the title and the more button are wired here, because their targets are fixed
        // addresses that do not depend on bound data.
        setListener();
        addView(itemView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void setListener() {
        mMoreBtn.setOnClickListener(this);
        mTitleLayout.setOnClickListener(this);
    }

    public void bindView(@NotNull QuestionsInfoBean infoBean) {
        String realCount = infoBean.getRealCount() + "";
        // The count is turned into text and must consist only of digits, so a negative value such
        // as -3, which becomes "-3", fails the check and returns early.
        Pattern pattern = Pattern.compile("[0-9]*");

        //数据为空 不展示布局
        if (TextUtils.isEmpty(realCount) || !pattern.matcher(realCount).matches() || infoBean.getData() == null || infoBean.getData().isEmpty()) {
            // Returning here hides nothing: the texts, visibility and mInfoBean stay as any
            // earlier bind left them.
            return;
        }
        mInfoBean = infoBean;

        StatistUtil.exposureClick("139", "15", "1391501");
        StatistUtil.exposureClick("139", "15", "1391504");
        // Index 0 exists because the list was checked non-empty above; unlike the right entry,
        // this element is not null-checked before setLeftView reads it.
        QuestionsInfoBean.QuestionBean leftQuestionBean = mInfoBean.getData().get(0);
        setLeftView(leftQuestionBean);
        mLeftQuestionLayout.setOnClickListener(this);
        // Any size other than 1 takes the else branch, which shows only entries 0 and 1 and
        // ignores the rest.
        int count = infoBean.getData().size();
        if(1 == count){
            StatistUtil.exposureClick("139", "15", "1391502");
            mRightQuestionLayout.setVisibility(GONE);
            mLeftQuestionLayout.setVisibility(VISIBLE);
        }else{
            StatistUtil.exposureClick("139", "15", "1391503");
            mRightQuestionLayout.setVisibility(VISIBLE);
            mLeftQuestionLayout.setVisibility(VISIBLE);
            QuestionsInfoBean.QuestionBean rightQuestionBean = mInfoBean.getData().get(1);
            if (null != rightQuestionBean) {
                Meteor.with(mContext).loadImage(rightQuestionBean.getProductURL(), mRightProductIv);
                mRightQuestionTv
                        .setText(String.format(mContext.getString(R.string.myebuy_custom_question_ask), rightQuestionBean.getText()));

                //如果超过99999的显示99999+
                String question_num = 99999 < rightQuestionBean.getAnswerCnt() ? "99999+" : String.valueOf(rightQuestionBean.getAnswerCnt());
                // Counts above 99999 are capped, so 120 gives "共120条回答" and 100000 gives
                // "共99999+条回答".
                SpannableString begen = new SpannableString("共" + question_num + "条回答");

                ForegroundColorSpan colorSpanName = new ForegroundColorSpan(Color.parseColor("#ff5500"));
                // The span starts after the one leading character and spans question_num.length()
                // characters, so it colours exactly the number: for "120" it covers indices 1 to
                // 4, and for "99999+" it also covers the plus sign.
                begen.setSpan(colorSpanName, 1, question_num.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mRightQuestionNumTv.setText(begen);
                mRightQuestionLayout.setOnClickListener(this);
            } else {
                // Removing the listener keeps a tap on the right side from reading a null entry at
                // index 1 in onClick.
                mRightQuestionLayout.setOnClickListener(null);
            }
        }
    }

    private void setLeftView(QuestionsInfoBean.QuestionBean quesBean){
        Meteor.with(mContext).loadImage(quesBean.getProductURL(), mLeftProductIv);
        mLeftQuestionTv.setText(String.format(mContext.getString(R.string.myebuy_custom_question_ask), quesBean.getText()));

        //如果超过99999的显示99999+
        String question_num = 99999 < quesBean.getAnswerCnt() ? "99999+" : String.valueOf(quesBean.getAnswerCnt());
        SpannableString begen = new SpannableString("共" + question_num + "条回答");

        ForegroundColorSpan colorSpanName = new ForegroundColorSpan(Color.parseColor("#ff5500"));
        begen.setSpan(colorSpanName, 1, question_num.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mLeftQuestionNumTv.setText(begen);
    }

    @Override
    public void onClick(View v) {
        // If the view id matches none of the four checks, url stays null and toQuestionDetail does
        // nothing.
        String url = null;
        if (R.id.ll_left == v.getId()) {
            StatistUtil.setSPMClick("139", "15", "1391502");
            // This reads mInfoBean set by bindView; the left layout only gets this listener after
            // a bind that passed the data checks.
            QuestionsInfoBean.QuestionBean question = mInfoBean.getData().get(0);
            url = question.getQasLink();
        }
        if (R.id.ll_right == v.getId()) {
            QuestionsInfoBean.QuestionBean question = mInfoBean.getData().get(1);
            url = question.getQasLink();
            StatistUtil.setSPMClick("139", "15", "1391503");
        }
        if (R.id.fl_title == v.getId()) {
            // The title and the more button open the same fixed address and differ only in the
            // click code they report.
            url = "http://m.shop.example/?adTypeCode=1223";
            StatistUtil.setSPMClick("139", "15", "1391501");
        }
        if (R.id.btn_more == v.getId()) {
            url = "http://m.shop.example/?adTypeCode=1223";
            StatistUtil.setSPMClick("139", "15", "1391504");
        }
        toQuestionDetail(url);
    }

    private void toQuestionDetail(String url) {
        // A null or empty link from the bean is skipped, so the tap only records the click.
        if (!TextUtils.isEmpty(url)) {
            ModuleMember.homeBtnForward(mContext,url);
        }
    }

}
