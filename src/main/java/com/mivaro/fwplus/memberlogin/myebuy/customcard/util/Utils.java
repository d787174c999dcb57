/*
 * Builds a request signature: getSign sorts the pairs by name, joins each name with its value,
 * appends the key and passes the result to SNEncryptionUtil.getMD5Str.
 */
package com.mivaro.fwplus.memberlogin.myebuy.customcard.util;

import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.fwplus.utils.SNEncryptionUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <br>类描述:定制类公用方法
 */
public class Utils {

	/**
	 * 签名生成方法
	 * @param npvs
	 */
	public static String getSign(List<NameValuePair> npvs, String key){
		// Sorts the caller's list in place; for pairs (b,2), (a,1) and key k the hashed source is
		// "a1b2k". A null name throws.
		Collections.sort(npvs, new Comparator<NameValuePair>() {
			@Override
			public int compare(NameValuePair lhs, NameValuePair rhs) {
				return lhs.getName().compareTo(rhs.getName());
			}
		});

		StringBuilder sb = new StringBuilder();
		for (NameValuePair npv : npvs) {
			sb.append(npv.getName());
			sb.append(npv.getValue());
		}
		sb.append(key);
		String source = sb.toString();
		return SNEncryptionUtil.getMD5Str(source);
	}

}
