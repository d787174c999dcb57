/*
 * Backs the quick-reply settings screen with an expandable list in which each group row stands for
 * a group of quick phrases and each child row for one phrase. Both kinds of row carry delete and
 * edit buttons. Before doing anything, a button click checks for a network connection and the
 * user's status, then hands the group or phrase to the activity's modifyGroup or modifyItem. A
 * delete confirmation also records the positions that del reads later. del and update change the
 * shared group list in place, and del also removes the affected phrase records from the local
 * database and passes the list back to the activity.
 */
package com.mivaro.yunxin.fwchat.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.fwplus.R;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyGroup;
import com.mivaro.yunxin.fwchat.network.http.bean.GetQuickReplyList;
import com.mivaro.yunxin.fwchat.provider.DBManager;
import com.mivaro.yunxin.fwchat.ui.activity.QuickReplyExpandableListSettingActivity;
import com.mivaro.yunxin.fwchat.utils.NetworkUtil;
import com.mivaro.yunxin.fwchat.utils.YunTaiLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷短语分组列表
 */
public class QuickReplyExpandableListSettingAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "QuickReplyExpandableListAdapter";
    /**
     * Owning activity, used as the context for toasts and database calls and as the receiver of
     * modify requests and list updates.
     */
    private QuickReplyExpandableListSettingActivity mContext;
    /**
     * Group position recorded by the last group edit click or delete confirmation; -1 until then.
     * Both del and update act on it.
     */
    private int tempGroupPosition = -1;
    /**
     * Phrase position recorded by a phrase delete confirmation, or -1 after a group delete
     * confirmation; del reads -1 as meaning the whole group is removed.
     */
    private int delChildPosition = -1;
    /**
     * addData stores the caller's list reference here rather than a copy, so the removals done by
     * del also change the caller's list.
     */
    List<GetQuickReplyGroup> listData = new ArrayList<>();
    /**
     * When tab is 1, false hides every delete and edit button on both groups and phrases.
     */
    private boolean haveManage;
    private int tab;
    private String from;


    public QuickReplyExpandableListSettingAdapter(QuickReplyExpandableListSettingActivity context) {
        this.mContext = context;
    }

    /**
     * Replaces the data and display flags without calling notifyDataSetChanged, so the caller
     * refreshes the view afterwards. A null result makes getGroupCount and getChildrenCount report
     * 0.
     */
    public void addData(List<GetQuickReplyGroup> result, Boolean haveManage, int tab, String from) {
        this.listData = result;
        this.haveManage = haveManage;
        this.tab = tab;
        this.from = from;
    }

    /**
     * Applies a confirmed delete to the local state. Example: after confirming the third phrase of
     * group 1, tempGroupPosition is 1 and delChildPosition is 2, so that phrase's database record
     * (when its item id is not empty) and its list entry are removed. After a group confirmation
     * delChildPosition is -1, so each phrase record in the group is deleted from the database and
     * then the group leaves the list. Nothing happens while the group position is unset or past
     * the end of the list.
     */
    public void del() {
        if (listData.size() > 0 && tempGroupPosition > -1 && listData.size() > tempGroupPosition) {
            if (delChildPosition > -1 && listData.get(tempGroupPosition).getPhraseList().size() > delChildPosition) {//删除子项
                if (mContext != null && !TextUtils.isEmpty(listData.get(tempGroupPosition).getPhraseList().get(delChildPosition).getItemId())) {
                    DBManager.deleteReplyById(mContext, listData.get(tempGroupPosition).getPhraseList().get(delChildPosition).getItemId());
                }
                listData.get(tempGroupPosition).getPhraseList().remove(delChildPosition);
            } else {
                // A null phrase list is walked as an empty one, so the group can still be removed.
                for (GetQuickReplyList tempList : listData.get(tempGroupPosition).getPhraseList() != null ? listData.get(tempGroupPosition).getPhraseList() : new ArrayList<GetQuickReplyList>()) {
                    if (mContext != null && !TextUtils.isEmpty(tempList.getItemId())) {
                        DBManager.deleteReplyById(mContext, tempList.getItemId());
                    }
                }
                listData.remove(tempGroupPosition);
            }
            // Passes the changed list to the activity before redrawing, so both hold the same
            // groups.
            mContext.updateListData(listData);
            notifyDataSetChanged();
        }
    }

    /**
     * Renames the group recorded by the last group edit click; does nothing while no valid group
     * position is recorded.
     */
    public void update(String editGroupName) {
        if (tempGroupPosition > -1 && listData.size() > tempGroupPosition) {
            listData.get(tempGroupPosition).setGroupName(editGroupName);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public int getChildrenCount(int childPosition) {
        // The argument is a group position; a group whose phrase list is null shows no children.
        return (listData != null && listData.size() > 0 && listData.get(childPosition).getPhraseList() != null) ? listData.get(childPosition).getPhraseList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listData.get(groupPosition).getPhraseList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yt_activity_quick_reply_expandable_setting_item_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_group_name);
            groupViewHolder.iconLeft = (ImageView) convertView.findViewById(R.id.icon_left);
            groupViewHolder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            groupViewHolder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        groupViewHolder.tvTitle.setText(listData.get(groupPosition).getGroupName());

        if (isExpanded) {
            groupViewHolder.iconLeft.setImageResource(R.drawable.expandablelistview_up);
        } else {
            groupViewHolder.iconLeft.setImageResource(R.drawable.expandablelistview_down);
        }

        // On tab 1 without manage rights the buttons are hidden. Otherwise they show for every
        // group except one whose group id is "0".
        if (tab == 1 && !haveManage) {
            groupViewHolder.iv_del.setVisibility(View.GONE);
            groupViewHolder.iv_edit.setVisibility(View.GONE);
        } else {
            if ("0".equals(listData.get(groupPosition).getGroupId())) {//分组ID为0时不可删除和编辑
                groupViewHolder.iv_del.setVisibility(View.GONE);
                groupViewHolder.iv_edit.setVisibility(View.GONE);
            } else {
                if (tab == 1 && !haveManage) {
                    groupViewHolder.iv_del.setVisibility(View.GONE);
                    groupViewHolder.iv_edit.setVisibility(View.GONE);
                } else {
                    groupViewHolder.iv_del.setVisibility(View.VISIBLE);
                    groupViewHolder.iv_edit.setVisibility(View.VISIBLE);
                }
            }
        }

        groupViewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing network connection or a user status of "4" shows a toast and stops
                // before any dialog opens.
                if (NetworkUtil.getNetworkState(mContext) == 0) {
                    Toast.makeText(mContext, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    return;
                } else if (mContext.getUserInfo() != null && "4".equals(mContext.getUserInfo().userStatus)) {
                    Toast.makeText(mContext, R.string.status_offline, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The confirmation asks about deleting the group together with all its quick
                // phrases when it has any, and about the group alone otherwise. Positions are
                // recorded only on confirm, so cancelling leaves any earlier recorded position
                // untouched.
                mContext.displayAlertMessage((listData.get(groupPosition).getPhraseList() != null && listData.get(groupPosition).getPhraseList().size() > 0) ? "确定删除此分组及组内所有快捷短语吗？" : "确定删除此分组吗？", true
                        , "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                YunTaiLog.i(TAG, "delete cancel");
                            }
                        }, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tempGroupPosition = groupPosition;
                                delChildPosition = -1;
                                mContext.modifyGroup(listData.get(groupPosition), "del");
                            }
                        });
            }
        });

        groupViewHolder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.getNetworkState(mContext) == 0) {
                    Toast.makeText(mContext, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    return;
                } else if (mContext.getUserInfo() != null && "4".equals(mContext.getUserInfo().userStatus)) {
                    Toast.makeText(mContext, R.string.status_offline, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the group position is recorded for an edit, which is what update later
                // reads; delChildPosition keeps its previous value.
                tempGroupPosition = groupPosition;
                mContext.modifyGroup(listData.get(groupPosition), "edit");
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yt_activity_quick_reply_expandable_setting_item_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            childViewHolder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            childViewHolder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            childViewHolder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            childViewHolder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // getChildrenCount reports 0 children for a null phrase list, so this row is only
        // requested when the list exists.
        final GetQuickReplyList replyList = listData.get(groupPosition).getPhraseList().get(childPosition);
        childViewHolder.tv_content.setText(replyList.getContent());

        // Phrase buttons follow only the tab and manage flags; the group-id "0" rule for groups
        // does not apply here.
        if (tab == 1 && !haveManage) {
            childViewHolder.tv_del.setVisibility(View.GONE);
            childViewHolder.tv_edit.setVisibility(View.GONE);
            childViewHolder.iv_del.setVisibility(View.GONE);
            childViewHolder.iv_edit.setVisibility(View.GONE);
        } else {
            childViewHolder.tv_del.setVisibility(View.VISIBLE);
            childViewHolder.tv_edit.setVisibility(View.VISIBLE);
            childViewHolder.iv_del.setVisibility(View.VISIBLE);
            childViewHolder.iv_edit.setVisibility(View.VISIBLE);
        }
        childViewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.getNetworkState(mContext) == 0) {
                    Toast.makeText(mContext, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    return;
                } else if (mContext.getUserInfo() != null && "4".equals(mContext.getUserInfo().userStatus)) {
                    Toast.makeText(mContext, R.string.status_offline, Toast.LENGTH_SHORT).show();
                    return;
                }
                mContext.displayAlertMessage("确定删除此快捷短语？", true
                        , "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                YunTaiLog.i(TAG, "delete cancel");
                            }
                        }, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirming records both positions so that a later del removes
                                // just this phrase; the activity receives the group name along
                                // with the phrase.
                                tempGroupPosition = groupPosition;
                                delChildPosition = childPosition;
                                mContext.modifyItem(listData.get(groupPosition).getGroupName(), listData.get(groupPosition).getPhraseList().get(childPosition), "del");
                            }
                        });
            }
        });

        childViewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.getNetworkState(mContext) == 0) {
                    Toast.makeText(mContext, R.string.no_network_tip, Toast.LENGTH_SHORT).show();
                    return;
                } else if (mContext.getUserInfo() != null && "4".equals(mContext.getUserInfo().userStatus)) {
                    Toast.makeText(mContext, R.string.status_offline, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A phrase edit records no positions, so update and del do not depend on this
                // click.
                mContext.modifyItem(listData.get(groupPosition).getGroupName(), listData.get(groupPosition).getPhraseList().get(childPosition), "edit");
            }
        });
        return convertView;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Keeps a group row's views in the row's tag so that recycled rows skip the view lookups.
     */
    private static class GroupViewHolder {
        TextView tvTitle;
        ImageView iconLeft;
        ImageView iv_del;
        ImageView iv_edit;
    }

    private static class ChildViewHolder {
        TextView tv_content;
        TextView tv_del;
        TextView tv_edit;
        ImageView iv_del;
        ImageView iv_edit;
    }

    public interface OnGroupExpandedListener {
        void onGroupExpanded(int groupPosition);
    }

}
