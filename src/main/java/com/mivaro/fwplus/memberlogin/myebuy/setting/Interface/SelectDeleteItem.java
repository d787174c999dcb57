/*
 * Receives the whole current selection each time an item is checked or unchecked.
 */
package com.mivaro.fwplus.memberlogin.myebuy.setting.Interface;

import java.util.ArrayList;

public interface SelectDeleteItem {

    public void selectItem(ArrayList<String> list);
}
