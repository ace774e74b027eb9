package com.elberex.core.services.reminder;

/**
 * What a reminder shows and opens: the item's title and the in-app link to it.
 */
public class ReminderParams {

    private final String title;
    private final String url;

    /**
     * Both values are stored as given; nothing here checks them for null.
     */
    public ReminderParams(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
