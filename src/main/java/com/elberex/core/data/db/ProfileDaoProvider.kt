/*
 * Provides one injected AndroidDaoProvider for the "profile_db" store, built with null and 2 as
 * its further arguments, whose only table is ProfileDataBean.
 */
package com.elberex.core.data.db

import android.content.Context

import com.elberex.core.data.beans.ProfileDataBean
import com.elberex.objectstore.AndroidDaoProvider

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ProfileDaoProvider @Inject constructor(context: Context) : AndroidDaoProvider(context,
        "profile_db", null, 2) {

    override fun getTables(): Array<Class<*>> {
        return arrayOf(ProfileDataBean::class.java)
    }
}
