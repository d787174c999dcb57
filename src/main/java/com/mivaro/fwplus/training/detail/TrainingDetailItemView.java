/*
 * One row in the skill detail list. It shows a numbered material name, a progress percentage and a
 * new-item marker. Its divider and background depend on the row's position and on the row count.
 * The whole view is clickable and reports the position it was last bound with to a single
 * listener, which the adapter sets.
 */
package com.mivaro.fwplus.training.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.training.bean.LearnMaterialBean;

public class TrainingDetailItemView extends FrameLayout implements View.OnClickListener {

    private TextView mProgressValueText;
    private TextView mLearnMaterialsNameText;
    private View mDividerView;
    private View mNewStateView;
    private View mTrainingDetailItemView;

    /**
     * Updated on every bind, so a recycled view reports the row it currently shows rather than the
     * one it was created for.
     */
    private int mPosition;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public TrainingDetailItemView(@NonNull Context context) {
        this(context, null);
    }

    public TrainingDetailItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrainingDetailItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

        // The entire frame is the click target, not just one child view.
        setOnClickListener(this);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_training_detail_item, this);
        mTrainingDetailItemView=findViewById(R.id.trainingDetailItemView);
        mProgressValueText = (TextView) findViewById(R.id.progressValueText);
        mLearnMaterialsNameText = (TextView)findViewById(R.id.learnMaterialsNameText);
        mDividerView = findViewById(R.id.dividerView);
        mNewStateView = findViewById(R.id.newStateView);
    }

    public void setData(LearnMaterialBean trainingLearn, int count,int position) {
        mPosition=position;

        final boolean isFirstPosition=position==0?true:false;
        // The divider is hidden on the first row, so each divider separates a row from the one
        // above it.
        mDividerView.setVisibility(isFirstPosition?GONE:VISIBLE);

        // With count 3, row 0 gets the top background, row 2 the bottom one and row 1 the flat
        // color. A count of 1 or less uses the single-row background.
        if(count>1){
            if(isFirstPosition){
                mTrainingDetailItemView.setBackgroundResource(R.drawable.bg_training_detail_item_view_top);
            }else if(position==count-1){
                mTrainingDetailItemView.setBackgroundResource(R.drawable.bg_training_detail_item_view_bottom);
            }else{
                mTrainingDetailItemView.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
            }
        }else{
            mTrainingDetailItemView.setBackgroundResource(R.drawable.bg_training_detail_item_view);
        }

        // A null bean still updates the divider and background but leaves the texts from whatever
        // this view showed before.
        if (trainingLearn != null) {
            // Numbering is 1-based: position 0 with name "Intro" shows "1.Intro".
            String learnMaterialsName=(position+1)+"."+trainingLearn.getLearnMaterialsName();
            mLearnMaterialsNameText.setText(learnMaterialsName);

            String progressValue = trainingLearn.getProgressValue();
            // "75.00" becomes "75%", while null or "" becomes "0%". "75.50" has no ".00" and stays
            // "75.50%".
            progressValue = TextUtils.isEmpty(progressValue) ? "0%" : progressValue.replace(".00", "") + "%";
            mProgressValueText.setText(progressValue);

            mNewStateView.setVisibility(trainingLearn.getIsNewStatus()?VISIBLE:GONE);

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener=listener;
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click is dropped.
        if(mListener!=null){
            mListener.onItemClick(mPosition);
        }
    }
}
