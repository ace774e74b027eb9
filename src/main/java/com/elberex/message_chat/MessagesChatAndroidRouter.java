/*
 * Maps the messages module's navigation requests onto screen transitions through BaseRouter's
 * setRoot and forward, passing argument objects to the screens that need them. The messages main
 * screen is set as the root, and every other screen is forwarded to. handleModuleArguments does
 * not navigate: it hands tab and contact-us choices to the messages main screen, and only when
 * that screen is already current.
 */
package com.elberex.message_chat;

import com.elberex.core.data.api.Image;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.screens.FullImageScreen;
import com.elberex.core.screens.FullScreenImageArguments;
import com.elberex.core.screens.cropper_screen.CropperAndroidScreen;
import com.elberex.core.screens.cropper_screen.CropperScreenArguments;
import com.elberex.core.screens.cropper_screen.CropperScreenCallback;
import com.elberex.message_chat.screens.contact_us_write.ContactUsWriteScreen;
import com.elberex.message_chat.screens.main.MessagesArguments;
import com.elberex.message_chat.screens.main.MessagesMainScreen;
import com.elberex.message_chat.screens.news_feed.comments.NewsCommentsAgruments;
import com.elberex.message_chat.screens.news_feed.comments.NewsCommentsScreen;
import com.elberex.message_chat.screens.news_feed.news_edit.NewsEditScreen;
import com.elberex.message_chat.screens.news_feed.news_edit.NewsEditScreenArguments;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

public class MessagesChatAndroidRouter extends BaseRouter{


    public MessagesChatAndroidRouter(Router<Screen> screenRouter) {
        super(screenRouter);
    }

    @Override
    public void startMainScreen() {
        // The module's entry point is the same screen that startAdminScreen opens.
        startAdminScreen();
    }
    /**
     * Переход в модуль "Сообщения"
     */
    public void startAdminScreen() {
        setRoot(MessagesMainScreen.class);
    }
    /**
     * Переход на "Написать нам"
     */
    public void startContactUsWriteScreen() {
        forward(ContactUsWriteScreen.class);
    }
    /**
     * Переход на экран с открытым фото
     */
    public void startFullImageScreen(Image image) {
        FullScreenImageArguments arguments = new FullScreenImageArguments(image);
        forward(FullImageScreen.class, arguments);
    }
    /**
     * Переход на раздел "Новостная лента" с комментариями
     */
    public void startNewsCommetsScreen(int newsId, int channelId, boolean isFocusToInput) {
        NewsCommentsAgruments arguments = new NewsCommentsAgruments(newsId, channelId, isFocusToInput);
        forward(NewsCommentsScreen.class, arguments);
    }
    /**
     * Переход на создание новости в "Новостной ленте"
     */
    public void startEditScreen(int channelId, int newsId) {
        // A channelId of -1 opens the editor with no arguments, so newsId is ignored in that case;
        // any other value passes both ids, e.g. (5, 12) gives NewsEditScreenArguments(5, 12).
        if (channelId != -1) {
            NewsEditScreenArguments arguments = new NewsEditScreenArguments(channelId, newsId);
            forward(NewsEditScreen.class, arguments);
        } else {
            forward(NewsEditScreen.class);
        }
    }

    public void handleModuleArguments(MessagesModuleArguments arguments) {
        // Holds the same value, 1, as MessagesModule.ADMIN_TAB.
        final int adminTab = 1;

        // Trace: tab 1 passes MessagesArguments(showContactUs, 1); another tab with showContactUs
        // true passes MessagesArguments(true, -1); another tab with showContactUs false changes
        // nothing. In every case, a current screen other than MessagesMainScreen is left
        // untouched.
        if (arguments.getTabIndex() == adminTab) {
            Screen currentScreen = getCurrentScreen();
            if (currentScreen instanceof MessagesMainScreen) {
                MessagesArguments args = new MessagesArguments(arguments.isShowContactUs(), adminTab);
                currentScreen.setArguments(args);
            }
        } else if (arguments.isShowContactUs()) {
            Screen currentScreen = getCurrentScreen();
            if (currentScreen instanceof MessagesMainScreen) {
                MessagesArguments args = new MessagesArguments(arguments.isShowContactUs(), -1);
                currentScreen.setArguments(args);
            }
        }
    }
    /**
     * Переход на редактор обрезки фото
     */
    public void startCropperScreen(String imageUrl, CropperScreenCallback listener){
        // The callback is carried to the cropper screen inside its arguments object.
        CropperScreenArguments arguments = new CropperScreenArguments(imageUrl, listener);
        forward(CropperAndroidScreen.class, arguments);
    }
}
