package com.elberex.router;

/**
 * One item in the router history, with an optional mark to go back to and an optional nested
 * router. Entries compare by identity, so two entries for the same item stay distinct.
 */
public class StackEntry<T> {

    private final T item;
    private String mark;
    private Router<T> router;

    public StackEntry(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public Router<T> getRouter() {
        return router;
    }

    public void setRouter(Router<T> router) {
        this.router = router;
    }
}
