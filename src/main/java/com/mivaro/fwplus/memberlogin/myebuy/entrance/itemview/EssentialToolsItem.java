/*
 * Shows a card with a grid of tool entries from CMS data, moving the entries whose model code is
 * listed so they sit from position 4 on. Callers set the activity with setmCtx, which creates the
 * adapter, pass data with setCmsData and setQrQm, and then call bindData. Without setmCtx the grid
 * is never notified and the card click has no activity. setScorrlY checks the card's position on
 * screen and, the first time its top is above half the screen height, sets the adapter's isDoud
 * flag and refreshes it.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.itemview;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.MyEbuyBrandNewConstants;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.adapter.EssentialToolsAdapter;
import com.mivaro.fwplus.memberlogin.myebuy.utils.StatistUtil;
import com.mivaro.mobile.SuningBaseActivity;
import com.mivaro.mobile.SuningBaseIntent;
import com.mivaro.mobile.components.view.EbuyGridView;

import java.util.ArrayList;

public class EssentialToolsItem extends LinearLayout {
    private EbuyGridView egv;
    private ArrayList<TagItem> allToolsFloors = new ArrayList<>();
    private EssentialToolsAdapter mAdapter;
    // 楼层的modelFullCode
    private ArrayList<String> floorsKeyList;
    /**
     * This name goes to the adapter on every notify. It comes from setQrQm, not from the string
     * resource used in setmCtx.
     */
    private String name;
    /**
     * Guards setScorrlY so the adapter is switched at most once, until setIsDoud(false) resets it.
     */
    private boolean isDoud;
    private SuningBaseActivity mCtx;
    private RelativeLayout rl_essential_tools;

    public EssentialToolsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EssentialToolsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        CardView inflate = (CardView) inflate(context, R.layout.myebuy_essential_tools, null);
        rl_essential_tools = (RelativeLayout) inflate.findViewById(R.id.rl_essential_tools);
        // Reported once per view instance, at construction, whether or not data is bound later.
        StatistUtil.exposureClick("139","5","1390501");
        egv = (EbuyGridView) inflate.findViewById(R.id.egv_essential_tools);
        LayoutParams lp = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(inflate, lp);
    }

    public void setmCtx(SuningBaseActivity mCtx) {
        this.mCtx = mCtx;
        // This local name shadows the field and only goes to the adapter constructor. The adapter
        // starts with isDoud set to false.
        String name = getResources().getString(R.string.myebuy_tools_service);
        mAdapter = new EssentialToolsAdapter(mCtx, name);
        mAdapter.setIsDoud(false);
        egv.setAdapter(mAdapter);
    }

    public void setCmsData(ArrayList<TagItem> floors) {
        allToolsFloors = floors;
    }

    public void setQrQm(ArrayList<String> floorsKeyList, String name) {
        this.floorsKeyList = floorsKeyList;
        this.name = name;
    }

    public void bindData() {
        // Needs at least four entries; with three or fewer the card is hidden.
        if (allToolsFloors != null && allToolsFloors.size() > 3) {
            setVisibility(VISIBLE);
            ArrayList<TagItem> floors = new ArrayList<TagItem>();
            if (floorsKeyList != null && !floorsKeyList.isEmpty()) {
                for (TagItem item : allToolsFloors) {
                    if (floorsKeyList.contains(item.getModelFullCode())) {
                        floors.add(item);
                    }
                }
            }
            // Works on the list passed to setCmsData itself, so the caller's list is reordered.
            // Example: eight entries with two matches leave six, which is more than four, so the
            // matches are inserted at index 4. Six entries with two matches leave four, so the
            // matches are appended at the end.
            allToolsFloors.removeAll(floors);
            if (allToolsFloors.size() > 4) {
                allToolsFloors.addAll(4, floors);
            } else {
                allToolsFloors.addAll(floors);
            }
            bindView();
        } else {
            setVisibility(GONE);
        }

    }

    public void bindView() {
        // Skipped when setmCtx has not run yet.
        if (mAdapter != null) {
            mAdapter.notify(allToolsFloors, name);
        }
        rl_essential_tools.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StatistUtil.setSPMClick("139","5","1390501");

                new SuningBaseIntent(mCtx)
                        .toWebView(MyEbuyBrandNewConstants.URL_HEAD_ESSENTIAL_TOOLS);
            }
        });
    }

    public void setScorrlY() {
        int[] location = new int[2];
        EssentialToolsItem.this.getLocationOnScreen(location);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // location[1] is the top edge in screen pixels. On a screen 1920 pixels high, for example,
        // the switch happens once the top is above 960.
        if (location[1] < dm.heightPixels / 2 && !isDoud) {
            if (mAdapter != null) {
                mAdapter.setIsDoud(true);
                mAdapter.notify(allToolsFloors, name);
                // Set only when an adapter exists, so a call made before setmCtx leaves the switch
                // pending.
                isDoud = true;
            }
        }
    }

    public void setIsDoud(boolean b) {
        this.isDoud = b;
    }
}
