/*
 * Orders department records by their pinyin text. Null records, and records with empty pinyin,
 * sort after the rest. Between two non-empty strings, only the first character decides unless both
 * start with an uppercase A to Z; then the full strings are compared.
 */
package com.mivaro.yunxin.fwchat.model;

import android.text.TextUtils;

import com.mivaro.yunxin.fwchat.network.http.bean.GetDepartmentData;

import java.util.Comparator;

/*按名称排序比较*/
public class GetDepartmentDataComparator implements Comparator<GetDepartmentData> {
 @Override
 public int compare(GetDepartmentData lhs, GetDepartmentData rhs) {
  int i = 0;
  if (lhs == null && rhs == null) {
   i = 0;
  } else if (lhs == null) {
   i = 1;
  } else if (rhs == null) {
   i = -1;
  } else {
   final String lPinYinName = lhs.getPinyin();
   final String rPinYinName = rhs.getPinyin();
   i = compare(lPinYinName, rPinYinName);
  }
  return i;
 }

 private int compare(String l, String r) {
  int i = 0;
  if (TextUtils.isEmpty(l) && TextUtils.isEmpty(r)) {
   i = 0;
  } else if (TextUtils.isEmpty(l)) {
   i = 1;
  } else if (TextUtils.isEmpty(r)) {
   i = -1;
  } else {
   // Codes 65 to 90 are only 'A' to 'Z', so a lowercase start such as 'a' (97) counts as a
   // non-letter, and "a" sorts after "B".
   final int lhs_ascii = l.charAt(0);
   final int rhs_ascii = r.charAt(0);
   if (lhs_ascii == rhs_ascii) {
    i = 0;
   } else { //如果名称首字母不同，字母排在#前面
    if (lhs_ascii >= 65 && lhs_ascii <= 90) { //说明第一个是字母
     if (rhs_ascii >= 65 && rhs_ascii <= 90) { //说明第二个是字母
      i = l.compareTo(r);
     } else { //第二个不是字母
      i = -1;
     }
    } else if (rhs_ascii >= 65 && rhs_ascii <= 90) { //第一个不是字母
     i = 1;
    } else {
     // A char is 0 to 65535, so this difference cannot overflow: '#' (35) against '1' (49) gives
     // -14.
     i = lhs_ascii - rhs_ascii;
    }
   }
  }
  return i;
 }
}
