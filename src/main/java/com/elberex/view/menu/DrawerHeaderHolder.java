/*
 * Holds the drawer's user header row. The constructor caches the name and avatar views and wires
 * row clicks to the listener, and bind fills them from the header's current user.
 */
package com.elberex.view.menu;

import android.view.View;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.Image;
import com.elberex.core.data.user.User;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.container.holders.MenuHolder;

public class DrawerHeaderHolder extends MenuHolder<DrawerHeader> {

    private final TextView name;
    private final ElberexImageView avatar;

    public DrawerHeaderHolder(final View view, final ContainerActivity.OnItemClickListener listener) {
        super(view);
        name = view.findViewById(R.id.name);
        avatar = view.findViewById(R.id.avatar);
        // The position is read when the click happens, not at construction, so it stays correct
        // after the holder is rebound to another row.
        view.setOnClickListener(v -> listener.onItemClick(getAdapterPosition()));
    }

    @Override
    public void bind(final DrawerHeader header) {
        final User user = header.getUser();
        // Shows the last name before the first name, joined by one space, for example "Smith
        // John".
        name.setText(String.format("%s %s", user.getLastName(), user.getFirstName()));
        // The user and its avatar must both be non-null here, or bind throws a
        // NullPointerException.
        final String url = user.getAvatar().url;
        avatar.setImage(new Image(new ApiFile(url, -1L)));
    }

}
