/*
 * One row in a study-module list. initView inflates the row layout. setData fills the icon, title,
 * description, update marker and pass marker from a SkillStudyItemBean, and hides the bottom
 * divider on the last row. setData also stores the bean and the skill ids that the click listener
 * reads, so clicks before setData do nothing. Clicking a row whose use status is "1" opens
 * RobotExamListActivity for study code "M005" and SkillStudyDetailActivity for any other code.
 */
package com.mivaro.fwplus.training.study;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.bean.SkillStudyBean;
import com.mivaro.fwplus.training.exam.robot.RobotExamListActivity;
import com.mivaro.fwplus.utils.ViewUtils;

/**
 * 某一学习模块，对其中某一项的视图
 */
public class SkillStudyItemView extends FrameLayout{
	private ImageView mSkillImage;
	private TextView mSkillTitleText;
	private ImageView mUpdateImage;
	private TextView mSkillDescribeText;
	private ImageView mPassImage;
	private View mDividerView;
	/**
	 * Null until setData gives a non-null item; the click listener ignores clicks while it is
	 * null.
	 */
	private SkillStudyBean.SkillStudyItemBean mSkillStudyItem;
	private String mSkillId;
    private String mPostSkillId;
	
	public SkillStudyItemView(Context context) {
		this(context,null);
	}

	public SkillStudyItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SkillStudyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only use status "1" makes the row respond, and a null status counts as not
				// usable; the title's selected state at the end of setData follows the same test.
				if(mSkillStudyItem != null && "1".equals(mSkillStudyItem.getUseStatus())){
                    if("M005".equals(mSkillStudyItem.getStudyCode())){
                        Intent intent = new Intent(v.getContext(),RobotExamListActivity.class);
                        // The robot exam list gets both skill ids but no study code, while the
                        // detail page below gets the study code and skillId but not postSkillId.
                        intent.putExtra("skillId", mSkillId);
                        intent.putExtra("postSkillId", mPostSkillId);
                        intent.putExtra("showDetailTitle",mSkillStudyItem.getStudyName());
                        getContext().startActivity(intent);
                    }else{
                        Intent intent = new Intent(v.getContext(),SkillStudyDetailActivity.class);
                        intent.putExtra("studyCode", mSkillStudyItem.getStudyCode());
                        intent.putExtra("skillId", mSkillId);
                        intent.putExtra("showDetailTitle",mSkillStudyItem.getStudyName());
                        getContext().startActivity(intent);
                    }
				}
			}
		});
	}
	
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_skill_study_item,this);
		mSkillImage = (ImageView) findViewById(R.id.skillImage);
		mSkillTitleText = (TextView) findViewById(R.id.skillTitleText);
		mUpdateImage = (ImageView) findViewById(R.id.updateImage);
		mSkillDescribeText = (TextView) findViewById(R.id.skillDescribeText);
		mPassImage = (ImageView) findViewById(R.id.passImage);
		mDividerView = findViewById(R.id.dividerView);
	}
	
	/**
	 * @param skillStudyItem itme内容；
	 * @param count 数据源的总数；
	 * @param index 当前项在数据源中的位置；
     * @param skillId 技能Id
	 */
	public void setData(SkillStudyBean.SkillStudyItemBean skillStudyItem,int count, int index,String skillId,String postSkillId){
		mSkillId = skillId;
        mPostSkillId = postSkillId;
		mSkillStudyItem = skillStudyItem;
		// With count 5, index 4 hides the divider and indices 0 to 3 show it; this runs even when
		// the item is null.
		mDividerView.setVisibility((count - 1 == index) ? GONE : VISIBLE);//去掉最后一个的下分割线;
		// The icons are ordered to match study codes M001 to M005 in the chain below.
		int[] ssPictures = new int[]{R.drawable.base_knowledge_picture,
				R.drawable.channel_skill_picture,
				R.drawable.service_specification_picture,
				R.drawable.comprehensive_picture,
                R.drawable.icon_exam_robot
				};
		// For a null item only the divider and the stored fields change, so the texts and images
		// from the earlier data stay on screen.
		if(skillStudyItem!=null){
			
			String studyName =  skillStudyItem.getStudyName();
			String content = skillStudyItem.getContents();
			String passStatus = skillStudyItem.getPassStatus();
			String renewStatus = skillStudyItem.getRenewStaus();
			String useStatus = skillStudyItem.getUseStatus();
			String studyCode = skillStudyItem.getStudyCode();
			// Comparing against the literal first means a null study code is handled without a
			// check; null or unknown codes fall back to the first icon.
			if("M001".equals(studyCode)){
			    mSkillImage.setImageResource(ssPictures[0]);
			}else if("M002".equals(studyCode)){
			    mSkillImage.setImageResource(ssPictures[1]);
			}else if("M003".equals(studyCode)){
			    mSkillImage.setImageResource(ssPictures[2]);
			}else if("M004".equals(studyCode)){
			    mSkillImage.setImageResource(ssPictures[3]);
            }else if("M005".equals(studyCode)){
                mSkillImage.setImageResource(ssPictures[4]);
			}else{
				mSkillImage.setImageResource(ssPictures[0]);
			}
			
			mSkillTitleText.setText(studyName);
			mSkillDescribeText.setText(content);
			// Both branches set visibility, so a later setData call never leaves a marker showing
			// from earlier data; anything but "1", including null, hides the marker.
			if("1".equals(renewStatus)){
				ViewUtils.setViewVisibility(mUpdateImage, VISIBLE);
			}else{
				ViewUtils.setViewVisibility(mUpdateImage, GONE);
			}
			if("1".equals(passStatus)){
				ViewUtils.setViewVisibility(mPassImage, VISIBLE);
			}else{
				ViewUtils.setViewVisibility(mPassImage, GONE);
			}
            // The selected title marks the rows that respond to clicks.
            mSkillTitleText.setSelected("1".equals(useStatus));
		}
	}
}
