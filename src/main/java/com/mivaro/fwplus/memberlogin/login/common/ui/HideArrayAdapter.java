/*
 * Wraps ArrayAdapter so that String items come back masked from getItem. An 11-digit number
 * starting with 1 keeps its first three and last two digits, and an address with "@" keeps only
 * the first and last letter of the part before it. Items stay unmasked in the adapter's own
 * storage, so only reads through getItem see the masked form. Non-String items pass through
 * unchanged.
 */
package com.mivaro.fwplus.memberlogin.login.common.ui;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import java.util.List;
import java.util.regex.Pattern;

public class HideArrayAdapter<T> extends ArrayAdapter<T> {
    public HideArrayAdapter(@NonNull Context context, @LayoutRes int resource) {
        super(context, resource);
    }

    public HideArrayAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public HideArrayAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull T[] objects) {
        super(context, resource, objects);
    }

    public HideArrayAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public HideArrayAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<T> objects) {
        super(context, resource, objects);
    }

    public HideArrayAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    /**
     * ArrayAdapter's default view building reads items through getItem, so list rows show the
     * masked text. If masking throws, the raw item is returned instead.
     */
    @Nullable
    @Override
    public T getItem(int position) {
        if (super.getItem(position) instanceof String){
            try {
                return (T) getHide((String)super.getItem(position));
            }catch (Exception e){
                return super.getItem(position);
            }
        }else {
            return super.getItem(position);
        }

    }


    private String getHide(String before) {
        if (TextUtils.isEmpty(before)){
            return "";
        }else {
            String s = before;
            try {
                if (isLegalPhone(before)) {
                    s =  before.substring(0, 3) + "******" + before.substring(9, 11);
                }else if (before.contains("@")) {
                    String temp = before.substring(0,before.indexOf('@'));
                    if (temp.length() ==1){
                        s =  "***" +  before ;
                    } else if (temp.length() ==2){
                        s = temp.substring(0,1)+"***"+temp.substring(1,2) +  before.substring(before.indexOf('@'),before.length()) ;
                    }else if (temp.length()>0){
                        s = temp.substring(0,1)+"***"+temp.substring(temp.length()-1,temp.length()) + before.substring(before.indexOf('@'),before.length()) ;
                    }
                }
            } catch (Exception e) {
            }
            return s;
        }
    }
    /**
     * True only for exactly 11 digits with a leading 1; null or empty input gives false.
     */
    private boolean isLegalPhone(String s) {
        Pattern p = Pattern.compile("^1\\d{10}$");
        if (!TextUtils.isEmpty(s)){
            return p.matcher(s).matches();
        }else {
            return false;
        }
    }
}
