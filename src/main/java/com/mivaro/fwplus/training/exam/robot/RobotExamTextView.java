/*
 * Draws one exam exchange as a chat row: the question on the left, and the user's answer with an
 * avatar on the right, next to a send-state indicator. setData reads the item by position from the
 * presenter's current question list. It also keeps the presenter so that the retry icon can call
 * back into it. Tapping the retry icon either resends the answer or fetches the questions again,
 * depending on the item's answer state.
 */
package com.mivaro.fwplus.training.exam.robot;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.bean.robot.RobotExamBean;
import com.mivaro.fwplus.utils.PictureUtils;
import com.mivaro.yunxin.fwchat.config.YunTaiChatConfig;
import com.mivaro.yunxin.fwchat.model.user.YunTaiUserInfo;
import com.mivaro.yunxin.fwchat.ui.view.RoundImageView;
import com.mivaro.yunxin.fwchat.utils.EmojiTextView;

import java.util.List;

/**
 * Inflates its layout into itself, so each instance is a complete row that an adapter can bind
 * again by calling setData.
 */
public class RobotExamTextView extends FrameLayout{
    private TextView mTvTime;
    private TextView mTvContentLeft;
    private View mRightLayout;
    private ImageView mChatSendError;
    private ProgressBar mPbProgress;
    private TextView mTvContentRight;
    private RoundImageView mIvAvatarRight;
    private RobotExamBean.QuestionDetail mQuestionDetail;
    private RobotExamContract.IRobotExamPagePresenter mPresenter;
    private View mLlBlank;

    public RobotExamTextView(@NonNull Context context) {
        this(context,null);
    }

    public RobotExamTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RobotExamTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.robot_exam_chatting_item_msg_text,this);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContentLeft = (EmojiTextView) findViewById(R.id.tv_content_left);
        mRightLayout = findViewById(R.id.ll_msg_right_content);
        mChatSendError = (ImageView) findViewById(R.id.chat_send_error);
        mPbProgress = (ProgressBar) findViewById(R.id.pbProgress);
        mTvContentRight = (EmojiTextView) findViewById(R.id.tv_content_right);
        mIvAvatarRight = (RoundImageView) findViewById(R.id.iv_avatar_right);
        mLlBlank = findViewById(R.id.ll_blank);
        // The listener is set once and reads mQuestionDetail at click time, so it always acts on
        // the item the row was last bound to.
        mChatSendError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mQuestionDetail != null && mPresenter != null){
                    String answerState = mQuestionDetail.getAnswerState();
                    // 发送答案失败时重发答案，否则重新获取题目
                    if("2".equals(answerState)){
                        mPresenter.answerQuestion(mQuestionDetail);
                    }else{
                        mPresenter.requestExamQuestion(false);
                    }
                }
            }
        });
    }

    /**
     * The presenter's list must be non-null and position must be in range. getQuestionList returns
     * null until the first successful fetch.
     */
    public void setData(RobotExamContract.IRobotExamPagePresenter presenter, int position){
        mPresenter = presenter;
        List<RobotExamBean.QuestionDetail> questionList = mPresenter.getQuestionList();
        mQuestionDetail = questionList.get(position);
        if(mQuestionDetail != null){
            mTvTime.setText(mQuestionDetail.getCreateTime());
            mTvContentLeft.setText(mQuestionDetail.getQuestion());
            // With no answer yet, the whole right side is hidden, including both state indicators.
            if(TextUtils.isEmpty(mQuestionDetail.getAnswer())){
                mRightLayout.setVisibility(GONE);
            }else{
                // 显示收到的答案
                mRightLayout.setVisibility(VISIBLE);
                mTvContentRight.setText(mQuestionDetail.getAnswer());
                // The avatar loads only when the chat config has a user photo. Otherwise the image
                // view is left as it is.
                YunTaiUserInfo userInfo = YunTaiChatConfig.getInstance(getContext()).getUserInfo();
                if(userInfo != null && !TextUtils.isEmpty(userInfo.userPhoto)){
                    PictureUtils.showImage(getContext(),mIvAvatarRight,userInfo.userPhoto,R.drawable.yunxin_myebuy_head);
                }
                showAnswerState(mQuestionDetail.getAnswerState());
            }
            // 如果消息为最后一条，补齐一块底部空白区域
            mLlBlank.setVisibility(position == questionList.size() - 1 ? VISIBLE : GONE);
        }
    }

    /**
     * Maps the presenter's state codes. 0 (sending the answer) and 1 (fetching the next question)
     * show the spinner. 2 (send failed) and 4 (fetch failed) show the retry icon. An empty or any
     * other value hides both.
     */
    private void showAnswerState(String answerState) {
        if(TextUtils.isEmpty(answerState)){
            mChatSendError.setVisibility(GONE);
            mPbProgress.setVisibility(GONE);
        }else if("0".equals(answerState) || "1".equals(answerState)){
            mChatSendError.setVisibility(GONE);
            mPbProgress.setVisibility(VISIBLE);
        }else if("2".equals(answerState) || "4".equals(answerState)){
            mChatSendError.setVisibility(VISIBLE);
            mPbProgress.setVisibility(GONE);
        }else{
            mChatSendError.setVisibility(GONE);
            mPbProgress.setVisibility(GONE);
        }
    }
}
