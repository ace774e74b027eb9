/*
 * Gson reads the bean's payload as a Categories object, whose single categories field receives the
 * list.
 */
package com.elberex.learn.services.api.requests_data.response;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.data.api.dto.training.TrainingCategoryDTO;

import java.util.List;

/**
 * Every category with its trainings.
 */
public class TrainingCategoriesResponse extends BaseElberexBean<TrainingCategoriesResponse.Categories, Object> {

    public static class Categories {
        /**
         * Stays null when the payload has no categories key.
         */
        public List<TrainingCategoryDTO> categories;
    }
}
