/*
 * Builds a localized support text for a contact-us message. get() fills a string resource's
 * placeholders with the app version, company id, Android release with API level, device name and
 * user login. If the package info cannot be read, it returns an empty string.
 */
package com.elberex.message_chat.data

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.CompanyId
import com.elberex.message_chat.R
import com.elberex.screens.android.di.AppContext

import javax.inject.Inject

class DeviceInfoProvider @Inject constructor(@AppContext private val context: Context,
                                             @CompanyId private val companyId: Int,
                                             private val userStorage: UserStorage) {


    /**
     * Avoids repeating the maker name. With maker "acme", a model "acme X1" gives "Acme X1", and a
     * model "X1" gives "Acme X1". The startsWith check is case-sensitive.
     */
    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL

        return if (model.startsWith(manufacturer))
            model.capitalize()
        else
            manufacturer.capitalize()
                .plus(" ")
                .plus(model)
    }

    fun get(): String {
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return context.resources.getString(
                R.string.messages_system_info_contact_us,
                packageInfo.versionName,
                companyId.toString(),
                Build.VERSION.RELEASE + " (${Build.VERSION.SDK_INT})",
                getDeviceName(),
                userStorage.user.login
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return ""
    }
}
