/*
 * Records, per member, whether the new-user rights area is shown, storing the flag in shared
 * preferences keyed by customer number. It also filters configured privilege items down to the
 * ones a new user may use. The stored flag and the filter are independent: the filter takes the
 * new-user status as an argument and never reads the stored flag.
 */
package com.mivaro.fwplus.memberlogin.myebuy.entrance.util;

import com.mivaro.fwplus.memberlogin.myebuy.base.model.TagItem;
import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.fwplus.memberlogin.memberservice.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 新用户权益专区.
 */
public class NewPersonUtil {

    /**
     * This prefix is joined with userInfo.custNum, so each member gets a separate flag.
     */
    private static final String SP_NEW_PERSON = "myebuy_new_person_";

    /**
     * 记下当前会员是否可见新用户权益（开关为"1"且为新用户）.
     */
    public static void updateNewPersonSwitch(UserInfo userInfo, boolean isNewPerson, String newPersonSwitch) {
        if (userInfo == null) {
            return;
        }
        SuningSP.getInstance().putPreferencesVal(SP_NEW_PERSON + userInfo.custNum,
                isNewPerson && "1".equals(newPersonSwitch));
    }

    public static boolean isNewPersonShown(UserInfo userInfo) {
        // Returns false for a null user or for a member whose flag was never written.
        return userInfo != null && SuningSP.getInstance().getPreferencesVal(SP_NEW_PERSON + userInfo.custNum, false);
    }

    /**
     * 新用户可用的权益：CMS配置完整（名称、描述、链接都有）的条目；非新用户没有可用权益.
     *
     * @param includeIncomplete 为true时不完整的条目也算可用
     */
    public static ArrayList<TagItem> getNewAvailableRights(UserInfo userInfo, List<TagItem> privileges,
                                                           boolean includeIncomplete, boolean isNewPerson) {
        ArrayList<TagItem> available = new ArrayList<>();
        if (userInfo == null || privileges == null || !isNewPerson) {
            return available;
        }
        for (TagItem item : privileges) {
            // Null entries are always dropped, even when incomplete items are allowed.
            if (item != null && (includeIncomplete || !item.isDataNull())) {
                available.add(item);
            }
        }
        return available;
    }
}
