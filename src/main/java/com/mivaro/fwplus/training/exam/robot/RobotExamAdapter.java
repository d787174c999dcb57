/*
 * Adapts the presenter's question list to list rows. It reads the list from the presenter on each
 * call, so the row count follows whatever the presenter holds now. Each row is a RobotExamTextView
 * that gets the presenter and its position.
 */
package com.mivaro.fwplus.training.exam.robot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 类名称：RobotExamAdapter
 */
public class RobotExamAdapter extends BaseAdapter {

    private Context mContext;
    private RobotExamContract.IRobotExamPagePresenter mPresenter;

    public RobotExamAdapter(RobotExamContract.IRobotExamPagePresenter presenter, Context context) {
        mContext = context;
        mPresenter = presenter;
    }

    @Override
    public int getCount() {
        // A missing presenter or question list gives zero rows instead of failing.
        return mPresenter != null && mPresenter.getQuestionList() != null ? mPresenter.getQuestionList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mPresenter.getQuestionList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RobotExamTextView mExamView;
        // Reuses a recycled row only if it is already a RobotExamTextView; otherwise it builds a
        // new one.
        if (convertView instanceof RobotExamTextView) {
            mExamView = (RobotExamTextView) convertView;
        } else {
            mExamView = new RobotExamTextView(mContext);
        }
        mExamView.setData(mPresenter, position);
        return mExamView;
    }
}
