package com.elberex.authorization.screens.update

import com.elberex.authorization.beans.UpdateApkBean
import com.elberex.screens.ScreenArguments

/**
 * The version the update screen offers to download.
 */
class UpdateArguments(val updateApkBean: UpdateApkBean) : ScreenArguments
