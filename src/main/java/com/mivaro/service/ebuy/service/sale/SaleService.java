package com.mivaro.service.ebuy.service.sale;

import com.mivaro.service.ebuy.service.base.BaseSuningService;

/**
 * Remembers where a sale came from: the first-level source (the tab or page the user started from).
 */
public class SaleService extends BaseSuningService {

    private String mOneLevelSource = "";

    public void setOneLevelSource(String source) {
        mOneLevelSource = source == null ? "" : source;
    }

    public String getOneLevelSource() {
        return mOneLevelSource;
    }
}
