/*
 * Backs an ExpandableListView of help questions. Each group is a question string resource, and its
 * one child is the answer at the same index. Group and child views are reused through convertView
 * and filled straight from resource ids, and the group arrow turns 180 degrees while expanded.
 * Children are not selectable, so a tap only expands or collapses a group.
 */
package com.mivaro.fwplus.my.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.fwplus.R;

/**
 * 帮助详情：每个问题一组，展开后显示其答案。questions 与 answers 为一一对应的字符串资源。
 */
public class HelpDetailAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final int[] mQuestions;
    private final int[] mAnswers;

    public HelpDetailAdapter(Context context, int[] questions, int[] answers) {
        mContext = context;
        mQuestions = questions;
        mAnswers = answers;
    }

    @Override
    public int getGroupCount() {
        return mQuestions.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A question with no answer at its index gets no child; for example, with three questions
        // and two answers the third group has none.
        return groupPosition < mAnswers.length ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mContext.getString(mQuestions[groupPosition]);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mContext.getString(mAnswers[groupPosition]);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, and hasStableIds reports them as stable because the array
        // references are fixed at construction.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_help_detail_group, parent, false);
        }
        TextView question = (TextView) convertView.findViewById(R.id.tv_help_question);
        // setText with an int treats it as a string resource id, so no getString call is needed
        // here.
        question.setText(mQuestions[groupPosition]);
        ImageView arrow = (ImageView) convertView.findViewById(R.id.iv_help_arrow);
        arrow.setRotation(isExpanded ? 180 : 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_help_detail_child, parent, false);
        }
        TextView answer = (TextView) convertView.findViewById(R.id.tv_help_answer);
        // The answer is looked up by group position, since each group has at most one child.
        answer.setText(mAnswers[groupPosition]);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
