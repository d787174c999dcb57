/*
 * Draws one learning-material row: the title, a flag shown for new items, and either a pass image
 * or a study flag. It inflates its layout into itself and rebinds through setData. A click on the
 * row reports the currently bound material to the listener set through setOnItemClickListener.
 */
package com.mivaro.fwplus.training.study;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.bean.LearnMaterialBean;
import com.mivaro.fwplus.utils.ViewUtils;

public class SkillStudyDetailItemView extends FrameLayout {

    private TextView mSkillTitleText;

    private TextView mNewFlagText;

    private ImageView mPassImage;

    private TextView mStudyFlagText;

    /**
     * The material most recently bound in setData. It is null until setData runs, and a click
     * before then reports null.
     */
    private LearnMaterialBean mLearnMaterial;

    public SkillStudyDetailItemView(Context context) {
        // Code-created rows go through the longer constructors, so every path inflates the layout
        // and installs the click handler.
        this(context, null);
    }

    public SkillStudyDetailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkillStudyDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener means the click is ignored.
                if (mListener != null) {
                    mListener.onItemClick(mLearnMaterial);
                }
            }
        });

    }

    private void initView() {
        // Inflates with this view as the parent, so the layout's children become children of this
        // FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_skill_study_detail_item, this);

        mSkillTitleText = (TextView) findViewById(R.id.skillTitleText);
        mNewFlagText = (TextView) findViewById(R.id.newFlagText);
        mPassImage = (ImageView) findViewById(R.id.passImage);
        mStudyFlagText = (TextView) findViewById(R.id.studyFlagText);
    }

    /**
     * learnMaterial must be non-null, since its getters are called straight away.
     */
    public void setData(LearnMaterialBean learnMaterial) {

        mLearnMaterial = learnMaterial;

        String learnMaterialsName = learnMaterial.getLearnMaterialsName();
        boolean newStatus = learnMaterial.getIsNewStatus();
        String learnPassStatus = learnMaterial.getLearnPassStatus();

        mSkillTitleText.setText(learnMaterialsName);
        mSkillTitleText.setSelected(true);

        if (newStatus) {
            ViewUtils.setViewVisibility(mNewFlagText, VISIBLE);
        } else {
            ViewUtils.setViewVisibility(mNewFlagText, GONE);
        }

        // Only the exact status "1" shows the pass image. Any other value, including null, shows
        // the study flag instead.
        if ("1".equals(learnPassStatus)) {
            ViewUtils.setViewVisibility(mPassImage, VISIBLE);
            ViewUtils.setViewVisibility(mStudyFlagText, GONE);
        } else {
            ViewUtils.setViewVisibility(mPassImage, GONE);
            ViewUtils.setViewVisibility(mStudyFlagText, VISIBLE);
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Set by setOnItemClickListener and read in the click handler installed by the constructor.
     */
    public onItemClickListener mListener;

    public interface onItemClickListener {
        void onItemClick(LearnMaterialBean data);
    }
}
