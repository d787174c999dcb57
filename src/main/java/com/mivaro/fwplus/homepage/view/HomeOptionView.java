/*
 * Bar of three option tabs, each opening a drop-down popup anchored below the bar and forwarding
 * the user's pick to the home page presenter. A tab click highlights only that tab and shows its
 * popup. This view is registered on every popup as both the selection listener and the dismiss
 * listener. Dismissing any popup clears all highlights, and a selection updates the tab label and
 * the presenter. setPresenter must be called before the classify popup can open or any selection
 * is forwarded.
 */
package com.mivaro.fwplus.homepage.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.homepage.HomePageContract;
import com.mivaro.fwplus.homepage.HomeTask;

public class HomeOptionView extends FrameLayout implements View.OnClickListener,
        PopupWindow.OnDismissListener, BasePopupWindow.OnItemClickListener, StartTimePopupWindow.OnItemClickListener {

    private ItemOptionView mRecruitOption;
    private ItemOptionView mClassifyOption;
    private ItemOptionView mStartTimeOption;

    private RecruitPopupWindow mRecruitView;
    private ClassifyPopupWindow mClassifyView;
    private StartTimePopupWindow mStartTimeView;

    private HomePageContract.Presenter mPresenter;

    public HomeOptionView(@NonNull Context context) {
        this(context, null);
    }

    public HomeOptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_option, this);
        mRecruitOption = (ItemOptionView) findViewById(R.id.recruitOption);
        mClassifyOption = (ItemOptionView) findViewById(R.id.classifyOption);
        mStartTimeOption = (ItemOptionView) findViewById(R.id.startTimeOption);

        mRecruitOption.setOnClickListener(this);
        mClassifyOption.setOnClickListener(this);
        mStartTimeOption.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The highlight is set before showing so the tab stays selected while its popup is open;
        // onDismiss undoes it.
        setSelect(v);
        switch (v.getId()) {
            case R.id.recruitOption:
                showRecruitView();
                break;
            case R.id.classifyOption:
                showClassifyView();
                break;
            case R.id.startTimeOption:
                showStartTimeView();
                break;
            default:
                break;
        }
    }

    private void showClassifyView() {
        // Without a presenter there is no skill list, so the tap only highlights the tab and no
        // popup appears.
        if (mPresenter != null) {
            if (mClassifyView == null) {
                mClassifyView = new ClassifyPopupWindow(getContext());
                mClassifyView.setOnItemClickListener(this);
            }
            // The skill list is re-read on every open so the grid reflects the presenter's current
            // data.
            mClassifyView.setData(mPresenter.getSkillList());
            mClassifyView.showAsDropDown(this);
        }
    }

    private void showStartTimeView() {
        if (mStartTimeView == null) {
            mStartTimeView = new StartTimePopupWindow(getContext());
            mStartTimeView.setOnConfirmListener(this);
        } else {
            // A new window already refreshes its picker in its constructor, so only a reused
            // window is refreshed here.
            mStartTimeView.notifyDataSetChange();
        }
        mStartTimeView.showAsDropDown(this);
    }

    private void showRecruitView() {
        // Recruit entries are fixed at construction, so an existing window is shown again
        // unchanged.
        if (mRecruitView == null) {
            mRecruitView = new RecruitPopupWindow(getContext());
            mRecruitView.setOnItemClickListener(this);
        }
        mRecruitView.showAsDropDown(this);
    }

    private void setSelect(View clickView) {
        mRecruitOption.setSelect(clickView == mRecruitOption);
        mClassifyOption.setSelect(clickView == mClassifyOption);
        mStartTimeOption.setSelect(clickView == mStartTimeOption);
    }

    @Override
    public void onDismiss() {
        // Shared by all three popups, so whichever one closes, no tab stays highlighted. It also
        // runs after every selection, because each popup dismisses itself after reporting.
        mRecruitOption.setSelect(false);
        mClassifyOption.setSelect(false);
        mStartTimeOption.setSelect(false);
    }

    @Override
    public void onItemClick(BasePopupWindow.TextContent itemData) {
        if (mPresenter != null) {
            // Both grid popups report through this one callback. The item's runtime type decides
            // which tab label is updated and which presenter call receives the id.
            if (itemData instanceof RecruitPopupWindow.RecruitData) {
                mRecruitOption.setText(itemData.getText());
                mPresenter.selectRecruitType(itemData.getId());
            } else if (itemData instanceof HomeTask.SkillDetail) {
                mClassifyOption.setText(itemData.getText());
                mPresenter.selectSkill(itemData.getId());
            }
        }
    }

    @Override
    public void onConfirmClick(String selectTime) {
        if (mPresenter != null) {
            mPresenter.selectStartTime(selectTime);
        }
    }

    public void setPresenter(HomePageContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
