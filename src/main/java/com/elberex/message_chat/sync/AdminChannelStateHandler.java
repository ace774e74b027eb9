/*
 * Plugs admin-channel messages into the BaseStateHandler synchronization machine that
 * AdminChannelSyncService drives. Only the receive side does work: receiveAllData and
 * receiveUpdates both fetch the complete list through getAllMessage and pass it to handleData. The
 * send, error and payload hooks return null, and onCancel does nothing. handleData may raise one
 * system notification, then fires IsNewChanged on the UI thread, then replaces the stored
 * messages.
 */
package com.elberex.message_chat.sync;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.RequestException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.links.ElberexUri;
import com.elberex.core.services.synchronization.fsm.BaseStateHandler;
import com.elberex.message_chat.service.admin_channel.AdminChannelDto;
import com.elberex.message_chat.service.admin_channel.AdminChannelMessagesDto;

import java.util.List;

import javax.inject.Inject;

public class AdminChannelStateHandler extends BaseStateHandler<Object> {

    private final AppEventBus appEventBus;
    private final AdminChannelSyncStorage storage;
    private final AdminChannelSyncRetrofitApiInterface api;
    private final NotificationAdminChannel notificationAdminChannel;
    private final ConfigurationManager configurationManager;

    @Inject
    public AdminChannelStateHandler(AppEventBus appEventBus,
                        AdminChannelSyncStorage storage,
                        AdminChannelSyncRetrofitApiInterface api,
                        NotificationAdminChannel notificationAdminChannel,
                        ConfigurationManager configurationManager) {
        super(appEventBus);
        this.appEventBus = appEventBus;
        this.storage = storage;
        this.api = api;
        this.notificationAdminChannel = notificationAdminChannel;
        this.configurationManager = configurationManager;
    }

    @Override
    protected boolean isLocalDataInvalidOrEmpty(Object remoteData) {
        return true;
    }

    @Override
    protected Object receiveAllData(Object localDataObject) throws MaintenanceException, UpdateException, RequestException {
        // The value the base class's callAsyncAndWaitCompletion returns for the getAllMessage Call
        // is cast to AdminChannelMessagesDto. The checked exceptions it declares are not caught
        // here and leave this method.
        AdminChannelMessagesDto response = (AdminChannelMessagesDto) callAsyncAndWaitCompletion(api.getAllMessage());
        handleData(response.getMessages());
        return null;
    }

    @Override
    protected Object handleSendErrors(Object remoteDataObject) {
        return null;
    }

    @Override
    protected Object handleReceiveErrors(Object remoteDataObject) {
        return null;
    }

    @Override
    protected Object createPayloadWithSendException(Object remoteDataObject, Exception sendException) {
        return null;
    }

    @Override
    protected Object createPayloadWithReceiveException(Object remoteDataObject, Exception receiveException) {
        return null;
    }

    @Override
    protected Object sendData(Object localDataObject) {
        return null;
    }

    @Override
    protected Object receiveUpdates(Object localDataObject) throws MaintenanceException, UpdateException, RequestException {
        // Same full fetch as receiveAllData, because the api interface offers only getAllMessage.
        // Every update pass therefore reloads and rewrites the whole list.
        AdminChannelMessagesDto response = (AdminChannelMessagesDto) callAsyncAndWaitCompletion(api.getAllMessage());
        handleData(response.getMessages());
        return null;
    }

    @Override
    public Object createPayload(){
        return null;
    }

    @Override
    public void onCancel() {

    }

    private void handleData(List<AdminChannelDto> response){
        // The setting is cast to String and parsed with Boolean.valueOf. A missing value, or
        // anything other than "true" in any letter case, leaves the notification branch enabled.
        if (!Boolean.valueOf((String) configurationManager.getSettings().get("notification_type"))){
            // Scans from the end and stops at the first message whose isNew() is 1, so at most one
            // notification appears per pass. For flags [1, 0, 1] only index 2 is announced; an
            // empty list announces none.
            for (int i = response.size()-1; i>=0; i--){
                AdminChannelDto adminChannelDto = response.get(i);
                if (adminChannelDto.isNew() == 1){
                    ElberexUri uri = new ElberexUri("messages");
                    notificationAdminChannel.showNotificationAdminChannel(-19943112, uri.toString(), adminChannelDto.getId(), adminChannelDto.getTitle(), adminChannelDto.getText(), null);
                    break;
                }
            }
        }
        // The event and the save run whether or not a notification was shown, so an empty list
        // still fires the event and clears the stored messages.
        appEventBus.fireEventOnUiThread(new CoreEvents.IsNewChanged(43792));
        storage.saveData(response);
    }
}
