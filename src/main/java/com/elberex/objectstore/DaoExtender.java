/*
 * Wraps an ORMLite Dao for one entity class with methods that write, read, sort and delete rows.
 * The Dao is obtained once in the constructor from a DaoProvider and is shared by every method.
 * Most methods catch SQLException, print it, and return null, an empty list or nothing. Reads come
 * in three shapes: plain values; RxJava Observable or Single values built from getObject or
 * getList; and a lazy Observable that streams rows through a closeable iterator. Apart from the
 * constructor, only deleteAll lets SQLException reach the caller.
 */
package com.elberex.objectstore;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class DaoExtender<ID, DATA> {
    /**
     * Set once at construction; subclasses use it directly or through getDao.
     */
    protected final Dao<DATA,ID> dao;

    public DaoExtender(DaoProvider dbHelper, Class<DATA> tClass) throws SQLException {
        this.dao = dbHelper.getDaoForClass(tClass);
    }

    /**
     * createOrUpdate inserts the object when no row has its id and updates that row otherwise. A
     * null argument is ignored, and a failure is only printed, so the caller is not told whether
     * the write happened.
     */
    public void addObject(final DATA data){
        if(data == null)
            return;
        try {
            dao.createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes every element inside one callBatchTasks batch. Each element's exception is caught
     * inside the loop, so a failing row is printed and skipped while the remaining rows are still
     * written. A null or empty collection returns before touching the database.
     */
    public void addList(final Collection<DATA> list){
        if(list == null || list.size() == 0)
            return;
        try {
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    for(DATA data : list) {
                        try {
                            dao.createOrUpdate(data);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DATA getObject(final ID id){
        try {
            // Returns null both when no row has this id and when the query fails, so callers
            // cannot tell these two cases apart.
            return dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Observable<DATA> getObservable(final ID id) {
        // The lookup runs at call time, not on subscription. A null result becomes an error
        // Observable carrying IllegalArgumentException with the id in its message.
        DATA object = getObject(id);

        if (object == null) {
            return Observable.error(new IllegalArgumentException("No such id: " + id));
        }

        return Observable.just(object);
    }

    /** Делает полную выборку всей таблицы и помещает ее в Обсервабл. */
    @Deprecated
    public Observable<List<DATA>> getObservable() {
        // getList runs as soon as this method is called, so the whole table is loaded even if
        // nothing subscribes.
        return Observable.just(getList());
    }

    public Observable<DATA> getIterableObservable() {
        return Observable.create(new ObservableOnSubscribe<DATA>() {
            @Override
            public void subscribe(ObservableEmitter<DATA> emitter) throws Exception {
                // Each subscription opens its own iterator. Try-with-resources closes it on
                // completion, disposal or error, which releases the query results it holds.
                try (CloseableIterator<DATA> iterator = dao.closeableIterator()) {
                    // After disposal the loop stops advancing the iterator, so no further rows
                    // are read.
                    while (!emitter.isDisposed() && iterator.hasNext()) {
                        // Disposal can happen between hasNext and next, so the state is checked
                        // again before emitting.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(iterator.next());
                        }
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    // Query or iteration errors reach the subscriber only while it is still
                    // attached; after disposal they are dropped.
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }
                }
            }
        });
    }

    public Single<DATA> getSingle(final ID id) {
        // Same eager lookup as getObservable(id), with a missing id turned into an error Single.
        DATA object = getObject(id);

        if (object == null) {
            return Single.error(new IllegalArgumentException("No such id: " + id));
        }

        return Single.just(object);
    }

    public Single<List<DATA>> getSingle() {
        // Unlike getObservable(), the full-table query is deferred until subscription and runs
        // again for each subscriber. A failed query still succeeds here with an empty list,
        // because getList swallows the exception.
        return Single.create(emitter -> emitter.onSuccess(getList()));
    }

    public List<DATA> getList() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public ArrayList<DATA> getSortedList(final String columnName, final boolean asc){
        try {
            QueryBuilder<DATA,ID> queryBuilder = dao.queryBuilder();
            // Orders by the named column, ascending when asc is true. Any SQLException yields a
            // new empty list.
            queryBuilder.orderBy(columnName,asc);
            return (ArrayList<DATA>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public void deleteObject(ID id) {
        try {
            // Deleting an id that has no row changes nothing; failures are only printed.
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    protected Dao<DATA,ID> getDao() {
        return this.dao;
    }

    public void deleteAll() throws SQLException {
        // The DeleteBuilder has no where clause, so the prepared statement removes every row of
        // the table.
        dao.delete(dao.deleteBuilder().prepare());
    }

}
