package com.elberex.profile.data.requests

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.data.api.ProfileBean

/**
 * Answer to a changed password or avatar: the user's profile as it now is, or the error.
 */
class ChangeProfileResponse : BaseElberexBean<ChangeProfileResponse.Profile, Any>() {
    /**
     * Gson reads the profile under the "profile" key of the success payload.
     */
    class Profile(val profile: ProfileBean)
}
