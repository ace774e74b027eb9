/*
 * Holds an employee list and filters it by name for search. setData stores the list.
 * updateDataByQueryString returns the whole list for an empty query, or a new list of matches
 * otherwise.
 */
package com.elberex.myteam.services;

import com.elberex.core.utils.StringUtils;
import com.elberex.myteam.data.beans.EmployeeListBean;

import java.util.ArrayList;
import java.util.List;

public class SearchUserService {

    private List<EmployeeListBean> data;

    public void setData(List<EmployeeListBean> data) {
        // Null is replaced by an empty list, so after any set, reads never see null.
        this.data = data == null ? new ArrayList<>() : data;
    }

    public List<EmployeeListBean> getData() {
        if (data != null) {
            return data;
        } else {
            return new ArrayList<>();
        }
    }

    public List<EmployeeListBean> updateDataByQueryString(String query) {
        if (StringUtils.isEmpty(query)) {
            return getData();
        } else {
            List<EmployeeListBean> result = new ArrayList<>();
            if (data != null) {
                for (EmployeeListBean bean : data) {
                    // Case-insensitive substring match on name, with only the query trimmed. For
                    // example, the query " An " matches "Anna".
                    if (bean.name.toLowerCase().contains(query.toLowerCase().trim())) {
                        result.add(bean);
                    }
                }
            }
            return result;
        }
    }
}
