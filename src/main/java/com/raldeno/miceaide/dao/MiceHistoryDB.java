/*
 * Stores MiceHistorybean entries in mice.db through xUtils and reads back at most ten, newest
 * first. A single lazily created instance shares a static DbManager. Saving first deletes rows
 * with the same name, so each name keeps one row. Write errors are swallowed.
 */
package com.raldeno.miceaide.dao;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 历史记录数据库
 */
public class MiceHistoryDB {
    public static final String DB_NAME = "mice.db";
    public static final int VERSION = 1;
    private static MiceHistoryDB historyDB;
    private static DbManager db;

    private MiceHistoryDB() {
        db = x.getDb(new DatabaseOpenHelper(DB_NAME, VERSION).getDaoConfig());
    }

    /**
     * Synchronized so two threads cannot build two instances and reassign the shared manager.
     */
    public synchronized static MiceHistoryDB getIntance() {
        if (historyDB == null) {
            historyDB = new MiceHistoryDB();
        }
        return historyDB;
    }

    public void saveHistory(MiceHistorybean bean) {
        try {
            // Saving "abc" twice leaves one row holding the newer data instead of a duplicate.
            deleteHistroy(bean.getName());
            db.saveOrUpdate(bean);
        } catch (DbException e) {
        }
    }

    public void updateHistory(MiceHistorybean bean) {
        try {
            db.saveOrUpdate(bean);
        } catch (DbException e) {
        }
    }

    public List<MiceHistorybean> loadhistory(String name) {
        List<MiceHistorybean> list = null;
        try {
            if (TextUtils.isEmpty(name)) {
                // orderBy with true sorts by date descending, newest first. A non-empty name
                // matches as a substring, so "ab" finds "cab".
                list = db.selector(MiceHistorybean.class).orderBy("date", true).limit(10).findAll();
            } else {
                list = db.selector(MiceHistorybean.class).where("name", "like", "%" + name + "%").orderBy("date", true).limit(10).findAll();
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        // A failed or empty query still yields an empty list, never null.
        if (list == null) {
            list = new ArrayList<MiceHistorybean>();
        }
        return list;
    }

    public void deleteHistroy() {
        try {
            db.delete(MiceHistorybean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteHistroy(String name) {
        try {
            WhereBuilder whereBuilder = WhereBuilder.b();
            whereBuilder.and("name", "=", name);
            db.delete(MiceHistorybean.class, whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public MiceHistorybean loadhistoryByName(String name) {
        MiceHistorybean bean = null;
        try {
            bean = db.selector(MiceHistorybean.class).where("name", "=", name).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Null when no row has exactly this name or the query failed.
        return bean;
    }

}
