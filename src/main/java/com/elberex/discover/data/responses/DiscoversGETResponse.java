/*
 * Body of the discovers request: the success payload holds categories, each carrying its own
 * discovers, plus a flat discovers list that GetAllMaterialsAction does not read.
 */
package com.elberex.discover.data.responses;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.discover.data.dto.get.DiscoverCategoryDTO;
import com.elberex.discover.data.dto.get.DiscoverDTO;

import java.util.List;

public class DiscoversGETResponse extends BaseElberexBean<DiscoversGETResponse.Categories, Object> {

    public static class Categories {
        public List<DiscoverCategoryDTO> categories;
        public List<DiscoverDTO> discovers;
    }

}
