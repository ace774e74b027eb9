/*
 * ProfileKeys supplies profile-screen label texts from string resources through the injected
 * Context. Each property is a getter that calls string with the context and a resource id on every
 * access, with no caching. Callers should therefore read a property each time rather than assume a
 * stored value.
 */
package com.elberex.core.data

import android.content.Context
import com.elberex.core.R
import com.elberex.core.string
import javax.inject.Inject

class ProfileKeys @Inject constructor(private val context: Context){

    val manager: String
        get() = string(context, R.string.profile_manager_title_text)

    val initials: String
        get() = string(context, R.string.profile_initials_text)

    val lastActivity: String
        get() = string(context, R.string.common_last_active_s_at_s_text)

    val email: String
        get() = string(context, R.string.profile_email_text)

    val phone: String
        get() = string(context, R.string.profile_phone_text)

    val contacts: String
        get() = string(context, R.string.profile_contacts_text)

    val groups: String
        get() = string(context, R.string.profile_my_groups_text)

    /**
     * The region through assignment labels come from common user-group resources rather than
     * profile-specific ones.
     */
    val region: String
        get() = string(context, R.string.common_user_group_name_region)

    val city: String
        get() = string(context, R.string.common_user_group_name_city)

    val role: String
        get() = string(context, R.string.common_user_group_name_role)

    val position: String
        get() = string(context, R.string.common_user_group_name_position)

    val team: String
        get() = string(context, R.string.common_user_group_name_team)

    val department: String
        get() = string(context, R.string.common_user_group_name_department)

    val assignment: String
        get() = string(context, R.string.common_user_group_name_assignment)

    val emptyEmail: String
        get() = string(context, R.string.profile_enter_new_email)

    /**
     * The forms label uses an auth screen title resource.
     */
    val forms: String
        get() = string(context, R.string.auth_form_screen_title_text)
}
