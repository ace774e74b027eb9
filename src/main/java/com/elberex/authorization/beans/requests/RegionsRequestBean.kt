/*
 * A typed response wrapper whose getRegions returns the success payload as a list of RegionBean.
 */
package com.elberex.authorization.beans.requests

import com.elberex.authorization.beans.RegionBean
import com.elberex.core.data.api.BaseElberexBean

class RegionsRequestBean : BaseElberexBean<List<RegionBean>, Any>() {

    fun getRegions(): List<RegionBean> {
        return success
    }
}
