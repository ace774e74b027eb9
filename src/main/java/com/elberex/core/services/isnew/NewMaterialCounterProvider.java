package com.elberex.core.services.isnew;

/**
 * The number of new items of one module, shown as its badge in the drawer.
 */
public class NewMaterialCounterProvider {

    /**
     * Volatile, so a count set on one thread is seen by a later get on another.
     */
    private volatile int count;

    public int get() {
        return count;
    }

    public void set(int count) {
        this.count = count;
    }
}
