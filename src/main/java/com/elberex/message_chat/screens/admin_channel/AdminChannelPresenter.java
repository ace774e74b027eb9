/*
 * Drives the admin channel screen. On show it registers for app events, loads messages and clears
 * unread markers; on hide it unregisters and clears them again. A load fetches on the io scheduler
 * and falls back to the local list on error. It then reverses the list so the newest message sits
 * at index 0 and hands it to the view. While shown, pushed messages for this module are inserted
 * at index 0, and a completed sync reloads everything.
 */
package com.elberex.message_chat.screens.admin_channel;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.screens.IsNewListener;
import com.elberex.core.services.ModuleAvailabilityProvider;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.message_chat.MessagesChatAndroidRouter;
import com.elberex.message_chat.data.MessagesEvents;
import com.elberex.message_chat.data.admin_channel.AdminChannelBean;
import com.elberex.message_chat.service.NewMessage;
import com.elberex.message_chat.sync.NotificationAdminChannel;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.list.ListPresenter;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class AdminChannelPresenter extends ListPresenter<MessagesChatAndroidRouter, AdminChannelAndroidView, AdminChannelInteractor, ScreenArguments> implements AppEventListener {
    private static final int ADMIN_CHANNEL_MODULE_ID = 43792;
    private final Scheduler mainThread;
    /**
     * Newest-first after each load. onEvent relies on this by comparing a new message with the
     * item at index 0.
     */
    private final List<Object> messages = new ArrayList<>();
    private final AnalyticTracker tracker;
    private IsNewListener isNewListener;
    private final AppEventBus appEventBus;
    private ModuleAvailabilityProvider provider;
    private final NotificationAdminChannel adminNotificationChanel;

    @Inject
    public AdminChannelPresenter(AnalyticTracker tracker,
                                 @MainThread Scheduler mainThread,
                                 AppEventBus appEventBus,
                                 ModuleAvailabilityProvider provider,
                                 NotificationAdminChannel adminNotificationChanel) {
        this.mainThread = mainThread;
        this.tracker = tracker;
        this.appEventBus = appEventBus;
        this.provider = provider;
        this.adminNotificationChanel = adminNotificationChanel;
    }

    public void onSyncClick() {
        addDisposable(getInteractor().getMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .doOnSubscribe(disposable -> getView().fadeInProgress())
                .doFinally(() -> getView().fadeOutProgress())
                .subscribe((messages, throwable) -> {
                    // Cleared in both branches, so a failed fetch shows only what is stored
                    // locally.
                    this.messages.clear();
                    if (throwable != null) {
                        getView().showToastInternetError();
                        this.messages.addAll(getInteractor().getMessagesLocal());
                    } else {
                        this.messages.addAll(messages);
                        for (Object item : this.messages) {
                            if (item instanceof AdminChannelBean) {
                                AdminChannelBean bean = (AdminChannelBean) item;
                                // Only beans still flagged as new (isNew 1) get their notification
                                // cleared by id.
                                if (bean.isNew() == 1) {
                                    adminNotificationChanel.clear(bean.getId());
                                }
                            }
                        }
                    }
                    // Both calls pass zero counts after every load, success or failure, before the
                    // app-wide IsNewChanged event for this module id is fired.
                    if (isNewListener != null) {
                        isNewListener.isNewChanged(0, 0);
                        isNewListener.isNewChanged(2, 0);
                    }
                    appEventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(ADMIN_CHANNEL_MODULE_ID));
                    // Turns the oldest-first list with headers before each day into newest-first
                    // with headers after their messages, e.g. [D1, a, b, D2, c] becomes [c, D2, b,
                    // a, D1].
                    Collections.reverse(this.messages);
                    getView().setMessageList(this.messages);
                    getView().scrollDown();
                }));
    }

    public void onMessageClick(String text) {
        getView().showCopyAlert(text);
    }

    @Override
    public void showed() {
        super.showed();
        // Registered only while shown, since hided removes it, so pushes and sync results arriving
        // while hidden are not handled here.
        appEventBus.addListener(this);
        tracker.sendAction("messages_notifications_view_btn");
        getView().hideKeyboard();
        appEventBus.fireEventOnUiThread(new MessagesEvents.OpenNotificationAdminChannel());
        onSyncClick();
        getInteractor().clearIsNew();
    }

    @Override
    public void hided() {
        super.hided();
        appEventBus.removeListener(this);
        getInteractor().clearIsNew();
    }

    public void setIsNewListener(IsNewListener isNewListener) {
        this.isNewListener = isNewListener;
    }

    @Override
    public void onEvent(AppEvent event) {
        // Events are ignored entirely when the module with this id is unavailable.
        if (provider.isModuleAvailable(ADMIN_CHANNEL_MODULE_ID)) {
            if (event instanceof NewMessage) {
                NewMessage message = (NewMessage) event;
                if (message.getModuleId() == ADMIN_CHANNEL_MODULE_ID) {
                    AdminChannelBean bean = message.getBean();
                    getInteractor().saveAsRead(bean.getId());
                    // The header goes in at index 0 first and the bean on top of it, so the header
                    // ends up after its day's messages, matching the reversed list.
                    if(needAddDate(bean.getSendDate())){
                        messages.add(0, getInteractor().getFormatDate(bean));
                        getView().notifyInserted();
                    }
                    messages.add(0, bean);
                    getView().notifyInserted();
                    // Returning skips the SyncDone check for an event already handled.
                    return;
                }
            }
            if (event instanceof CoreEvents.SyncDone) {
                onSyncClick();
            }
        }
    }

    private boolean needAddDate(long currentBeanDate) {
        if(messages.size()>0){
            Object firstItem=messages.get(0);
            // A header is needed when the list is empty, when index 0 is not a message, or when
            // the day indexes differ. For example, send dates 90000 and 172799 both give day 1, so
            // no header is added.
            return !(firstItem instanceof AdminChannelBean) || formattedDate(((AdminChannelBean) firstItem).getSendDate()) != formattedDate(currentBeanDate);
        }
        return true;
    }

    /**
     * Returns the whole-day index, epoch seconds divided by DAY, so two dates on the same day
     * compare equal.
     */
    private long formattedDate(long date){
        return date /AdminChannelInteractor.DAY;
    }
}
