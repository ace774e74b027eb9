/*
 * Renders one admin-channel message row. Its HTML text goes through the deep-link handler and its
 * send time is shown as HH:mm. Tapping the text asks the presenter to offer copying it.
 */
package com.elberex.message_chat.screens.admin_channel;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.message_chat.R;
import com.elberex.message_chat.data.admin_channel.AdminChannelBean;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AdminChannelMessageHolder extends ScreenViewHolder<Object, AdminChannelPresenter> {
    private final TextView messageText;
    private final TextView messageTime;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final DeepLinkHandler deepLinkHandler;

    AdminChannelMessageHolder(View itemView, AdminChannelPresenter presenter, DeepLinkHandler deepLinkHandler) {
        super(itemView, presenter);
        messageText = itemView.findViewById(R.id.messageText);
        messageTime = itemView.findViewById(R.id.messageTime);
        this.deepLinkHandler = deepLinkHandler;
        // Passes the text as currently displayed, after HTML rendering, not the raw bean text.
        messageText.setOnClickListener(v -> getPresenter().onMessageClick(messageText.getText().toString()));
    }

    @Override
    public void refreshState(Object item) {
        AdminChannelBean bean = (AdminChannelBean) item;
        deepLinkHandler.handle(messageText, Html.fromHtml(bean.getText()), () -> null);
        // getSendDate is in seconds while format takes milliseconds, hence the multiplication.
        messageTime.setText(dateFormat.format(bean.getSendDate() * 1000L));
    }
}
