/*
 * Holds a favorites count as display text, plus cloud count, trace count, a show-favorites flag
 * and a bonus. The constructor and setmFavNum apply the same capping rule to the favorites count.
 * The three string setters keep the current value when given null or an empty string, while the
 * constructor stores whatever it is given.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import android.text.TextUtils;

public class MiddlerData {

    private String mStringFavNum;
    private String cloudCount;
    private String traceCount;
    private boolean isShowFav;
    private String bonus;

    /**
     * Examples of the count rule: -1 gives "0", 0 gives "0", 9999 gives "9999", and 12000 gives
     * "9999+".
     */
    public MiddlerData(int mFavNum, String cloudCount, String traceCount, boolean isShowFav, String bonus) {
        if (mFavNum > -1) {
            if (mFavNum > 9999) {
                mStringFavNum = "9999+";
            } else {
                mStringFavNum = String.valueOf(mFavNum);
            }
        } else {
            mStringFavNum = "0";
        }
        this.cloudCount = cloudCount;
        this.traceCount = traceCount;
        this.isShowFav = isShowFav;
        this.bonus=bonus;
    }

    public String getmFavNum() {
        return mStringFavNum;
    }

    /**
     * Repeats the constructor's rule, so a change to the cap must be made in both places.
     */
    public void setmFavNum(int mFavNum) {
        if (mFavNum > -1) {
            if (mFavNum > 9999) {
                mStringFavNum = "9999+";
            } else {
                mStringFavNum = String.valueOf(mFavNum);
            }
        } else {
            mStringFavNum = "0";
        }
    }

    public String getCloudCount() {
        return cloudCount;
    }

    /**
     * A null or empty argument leaves the current value unchanged, so these setters cannot clear a
     * field.
     */
    public void setCloudCount(String cloudCount) {
        if (!TextUtils.isEmpty(cloudCount)){
            this.cloudCount = cloudCount;
        }
    }

    public String getTraceCount() {
        return traceCount;
    }

    public void setTraceCount(String traceCount) {
        if (!TextUtils.isEmpty(traceCount)){
            this.traceCount = traceCount;
        }
    }

    public boolean isShowFav() {
        return isShowFav;
    }

    public void setShowFav(boolean showFav) {
        isShowFav = showFav;
    }

    public String getBonus() {
        return bonus;
    }

    /**
     * Same rule as the other string setters: null or "" keeps the bonus set by the constructor.
     */
    public void setBonus(String bonus) {
        if (!TextUtils.isEmpty(bonus)){
            this.bonus = bonus;}
    }

}
