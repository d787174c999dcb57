// Stand-in for AMap search SDK com.amap.api.services.help.Tip (not served): one place suggestion.
package com.amap.api.services.help;

/**
 * Holds only a name and an address, unlike AMap's Tip, which has more.
 */
public class Tip {

    private String name;
    private String address;

    public Tip() {
    }

    public Tip(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
