package com.elberex.info.data.beans.requests;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.info.data.beans.requests.get.InfoByIdRequestBean;

/**
 * Бин ответа с инфой
 */

public class GetInfoByIdRequestBean extends BaseElberexBean<InfoByIdRequestBean, Object> {
}
