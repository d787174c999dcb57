package com.mivaro.mobile.ebuy.snsdk.permission.ui;

/**
 * Texts (string resources, 0 for none) and behaviour of the refusal explanation.
 */
public class UIConfig {

    private boolean outsideCancelable = true;
    private int rejectExplainTip;
    private int rejectExplain;
    private int rejectExplainCompletely;

    public UIConfig setOutsideCancelable(boolean cancelable) {
        outsideCancelable = cancelable;
        return this;
    }

    public UIConfig withRejectExplainTip(int res) {
        rejectExplainTip = res;
        return this;
    }

    public UIConfig withRejectExplain(int res) {
        rejectExplain = res;
        return this;
    }

    public UIConfig withRejectExplainCompletely(int res) {
        rejectExplainCompletely = res;
        return this;
    }

    public boolean isOutsideCancelable() {
        return outsideCancelable;
    }

    public int getRejectExplainTip() {
        return rejectExplainTip;
    }

    public int getRejectExplain() {
        return rejectExplain;
    }

    public int getRejectExplainCompletely() {
        return rejectExplainCompletely;
    }
}
