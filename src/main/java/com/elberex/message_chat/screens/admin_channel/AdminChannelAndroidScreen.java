/*
 * Joins the admin channel presenter, Android view and interactor into one Screen. As an
 * IsNewOwner, it hands the unread listener to the presenter, which reports zero counts through it
 * after every load.
 */
package com.elberex.message_chat.screens.admin_channel;

import com.elberex.core.screens.IsNewListener;
import com.elberex.core.screens.IsNewOwner;
import com.elberex.message_chat.MessagesChatAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;

import javax.inject.Inject;

public class AdminChannelAndroidScreen extends Screen<MessagesChatAndroidRouter, AdminChannelPresenter, AdminChannelAndroidView, AdminChannelInteractor, ScreenArguments> implements IsNewOwner {
    @Inject
    public AdminChannelAndroidScreen(AdminChannelPresenter presenter,
                                     AdminChannelAndroidView screenView,
                                     AdminChannelInteractor interactor) {
        super(presenter, screenView, interactor);
    }

    @Override
    public void setIsNewListener(IsNewListener isNewListener) {
        presenter.setIsNewListener(isNewListener);
    }

}
