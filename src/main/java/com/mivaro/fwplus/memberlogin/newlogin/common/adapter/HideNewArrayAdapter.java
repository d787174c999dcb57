/*
 * Masks account-like text in a list. Items stay unchanged in the adapter: String items are
 * rewritten only when getItem reads them, so rows the base ArrayAdapter builds from getItem show
 * the hidden form. getHide picks one of three masks (phone number, text containing '@', anything
 * else), and getStar builds the star padding. Non-String items, and Strings whose masking throws,
 * are returned untouched.
 */
package com.mivaro.fwplus.memberlogin.newlogin.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import java.util.List;
import java.util.regex.Pattern;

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

        Object object;

        if (super.getItem(position) instanceof String) {
            try {
                object = getHide(((String) super.getItem(position)));
            } catch (Exception e) {
                // If masking throws, the raw item is returned so the row still shows text.
                object = super.getItem(position);
            }
        } else {
            object = super.getItem(position);
        }

        return (T) object;
    }

    /**
     * 隐藏账号信息，邮箱，名称等信息
     */
    private String getHide(String userName) {
        String resultUserName = userName;
        // Null or empty input yields "", never null.
        if (TextUtils.isEmpty(userName)) {
            resultUserName = "";
            return resultUserName;
        }
        try {
            if (isLegalPhone(userName)) {
                // Keeps the first three and last two digits around six stars, e.g. "13812345678"
                // becomes "138******78", still 11 characters.
                resultUserName = userName.substring(0, 3) + "******" + userName.substring(9, 11);
            } else if (userName.contains("@")) {
                String temp = userName.substring(0, userName.indexOf('@'));
                if (temp.length() == 1) {
                    resultUserName = "***" + userName;
                } else if (temp.length() == 2) {
                    resultUserName = temp.substring(0, 1) + "***" + temp.substring(1, 2) + userName.substring(userName.indexOf('@'), userName.length());
                } else if (temp.length() > 0) {
                    resultUserName = temp.substring(0, 1) + "***" + temp.substring(temp.length() - 1, temp.length()) + userName.substring(userName.indexOf('@'), userName.length());
                }

            } else {
                int length = userName.length();
                if (length >= 3) {
                    // Keeps the first and last character with one star per hidden character, e.g.
                    // "wangwei" becomes "w*****i"; text shorter than 3 is returned as is.
                    resultUserName = userName.substring(0, 1) + getStar(length - 2) + userName.substring(length - 1, length);
                }
            }
        } catch (Exception e) {
            resultUserName = userName;
        }
        return resultUserName;
    }

    /**
     * 手机号码正则表达式
     */
    private static Pattern PHONE_NUMBER_PATTERN = Pattern.compile("^1\\d{10}$");

    private boolean isLegalPhone(String account) {
        Pattern pattern = PHONE_NUMBER_PATTERN;
        return !TextUtils.isEmpty(account) && pattern.matcher(account).matches();
    }


    private String getStar(int length) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            buffer.append("*");
        }
        return buffer.toString();
    }
}
