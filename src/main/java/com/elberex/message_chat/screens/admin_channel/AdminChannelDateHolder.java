/*
 * Binds a date header row: the item is a day string from the interactor, shown via toString in the
 * message2 text view.
 */
package com.elberex.message_chat.screens.admin_channel;

import android.view.View;
import android.widget.TextView;

import com.elberex.message_chat.R;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

public class AdminChannelDateHolder extends ScreenViewHolder<Object, AdminChannelPresenter> {
    public TextView message;

    AdminChannelDateHolder(View itemView, AdminChannelPresenter presenter) {
        super(itemView, presenter);
        message = itemView.findViewById(R.id.message2);
    }

    @Override
    public void refreshState(Object item) {
        message.setText(item.toString());
    }
}
