/*
 * Lists the new-user privileges passed in the "privileges" extra and opens each item's link when
 * it is tapped. onCreate copies the extra into mPrivileges once, keeping only TagItem elements.
 * The inner adapter and the click handler both index that same list, so list positions map
 * directly to entries. An empty list shows the empty view instead.
 */
package com.mivaro.fwplus.memberlogin.myebuy.newperson.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.ModuleMember;
import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 新用户权益专区：列出 "privileges" 传入的全部权益，点击进入权益链接.
 */
public class NewPersonPrivilege2Activity extends SuningBaseActivity {

    /**
     * Filled once in onCreate and not changed afterwards, so the adapter needs no change
     * notifications.
     */
    private final List<TagItem> mPrivileges = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myebuy_activity_new_person_privilege);
        setHeaderTitle(R.string.myebuy_new_person_privilege_title);
        Object extra = getIntent().getSerializableExtra("privileges");
        // instanceof guards both the extra's type and each element, so a missing extra or foreign
        // elements leave the list short or empty instead of throwing; e.g. [TagItem, String,
        // TagItem] yields two rows.
        if (extra instanceof List) {
            for (Object item : (List<?>) extra) {
                if (item instanceof TagItem) {
                    mPrivileges.add((TagItem) item);
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.lv_new_person_privileges);
        // With no valid privileges, the ListView hides itself and shows this view.
        listView.setEmptyView(findViewById(R.id.tv_new_person_privileges_empty));
        listView.setAdapter(new PrivilegeAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TagItem item = mPrivileges.get(position);
                // The click is counted even when the item has no link and nothing opens.
                StatistUtil.setSPMClick("139", "11", "1391103");
                if (!TextUtils.isEmpty(item.getLinkUrl())) {
                    ModuleMember.homeBtnForward(NewPersonPrivilege2Activity.this, item.getLinkUrl());
                }
            }
        });
        getPageStatisticsData().setPageName(getStatisticsTitle());
    }

    @Override
    public String getStatisticsTitle() {
        return getString(R.string.myebuy_new_person_privilege_title);
    }

    private class PrivilegeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPrivileges.size();
        }

        @Override
        public TagItem getItem(int position) {
            return mPrivileges.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids because the list is never reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only their texts are reset, so every row must set both
            // fields.
            if (convertView == null) {
                convertView = LayoutInflater.from(NewPersonPrivilege2Activity.this)
                        .inflate(R.layout.myebuy_item_new_person_privilege, parent, false);
            }
            TagItem item = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_privilege_name)).setText(item.getElementName());
            ((TextView) convertView.findViewById(R.id.tv_privilege_desc)).setText(item.getElementDesc());
            return convertView;
        }
    }
}
