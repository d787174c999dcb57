/*
 * Normalizes product codes to 18 characters by padding with zeros on the left, and keeps a private
 * check on the character 11th from the end.
 */
package com.mivaro.mobile.util;

/**
 * productCode处理
 **/
public class ProductCodeUtil {

	/**
	 * 验证productCode 处理
	 */
	@Deprecated
	private static String productCodeEffective(String productCode) {
		// For an 18-character code whose character at index 7 is '0', returns its last 9
		// characters; any other code comes back unchanged.
		if (productCode.length() == 18) {
			if (effective11(productCode))
				return productCode.substring(9);
			else
				return productCode;
		} else {
			return productCode;
		}

	}

	public static String productCode18(String productCode) {
		int productCodeLen = productCode.length();
		// Codes longer than 18 characters give "", and null input throws.
		if (productCodeLen > 18) {
			productCode = "";
			return productCode;
		} else if (productCodeLen == 18) {
			return productCode;
		} else {
			int len = 18 - productCodeLen;
			// Example: "12345" gives len 13, and the first 18 characters after insertion are 13
			// zeros followed by "12345".
			StringBuilder productCodeSB = new StringBuilder("000000000000000000");
			productCodeSB.insert(len, productCode);
			productCode = productCodeSB.substring(0, 18);
			return productCode;
		}
	}

	private static Boolean effective11(String productCode) {
		//判断倒数第11位是否是0
		String index7Str = productCode.substring(7, 8);
		return "0".equalsIgnoreCase(index7Str);
	}

}
