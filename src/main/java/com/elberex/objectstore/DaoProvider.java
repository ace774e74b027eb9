package com.elberex.objectstore;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * Source of ORMLite DAOs for the tables of one database.
 */
public interface DaoProvider {

    <D extends Dao<T, ?>, T> D getDaoForClass(Class<T> clazz) throws SQLException;
}
