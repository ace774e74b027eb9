package com.elberex.info.data.beans.requests;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.info.data.beans.requests.get.InfoAllDataUpdateBean;

/**
 * Обёртка над InfoAllDataUpdateBean для BaseElberexBean<>
 */

public class GetInfoUpdatesRequestBean extends BaseElberexBean<InfoAllDataUpdateBean, Object> {

}
