package com.elberex.gift_store.data.dtos

import com.elberex.core.data.api.BaseElberexBean

/**
 * Answer of shop/conditions: the shop's conditions as HTML under "success".
 */
class ConditionResponse : BaseElberexBean<String, Any>()
