/*
 * Stores User rows and finds the most recently updated ones. save stamps UpdateTime with the
 * current time, and each lookup sorts by UpdateTime in descending order, so the most recently
 * saved user comes first.
 */
package com.ellalin.desktop.dao;

import com.ellalin.android.common.dao.Dao;
import com.ellalin.desktop.bean.User;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.util.List;

/**
 * 用户数据库操作
 */

public class UserDao extends Dao<User> {

    public UserDao() {
        super(User.class);
    }

    @Override
    public boolean save(User item) {
        // Every save through this DAO refreshes UpdateTime, the column the lookups below sort on.
        item.setUpdateTime(System.currentTimeMillis());
        return super.save(item);
    }

    public List<User> getLoginUser(String phone) {
        // Prefix match: appending "%" makes "13" match any phone starting with 13, such as "1301",
        // with the newest first.
        return getOrm().single().query(new QueryBuilder<>(User.class).where("Phone LIKE ?", phone + "%").appendOrderDescBy("UpdateTime"));
    }

    public User getLastLoginUser(String phone) {
        // No wildcard is appended here, so LIKE must match the whole phone string, apart from any
        // % or _ inside the argument.
        List<User> userList = super.getOrm().query(new QueryBuilder<>(User.class).where("Phone LIKE ?", phone).appendOrderDescBy("UpdateTime"));
        return userList != null && !userList.isEmpty() ? userList.get(0) : null;
    }

    public User getLastLoginUser() {
        // The limit of "1" keeps only the newest row by UpdateTime.
        List<User> users = super.getOrm().query(new QueryBuilder<>(User.class).limit("1").appendOrderDescBy("UpdateTime"));
        return users != null && !users.isEmpty() ? users.get(0) : null;
    }
}
