/*
 * Header at the top of the skill detail list. It shows one of two inflated layouts depending on
 * hasFlag: a pass layout with an image and the skill name, or a not-pass layout that adds two
 * requirement lines built around the skill name. All constructors inflate the same layout and
 * cache the child views that setData later fills.
 */
package com.mivaro.fwplus.training.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.utils.PictureUtils;

public class TrainingDetailHeaderView extends FrameLayout {

    private LinearLayout mPassLayout;
    private LinearLayout mNoPassLayout;

    private ImageView mPassImage;
    private TextView mTrainSkillName;

    private TextView mNoPassTrainSkillName;
    private ImageView mNoPassImage;
    private TextView mTrainingSkillRequireOne;
    private TextView mTrainingSkillRequireTwo;

    public TrainingDetailHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public TrainingDetailHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here, so the layout is inflated exactly once
     * whether the view comes from code or XML.
     */
    public TrainingDetailHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated into this FrameLayout itself, so the findViewById calls below
        // search its new children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_training_detail, this);

        mPassLayout= (LinearLayout) findViewById(R.id.training_detail_pass_layout);
        mNoPassLayout=(LinearLayout)findViewById(R.id.training_detail_no_pass_layout);

        mPassImage = (ImageView) findViewById(R.id.training_detail_pass_img);
        mTrainSkillName = (TextView) findViewById(R.id.training_detail_skill_name);

        mNoPassImage = (ImageView) findViewById(R.id.training_detail_no_pass_img);
        mNoPassTrainSkillName = (TextView) findViewById(R.id.training_detail_skill_name_no_pass);
        mTrainingSkillRequireOne = (TextView) findViewById(R.id.training_detail_require_one);
        mTrainingSkillRequireTwo = (TextView) findViewById(R.id.training_detail_require_two);
    }

    /**
     * After each call exactly one of the two layouts is visible. The hidden one keeps whatever
     * text it was last given.
     */
    public void setData(boolean hasFlag, String taskName, String detailImage) {
        if(hasFlag){
            mNoPassLayout.setVisibility(View.GONE);
            mPassLayout.setVisibility(View.VISIBLE);
            PictureUtils.showImage(getContext(),mPassImage,detailImage);
            mTrainSkillName.setText(taskName);
        }else{
            mPassLayout.setVisibility(View.GONE);
            mNoPassLayout.setVisibility(View.VISIBLE);
            PictureUtils.showImage(getContext(),mNoPassImage,detailImage);
            mNoPassTrainSkillName.setText(taskName);
            // Each requirement line is a prefix resource, then the skill name, then a suffix
            // resource. Java string concatenation turns a null taskName into the text "null".
            String temp = getResources().getString(R.string.training_detail_activity_5) + taskName + getResources().getString(R.string.training_detail_activity_6);
            mTrainingSkillRequireOne.setText(temp);
            temp = getResources().getString(R.string.training_detail_activity_7) + taskName +getResources().getString(R.string.training_detail_activity_8);
            mTrainingSkillRequireTwo.setText(temp);
        }
    }
}
