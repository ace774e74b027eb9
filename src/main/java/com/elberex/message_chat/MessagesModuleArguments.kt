/*
 * Holds the messages module's start options: whether contact-us is shown, and the starting tab
 * index.
 */
package com.elberex.message_chat

import com.elberex.modules.ModuleArguments

class MessagesModuleArguments(val isShowContactUs: Boolean? = false,
                              val tabIndex: Int = 0) : ModuleArguments
