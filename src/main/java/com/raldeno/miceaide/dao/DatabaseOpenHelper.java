/*
 * Builds an xUtils database config from a name and version once, in the constructor, and
 * getDaoConfig hands out that same object on every call.
 */
package com.raldeno.miceaide.dao;

import org.xutils.DbManager;

/**
 * 数据库配置
 */
public class DatabaseOpenHelper {
    private DbManager.DaoConfig daoConfig;

    public DatabaseOpenHelper(String dbName, int version) {
        daoConfig = new DbManager.DaoConfig()
                .setDbName(dbName)
                .setDbVersion(version);
    }

    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }
}
