/*
 * Identifies a downloadable by its concrete class and id, plus its queue position; order is -1
 * where no position is given.
 */
package com.elberex.downloadable;

public class Key {

    public final Class<? extends Downloadable> dataClass;
    public final int id;
    public final int order;

    public static Key of(Class<? extends Downloadable> dataClass, int id, int order) {
        return new Key(dataClass, id, order);
    }

    public static Key of(String dataClassName, int id, int order) {
        try {
            // If the name does not resolve, the exception is printed and null is returned, so
            // callers must handle a null key.
            Class dataClass = Class.forName(dataClassName);
            return new Key(dataClass, id, order);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Key of(Class<? extends Downloadable> dataClass, int id) {
        return new Key(dataClass, id, -1);
    }

    public static Key of(Downloadable data) {
        return of(data, -1);
    }

    public static Key of(Downloadable data, int order) {
        // Queue wrappers report the class of the item they wrap, so a wrapper and its original
        // produce the same class; if that class cannot be resolved, no key is made.
        Class dataClass = data instanceof QueueDownloadable ? ((QueueDownloadable) data).getDownloadableClass() : data.getClass();
        if (dataClass == null) {
            return null;
        }
        return new Key(dataClass, data.getId(), order);
    }

    private Key(Class<? extends Downloadable> dataClass, int id, int order) {
        this.dataClass = dataClass;
        this.id = id;
        this.order = order;
    }

    /**
     * Matches the same item at any queue position, e.g. (Foo, 7, 0) and (Foo, 7, 3) match.
     */
    public boolean equalsIgnoreOrder(Key r) {
        return ((dataClass.equals(r.dataClass)) && id == r.id);
    }

}
