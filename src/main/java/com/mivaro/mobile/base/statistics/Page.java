package com.mivaro.mobile.base.statistics;

/**
 * A page the user visited, as the sale-source records keep it: its name and its number.
 */
public class Page {
    public String name;
    public int num;
}
