/*
 * Singleton that reads and deletes rows of the user table through the DAO session from
 * getDaoSession. One query fetches the user with id 1, another lists every user in ascending id
 * order.
 */
package com.mivaro.fwplus.dao.db;

import com.mivaro.fwplus.model.User;
import com.mivaro.fwplus.model.UserDao;

import java.util.List;

public class HomePageDb extends BaseDb {

    private static HomePageDb mUtil;

    /**
     * Creates the shared instance on first call, checking again under the class lock so that two
     * callers passing the first null check don't both construct one.
     */
    public static HomePageDb getInstance() {
        if (mUtil == null) {
            synchronized (HomePageDb.class) {
                if (mUtil == null) {
                    mUtil = new HomePageDb();
                }
            }
        }
        return mUtil;
    }

    public void insertUser(User user) {


    }



    public User queryUser() {
        // unique() gives null when no row has id 1.
        return getDaoSession ().getUserDao ().queryBuilder ().where (UserDao.Properties.Id.eq (1)).unique ();
    }

    public List<User> queryUsers() {
        return getDaoSession ().getUserDao ().queryBuilder ().orderAsc (UserDao.Properties.Id).list ();
    }

    public void deleteUser(User user) {
        getDaoSession ().getUserDao ().delete (user);


    }//删除


    public void showRow () {
        getDaoSession ().getUserDao ().getAllColumns ();
    }
}
