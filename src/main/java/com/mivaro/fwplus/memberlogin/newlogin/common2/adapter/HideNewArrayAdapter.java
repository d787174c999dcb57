/*
 * Shows account names masked with asterisks in a dropdown or list: getItem hands back a masked
 * copy of any String item and leaves other item types unchanged. getHide picks the masking rule.
 * An 11-digit number starting with 1 keeps its first three and last two digits. An address with @
 * keeps the first and last character of the part before @. Any other string of three or more
 * characters keeps its first and last character.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common2.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 对登录名进行****显示
 */
public class HideNewArrayAdapter<T> extends ArrayAdapter<T> {

    public HideNewArrayAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    public HideNewArrayAdapter(@NonNull Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public HideNewArrayAdapter(@NonNull Context context, int resource, @NonNull T[] objects) {
        super(context, resource, objects);
    }

    public HideNewArrayAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public HideNewArrayAdapter(@NonNull Context context, int resource, @NonNull List<T> objects) {
        super(context, resource, objects);
    }

    public HideNewArrayAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Nullable
    @Override
    public T getItem(int position) {
        // Only String items are masked, and the stored data is not modified. Each call masks the
        // original value again, and because ArrayAdapter builds its row views through getItem, the
        // rows show the masked text.
        if (super.getItem(position) instanceof String) {
            try {
                return (T) getHide((String) super.getItem(position));
            } catch (Exception e) {
                return super.getItem(position);
            }
        } else {
            return super.getItem(position);
        }
    }

    /**
     * 账号信息隐藏一部分
     */
    private String getHide(String str) {
        // Null or empty input gives an empty string rather than null.
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            try {
                if (isLegalPhone(str)) {
                    // The phone pattern guarantees exactly 11 characters, so indices 9 to 11 are
                    // in range. For example, 13812345678 becomes 138******78.
                    return str.substring(0, 3) + "******" + str.substring(9, 11);
                } else if (str.contains("@")) {
                    int max;
                    // This is the local part before the first @.
                    String st = str.substring(0, str.indexOf('@'));
                    if (st.length() == 1) {
                        return "***" + str;
                    } else if (st.length() == 2) {
                        return st.substring(0, 1) + "***" + st.substring(1, 2) + str.substring(str.indexOf('@'), str.length());
                    } else if (st.length() > 0) {
                        max = st.length();
                        return st.substring(0, 1) + "***" + st.substring(st.length() - 1, max) + str.substring(str.indexOf('@'), str.length());
                    }
                } else {
                    int max;
                    max = str.length();
                    // The middle is replaced with one star per hidden character, so abcde becomes
                    // a***e. Strings shorter than three characters are returned as they are.
                    if (max >= 3) {
                        return str.substring(0, 1) + getStar(max - 2) + str.substring(max - 1, max);
                    }
                }
            } catch (Exception e) {
                return str;
            }
            return str;
        }
    }

    private boolean isLegalPhone(String phone) {
        // The pattern is compiled on each call. It matches exactly 11 digits beginning with 1.
        Pattern PHONE_NUMBER_PATTERN = Pattern.compile("^1\\d{10}$");
        return !TextUtils.isEmpty(phone) && PHONE_NUMBER_PATTERN.matcher(phone).matches();
    }

    private String getStar(int count) {
        // A count of zero or less gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            sb.append("*");
        }
        return sb.toString();
    }
}
