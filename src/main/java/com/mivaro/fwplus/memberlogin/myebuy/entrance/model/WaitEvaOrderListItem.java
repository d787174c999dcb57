/*
 * Mutable holder of one order's items and two strings, all set from outside.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import java.util.List;

public class WaitEvaOrderListItem {
	public List<WaitEvaOrderItemListItem> orderItemList;

	public String orderTime;

	public String OrderId;
}
