/*
 * Carries what a page reports about itself to the analytics: its name, its address, an A/B test
 * code, up to ten layer values and free extra pairs. The text setters turn null into "", while
 * layers keep null to mark a level as unset. getPageLayerData builds one path string from the
 * layers for reporting.
 */
package com.mivaro.service.ebuy.service.statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * What a page reports about itself: its name, its layer path (layer1 ... layer10), its address and extra
 * name/value pairs.
 */
public class StatisticsData {

    /**
     * Layer indexes run from 1 to LAYERS, so valid indexes are 1 to 10.
     */
    private static final int LAYERS = 10;

    private String pageName = "";
    private String pageUrl = "";
    private String testCode = "";
    /**
     * Entries stay null until set, which getPageLayerData treats as a gap.
     */
    private final String[] layers = new String[LAYERS];
    private final Map<String, String> extMap = new HashMap<String, String>();

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName == null ? "" : pageName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl == null ? "" : pageUrl;
    }

    /** The A/B test code of the page. */
    public String getTestCode() {
        return testCode;
    }

    public void setTestCode(String testCode) {
        this.testCode = testCode == null ? "" : testCode;
    }

    /**
     * Indexes are 1-based; anything outside 1..10 is ignored silently.
     */
    public void setLayer(int index, String value) {
        if (index >= 1 && index <= LAYERS) {
            layers[index - 1] = value;
        }
    }

    /**
     * Returns null both for an unset layer and for an index out of range.
     */
    public String getLayer(int index) {
        return index >= 1 && index <= LAYERS ? layers[index - 1] : null;
    }

    /**
     * Shortcuts exist only for layers 1 to 7; layers 8 to 10 need setLayer(int, String).
     */
    public void setLayer1(String v) {
        setLayer(1, v);
    }

    public void setLayer2(String v) {
        setLayer(2, v);
    }

    public void setLayer3(String v) {
        setLayer(3, v);
    }

    public void setLayer4(String v) {
        setLayer(4, v);
    }

    public void setLayer5(String v) {
        setLayer(5, v);
    }

    public void setLayer6(String v) {
        setLayer(6, v);
    }

    public void setLayer7(String v) {
        setLayer(7, v);
    }

    /** The layers up to the last one set, joined by "$@$"; layers left out count as "null". */
    public String getPageLayerData() {
        // Finds the last layer that is set. For example, with layer1 "a" and layer3 "c" set, last
        // is 2 and the result is "a$@$null$@$c"; with no layer set, last stays -1 and the result
        // is "".
        int last = -1;
        for (int i = 0; i < LAYERS; i++) {
            if (layers[i] != null) {
                last = i;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= last; i++) {
            if (i > 0) {
                sb.append("$@$");
            }
            sb.append(layers[i] == null ? "null" : layers[i]);
        }
        return sb.toString();
    }

    /**
     * Returns the live map, so changes made through it show up in this data.
     */
    public Map<String, String> getExtMap() {
        return extMap;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void putExt(String key, String value) {
        extMap.put(key, value);
    }
}
