package com.elberex.myteam.services.dtos.material_details

import com.elberex.core.data.api.BaseElberexBean

/**
 * A material with the team's employees and their progress in it.
 */
class MaterialFullDetailsResponse : BaseElberexBean<MaterialFullDetailsResponse.Details, Any>() {

    /**
     * The success payload holds one material and the users with their progress in it.
     */
    class Details(val material: MaterialDto, val users: List<UserDto>)
}
