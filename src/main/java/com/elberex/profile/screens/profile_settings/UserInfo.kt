/*
 * Holds the avatar image, name and login shown for one user.
 */
package com.elberex.profile.screens.profile_settings

import com.elberex.core.data.api.Image

class UserInfo(val avatar: Image, val name: String, val login: String)
