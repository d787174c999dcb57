/*
 * Wraps a BannerRecycleView2 of pending packages taken from an inflated layout, and sizes itself
 * by the package count. setAdapter passes the adapter straight to that list. bindView then resizes
 * the row, hands the packages to updateOrderBanner and shows the row, or hides it for an empty
 * list, returning whether it is shown.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.fwplus.R;
import com.mivaro.fwplus.memberlogin.myebuy.entrance.model.MyOrederBannerList;
import com.mivaro.fwplus.memberlogin.myebuy.logistics.adapter.MyOrderAdapter2;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.List;

public class WG2Order extends LinearLayout {
    private BannerRecycleView2 recycle_pkg;

	public WG2Order(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		View mWPOrderView = null;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (mInflater != null) {
			mWPOrderView = mInflater.inflate(R.layout.myebuy_view_wg_order2, null);
		}
        if (mWPOrderView != null) {
        	// recycle_pkg is assigned only when inflation produced a view.
        	recycle_pkg = (BannerRecycleView2) mWPOrderView.findViewById(R.id.recycle_pkg);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mWPOrderView, params);
        }
	}

	public void setAdapter(MyOrderAdapter2 myOrderAdapter2) {
		recycle_pkg.setAdapter(myOrderAdapter2);
	}

	public boolean bindView(List<MyOrederBannerList.PkgListBean> waitGetInfo) {
		if (waitGetInfo != null && waitGetInfo.size() > 0) {
			if(waitGetInfo.size() == 1){
				// Reads the params given by the parent, so the view must already have layout
				// params when bindView runs. One package gives a 65dp row, which is 130 px at
				// density 2; two or more give 120dp.
				ViewGroup.LayoutParams layoutParams = getLayoutParams();
				layoutParams.height = DimenUtils.dip2px(getContext(),65);
				setLayoutParams(layoutParams);
			}else {
				ViewGroup.LayoutParams layoutParams = getLayoutParams();
				layoutParams.height = DimenUtils.dip2px(getContext(),120);
				setLayoutParams(layoutParams);
			}
			recycle_pkg.updateOrderBanner(waitGetInfo);
			setVisibility(View.VISIBLE);
			// The return value tells the caller whether the row is visible.
			return true;
		} else {
			setVisibility(View.GONE);
			return false;
		}

	}

}
