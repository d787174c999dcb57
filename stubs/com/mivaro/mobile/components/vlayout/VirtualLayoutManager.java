// Stand-in for the relocated Alibaba vlayout VirtualLayoutManager (not served): a grid layout
// manager whose span sizes come from the layout helpers of the DelegateAdapter's sub-adapters.
package com.mivaro.mobile.components.vlayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class VirtualLayoutManager extends GridLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context, 1);
    }
}
