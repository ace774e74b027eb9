/*
 * An ORMLite open helper that a subclass finishes by naming its entity classes and that hands out
 * its DAOs through the DaoProvider interface, so callers rely only on that interface and not on
 * the helper.
 */
package com.elberex.objectstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * SQLite database holding the tables a subclass lists in getTables. Tables are created with the
 * database; a raised version drops every listed table and creates it again, so stored rows are lost.
 */
public abstract class AndroidDaoProvider extends OrmLiteSqliteOpenHelper implements DaoProvider {

    public AndroidDaoProvider(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    /**
     * Read again on each create and upgrade; a class left out of this array is neither created nor
     * dropped.
     */
    protected abstract Class<?>[] getTables();

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : getTables()) {
                // createTableIfNotExists skips a table that is already present instead of failing
                // on it.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // The open-helper callbacks cannot throw the checked SQLException, so it is wrapped in
            // an unchecked exception.
            throw new IllegalStateException("Can't create tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : getTables()) {
                // The true flag ignores drop errors, so a table that was never created, such as
                // one newly added to getTables, does not stop the upgrade.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Can't drop tables", e);
        }
        // Recreating goes through onCreate, so a new install and an upgrade build the same tables.
        onCreate(database, connectionSource);
    }

    @Override
    public <D extends Dao<T, ?>, T> D getDaoForClass(Class<T> clazz) throws SQLException {
        // The DAO type D is picked by the caller's assignment and is not checked here.
        return getDao(clazz);
    }
}
