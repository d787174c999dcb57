/*
 * Checks that the three list comparators put names beginning with a smaller digit first. Each test
 * builds two items, adds them with the larger digit first, sorts them with Collections.sort and
 * the comparator for that type, then reads back the first element. The contact test sets only the
 * nick and reads the result through getDisplayName, so it passes only if the display name gives
 * back the nick when no other name is set.
 */
package com.mivaro.yunxin.fwchat.model;

import com.mivaro.yunxin.fwchat.network.http.bean.GetDepartmentData;
import com.mivaro.yunxin.fwchat.network.http.bean.GetUserListData;
import com.mivaro.yunxin.fwchat.network.http.bean.UserContactBySeatDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The contact screens' sorts: names that start with a digit come in the digits' order, whatever order they came in. */
@RunWith(RobolectricTestRunner.class)
public class PinyinComparatorsTest {

    @Test
    public void departmentsNamedByNumberSortByNumber() {
        List<GetDepartmentData> departments = new ArrayList<>();
        // The items go in with "2" before "1", so a comparator that kept insertion order would
        // leave the wrong item first and fail.
        for (String name : new String[]{"2组", "1组"}) {
            GetDepartmentData department = new GetDepartmentData();
            department.setName(name);
            departments.add(department);
        }
        // With two elements, checking only index 0 settles the whole order.
        Collections.sort(departments, new GetDepartmentDataComparator());
        assertEquals("1组", departments.get(0).getName());
    }

    @Test
    public void usersNamedByNumberSortByNumber() {
        List<GetUserListData> users = new ArrayList<>();
        for (String name : new String[]{"2号技师", "1号技师"}) {
            GetUserListData user = new GetUserListData();
            user.setName(name);
            users.add(user);
        }
        Collections.sort(users, new GetUserListDataComparator());
        // Same check as for departments, through the comparator for users.
        assertEquals("1号技师", users.get(0).getName());
    }

    @Test
    public void contactsNamedByNumberSortByNumber() {
        List<UserContactBySeatDTO> contacts = new ArrayList<>();
        for (String nick : new String[]{"2号客户", "1号客户"}) {
            UserContactBySeatDTO contact = new UserContactBySeatDTO();
            contact.setContactNick(nick);
            contacts.add(contact);
        }
        Collections.sort(contacts, new UserContactBySeatDTOComparator());
        // getDisplayName has to give back the nick set above, because no other name field is
        // filled.
        assertEquals("1号客户", contacts.get(0).getDisplayName());
    }
}
