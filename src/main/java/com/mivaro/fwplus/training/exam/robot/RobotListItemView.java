/*
 * A list row for one learning item: it inflates a layout with a title, two flag labels and a pass
 * image, and setData fills them from a BaseDetailData. Question-bank items show the pass image
 * once the exam is passed, and are selected and enabled only while they are enabled and not yet
 * passed. Other items are always shown selected. A click hands the last bound item to the
 * registered listener, which receives null until setData has run.
 */
package com.mivaro.fwplus.training.exam.robot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.bean.robot.TrainingInfoBean;
import com.mivaro.fwplus.utils.ViewUtils;

public class RobotListItemView extends FrameLayout {
    private TextView mSkillTitleText;
    private TextView mNetFlagText;
    private ImageView mPassImage;
    private TextView mStudyFlagText;

    /**
     * Holds the item last passed to setData, which the click handler reports. It stays null until
     * setData is called.
     */
    private TrainingInfoBean.BaseDetailData mLearnMaterial;

    public RobotListItemView(Context context) {
        this(context, null);
    }

    public RobotListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RobotListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setOnItemClickListener may be called
                // after construction. With no listener the click is ignored.
                if (mListener != null) {
                    mListener.onItemClick(mLearnMaterial);
                }
            }
        });
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's views as children of this
        // FrameLayout, which the findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.view_skill_study_detail_item, this);

        mSkillTitleText = (TextView) findViewById(R.id.skillTitleText);
        mNetFlagText = (TextView) findViewById(R.id.newFlagText);
        mPassImage = (ImageView) findViewById(R.id.passImage);
        mStudyFlagText = (TextView) findViewById(R.id.studyFlagText);
    }

    public void setData(TrainingInfoBean.BaseDetailData detailData) {
        mLearnMaterial = detailData;

        // Both flag labels are hidden on every bind, so rebinding never leaves a flag visible from
        // an earlier item.
        ViewUtils.setViewVisibility(mNetFlagText, View.GONE);
        ViewUtils.setViewVisibility(mStudyFlagText, View.GONE);

        mSkillTitleText.setText(detailData.getItemName());
        if (detailData instanceof TrainingInfoBean.QuestionBank) {
            TrainingInfoBean.QuestionBank questionBank = (TrainingInfoBean.QuestionBank) detailData;

            ViewUtils.setViewVisibility(mPassImage, questionBank.isPassExam() ? View.VISIBLE : View.GONE);

            // Example: enabled but already passed gives false, so the title is unselected and the
            // row is disabled. A disabled view does not deliver clicks, so the listener is not
            // called for it.
            boolean isSelect = questionBank.isEnable() && !questionBank.isPassExam();
            mSkillTitleText.setSelected(isSelect);
            setEnabled(isSelect);
        } else {
            mSkillTitleText.setSelected(true);

            ViewUtils.setViewVisibility(mPassImage, View.GONE);
        }
    }

    /**
     * The same field that setOnItemClickListener writes, and the one the click handler reads.
     */
    public onItemClickListener mListener;

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public interface onItemClickListener {
        void onItemClick(TrainingInfoBean.BaseDetailData learnMaterial);
    }
}
