/*
 * A drawer header entry that looks up the current user in storage on every getUser call rather
 * than caching it, so each rebind shows whatever user is stored then.
 */
package com.elberex.view.menu;

import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserStorage;
import com.elberex.screens.android.app.activity.container.Header;

public class DrawerHeader extends Header {

    private final UserStorage userStorage;

    public DrawerHeader(final UserStorage userStorage) {
        this.userStorage = userStorage;
    }

    public User getUser() {
        return this.userStorage.getUser();
    }

    @Override
    public long getId() {
        // The id is a constant, so every DrawerHeader instance reports the same id 1.
        return 1;
    }

    @Override
    public int getViewType() {
        return 37;
    }

}
