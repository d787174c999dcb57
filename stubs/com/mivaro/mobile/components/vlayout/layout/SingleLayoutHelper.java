// Stand-in for the relocated Alibaba vlayout SingleLayoutHelper (not served): one full-width item.
package com.mivaro.mobile.components.vlayout.layout;

import com.mivaro.mobile.components.vlayout.LayoutHelper;

public class SingleLayoutHelper extends LayoutHelper {

    public SingleLayoutHelper() {
        setItemCount(1);
    }
}
