package com.elberex.common.modules

import com.elberex.modules.ModuleArguments

/**
 * The access code module's start: the attempts left and, with none left, the seconds until a code
 * may be entered again, as the server's access-code error gives them.
 */
class AccessModuleArguments(val attempts: Int, val expiresIn: Int) : ModuleArguments
