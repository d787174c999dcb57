/*
 * Mutable holder of order entries and a count, not kept in step here.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.model;

import java.util.List;

public class WaitEvaListInfo {
	public List<WaitEvaOrderListItem> orderList;
	public int waitEvaNum;
}
