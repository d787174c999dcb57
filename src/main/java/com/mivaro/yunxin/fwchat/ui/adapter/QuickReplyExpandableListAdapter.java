/*
 * Shows quick-reply groups as expandable headers, with their phrases as child rows; every view is
 * built in code. Each child row has the phrase text on the left and a send label on the right. A
 * tap on either one goes through choose, which sets the result and closes the hosting activity, so
 * a single tap ends the screen. Data arrives only through addData, which replaces the whole group
 * list, and the caller refreshes the list view afterwards.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyGroup;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyList;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷回复分组列表（选择用）。点短语把它放进聊天输入框，点"发送"直接发出：
 * 都以 action(edit/send) + quickKey(内容) 作为结果返回给聊天页。
 */
public class QuickReplyExpandableListAdapter extends BaseExpandableListAdapter {

    private final Activity mActivity;

    /**
     * Filled from the list given to addData, keeping the order it was given in.
     */
    private final List<GetQuickReplyGroup> mGroups = new ArrayList<>();

    public QuickReplyExpandableListAdapter(Activity activity) {
        mActivity = activity;
    }

    public void addData(List<GetQuickReplyGroup> groups) {
        // Replaces rather than appends, so after two calls only the second set of groups remains.
        mGroups.clear();
        if (groups != null) {
            mGroups.addAll(groups);
        }
    }

    /**
     * A group with a null phrase list is treated as having no phrases, so it still shows as a
     * header with a count of 0.
     */
    private List<GetQuickReplyList> phrases(int groupPosition) {
        List<GetQuickReplyList> list = mGroups.get(groupPosition).getPhraseList();
        return list == null ? new ArrayList<GetQuickReplyList>() : list;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return phrases(groupPosition).size();
    }

    @Override
    public GetQuickReplyGroup getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public GetQuickReplyList getChild(int groupPosition, int childPosition) {
        return phrases(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; hasStableIds returns false, so the list does not rely on
        // them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Converts dp to whole pixels and truncates the result; for example, 36dp at density 2.0 gives
     * 72 px, and 12dp at density 1.5 gives 18 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mActivity);
        // Padding, size and colour are set on every bind, even on reused views. The 36dp left
        // inset matches the child rows, so phrase text lines up under the group name.
        tv.setPadding(dp(36), dp(12), dp(12), dp(12));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.parseColor("#333333"));
        GetQuickReplyGroup group = getGroup(groupPosition);
        // Example: a group named "Greetings" with 3 phrases shows "Greetings (3)".
        tv.setText(group.getGroupName() + " (" + getChildrenCount(groupPosition) + ")");
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView content;
        TextView send;
        // Reuse depends on the child order set up below: phrase text at index 0, send label at
        // index 1.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            content = (TextView) row.getChildAt(0);
            send = (TextView) row.getChildAt(1);
        } else {
            row = new LinearLayout(mActivity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(36), dp(10), dp(12), dp(10));
            content = new TextView(mActivity);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            content.setTextColor(Color.parseColor("#666666"));
            // Width 0 with weight 1 gives the phrase all the row width the send label does not
            // take.
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            send = new TextView(mActivity);
            send.setText("发送");
            send.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            send.setTextColor(Color.parseColor("#3BA5F9"));
            send.setPadding(dp(12), dp(4), 0, dp(4));
            row.addView(send);
        }
        // Listeners are attached again on every bind, so a recycled row acts on its current
        // phrase, which is captured in this final local.
        final String text = getChild(groupPosition, childPosition).getContent();
        content.setText(text);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose("edit", text);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose("send", text);
            }
        });
        return row;
    }

    /**
     * Both actions share this exit. The result intent is set before finish, so the calling
     * activity receives it through onActivityResult.
     */
    private void choose(String action, String content) {
        Intent intent = new Intent();
        intent.putExtra("action", action);
        intent.putExtra("quickKey", content);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves selectable; the taps themselves are handled by the listeners
        // on the two text views.
        return true;
    }
}
