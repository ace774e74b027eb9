/*
 * Response wrapper typed to a list of CategoryDTO, with Object as its second type argument.
 */
package com.elberex.info.data.beans.requests;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.info.data.beans.requests.get.dto.CategoryDTO;

import java.util.ArrayList;

public class GetAllInfoRequestBean extends BaseElberexBean<ArrayList<CategoryDTO>, Object> {
}
