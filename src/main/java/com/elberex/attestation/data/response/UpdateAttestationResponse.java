package com.elberex.attestation.data.response;

import com.elberex.attestation.data.dto.UpdateItem;
import com.elberex.core.data.api.BaseElberexBean;

import java.util.List;

/**
 * Every level and test, or level and interview, still on the server, with its change times.
 */
public class UpdateAttestationResponse extends BaseElberexBean<UpdateAttestationResponse.Data, Object> {
    /**
     * Gson leaves any of the three lists null when its key is missing from the response.
     */
    public static class Data {
        public List<UpdateItem> levels;
        public List<UpdateItem> tests;
        public List<UpdateItem> interviews;
    }
}
