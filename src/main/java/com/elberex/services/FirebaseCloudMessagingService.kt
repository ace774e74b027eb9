/*
 * Handles Firebase push messages and token refreshes, with dependencies taken from the app
 * assembly, mostly in onCreate, before any callback uses them. For a logged-in user, the data
 * map's type picks a branch that shows an admin-channel notification with a built link. Message
 * pushes and reminders deeplinks also store an AdminChannelBean, post a NewMessage event on the UI
 * thread and set the app icon badge from the provider's unread count. Each new token is saved
 * locally and sent to the server only once an access token exists.
 */
package com.elberex.services

import com.elberex.core.app.BaseApp
import com.elberex.core.data.user.UserStorage
import com.elberex.core.events.AppEventBus
import com.elberex.core.screens.profile.ProfileModuleArguments
import com.elberex.core.services.AppIconBadgeManager
import com.elberex.core.services.ElberexApiService
import com.elberex.core.services.auth.AuthStorage
import com.elberex.core.services.links.ElberexUri
import com.elberex.message_chat.data.admin_channel.AdminChannelBean
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider
import com.elberex.message_chat.service.NewMessage
import com.elberex.message_chat.sync.NotificationAdminChannel
import com.elberex.modules.ElberexLinkParser
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FirebaseCloudMessagingService: FirebaseMessagingService() {

    /**
     * Values of the data map's type key; any other type matches no branch and is ignored.
     */
    companion object {
        const val TYPE_OPEN_QUESTION = "evaluation_test_checked"
        const val TYPE_MESSAGE = "message"
        const val TYPE_DEEPLINK = "deeplink"
        const val TYPE_PROFILE = "personal_data_status_change"
    }

    private lateinit var elberexService : ElberexApiService
    private lateinit var counterManager : AppIconBadgeManager
    /**
     * Resolved at construction rather than in onCreate, unlike the other dependencies.
     */
    private val userStorage : UserStorage = BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)
    private lateinit var authStorage : AuthStorage
    private lateinit var adminChannelProvider: AdminChannelProvider
    private lateinit var adminChannelNotification: NotificationAdminChannel
    private lateinit var appEventBus: AppEventBus

    override fun onCreate() {
        elberexService = BaseApp.getApplication().assembly
            .getInstance(ElberexApiService::class.java)
        counterManager = BaseApp.getApplication().assembly
            .getInstance(AppIconBadgeManager::class.java)
        authStorage = BaseApp.getApplication().assembly
            .getInstance(AuthStorage::class.java)
        adminChannelProvider = BaseApp.getApplication().assembly
            .getInstance(AdminChannelProvider::class.java)
        adminChannelNotification = BaseApp.getApplication().assembly
            .getInstance(NotificationAdminChannel::class.java)
        appEventBus  = BaseApp.getApplication().appEventBus

    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Messages for a logged-out user are dropped before the data map is read.
        if (!userStorage.isLoggedIn) return
        message.data?.let {
            // A missing or non-numeric type_id becomes null, and every branch returns early on
            // null.
            val typeId = it["type_id"]?.toIntOrNull()
            val type = it["type"]
            val title = it["title"]
            val body = it["body"]
            val deepLink = it["deeplink"]

            when (type) {

                TYPE_PROFILE -> {
                    if (typeId == null) return
                    val link = ElberexUri("profile")
                    // The profile link gets a parameter named after this type, holding the value
                    // of the DATA profile tab.
                    link.addParam(TYPE_PROFILE, ProfileModuleArguments.ProfileTab.DATA.value.toString())
                    adminChannelNotification.showNotificationAdminChannel(
                        -19943112,
                        link.toString(),
                        typeId,
                        title,
                        body,
                        null
                    )
                }
                TYPE_DEEPLINK -> {
                    if (typeId == null) return
                    // typeId fills the first argument here, and the raw deeplink is passed both as
                    // the link and as the last argument.
                    adminChannelNotification.showNotificationAdminChannel(
                        typeId,
                        deepLink,
                        typeId,
                        title,
                        body,
                        deepLink
                    )
                    // Only deeplinks whose parsed host is reminders are also recorded as
                    // admin-channel messages.
                    if (isDeeplinkToMessages(deepLink)) {
                        // sentTime is in epoch milliseconds, so dividing by 1000 gives seconds,
                        // e.g. 1700000000123 becomes 1700000000; a null body is stored as an empty
                        // string.
                        val channel = AdminChannelBean(
                            typeId,
                            body ?: "",
                            message.sentTime / 1000
                        )
                        adminChannelProvider.addObject(channel)
                        appEventBus.fireEventOnUiThread(NewMessage(43792, channel))
                        // The badge is set from the provider's unread count only after the new
                        // bean has been added.
                        counterManager.setCount(adminChannelProvider.getUnreadCount())
                    }
                }
                TYPE_OPEN_QUESTION -> {
                    if (typeId == null) return
                    val link = ElberexUri("tests")
                    // The test link carries typeId as its testId parameter.
                    link.addParam("testId", typeId.toString())
                    adminChannelNotification.showNotificationAdminChannel(
                        typeId,
                        link.toString(),
                        typeId,
                        title,
                        body,
                        null
                    )
                }
                TYPE_MESSAGE -> {
                    if (typeId == null) return
                    adminChannelNotification.showNotificationAdminChannel(
                        -19943112,
                        ElberexUri("messages").toString(),
                        typeId,
                        title,
                        body,
                        null
                    )
                    // Unlike the deeplink branch, every message push is stored, followed by the
                    // same event and badge steps.
                    val channel = AdminChannelBean(
                        typeId,
                        body ?: "",
                        message.sentTime / 1000
                    )
                    adminChannelProvider.addObject(channel)
                    appEventBus.fireEventOnUiThread(NewMessage(43792, channel))
                    counterManager.setCount(adminChannelProvider.getUnreadCount())
                }
            }
        }

    }

    private fun isDeeplinkToMessages(deeplink: String?): Boolean {
        // A null deeplink is handed to the parser as is, and the result is true only when the
        // parsed host equals reminders.
        val parser = ElberexLinkParser(deeplink)
        return parser.getHost() == "reminders"
    }


    override fun onNewToken(token: String) {
        authStorage.firebaseAccessToken = token
        // The token is saved before this check, so a refresh while no access token exists is kept
        // locally but not sent.
        if (authStorage.accessToken.isNullOrEmpty()) return
        elberexService.sendToken(token)

    }
}
