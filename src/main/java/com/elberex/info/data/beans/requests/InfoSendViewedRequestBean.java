/*
 * Request wrapper whose payload carries viewed categories and viewed materials as two separate
 * ViewInfo lists.
 */
package com.elberex.info.data.beans.requests;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.info.data.beans.requests.send.ViewInfo;

import java.util.List;

/**
 * Обертка над BaseElberexBean
 */

public class InfoSendViewedRequestBean extends BaseElberexBean<InfoSendViewedRequestBean.InfoCategoryAndMaterialViewedBean, Object> {
    /**
     * Payload type; the two lists are independent fields filled by the caller.
     */
    public static class InfoCategoryAndMaterialViewedBean {
        public List<ViewInfo> categories;
        public List<ViewInfo> materials;
    }
}
