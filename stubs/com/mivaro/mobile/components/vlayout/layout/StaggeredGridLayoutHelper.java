// Stand-in for the relocated Alibaba vlayout StaggeredGridLayoutHelper (not served): items in
// equal-width columns. This stand-in places them row by row in a grid rather than staggered.
package com.mivaro.mobile.components.vlayout.layout;

import com.mivaro.mobile.components.vlayout.LayoutHelper;

public class StaggeredGridLayoutHelper extends LayoutHelper {

    private int mLanes;

    public StaggeredGridLayoutHelper() {
        this(1);
    }

    public StaggeredGridLayoutHelper(int lanes) {
        setLane(lanes);
    }

    public void setLane(int lanes) {
        mLanes = Math.max(1, lanes);
    }

    @Override
    public int getLanes() {
        return mLanes;
    }
}
