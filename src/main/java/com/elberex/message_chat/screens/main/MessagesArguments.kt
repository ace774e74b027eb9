/*
 * Carries the flags that open the messages pager screen.
 */
package com.elberex.message_chat.screens.main

import com.elberex.screens.ScreenArguments

class MessagesArguments(val isShowContactUs: Boolean, val currentTab: Int) : ScreenArguments
