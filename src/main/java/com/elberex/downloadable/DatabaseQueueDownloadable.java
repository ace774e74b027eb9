/*
 * Stores a queue entry as a database row through ORMLite. It copies id, url, size and order from a
 * Downloadable, keys the row by a Key built from the downloadable and order, and stores the
 * original object and its children as serialized values. The class name is kept so
 * getDownloadableClass can load the class again. Wrapping an entry that is already a
 * DatabaseQueueDownloadable reuses its processed children and original object instead of copying
 * them again.
 */
package com.elberex.downloadable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable
public class DatabaseQueueDownloadable implements QueueDownloadable {

    @DatabaseField
    protected int id;

    @DatabaseField
    protected String url;

    @DatabaseField
    protected long size;

    @DatabaseField
    protected int order;

    /**
     * Child downloadables, each wrapped as a DatabaseQueueDownloadable with order 0, stored as one
     * serialized blob.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected ArrayList<Downloadable> content;

    /**
     * Primary key of the row, written to the database through KeyPersister.
     */
    @DatabaseField(id = true, persisterClass = KeyPersister.class)
    protected Key key;

    /**
     * Fully qualified class name of the original downloadable, used by getDownloadableClass.
     */
    @DatabaseField
    protected String classname;

    /**
     * The first non-wrapper object, stored serialized so its behavior, such as
     * neededForSizeCalculation, is still available after loading.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected Downloadable originalDownloadable;

    /**
     * No-argument constructor that ORMLite uses to build rows read from the database.
     */
    public DatabaseQueueDownloadable()
    {
    }

    /**
     * Key and order come from the argument; for example, order 2 gives a key with order 2 and
     * getOrder 2.
     */
    public DatabaseQueueDownloadable(Downloadable downloadable, int order)
    {
        this.order = order;
        this.key = Key.of(downloadable, order);
        this.id = downloadable.getId();
        this.url = downloadable.getUrl();
        this.size = downloadable.getSize();
        // Re-wrapping an entry takes its class name from the first real class rather than this
        // wrapper, so the class name points at the real type.
        if (downloadable instanceof DatabaseQueueDownloadable) {
            // Content is read from the wrapped entry, whose inner content is already processed.
            content = ((DatabaseQueueDownloadable) downloadable).getInnerContent(); //already processed object when Downloadable is already QueueDownloadable
            // so we need to save our instanceClass and originalDownloadable links to original object
            DatabaseQueueDownloadable queueDownloadable = (DatabaseQueueDownloadable) downloadable;
            classname = queueDownloadable.getDownloadableClass().getName();
            originalDownloadable = queueDownloadable.originalDownloadable;
        }else if (downloadable instanceof Serializable) { // initiating inner_content from Outside
            this.content =  deepCopy(downloadable.getInnerContent());
            classname = downloadable.getClass().getName();
            originalDownloadable = downloadable;
        }else {
            throw new IllegalArgumentException("Downloadable should be serializable");
        }
    }

    @Override
    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    @Override
    public ArrayList<Downloadable> getInnerContent() {
        return content;
    }

    @Override
    public boolean neededForSizeCalculation() {
        // Delegates to the original object; a row without one throws a NullPointerException here.
        return originalDownloadable.neededForSizeCalculation();
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public Downloadable getOriginalDownloadable() {
        return originalDownloadable;
    }

    /**
     *  need to create new Downloadables in ArrayList with original Context. Used for saving inner content before saving
     *  to database
     */
    private ArrayList<Downloadable> deepCopy(List<Downloadable> innerContent) {
        // Wraps each child through this same constructor, so nested content is copied all the way
        // down. Any non-serializable child makes the whole construction fail.
        ArrayList<Downloadable> copy = new ArrayList<>();
        if (innerContent != null) {
            for (Downloadable downloadable :  innerContent ) {
                copy.add(new DatabaseQueueDownloadable(downloadable, 0));
            }
        }
        return copy;
    }

    @Override
    public Class<? extends Downloadable> getDownloadableClass() {
        try {
            // Loads the class by its stored name. If loading fails, the stack trace is printed and
            // null is returned.
            return (Class<? extends Downloadable>) Class.forName(classname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DatabaseQueueDownloadable that = (DatabaseQueueDownloadable) o;

        // Equality uses id, size, url and class name only. Order, key and content are ignored, so
        // the same item at two positions compares equal.
        if (id != that.id) return false;
        if (size != that.size) return false;

        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return classname != null ? classname.equals(that.classname) : that.classname == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal entries get equal hashes.
        int result = id;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (int) (size ^ (size >>> 32));
        result = 31 * result + (classname != null ? classname.hashCode() : 0);
        return result;
    }
}
