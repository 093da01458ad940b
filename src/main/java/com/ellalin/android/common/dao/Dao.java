/*
 * Wraps one LiteOrm instance for a single entity class, offering insert, update, save, delete and
 * query calls plus SQLite transactions around caller code. The ORM comes from
 * OrmInstance.single(), so OrmInstance.init should have run before a Dao is built. Batch writes
 * succeed only when the ORM's affected count equals the input size, and single writes succeed when
 * that count is above zero. Null or empty input returns false without touching the database. The
 * transaction helpers open a non-exclusive transaction on the writable database and commit only
 * when the caller's code completes as required.
 */
package com.ellalin.android.common.dao;

import android.database.sqlite.SQLiteDatabase;

import com.ellalin.android.common.scheduler.Task;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Dao 代表一张表
 * dao 实体对象，若要实现表的联表，那么就在实体类上加上对应的注解
 * 同理不能和Dao绑死 传递Cls
 */
public class Dao<T> {
    /**
     * Fetched in the constructor and again lazily in getOrm if null; every operation goes through
     * getOrm.
     */
    protected LiteOrm mLiteOrm;
    protected Class<T> mClass;
    private static final String TAG = "Dao";


    public Dao(Class<T> cls) {
        this.mClass = cls;
        this.mLiteOrm = OrmInstance.share().single();
    }


    /**
     * 插入一个实体
     */
    public boolean insert(T t) {
        if (t == null) {
            return false;
        }
        return getOrm().insert(t) > 0;
    }

    /**
     * 批量插入
     */
    public boolean insert(List<T> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        // For a 3-element list the result is true only when the ORM reports 3 rows, so a partial
        // write returns false.
        return getOrm().insert(list) == list.size();
    }


    /**
     * 修改一个实体
     */
    public boolean update(T t) {
        if (t == null) {
            return false;
        }
        return getOrm().update(t) > 0;
    }

    /**
     * 批量修改
     */
    public boolean update(List<T> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        return getOrm().update(list) == list.size();
    }

    /**
     * 保存一个实体，如果数据库中存在此数据，则更新，反之插入
     */
    public boolean save(T t) {
        if (t == null) {
            return false;
        }
        return getOrm().save(t) > 0;
    }

    /**
     * 保存多个
     */
    public boolean save(List<T> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        return getOrm().save(list) == list.size();
    }


    /**
     * 删除一个实体
     */
    public boolean delete(T t) {
        if (t == null) {
            return false;
        }
        return getOrm().delete(t) > 0;
    }

    /**
     * 删除多个
     */
    public boolean delete(Collection<T> collection) {
        if (collection != null && !collection.isEmpty()) {
            int count = collection.size();
            return getOrm().delete(collection) == count;
        }
        return false;
    }

    /**
     * 删除全部
     */
    public void delete() {
        if (mClass == null)
            return;
        // Removes every row of the entity's table.
        getOrm().delete(mClass);

    }

    /**
     * id 查询某个实体
     */
    public T queryByID(String id) {
        if (id == null || id.length() == 0) {
            return null;
        }
        return getOrm().queryById(id, mClass);
    }


    /**
     * id 查询某个实体
     */
    public T queryByID(long id) {
        // Only negative ids are rejected; 0 is passed on to the ORM.
        if (id < 0) {
            return null;
        }
        return getOrm().queryById(id, mClass);
    }

    /**
     * 查询所有数据
     */
    public List<T> queryAll() {
        if (mClass == null)
            return null;
        return getOrm().query(mClass);
    }


    /**
     * 查询某个字段（属性）
     */
    public List<T> getQueryByWhere(String key, String value) {
        // key is pasted into the SQL text while value is bound to the ? placeholder, so key must
        // be a column name.
        return getOrm().query(new QueryBuilder<T>(mClass).where(key + " = ?", new String[]{value}));
    }

    /**
     * 查询条件 where offset count
     */
    public List<T> getQueryByWhere(String key, String value, int offset, int count) {
        // offset rows are skipped and at most count rows returned, e.g. offset 20 with count 10
        // gives the third page of ten.
        return getOrm().query(new QueryBuilder<T>(mClass)
                .where(key + " = ?", new String[]{value}).limit(offset, count));
    }

    /**
     * 参数为 where 后面的条件：如 id = ? 的参数是values
     */
    public List<T> getQueryByWhere(String where, String[] values, int offset, int count) {
        return getOrm().query(new QueryBuilder<T>(mClass).where(where, values).limit(offset, count));
    }

    /**
     * 参数为 where 后面的条件：如 id = ? 的参数是 values
     */
    public List<T> getQueryByWhere(String where, String[] values) {
        return getOrm().query(new QueryBuilder<T>(mClass).where(where, values));
    }

    /**
     * 按条件删除数据
     */
    public boolean deleteByWhere(String key, String value) {

        boolean result = false;
        // True when at least one row matched and was deleted; zero matches give false.
        if (getOrm().delete(new WhereBuilder(mClass).where(key + "=?", new String[]{value})) > 0) {
            result = true;
        }
        return result;
    }

    /**
     * 按条件删除数据,sql where 后面的参数
     */
    public boolean deleteByWhere(String where, String[] values) {

        boolean result = false;
        if (getOrm().delete(new WhereBuilder(mClass).where(where, values)) > 0) {
            result = true;
        }
        return result;
    }


    public Class<T> getTableCls() {
        return mClass;
    }


    /**
     * 获得 in (自定义值)
     */
    public String getWhereInValues(String[] values) {
        // Builds a literal list for SQL IN, wrapping each value in single quotes with inner quotes
        // doubled, e.g. {"a", "b'c"} gives ('a','b''c'). A null element becomes 'null' via
        // String.valueOf, and null or empty input returns an empty string.
        if (values != null && values.length > 0) {
            StringBuilder insb = new StringBuilder();
            for (String value : values) {
                insb.append("'").append(String.valueOf(value).replace("'", "''")).append("'").append(",");
            }
            String in = insb.toString();
            if (in.length() > 0) {
                return "(" + in.substring(0, in.length() - 1) + ")";
            }
        }
        return "";
    }

    public LiteOrm getOrm() {
        if (mLiteOrm == null) {
            mLiteOrm = OrmInstance.share().single();
        }

        return mLiteOrm;
    }

    public SQLiteDatabase getWritableDatabase() {
        return getOrm().getSQLiteHelper().getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return getOrm().getSQLiteHelper().getReadableDatabase();
    }

    /**
     * 简单事务
     */
    public void runInTxNonExclusive(Runnable runnable) {
        SQLiteDatabase db = getWritableDatabase();
        // setTransactionSuccessful is reached only if run() returns normally; endTransaction in
        // finally then commits, or rolls back when the runnable threw, and the exception still
        // propagates.
        db.beginTransactionNonExclusive();
        try {
            runnable.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 复杂事务
     * 调用 callInTxNonExclusive(Callable<V> callable)，使用非互斥的 NonExclusive
     * 事务
     */
    public <V> V callInTxNonExclusive(Callable<V> callable) throws Exception {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransactionNonExclusive();
        try {
            // Same commit-or-rollback rule as runInTxNonExclusive, but the callable's value is
            // returned after the commit and checked exceptions pass through to the caller.
            V result = callable.call();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 复杂事务
     * callable 接口的事务
     * NonExclusive 事务
     * callable 表示任务有返回值的执行
     * true
     * false
     * 需要一个状态来进行判断  成功失败标志
     */
    public boolean callInTxByResult(Callable<Boolean> callable) throws Exception {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransactionNonExclusive();
        try {
            Boolean result = callable.call();
            // A false result leaves the transaction unmarked, so endTransaction rolls it back and
            // false is still returned; a null result throws NullPointerException on unboxing and
            // also rolls back.
            if (result) {
                db.setTransactionSuccessful();
            }
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * One callback for both outcomes: the result with a null throwable on success, or a null
     * result with the throwable on failure.
     */
    public interface TxCallback<T> {
        void txFinished(T v, Throwable throwable);
    }

    /**
     * Schedules callInTxNonExclusive on this Dao through TaskScheduler and returns the scheduled
     * Task; txCallback may be null.
     */
    public <V> Task<V> callInTxNonExclusiveAsync(final Callable<V> callable, final TxCallback<V> txCallback) {
        Task<V> task = new Task<V>() {
            @Override
            public V doInBackground() throws Exception {
                return callInTxNonExclusive(callable);
            }

            @Override
            public void onSuccess(V v) {
                if (txCallback != null) {
                    txCallback.txFinished(v, null);
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                if (txCallback != null) {
                    txCallback.txFinished(null, e);
                }
            }

        };
        TaskScheduler.execute(task);
        return task;
    }

}
