/*
 * Shows the new-member privilege grid and a row that opens the full privilege page. setmCtx must
 * be called before bindView: it stores the activity and creates the grid adapter, and bindView
 * skips the grid update while no adapter exists. The grid shows the available privileges, while a
 * click on the row passes all privileges to NewPersonPrivilege2Activity, and only when that list
 * is non-empty.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.adapter.NewMemberRightsAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.newperson.ui.NewPersonPrivilege2Activity;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.components.view.EbuyGridView;

import java.util.ArrayList;

/**
 * 我的易购
 * 新人特权
 */

public class NewMemberRightsItem extends LinearLayout {

    /**
     * 特权列表
     */
    private EbuyGridView egv;

    /**
     * Created in setmCtx and null until then.
     */
    private NewMemberRightsAdapter mAdapter;

    /**
     * Serves both as the intent's context and as the activity that starts it in the click handler.
     */
    private SuningBaseActivity mCtx;
    /**
     * 特权列点击 跳转到权益分区
     */
    private RelativeLayout rl_privileges;


    public NewMemberRightsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewMemberRightsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        CardView itemView = (CardView) View.inflate(context, R.layout.myebuy_brandnew_new_member_rights, null);
        egv = (EbuyGridView) itemView.findViewById(R.id.egv_rights);
        rl_privileges = (RelativeLayout) itemView.findViewById(R.id.rl_privileges);
        // Recorded once per construction, not once per bind.
        StatistUtil.exposureClick("139", "11", "1391102");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }

    public void setmCtx(SuningBaseActivity ctx) {
        this.mCtx = ctx;
        // Calling this again creates a fresh adapter, and items given to the old one are dropped.
        mAdapter = new NewMemberRightsAdapter(ctx);
        egv.setAdapter(mAdapter);
    }

    public void bindView(final ArrayList<TagItem> allPrivileges, ArrayList<TagItem> availablePrivileges) {
        if (mAdapter != null) {
            // Only the available privileges reach the grid; the full list is kept for the click
            // handler.
            mAdapter.notify(availablePrivileges);
        }
        rl_privileges.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "11", "1391102");
                // An empty list still records the click statistic but opens nothing.
                if (allPrivileges.size() > 0) {
                    Intent intent = new Intent(mCtx, NewPersonPrivilege2Activity.class);
                    intent.putExtra("privileges", allPrivileges);
                    mCtx.startActivity(intent);
                }
            }
        });
    }
}
