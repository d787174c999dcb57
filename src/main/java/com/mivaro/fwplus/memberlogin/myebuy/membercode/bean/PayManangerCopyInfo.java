/*
 * Plain holder for four text values, a pair for each of the zfb and yfb prefixes, filled only
 * through its setters. Nothing is parsed here, so each getter returns null until its setter has
 * been called.
 */
package com.mivaro.fwplus.memberlogin.myebuy.membercode.bean;

import java.io.Serializable;

public class PayManangerCopyInfo implements Serializable{
    private String zfbErDuCope;//<ErDu>截屏保存的文案，</ErDu>
    private String zfbGuideCope;//<Guidet>底部小灰的文案</Guidet>
    /**
     * The yfb pair mirrors the zfb pair field for field.
     */
    private String yfbErDuCope;
    private String yfbGuideCope;

    public void setZfbErDuCope(String zfbErDuCope) {
        this.zfbErDuCope = zfbErDuCope;
    }

    public void setZfbGuideCope(String zfbGuideCope) {
        this.zfbGuideCope = zfbGuideCope;
    }

    public void setYfbErDuCope(String yfbErDuCope) {
        this.yfbErDuCope = yfbErDuCope;
    }

    public void setYfbGuideCope(String yfbGuideCope) {
        this.yfbGuideCope = yfbGuideCope;
    }

    public String getZfbErDuCope() {
        return zfbErDuCope;
    }

    public String getZfbGuideCope() {
        return zfbGuideCope;
    }

    public String getYfbErDuCope() {
        return yfbErDuCope;
    }

    public String getYfbGuideCope() {

        return yfbGuideCope;
    }
}
