/*
 * Shows a single image entry for new-member privileges that opens the privilege activity when
 * tapped. Construction inflates the card and records an exposure statistic. bindView attaches the
 * click handler, which records a click statistic and starts NewPersonPrivilege2Activity with the
 * list under the "privileges" extra, but only when the list is non-empty. Until bindView runs, the
 * image has no click handler from this class.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.fwplus.memberlogin.myebuy.newperson.ui.NewPersonPrivilege2Activity;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;

import java.util.ArrayList;

public class NewMemberRightsEntranceItem extends LinearLayout {

    /**
     * 会员权益图标
     */
    private ImageView ivFightsEntrance;

    public NewMemberRightsEntranceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewMemberRightsEntranceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        CardView itemView = (CardView) View.inflate(context, R.layout.myebuy_brandnew_new_member_rights_entrance, null);
        ivFightsEntrance = (ImageView) itemView.findViewById(R.id.iv_fights_entrance);
        // Recorded once per construction, not once per bind.
        StatistUtil.exposureClick("139", "11", "1391103");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(itemView, layoutParams);
    }

    /**
     * 绑定数据
     *
     * @param ctx
     * @param privileges
     */
    public void bindView(final SuningBaseActivity ctx, final ArrayList<TagItem> privileges) {
        // Each bind replaces the previous handler, so the latest activity and list are the ones
        // used.
        ivFightsEntrance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139", "11", "1391103");
                // An empty list still records the click statistic but opens nothing.
                if (privileges.size() > 0) {
                    Intent intent = new Intent(ctx, NewPersonPrivilege2Activity.class);
                    intent.putExtra("privileges", privileges);
                    ctx.startActivity(intent);
                }
            }
        });
    }
}
