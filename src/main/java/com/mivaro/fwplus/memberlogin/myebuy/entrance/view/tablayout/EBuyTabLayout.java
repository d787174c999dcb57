/*
 * Subclass of the design library TabLayout that only forwards the three standard view
 * constructors, so it behaves exactly like TabLayout and can be named in XML.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.view.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * 「猜你喜欢」类目标签栏，沿用 design 库 TabLayout 的标签、选中监听和与 ViewPager 的联动.
 */
public class EBuyTabLayout extends TabLayout {

    public EBuyTabLayout(Context context) {
        super(context);
    }

    public EBuyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EBuyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
